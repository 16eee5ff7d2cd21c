/*
 * Checks the profile tab, the settings screen and refer and earn against preferences and the
 * customer record in backend. The profile fragment first shows the name cached in preferences,
 * then the name from the profile answer, which it also writes back to preferences. Its expandable
 * menu opens one screen per group. Settings checks name and email before saving to backend and
 * preferences, and refer and earn shows the stored code and shares the stored message through a
 * chooser.
 */
package com.app.beautyglad;

import static org.junit.Assert.*;

import android.content.Intent;
import android.view.View;
import android.widget.ExpandableListView;

import com.app.beautyglad.activity.*;
import com.app.beautyglad.utils.SharedPreference;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/** The profile tab, profile settings, and refer and earn. */
public class ProfileTest extends AppTestBase {

    private String pref(String key) {
        return SharedPreference.getString(app, key);
    }

    @Test
    public void profileShowsCachedThenRefreshedNameAndMenuOpensFiveScreens() {
        signIn();
        // SharedPreference.setString takes the value before the key.
        SharedPreference.setString(app, "Cached Name", "customer_name");
        SharedPreference.setString(app, backend.url() + "/images/cached.png", "customer_img");
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        home.findViewById(R.id.profileTab).performClick();
        // the fragment is made without running the main looper, so no answer can arrive yet
        home.getSupportFragmentManager().executePendingTransactions();
        assertEquals("Cached Name", text(home, R.id.userName));
        // The mobile number shown is the one signIn used.
        assertEquals(mobile, text(home, R.id.userMobile));

        // The profile answer replaces the cached name, stores it in preferences and shows a
        // welcome toast.
        waitFor(() -> text(home, R.id.userName).equals("Asha Rao"));
        assertEquals("Asha Rao", pref("customer_name"));
        waitForToast("Welcome, Asha Rao");

        ExpandableListView menu = home.findViewById(R.id.elvItems);
        layout(menu);
        String[] titles = {"My Appointment", "BeautyGlad Wallets", "My Address", "Profile Setting", "Refer and Earn"};
        Class<?>[] screens = {MyAppointmentActivity.class, WalletActivity.class, MyAddressActivity.class,
                ProfileSettingActivity.class, ReferEarnActivity.class};
        assertEquals(titles.length, menu.getExpandableListAdapter().getGroupCount());
        for (int i = 0; i < titles.length; i++) {
            View header = menu.getChildAt(i);
            assertTrue(titles[i], findText(header, titles[i]) != null);
            for (int tap = 0; tap < 2; tap++) { // each tap opens it, also the next one after coming back
                // Clicking a group header opens that group's screen, the same one on both taps.
                menu.performItemClick(header, i, menu.getItemIdAtPosition(i));
                assertEquals(titles[i], screens[i].getName(), next(home).getComponent().getClassName());
            }
        }
    }

    @Test
    public void leavingBeforeTheProfileAnswersDoesNotCrash() {
        signIn();
        ActivityController<HomeActivity> home = Robolectric.buildActivity(HomeActivity.class).setup();
        home.get().findViewById(R.id.profileTab).performClick();
        home.get().getSupportFragmentManager().executePendingTransactions();
        // The activity is destroyed before the answer is handled; the loops below let it arrive,
        // and the name must still be saved without a crash.
        home.pause().stop().destroy();
        for (int i = 0; i < 20; i++) idle();
        assertEquals("Asha Rao", pref("customer_name"));
    }

    @Test
    public void profileSettingRefusesEmptyNameAndBadEmailThenSaves() throws Exception {
        signIn();
        SharedPreference.setString(app, "1 Old Lane", "customer_address");
        ProfileSettingActivity settings = Robolectric.buildActivity(ProfileSettingActivity.class).setup().get();
        assertEquals("Asha Rao", text(settings, R.id.etName));
        assertEquals("asha@example.com", text(settings, R.id.userEmail));
        assertEquals("1 Old Lane", text(settings, R.id.userAddress));

        // Each row holds name, email and the expected toast: an empty name, an email of one space
        // counted as empty, and an address without a dot in its domain.
        String[][] refused = {{"", "asha@example.com", "Please Enter Your Name"}, {"Asha", " ", "Please Enter Email"},
                {"Asha", "asha@example", "Please Enter Valid Email"}};
        for (String[] r : refused) {
            type(settings, R.id.etName, r[0]);
            type(settings, R.id.userEmail, r[1]);
            click(settings, R.id.saveProfile);
            assertEquals(r[2], ShadowToast.getTextOfLatestToast());
        }
        // After the refusals nothing was saved: the screen stays open and backend keeps the old
        // name.
        for (int i = 0; i < 10; i++) idle();
        assertTrue(!settings.isFinishing());
        assertEquals("Asha Rao", backend.customer(customerId).getString("name"));

        type(settings, R.id.etName, "Asha R");
        // The trailing space is trimmed before the email is saved to backend and preferences.
        type(settings, R.id.userEmail, "Asha.R@mail.example-2.com ");
        type(settings, R.id.userAddress, "12 MG Road");
        click(settings, R.id.saveProfile);
        waitForToast("Profile updated");
        assertTrue(settings.isFinishing());
        JSONObject saved = backend.customer(customerId);
        assertEquals("Asha R", saved.getString("name"));
        assertEquals("Asha.R@mail.example-2.com", saved.getString("email"));
        assertEquals("12 MG Road", saved.getString("address"));
        assertEquals("Asha R", pref("customer_name"));
        assertEquals("Asha.R@mail.example-2.com", pref("customer_email"));
        assertEquals("12 MG Road", pref("customer_address"));
    }

    @Test
    public void referAndEarnShowsTheOwnCodeAndSharesTheMessage() throws Exception {
        signIn();
        JSONObject login = call("phpexpert_customer_login", "customer_mobile_no=" + mobile);
        String code = login.getString("customer_referral_code"), message = login.getString("customer_referral_message");
        assertTrue(message.contains(code));
        // The screen reads the code and message from preferences, so the login answer's values are
        // copied there first.
        SharedPreference.setString(app, code, "customer_refer_code");
        SharedPreference.setString(app, message, "customer_refer_msg");

        ReferEarnActivity refer = Robolectric.buildActivity(ReferEarnActivity.class).setup().get();
        assertEquals(code, text(refer, R.id.referCode));
        click(refer, R.id.shareNow);
        Intent chooser = next(refer);
        // Sharing wraps a plain-text ACTION_SEND carrying the message in a chooser.
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("text/plain", share.getType());
        assertEquals(message, share.getStringExtra(Intent.EXTRA_TEXT));
    }
}
