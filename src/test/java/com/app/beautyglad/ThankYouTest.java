/*
 * Opens ThankYouActivity with order extras and a stored referral code and message. It checks that
 * each extra is shown as passed, that sharing wraps a plain-text send of the stored message in a
 * chooser, and that the home button goes to HomeActivity and finishes.
 */
package com.app.beautyglad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.app.beautyglad.activity.HomeActivity;
import com.app.beautyglad.activity.ThankYouActivity;
import com.app.beautyglad.utils.SharedPreference;

import org.junit.Test;
import org.robolectric.Robolectric;

/** The thank-you screen. */
public class ThankYouTest extends AppTestBase {

    @Test
    public void showsTheOrderGoesHomeAndSharesTheReferralMessage() {
        signIn();
        // setString takes the value first, then the key; the code is shown on screen and the
        // message is what gets shared.
        SharedPreference.setString(app, "BG42", "customer_refer_code");
        SharedPreference.setString(app, "Sign up with my code BG42", "customer_refer_msg");
        Intent intent = new Intent(app, ThankYouActivity.class).putExtra("OrderNumber", "1007")
                .putExtra("OrderMsg", "Thank you! Your booking 1007 is placed.").putExtra("OrderDate", "5-3-2031")
                .putExtra("OrderTime", "11:00 AM").putExtra("OrderAmount", "1597");
        ThankYouActivity a = Robolectric.buildActivity(ThankYouActivity.class, intent).setup().get();
        assertEquals("1007", text(a, R.id.orderNumber));
        assertEquals("Thank you! Your booking 1007 is placed.", text(a, R.id.orderMsg));
        assertEquals("5-3-2031", text(a, R.id.orderDate));
        assertEquals("11:00 AM", text(a, R.id.orderTime));
        assertEquals("1597", text(a, R.id.orderAmount));
        assertEquals("BG42", text(a, R.id.referCode));

        click(a, R.id.shareNow);
        Intent chooser = next(a);
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser carries the actual send intent in EXTRA_INTENT.
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("text/plain", share.getType());
        assertEquals("Sign up with my code BG42", share.getStringExtra(Intent.EXTRA_TEXT));

        click(a, R.id.homeBtn);
        assertEquals(HomeActivity.class.getName(), next(a).getComponent().getClassName());
        assertTrue(a.isFinishing());
    }
}
