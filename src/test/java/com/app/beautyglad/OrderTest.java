/*
 * Exercises SubmitOrderActivity from cart to stored order. Each test seeds the cart and builds a
 * fresh order screen through submit(), which first writes tomorrow's date, a fixed time and an
 * address into preferences. The test then taps rows and dialogs and reads the order that backend
 * holds for the customer. The helpers reset ShadowDialog before each tap and poll until the wanted
 * dialog, toast or started activity appears, because requests answer asynchronously. The rules
 * checked are the 799 minimum, choosing a payment mode, failure without network, and capped
 * coupon, wallet, voucher and loyalty amounts. Coupon and loyalty points exclude each other, and
 * both are refused when packages or offers are in the cart.
 */
package com.app.beautyglad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.app.beautyglad.activity.ApplyCouponActivity;
import com.app.beautyglad.activity.SubmitOrderActivity;
import com.app.beautyglad.activity.ThankYouActivity;
import com.app.beautyglad.activity.WebViewActivity;
import com.app.beautyglad.database.BGDatabase;
import com.app.beautyglad.utils.SharedPreference;
import com.instamojo.android.Instamojo;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.LocalDate;

/** SubmitOrderActivity with its payment, coupon, wallet, voucher and loyalty rules. */
public class OrderTest extends AppTestBase {

    /**
     * Written by submit() as day-month-year without zero padding, and compared later with the
     * OrderDate extra of the thank-you screen.
     */
    private String date;

    /**
     * Date, time and address go through preferences because the screen reads them from there; the
     * intent carries only email, city, landmark and instruction, which reach the order as
     * customer_city and order_special_notes.
     */
    private SubmitOrderActivity submit() {
        LocalDate d = LocalDate.now().plusDays(1);
        date = d.getDayOfMonth() + "-" + d.getMonthValue() + "-" + d.getYear();
        SharedPreference.setString(app, date, "order_date");
        SharedPreference.setString(app, "11:00 AM", "order_time");
        SharedPreference.setString(app, "12 Park Street", "customer_address");
        Intent intent = new Intent(app, SubmitOrderActivity.class).putExtra("UserEmail", "asha@example.com")
                .putExtra("UserCity", "Pune").putExtra("Landmark", "Near the park").putExtra("Instruction", "Ring twice");
        return Robolectric.buildActivity(SubmitOrderActivity.class, intent).setup().get();
    }

    /**
     * Picks the payment radio first, because placeOrder without a mode only shows a toast.
     */
    private static void pay(SubmitOrderActivity a, int radio) {
        a.findViewById(radio).performClick();
        tap(a, R.id.placeOrder);
    }

    /** A click after which only a newly shown dialog counts as the latest one. */
    private static void tap(Activity a, int id) {
        ShadowDialog.reset();
        click(a, id);
    }

    private static Intent started(SubmitOrderActivity a) {
        // Peeks while polling so the intent stays queued until next() takes it; without the wait,
        // next() would return null before the order answer arrives.
        waitFor(() -> shadowOf(a).peekNextStartedActivity() != null);
        return next(a);
    }

    private JSONObject onlyOrder() throws Exception {
        // Demands exactly one order, which also proves that earlier failed or cancelled attempts
        // in the same test stored nothing.
        JSONArray orders = backend.orders(customerId);
        assertEquals(1, orders.length());
        return orders.getJSONObject(0);
    }

    private static int cartSize(SubmitOrderActivity a) {
        // Counts stored cart rows: a placed order leaves zero, while a failed or unpaid one leaves
        // them all.
        return BGDatabase.getAppDatabase(a).favoritesDao().getAll().size();
    }

    /** Waits for a dialog (not a progress one) that holds this view, and returns that view's text. */
    private static String dialogText(int id) {
        waitFor(() -> {
            Dialog d = ShadowDialog.getLatestDialog();
            // The progress spinner shown during a request is skipped; the view id picks the dialog
            // by its contents, so an info, wallet or loyalty dialog is matched by the field it
            // holds.
            return d != null && d.isShowing() && !(d instanceof ProgressDialog) && d.findViewById(id) != null;
        });
        return ((TextView) ShadowDialog.getLatestDialog().findViewById(id)).getText().toString();
    }

    private static void assertAlert(String message) {
        assertEquals(message, dialogText(android.R.id.message));
        // Dismissed so the next tap opens on a screen with no alert on top.
        ShadowDialog.getLatestDialog().dismiss();
    }

