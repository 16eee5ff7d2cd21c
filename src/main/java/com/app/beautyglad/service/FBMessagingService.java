/*
 * Receives Firebase Cloud Messaging pushes and turns those carrying a notification payload into a
 * local notification with its own sound, accent color and vibration. onMessageReceived drops
 * messages without that payload and passes title and body to sendNotification. sendNotification
 * makes sure the channel exists on Android 8.0 and later, then builds and posts the notification.
 */
package com.app.beautyglad.service;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.ContentResolver;
import android.net.Uri;
import android.os.Build;

import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;
import androidx.core.content.ContextCompat;

import com.app.beautyglad.R;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

public class FBMessagingService extends FirebaseMessagingService {


    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        super.onMessageReceived(remoteMessage);

        // Data-only messages carry no notification payload
        if (remoteMessage.getNotification() == null) {
            return;
        }

        sendNotification(remoteMessage.getNotification().getTitle(), remoteMessage.getNotification().getBody());
    }

    private void sendNotification(String title, String messageBody) {

        NotificationCompat.Builder notificationBuilder = null;
        // On Android 8.0 and later a channel's sound and importance come from the channel itself,
        // so the sound set on the builder below takes effect only on older releases; creating the
        // channel again with the same id on each message is allowed and leaves the existing one
        // unchanged.
        final String CHANNEL_ID = "MyNotifications";
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            getSystemService(NotificationManager.class).createNotificationChannel(
                    new NotificationChannel(CHANNEL_ID, "Notifications", NotificationManager.IMPORTANCE_DEFAULT));
        }


        notificationBuilder = new NotificationCompat.Builder(this, CHANNEL_ID)
                .setContentTitle(title)
                .setSmallIcon(R.drawable.ic_launcher)
                .setColor(ContextCompat.getColor(getApplicationContext(), R.color.colorPrimary))
                .setSound(Uri.parse(ContentResolver.SCHEME_ANDROID_RESOURCE + "://" + getPackageName() + "/" + R.raw.notification))
                .setDefaults(Notification.DEFAULT_VIBRATE)
                .setAutoCancel(true).setContentText(messageBody);


        NotificationManagerCompat notificationManager =
                NotificationManagerCompat.from(this);

        // Every notification is posted under the same fixed id, so a new message replaces the one
        // still shown instead of adding a second.
        notificationManager.notify(999, notificationBuilder.build());


    }
}
