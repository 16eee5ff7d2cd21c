/*
 * Exercises sign-in under Robolectric against the base class's backend. A saved login skips
 * straight to HomeActivity. A known mobile number gets an on-screen OTP step in
 * SocialLoginActivity, while an unknown one is handed to SignUpActivity with the number and code
 * as intent extras. The code is never shown on screen, so the tests read it from the private otp
 * field or from the extra. Each form check is driven in the order the activities apply them, with
 * every refusal toast asserted, and the stored preferences and backend record are checked after a
 * success.
 */
package com.app.beautyglad;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;

import com.app.beautyglad.activity.*;
import com.app.beautyglad.utils.SharedPreference;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;

/** The launcher, the OTP sign-in of a known customer and the sign-up of a new one. */
public class SignInTest extends AppTestBase {

    /**
     * Reads through the app's SharedPreference helper; the asserts on has_login and customer_id
     * show that an unset key comes back as "".
     */
    private String pref(String key) {
        return SharedPreference.getString(app, key);
    }

    /**
     * Used for activity starts that follow a network answer: it polls until a start is recorded,
     * then returns it through next.
     */
    private static Intent waitForNext(Activity a) {
        waitFor(() -> shadowOf(a).peekNextStartedActivity() != null);
        return next(a);
    }

    private static void assertToast(Activity a, int button, String toast) {
        // Reset first so the assert cannot pass on a toast shown by an earlier click.
        ShadowToast.reset();
        click(a, button);
        assertEquals(toast, ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void savedLoginGoesStraightHome() {
        // setString takes the value before the key.
        SharedPreference.setString(app, "true", "has_login");
        // Only the stored flag is set, and setup alone is enough for the launcher to move on to
        // home and finish.
        SocialLoginActivity login = Robolectric.buildActivity(SocialLoginActivity.class).setup().get();
        assertEquals(HomeActivity.class.getName(), next(login).getComponent().getClassName());
        assertTrue(login.isFinishing());
    }

    @Test
    public void shortNumberIsRefusedBeforeAnyRequest() {
        SocialLoginActivity login = Robolectric.buildActivity(SocialLoginActivity.class).setup().get();
        // A five-digit number is refused on the device.
        type(login, R.id.etMobile, "98765");
        assertToast(login, R.id.loginBtn, "Please Enter Valid Mobile Number");
        // Twenty idle rounds give any request time to answer; the OTP section must stay hidden and
        // no screen may be started.
        for (int i = 0; i < 20; i++) idle();
        assertEquals(View.GONE, login.findViewById(R.id.otpLayout).getVisibility());
        assertNull(next(login));
    }

    @Test
    public void knownNumberEntersTheOtpAndIsHome() throws Exception {
        mobile = newMobile();
        customerId = backend.addCustomer("Ravi Kumar", mobile, "ravi@example.com");
        SocialLoginActivity login = Robolectric.buildActivity(SocialLoginActivity.class).setup().get();
        type(login, R.id.etMobile, mobile);
        click(login, R.id.loginBtn);
        // The OTP section appears only after the backend answers for a registered number.
        waitFor(() -> login.findViewById(R.id.otpLayout).getVisibility() == View.VISIBLE);
        assertEquals("OTP sent to " + mobile, text(login, R.id.otpMsg));

        // Empty and wrong codes are refused with different toasts, and neither of them signs the
        // user in.
        assertToast(login, R.id.verifyBtn, "Please Enter OTP");
        type(login, R.id.etOTP, "0000");
        assertToast(login, R.id.verifyBtn, "Please Enter Valid OTP");
        assertEquals("", pref("has_login"));

        // The generated code is read by reflection from the activity's private otp field and must
        // be four digits.
        Field otp = SocialLoginActivity.class.getDeclaredField("otp");
        otp.setAccessible(true);
        String code = (String) otp.get(login);
        assertTrue(code, code.matches("\\d{4}"));
        type(login, R.id.etOTP, code);
        click(login, R.id.verifyBtn);
        assertEquals(HomeActivity.class.getName(), next(login).getComponent().getClassName());
        assertTrue(login.isFinishing());

        JSONObject saved = backend.customer(customerId);
        // A successful verify stores the login flag and the customer's id, name, mobile, referral
        // code, and a referral message that contains that code.
        assertEquals("true", pref("has_login"));
        assertEquals(customerId, pref("customer_id"));
        assertEquals("Ravi Kumar", pref("customer_name"));
        assertEquals(mobile, pref("customer_mobile"));
        assertEquals(saved.getString("referral_code"), pref("customer_refer_code"));
        assertTrue(pref("customer_refer_msg").contains(saved.getString("referral_code")));
    }

    @Test
    public void newNumberSignsUpWithItsChecksInOrderAndIsHome() throws Exception {
        mobile = newMobile();
        SocialLoginActivity login = Robolectric.buildActivity(SocialLoginActivity.class).setup().get();
        // The spaces around the number are trimmed before it is sent and passed on.
        type(login, R.id.etMobile, " " + mobile + " ");
        click(login, R.id.loginBtn);
        // An unregistered number is not verified here; the login screen hands off to sign-up with
        // the number, message and code as extras.
        Intent signUpIntent = waitForNext(login);
        assertEquals(SignUpActivity.class.getName(), signUpIntent.getComponent().getClassName());
        assertEquals(mobile, signUpIntent.getStringExtra("MobileNumber"));
        assertEquals("OTP sent to " + mobile, signUpIntent.getStringExtra("OTPMessage"));
        String code = signUpIntent.getStringExtra("OTP");
        assertTrue(code, code.matches("\\d{4}"));

        SignUpActivity signUp = Robolectric.buildActivity(SignUpActivity.class, signUpIntent).setup().get();
        assertEquals("OTP sent to " + mobile, text(signUp, R.id.otpMsg));
        // Each field is refused in turn: name, email, email format, OTP, OTP match, terms, then
        // city; filling one field moves the refusal on to the next check.
        assertToast(signUp, R.id.signUpBtn, "Please Enter Your Name");
        type(signUp, R.id.etName, "Meera Iyer");
        assertToast(signUp, R.id.signUpBtn, "Please Enter Email");
        type(signUp, R.id.userEmail, "meera@example");
        assertToast(signUp, R.id.signUpBtn, "Please Enter Valid Email");
        // A mixed-case address with a dotted, hyphenated domain passes the email check and is
        // saved exactly as typed.
        type(signUp, R.id.userEmail, "Meera.Iyer@mail.salon-2.co.in");
        assertToast(signUp, R.id.signUpBtn, "Please Enter OTP");
        type(signUp, R.id.etOTP, "0000");
        assertToast(signUp, R.id.signUpBtn, "Please Enter Valid OTP");
        type(signUp, R.id.etOTP, code);
        assertToast(signUp, R.id.signUpBtn, "Please Accept Term & Condition");
        ((CheckBox) signUp.findViewById(R.id.tcCheck)).setChecked(true);
        assertToast(signUp, R.id.signUpBtn, "Please enter city name");
        // After the last refusal nothing has been sent: no screen starts and no customer id is
        // stored.
        for (int i = 0; i < 10; i++) idle();
        assertNull(next(signUp));
        assertEquals("", pref("customer_id"));

        type(signUp, R.id.etCITY, "Pune");
        click(signUp, R.id.signUpBtn);
        // A full form registers the customer, stores the login and goes home with a welcome toast.
        assertEquals(HomeActivity.class.getName(), waitForNext(signUp).getComponent().getClassName());
        assertTrue(signUp.isFinishing());
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Welcome to "));

        customerId = pref("customer_id");
        JSONObject saved = backend.customer(customerId);
        assertEquals("Meera Iyer", saved.getString("name"));
        assertEquals(mobile, saved.getString("mobile"));
        assertEquals("Meera.Iyer@mail.salon-2.co.in", saved.getString("email"));
        assertEquals("Pune", saved.getString("city"));
        assertEquals("true", pref("has_login"));
        assertEquals("Meera Iyer", pref("customer_name"));
        assertEquals(saved.getString("referral_code"), pref("customer_refer_code"));

        // A refused registration (the number is now taken) signs nobody in.
        app.getSharedPreferences("App_File", 0).edit().clear().commit();
        // The same intent, with the same number and code, now reaches a backend where the number
        // is taken; the error toast is shown and the screen stays open without signing in.
        SignUpActivity again = Robolectric.buildActivity(SignUpActivity.class, signUpIntent).setup().get();
        type(again, R.id.etName, "Meera Iyer");
        type(again, R.id.userEmail, "meera@example.com");
        type(again, R.id.etOTP, code);
        type(again, R.id.etCITY, "Pune");
        ((CheckBox) again.findViewById(R.id.tcCheck)).setChecked(true);
        click(again, R.id.signUpBtn);
        waitForToast("This mobile number is already registered");
        assertNull(next(again));
        assertFalse(again.isFinishing());
        assertEquals("", pref("has_login"));
    }
}