    private static void dialogApply(int field, String value) {
        // Uses whatever dialog is latest, so callers wait for it first, as dialogText does; a
        // dialog that stays open after a refused entry can be reused.
        Dialog d = ShadowDialog.getLatestDialog();
        ((TextView) d.findViewById(field)).setText(value);
        d.findViewById(R.id.btnApply).performClick();
    }

    private ApplyCouponActivity couponScreen(SubmitOrderActivity a) {
        // The redeem row only starts ApplyCouponActivity, so the test builds that screen from the
        // captured intent, which carries the SubTotal extra.
        tap(a, R.id.redeemCouponLayout);
        Intent intent = next(a);
        assertEquals(ApplyCouponActivity.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(ApplyCouponActivity.class, intent).setup().get();
    }

    @Test
    public void aCashOrderIsStoredAndThanked() throws Exception {
        signIn();
        addToCart("1101", "11", "599", "1");
        addToCart("1203", "12", "499", "2");
        addToCart("9002", "331", "699", "1");
        SubmitOrderActivity a = submit();
        // 599 + 499×2 + 699 = 2296; with nothing redeemed the total equals the service total.
        assertEquals("2296", text(a, R.id.serviceTotal));
        assertEquals("2296", text(a, R.id.totalAmount));
        tap(a, R.id.placeOrder);
        assertEquals("Please Select Payment Mode", ShadowToast.getTextOfLatestToast());

        // Without a network the order is not placed, the spinner closes and the user is told.
        offline();
        pay(a, R.id.codRadio);
        // Offline, the spinner must close and a toast appear, with no thank-you screen started.
        waitForLastDialogClosed();
        waitForToast("Order could not be placed. Please try again.");
        assertNull(next(a));
        online();

        pay(a, R.id.codRadio);
        Intent thanks = started(a);
        assertEquals(ThankYouActivity.class.getName(), thanks.getComponent().getClassName());
        JSONObject order = onlyOrder();
        assertEquals(order.getString("order_reference_number"), thanks.getStringExtra("OrderNumber"));
        assertEquals(date, thanks.getStringExtra("OrderDate"));
        assertEquals("11:00 AM", thanks.getStringExtra("OrderTime"));
        assertEquals("2296", thanks.getStringExtra("OrderAmount"));
        assertTrue(thanks.getStringExtra("OrderMsg").contains(order.getString("order_reference_number")));
        // Plain services and the 9002 deal row go into separate lists, each entry followed by a
        // comma: ids 1101,1203, with quantities 1,2, and deal 9002, at 699,.
        assertEquals("1101,1203,", order.getString("item_id"));
        assertEquals("1,2,", order.getString("item_quanity"));
        assertEquals("599,499,", order.getString("item_price"));
        assertEquals("9002,", order.getString("deal_item_id"));
        assertEquals("699,", order.getString("deal_item_price"));
        assertEquals("Cash", order.getString("payment_mode"));
        assertEquals("Pune", order.getString("customer_city"));
        assertEquals("Ring twice", order.getString("order_special_notes"));
        assertEquals("12 Park Street", order.getString("customer_address"));
        assertEquals("2296", order.getString("subTotalAmount"));
        // Success empties the cart and finishes the order screen.
        assertEquals(0, cartSize(a));
        assertTrue(a.isFinishing());
    }

    @Test
    public void smallOrdersAndUnpaidOnlineOrdersAreNotPlacedAndAPaidOneIs() throws Exception {
        signIn();
        addToCart("1101", "11", "599", "1");
        SubmitOrderActivity small = submit();
        pay(small, R.id.codRadio);
        // 599 alone is under 799, so the order is refused before any payment starts.
        assertEquals("Min order is 799/- Please add more services.", ShadowToast.getTextOfLatestToast());

        addToCart("1203", "12", "499", "1");
        SubmitOrderActivity a = submit();
        // 599 + 499 = 1098 passes the minimum; the online payment is not completed, so the cancel
        // toast appears and no order, screen or cart change follows.
        pay(a, R.id.onlineRadio);
        waitForToast("Payment cancelled by user");
        assertEquals(0, backend.orders(customerId).length());
        assertNull(next(a));
        assertEquals(2, cartSize(a));

        // The payment object is switched to pay, so the same tap now places an online order with a
        // credit transaction number.
        Instamojo.getInstance().setPaying(true);
        tap(a, R.id.placeOrder);
        assertEquals(ThankYouActivity.class.getName(), started(a).getComponent().getClassName());
        JSONObject order = onlyOrder();
        assertEquals("Online", order.getString("payment_mode"));
        assertEquals("Credit", order.getString("Payment_Transaction_Status"));
        assertTrue(order.getString("Payment_Transaction_Number").startsWith("TXN"));
        assertEquals("1098", order.getString("TotalOrderAmount"));
        assertEquals(0, cartSize(a));
    }

    @Test
    public void aCouponIsRefusedAppliedAndRemoved() throws Exception {
        signIn();
        // Balances are wallet, voucher money and loyalty points in that order: no wallet, 200
        // voucher, 500 points.
        backend.setBalances(customerId, 0, 200, 500);
        addToCart("1101", "11", "599", "1");
        addToCart("1104", "11", "1499", "1");
        SubmitOrderActivity a = submit();
        ApplyCouponActivity coupons = couponScreen(a);
        // 599 + 1499 = 2098 is passed to the coupon screen as its SubTotal.
        assertEquals("2098", coupons.getIntent().getStringExtra("SubTotal"));
        tap(coupons, R.id.apply_text);
        assertEquals("Please enter coupon code", ShadowToast.getTextOfLatestToast());
        type(coupons, R.id.et_coupon, "NOPE1");
        tap(coupons, R.id.apply_text);
        // An unknown code gets an alert and leaves the order total at 2098; so does a valid code
        // applied without network.
        assertAlert("Invalid coupon code: NOPE1");
        assertEquals("2098", text(a, R.id.totalAmount));
        offline();
        type(coupons, R.id.et_coupon, "GLOW10");
        tap(coupons, R.id.apply_text);
        waitForLastDialogClosed();
        online();
        assertEquals("2098", text(a, R.id.totalAmount));

        RecyclerView list = coupons.findViewById(R.id.coupons_recycle);
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 3);
        // The list is given a tall size so all three coupon rows are laid out and findText can
        // reach GLOW10.
        list.measure(0, 0);
        list.layout(0, 0, 480, 3000);
        ((View) findText(list, "GLOW10").getParent()).findViewById(R.id.txtApply).performClick();
        // GLOW10 takes 10 percent: 2098 × 0.10 = 209.80, so the total becomes 2098 − 209.8 =
        // 1888.2, shown without a trailing zero.
        waitFor(() -> "1888.2".equals(text(a, R.id.totalAmount)));
        assertEquals("209.80", text(a, R.id.discountCoupon));
        assertEquals(View.VISIBLE, a.findViewById(R.id.remove_coupon).getVisibility());
        // Applying a coupon finishes the coupon screen, and while a coupon is on, the loyalty row
        // only alerts.
        assertTrue(coupons.isFinishing());
        tap(a, R.id.loyaltyPointLayout);
        assertAlert("Can't apply Loyality points and Coupon code both at a time");

        // Removing the coupon restores 2098, zeroes the discount and hides the remove button.
        tap(a, R.id.remove_coupon);
        assertEquals("2098", text(a, R.id.totalAmount));
        assertEquals("0.00", text(a, R.id.discountCoupon));
        assertEquals(View.GONE, a.findViewById(R.id.remove_coupon).getVisibility());

        ApplyCouponActivity typed = couponScreen(a);
        type(typed, R.id.et_coupon, "FLAT150");
        tap(typed, R.id.apply_text);
        // FLAT150 takes a fixed 150: 2098 − 150 = 1948.
        waitFor(() -> "1948".equals(text(a, R.id.totalAmount)));
        tap(a, R.id.voucherCodeLayout);
        assertEquals("200.00", dialogText(R.id.voucherMoney));
        // 200 of voucher money leaves 1948 − 200 = 1748, the amount stored with the order.
        dialogApply(R.id.voucherMoneyPay, "200");
        waitFor(() -> "200.00".equals(text(a, R.id.voucherPay)));
        assertEquals("1748", text(a, R.id.totalAmount));
        pay(a, R.id.codRadio);
        started(a);
        JSONObject order = onlyOrder();
        assertEquals("FLAT150", order.getString("CouponCode"));
        assertEquals("150.00", order.getString("CouponCodePrice"));
        assertEquals("1748", order.getString("TotalOrderAmount"));

        // The next order screen starts without the last one's coupon.
        addToCart("1104", "11", "1499", "1");
        SubmitOrderActivity b = submit();
        // The dialog showing the 500 point balance, rather than the exclusivity alert, proves no
        // coupon was carried over.
        tap(b, R.id.loyaltyPointLayout);
        assertEquals("500", dialogText(R.id.loyaltyPointMsg));
    }

