/*
 * Callback pair: one method receives a string value, the other reports a timeout.
 */
package com.app.beautyglad.interfaces;

public interface OtpReceivedInterface {
    void onOtpReceived(String number);

    void onOtpTimeout();
}
