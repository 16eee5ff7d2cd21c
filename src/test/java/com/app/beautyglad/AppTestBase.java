/*
 * Base class for the app's Robolectric tests. Before each test it starts the BackendServer once
 * per process and points the app at it through a system property. It also clears the static
 * singletons of Connect and BGDatabase and the static flags of SubmitOrderActivity, so no state
 * carries from one test to the next. Helpers sign in a fresh customer, seed the cart database and
 * drive views, while waitFor alternates main-looper time with real sleeps so that network threads
 * can deliver. call sends requests straight to the server, so tests can compare screens with the
 * server's own answers.
 */
package com.app.beautyglad;

import static java.nio.charset.StandardCharsets.UTF_8;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.app.beautyglad.activity.SubmitOrderActivity;
import com.app.beautyglad.database.BGDatabase;
import com.app.beautyglad.database.dao_entities.Favorite;
import com.app.beautyglad.utils.Connect;
import com.app.beautyglad.utils.SharedPreference;
import com.instamojo.android.Instamojo;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.net.URL;
import java.net.URLConnection;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import stub.backend.BackendServer;

/**
 * Runs the app under Robolectric against the backend stand-in, started once in this process.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {

    /**
     * Shared by every test in the process: the first startApp creates it and nothing here stops
     * it.
     */
    protected static BackendServer backend;
    /**
     * Counter behind newMobile, touched only inside that synchronized method.
     */
    private static int mobiles;

    protected Application app;
    protected String customerId;
    protected String mobile;

    @Before
    public void startApp() throws Exception {
        if (backend == null) {
            // Port 0 lets the server choose a free port; url() then reports the address actually
            // used.
            backend = BackendServer.start(0);
        }
        // Set again for each test, because offline() may have left the closed port in place.
        System.setProperty(Connect.BACKEND_SETTING, backend.url());
        // Singletons of the app live across tests: each test gets a new application.
        Field connect = Connect.class.getDeclaredField("instance");
        connect.setAccessible(true);
        // Setting the static instance fields to null drops the objects built for the previous
        // test's application.
        connect.set(null, null);
        Field database = BGDatabase.class.getDeclaredField("instance");
        database.setAccessible(true);
        database.set(null, null);
        // Static fields on an activity survive between tests in one process, so each is reset to
        // 0.
        SubmitOrderActivity.flag = 0;
        SubmitOrderActivity.flagloyality = 0;
        SubmitOrderActivity.which_applied = 0;
        // The payment library's paying state is process-wide, so it is cleared in case an earlier
        // test left it set.
        Instamojo.getInstance().setPaying(false);
        app = RuntimeEnvironment.getApplication();
        // Acquiring and closing a client for this authority makes the image-loading library's
        // content provider exist before any screen loads images.
        app.getContentResolver().acquireContentProviderClient(app.getPackageName() + ".com.squareup.picasso").close();
    }

    /** A new mobile number for each customer, so that tests share no customer. */
    protected static synchronized String newMobile() {
        // Example: with a counter of 1 and nanoTime % 1000 equal to 345, the result is 9000000000
        // + 7 + 3450000 = 9003450007.
        return String.valueOf(9000000000L + (++mobiles) * 7L + (System.nanoTime() % 1000) * 10000);
    }

    /** A known customer, signed in as SignUpActivity leaves one. */
    protected void signIn() {
        mobile = newMobile();
        // addCustomer returns the new customer's id, which the helpers and the tests then use.
        customerId = backend.addCustomer("Asha Rao", mobile, "asha@example.com");
        // SharedPreference.setString takes the value first and the key second.
        SharedPreference.setString(app, "true", "has_login");
        SharedPreference.setString(app, customerId, "customer_id");
        SharedPreference.setString(app, "Asha Rao", "customer_name");
        SharedPreference.setString(app, mobile, "customer_mobile");
        SharedPreference.setString(app, "asha@example.com", "customer_email");
    }

    protected void addToCart(String id, String catId, String price, String qty) {
        Favorite favorite = new Favorite();
        favorite.setItemId(id);
        favorite.setItemCatId(catId);
        favorite.setItemName("Item " + id);
        favorite.setItemPrice(price);
        favorite.setItemDesc("");
        favorite.setItemQty(qty);
        BGDatabase.getAppDatabase(app).favoritesDao().insertAll(favorite);
    }

    /** Lets the main looper and the network run until the condition holds (at most ~10 s). */
    protected static void waitFor(BooleanSupplier condition) {
        // The condition is checked before each pass, so one that already holds returns at once.
        // 400 passes, each with a 25 ms sleep, plus the looper work, give roughly 10 s of real
        // time.
        for (int i = 0; i < 400 && !condition.getAsBoolean(); i++) {
            idle();
        }
        // Checked once more after the loop so that a timeout fails the test instead of returning
        // quietly.
        assertTrue("condition not reached", condition.getAsBoolean());
    }

    /** Points the app at a closed port: its next requests fail as they would without a network. */
    protected static void offline() {
        System.setProperty(Connect.BACKEND_SETTING, "http://127.0.0.1:1");
    }

    protected static void online() {
        System.setProperty(Connect.BACKEND_SETTING, backend.url());
    }

    /** Waits until the last dialog shown, such as a progress spinner, is closed. */
    protected static void waitForLastDialogClosed() {
        waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
    }

    protected static void idle() {
        // Advances the main looper's clock by 50 ms and runs the tasks that fall due. The real
        // sleep then lets worker threads doing network I/O make progress.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        try {
            Thread.sleep(25);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    protected static void waitForToast(String text) {
        waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    protected static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    protected static void type(Activity activity, int id, String text) {
        ((TextView) activity.findViewById(id)).setText(text);
    }

    protected static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        // One idle pass lets the work posted by the click run.
        idle();
    }

    protected static Intent next(Activity activity) {
        // Removes and returns the next intent the activity started, or null if it started none.
        return shadowOf(activity).getNextStartedActivity();
    }

    /** The stand-in's answer to a path, given URL-encoded form fields. */
    protected static JSONObject call(String path, String form) throws Exception {
        // For example, path "phpexpert_city_list" becomes the server URL followed by
        // "/customerapi/phpexpert_city_list.php". setDoOutput makes the request a POST whose body
        // is the form.
        URLConnection c = new URL(backend.url() + "/customerapi/" + path + ".php").openConnection();
        c.setDoOutput(true);
        c.getOutputStream().write(form.getBytes(UTF_8));
        // The whole reply is read and parsed as one JSON object; a reply that is not an object
        // throws.
        return new JSONObject(new String(c.getInputStream().readAllBytes(), UTF_8));
    }

    protected static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    protected static <T extends View> T layout(T v) {
        // Width is exactly 480 px and height is left unconstrained; the view is then placed in a
        // 480x1600 box, so a RecyclerView creates child rows that getChildAt can reach.
        v.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), 0);
        v.layout(0, 0, 480, 1600);
        return v;
    }

    /** The list of the last popup. */
    protected static ListView popupList() {
        // Robolectric records popup windows on the application's shadow. The popup's content is
        // cast to ListView.
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue("no popup shown", popup.isShowing());
        return (ListView) popup.getContentView();
    }

    /** Taps a row of a popup's list. */
    protected static void tapRow(ListView list, int i) {
        // The row view comes from the adapter, so the item-click listener receives the same view,
        // position and id as it would from a real tap.
        list.performItemClick(list.getAdapter().getView(i, null, list), i, list.getItemIdAtPosition(i));
        idle();
    }

    /** Finds the first visible TextView under root that shows exactly this text. */
    protected static TextView findText(View root, String text) {
        // Searches depth-first with children in order. contentEquals compares against the view's
        // CharSequence, so styled text can match too.
        if (root instanceof TextView && text.contentEquals(((TextView) root).getText())) {
            return (TextView) root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                TextView found = findText(((ViewGroup) root).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