    @Test
    public void offersOrPackagesInTheCartRefuseCouponAndLoyaltyPoints() {
        signIn();
        addToCart("1101", "11", "599", "1");
        // Row 2101 counts as a package or offer, so the coupon and loyalty rows only alert and no
        // coupon screen starts.
        addToCart("2101", "21", "999", "1");
        SubmitOrderActivity a = submit();
        tap(a, R.id.redeemCouponLayout);
        assertAlert("Can't apply Coupon on package or offers in cart. Loyalty Points applicable on Individuals services");
        assertNull(next(a));
        tap(a, R.id.loyaltyPointLayout);
        assertAlert("Can't apply Loyalty Points on package or offers in cart. Loyalty Points applicable on Individuals services");

        BGDatabase.getAppDatabase(app).favoritesDao().removeItem("2101");
        // Row 3303 also blocks loyalty points on its own.
        addToCart("3303", "33", "1999", "1");
        SubmitOrderActivity b = submit();
        tap(b, R.id.loyaltyPointLayout);
        assertAlert("Can't apply Loyalty Points on package or offers in cart. Loyalty Points applicable on Individuals services");

        // Once the cart holds only services, a new order screen offers both again.
        BGDatabase.getAppDatabase(app).favoritesDao().removeItem("3303");
        addToCart("1104", "11", "1499", "1");
        SubmitOrderActivity c = submit();
        tap(c, R.id.loyaltyPointLayout);
        // No balances were set for this customer, so the loyalty dialog shows 0 points.
        assertEquals("0", dialogText(R.id.loyaltyPointMsg));
        ShadowDialog.getLatestDialog().dismiss();
        tap(c, R.id.redeemCouponLayout);
        assertEquals(ApplyCouponActivity.class.getName(), next(c).getComponent().getClassName());
    }

