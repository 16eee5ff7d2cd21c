/*
 * Feeds FBMessagingService.onMessageReceived with RemoteMessage bundles built from raw keys and
 * checks what NotificationManager holds afterwards. A message with a notification part is posted
 * under id 999 on the MyNotifications channel, which is the single channel created. A data-only
 * message posts nothing.
 */
package com.app.beautyglad;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Bundle;

import com.app.beautyglad.service.FBMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import org.junit.Test;
import org.robolectric.Robolectric;

public class PushNotificationTest extends AppTestBase {

    @Test
    public void messageWithNotificationIsPostedOnItsChannel() {
        Bundle bundle = new Bundle();
        bundle.putString("gcm.n.e", "1");
        // RemoteMessage reads gcm.n.title and gcm.n.body as the notification's title and body.
        bundle.putString("gcm.n.title", "Booking confirmed");
        bundle.putString("gcm.n.body", "See you at 10:00 AM");
        Robolectric.buildService(FBMessagingService.class).create().get().onMessageReceived(new RemoteMessage(bundle));

        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification notification = shadowOf(manager).getNotification(999);
        assertEquals("MyNotifications", notification.getChannelId());
        assertEquals("Booking confirmed", shadowOf(notification).getContentTitle());
        assertEquals("See you at 10:00 AM", shadowOf(notification).getContentText());
        assertEquals(1, shadowOf(manager).getNotificationChannels().size());
    }

    @Test
    public void dataOnlyMessageIsNotShown() {
        Bundle bundle = new Bundle();
        // Only a data key is present, with no gcm.n entries, so no notification part exists and
        // the manager stays empty.
        bundle.putString("order", "100001");
        Robolectric.buildService(FBMessagingService.class).create().get().onMessageReceived(new RemoteMessage(bundle));

        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        assertEquals(0, shadowOf(manager).size());
    }
}
