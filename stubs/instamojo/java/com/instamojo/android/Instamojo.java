// Stand-in for the Instamojo payment SDK, which no registry here serves (see README). It only has
// what the app calls. Like a billing service that takes no money, it answers unpaid: every payment
// is cancelled, unless a test's own call to setPaying(true) makes it report completed payments.
package com.instamojo.android;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.UUID;

public class Instamojo {

    public enum Environment {
        TEST, PRODUCTION
    }

    public interface InstamojoPaymentCallback {
        void onInstamojoPaymentComplete(String orderID, String transactionID, String paymentID, String paymentStatus);

        void onPaymentCancelled();

        void onInitiatePaymentFailure(String errorMessage);
    }

    private static final Instamojo instance = new Instamojo();

    private Environment environment;
    private boolean paying;

    public static Instamojo getInstance() {
        return instance;
    }

    public void initialize(Context context, Environment environment) {
        this.environment = environment;
    }

    /** Only tests call this: true makes the following payments complete. */
    public void setPaying(boolean paying) {
        this.paying = paying;
    }

    public void initiatePayment(Activity activity, String orderID, InstamojoPaymentCallback callback) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (environment == null) {
                callback.onInitiatePaymentFailure("Instamojo is not initialized");
            } else if (orderID == null || orderID.isEmpty()) {
                callback.onInitiatePaymentFailure("No order id");
            } else if (paying) {
                String id = UUID.randomUUID().toString().substring(0, 8);
                callback.onInstamojoPaymentComplete(orderID, "TXN" + id, "MOJO" + id, "Credit");
            } else {
                callback.onPaymentCancelled();
            }
        });
    }
}