    @Test
    public void loyaltyPointsFollowTheTiersAndTheStandInsCap() throws Exception {
        signIn();
        // 1000 points, more than any tier below allows, so each limit comes from the booking
        // amount.
        backend.setBalances(customerId, 0, 0, 1000);
        addToCart("1101", "11", "1000", "1");
        SubmitOrderActivity a = submit();
        tap(a, R.id.loyaltyPointLayout);
        // A 1000 booking is in the 750–1500 tier, so 15% gives 150 usable points; loyaltyPointMsg
        // shows the whole balance.
        assertEquals("150", dialogText(R.id.usePoint));
        assertEquals("1000", dialogText(R.id.loyaltyPointMsg));
        addToCart("1102", "11", "1000", "1");
        SubmitOrderActivity b = submit();
        tap(b, R.id.loyaltyPointLayout);
        // Two rows make 2000, and 400 usable is 20%.
        assertEquals("400", dialogText(R.id.usePoint));
        addToCart("1103", "11", "1000", "1");
        SubmitOrderActivity c = submit();
        tap(c, R.id.loyaltyPointLayout);
        // Three rows make 3000, and 750 usable is 25%.
        assertEquals("750", dialogText(R.id.usePoint));

        // Asking for 900 is cut to the 750 limit, leaving 3000 − 750 = 2250.
        dialogApply(R.id.loyaltyPointRedeem, "900");
        waitFor(() -> "750.00".equals(text(c, R.id.loyaltyRedeem)));
        assertEquals("2250", text(c, R.id.totalAmount));
        tap(c, R.id.redeemCouponLayout);
        assertAlert("Can't apply Loyality points and Coupon code both at a time");
        // Tapping the loyalty row while points are redeemed removes them, restoring 3000.
        tap(c, R.id.loyaltyPointLayout);
        assertEquals("3000", text(c, R.id.totalAmount));
        assertEquals("0.00", text(c, R.id.loyaltyRedeem));

        tap(c, R.id.loyaltyPointLayout);
        dialogText(R.id.usePoint);
        // 500 is within the limit, so it is taken as entered; after the order the backend holds
        // 1000 − 500 = 500 points.
        dialogApply(R.id.loyaltyPointRedeem, "500");
        waitFor(() -> "500.00".equals(text(c, R.id.loyaltyRedeem)));
        pay(c, R.id.codRadio);
        started(c);
        assertEquals(500, onlyOrder().getInt("points_used"));
        assertEquals(500, backend.customer(customerId).getInt("points"));

        // The next order screen takes a coupon again; the terms link of the dialog opens the terms page.
        addToCart("1101", "11", "1000", "1");
        SubmitOrderActivity d = submit();
        tap(d, R.id.redeemCouponLayout);
        assertEquals(ApplyCouponActivity.class.getName(), next(d).getComponent().getClassName());
        tap(d, R.id.loyaltyPointLayout);
        dialogText(R.id.txtTermCon);
        ShadowDialog.getLatestDialog().findViewById(R.id.txtTermCon).performClick();
        // The terms link sets flag to 1 and opens WebViewActivity.
        assertEquals(1, SubmitOrderActivity.flag);
        assertEquals(WebViewActivity.class.getName(), next(d).getComponent().getClassName());
    }

    @Test
    public void walletAndVoucherMoneyAreCappedAtTheBalance() throws Exception {
        signIn();
        backend.setBalances(customerId, 300, 200, 0);
        addToCart("1101", "11", "599", "1");
        addToCart("1203", "12", "499", "2");
        SubmitOrderActivity a = submit();
        couponScreen(a).finish(); // the coupon screen left without a coupon
        tap(a, R.id.walletMoneyLayout);
        assertEquals("300.00", dialogText(R.id.walletMoney));
        // An empty amount is refused with a toast and the dialog stays open for the next entry.
        dialogApply(R.id.walletMoneyPay, "");
        assertEquals("Please Enter Wallet Money Amount", ShadowToast.getTextOfLatestToast());
        dialogApply(R.id.walletMoneyPay, "500");
        // 500 asked but the wallet holds 300: 1597 − 300 = 1297.
        waitFor(() -> "300.00".equals(text(a, R.id.walletPay)));
        assertEquals("1297", text(a, R.id.totalAmount));
        assertEquals(View.VISIBLE, a.findViewById(R.id.remove_wallet).getVisibility());
        // A tap on the wallet row takes the wallet money off again, from the order too.
        tap(a, R.id.walletMoneyLayout);
        // The second tap on the wallet row takes the 300 off again, back to 1597.
        assertEquals("1597", text(a, R.id.totalAmount));
        assertEquals("0.00", text(a, R.id.walletPay));

        tap(a, R.id.voucherCodeLayout);
        assertEquals("200.00", dialogText(R.id.voucherMoney));
        // 1000 asked, capped at the 200 voucher balance: 1597 − 200 = 1397.
        dialogApply(R.id.voucherMoneyPay, "1000");
        waitFor(() -> "200.00".equals(text(a, R.id.voucherPay)));
        assertEquals("1397", text(a, R.id.totalAmount));
        tap(a, R.id.remove_voucher);
        assertEquals("1597", text(a, R.id.totalAmount));
        tap(a, R.id.voucherCodeLayout);
        dialogText(R.id.voucherMoney);
        // A smaller amount is taken as entered: 1597 − 150 = 1447.
        dialogApply(R.id.voucherMoneyPay, "150");
        waitFor(() -> "150.00".equals(text(a, R.id.voucherPay)));
        assertEquals("1447", text(a, R.id.totalAmount));

        pay(a, R.id.codRadio);
        started(a);
        JSONObject order = onlyOrder();
        assertEquals("1447", order.getString("TotalOrderAmount"));
        // The wallet was taken off before ordering, so none is used and the wallet stays 300,
        // while the voucher falls 200 − 150 = 50.
        assertEquals("0.00", order.getString("wallet_used"));
        assertEquals("150.00", order.getString("voucher_used"));
        assertEquals(300, backend.customer(customerId).getDouble("wallet"), 0.001);
        assertEquals(50, backend.customer(customerId).getDouble("voucher"), 0.001);
    }

    @Test
    public void theInfoButtonsExplainEachAmount() {
        signIn();
        addToCart("1101", "11", "599", "2");
        SubmitOrderActivity a = submit();
        tap(a, R.id.discountInfo);
        // Each info button opens a dialog whose msgInfo text explains its amount; only fixed parts
        // of each text are matched.
        assertTrue(dialogText(R.id.msgInfo).endsWith("in your cart then you would not be able to redeem any coupon"));
        tap(a, R.id.loyaltyInfo);
        assertTrue(dialogText(R.id.msgInfo).contains("Booking between 750-1500 you can use 15% of the booking amount"));
        tap(a, R.id.walletInfo);
        assertTrue(dialogText(R.id.msgInfo).endsWith("paying online. There is no restriction on this Wallet."));
        tap(a, R.id.voucherInfo);
        assertTrue(dialogText(R.id.msgInfo).startsWith("This is the gift money you have purchased or received."));
    }
}
