/*
 * Covers the appointment screens. Orders are placed directly on the server through order_submit,
 * one booked for a future day and one for a past day. MyAppointmentActivity must then put them
 * under its upcoming and past tabs, open the details screen, cancel an order, and reschedule one.
 * Offline steps point the app at a closed port to check that a failed request only closes the
 * spinner and changes nothing. onlyRow waits until the list holds exactly one row, which each test
 * arranges by placing at most one order per tab.
 */
package com.app.beautyglad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.DatePicker;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.app.beautyglad.activity.MyAppointmentActivity;
import com.app.beautyglad.activity.ViewAppointment;
import com.google.android.material.bottomsheet.BottomSheetDialog;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.net.URLEncoder;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;

public class AppointmentsTest extends AppTestBase {

    /**
     * Zero-padded day-month-year, the form order_submit receives and the details screen shows.
     */
    private static final DateTimeFormatter DMY = DateTimeFormatter.ofPattern("dd-MM-yyyy");

    @Test
    public void upcomingAndPastTabsListTheirOrdersAndViewShowsTheOrder() throws Exception {
        signIn();
        // Tomorrow's order belongs to the upcoming tab and the one from three days back to the
        // past tab, so each tab shows one row.
        String future = placeOrder(LocalDate.now().plusDays(1), "10:00 AM");
        String past = placeOrder(LocalDate.now().minusDays(3), "11:00 AM");
        MyAppointmentActivity screen = Robolectric.buildActivity(MyAppointmentActivity.class).setup().get();
        View row = onlyRow(screen);
        assertEquals(future, text(row, R.id.order_no));
        assertEquals("Pending", text(row, R.id.status));

        row.findViewById(R.id.view_order).performClick();
        Intent view = next(screen);
        assertEquals(ViewAppointment.class.getName(), view.getComponent().getClassName());
        assertEquals(future, view.getStringExtra("order_reference_number"));
        // The intent recorded by the click is replayed here, because Robolectric records started
        // activities instead of launching them.
        ViewAppointment details = Robolectric.buildActivity(ViewAppointment.class, view).setup().get();
        // Details arrive in the background; a non-empty grand total shows that the reply has been
        // applied.
        waitFor(() -> !text(details, R.id.grand_total).isEmpty());
        assertEquals("#" + future, text(details, R.id.refer_no));
        // Date and time are joined by a comma and a space, as in "dd-MM-yyyy, 10:00 AM".
        assertEquals(LocalDate.now().plusDays(1).format(DMY) + ", 10:00 AM", text(details, R.id.date_time));
        assertEquals("Cash", text(details, R.id.order_method));
        // The COD payment method shows as Cash, and the order is unpaid.
        assertEquals("Order not paid", text(details, R.id.order_pay_status));
        assertEquals("Pending", text(details, R.id.order_status));
        assertEquals("Asha Rao", text(details, R.id.customar_name));
        // The amount sent as "599" is shown with two decimals; the item row adds the rupee sign.
        assertEquals("599.00", text(details, R.id.grand_total));
        View item = layout((RecyclerView) details.findViewById(R.id.iten_recycler)).getChildAt(0);
        assertEquals("Women's Haircut", text(item, R.id.itemName));
        assertEquals("1", text(item, R.id.item_qty));
        assertEquals("\u20B9599.00", text(item, R.id.itemPrice));
        // An order the backend does not know (empty details) leaves the screen blank.
        ViewAppointment unknown = Robolectric.buildActivity(ViewAppointment.class,
                new Intent(app, ViewAppointment.class).putExtra("order_reference_number", "1")).setup().get();
        waitForLastDialogClosed();
        // With no details, the grand total stays empty.
        assertEquals("", text(unknown, R.id.grand_total));

        // The past tab reuses the same upComing list, so onlyRow reads the past order from it.
        click(screen, R.id.pastOrderTab);
        assertEquals(past, text(onlyRow(screen), R.id.order_no));
    }

    @Test
    public void upcomingTabSaysNoItemFoundWithoutOrders() {
        signIn();
        MyAppointmentActivity screen = Robolectric.buildActivity(MyAppointmentActivity.class).setup().get();
        waitFor(() -> screen.findViewById(R.id.showMsg).getVisibility() == View.VISIBLE);
        assertEquals("No Item Found", text(screen, R.id.showMsg));
        // With no orders the list is hidden and only the message shows.
        assertEquals(View.GONE, screen.findViewById(R.id.upComing).getVisibility());
    }

    @Test
    public void cancelMarksTheOrderCancelledAndRefreshesTheRow() throws Exception {
        signIn();
        String ref = placeOrder(LocalDate.now().plusDays(2), "12:00 PM");
        MyAppointmentActivity screen = Robolectric.buildActivity(MyAppointmentActivity.class).setup().get();
        // Without a network the spinner closes and the order stays as it was.
        offline();
        onlyRow(screen).findViewById(R.id.cancel_id).performClick();
        // Confirming the alert dialog sends the cancel request.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitForLastDialogClosed();
        // The order is still Pending, which shows that the failed request changed nothing on the
        // server.
        assertEquals("Pending", backend.orders(customerId).getJSONObject(0).getString("order_status"));
        online();

        onlyRow(screen).findViewById(R.id.cancel_id).performClick();
        RecyclerView list = screen.findViewById(R.id.upComing);
        // The refresh after a cancel installs a new adapter, so the old one is kept for the later
        // wait to compare against.
        RecyclerView.Adapter<?> before = list.getAdapter();
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitForToast("Your order has been cancelled");
        assertEquals("Cancelled", backend.orders(customerId).getJSONObject(0).getString("order_status"));

        waitFor(() -> list.getAdapter() != before);
        View row = onlyRow(screen);
        assertEquals(ref, text(row, R.id.order_no));
        assertEquals("Cancelled", text(row, R.id.status));
        // A cancelled row hides both the cancel and the reschedule actions.
        assertEquals(View.GONE, row.findViewById(R.id.cancel_id).getVisibility());
        assertEquals(View.GONE, row.findViewById(R.id.reschedule_id).getVisibility());
    }

    @Test
    public void rescheduleNeedsASlotAndMovesTheOrder() throws Exception {
        signIn();
        placeOrder(LocalDate.now().plusDays(1), "10:00 AM");
        MyAppointmentActivity screen = Robolectric.buildActivity(MyAppointmentActivity.class).setup().get();
        onlyRow(screen).findViewById(R.id.reschedule_id).performClick();
        // Reschedule opens a bottom sheet that holds a date picker and a slot list.
        BottomSheetDialog sheet = (BottomSheetDialog) ShadowDialog.getLatestDialog();
        RecyclerView slots = sheet.findViewById(R.id.timeRecycler);
        waitFor(() -> slots.getAdapter() != null);

        // OK with no slot chosen keeps the sheet open and leaves the booking time unchanged.
        sheet.findViewById(R.id.ok_btn).performClick();
        waitForToast("Please select a time slot");
        assertTrue(sheet.isShowing());
        assertEquals("10:00 AM", backend.orders(customerId).getJSONObject(0).getString("order_booking_time"));

        // Another day: its own free slots are shown.
        LocalDate day = LocalDate.now().plusDays(3);
        ((DatePicker) sheet.findViewById(R.id.datepicker)).updateDate(day.getYear(), day.getMonthValue() - 1, day.getDayOfMonth());
        // The old adapter is kept so the wait can tell when the chosen day's slots have replaced
        // it.
        RecyclerView.Adapter<?> today = slots.getAdapter();
        sheet.findViewById(R.id.pickertime_tv).performClick();
        waitFor(() -> slots.getAdapter() != today && slots.getAdapter().getItemCount() > 0);
        TextView slot = layout(slots).getChildAt(0).findViewById(R.id.time);
        // The first free slot of that day is remembered so the third sheet can be checked against
        // it.
        String time = slot.getText().toString();
        slot.performClick();
        // Without a network the spinner closes and the sheet stays.
        offline();
        sheet.findViewById(R.id.ok_btn).performClick();
        waitForLastDialogClosed();
        assertTrue(sheet.isShowing());
        online();
        // A slot picked in a closed sheet is not sent from the next one.
        sheet.findViewById(R.id.cancel_btn).performClick();
        // A fresh sheet opens with no slot chosen.
        onlyRow(screen).findViewById(R.id.reschedule_id).performClick();
        BottomSheetDialog next = (BottomSheetDialog) ShadowDialog.getLatestDialog();
        next.findViewById(R.id.ok_btn).performClick();
        waitForToast("Please select a time slot");
        // The booking time must still be the original one.
        assertEquals("10:00 AM", backend.orders(customerId).getJSONObject(0).getString("order_booking_time"));
        next.findViewById(R.id.cancel_btn).performClick();

        onlyRow(screen).findViewById(R.id.reschedule_id).performClick();
        // In the third sheet the same day is picked again, and its first slot must be the one
        // remembered.
        sheet = (BottomSheetDialog) ShadowDialog.getLatestDialog();
        RecyclerView later = sheet.findViewById(R.id.timeRecycler);
        ((DatePicker) sheet.findViewById(R.id.datepicker)).updateDate(day.getYear(), day.getMonthValue() - 1, day.getDayOfMonth());
        sheet.findViewById(R.id.pickertime_tv).performClick();
        waitFor(() -> later.getAdapter() != null && later.getAdapter().getItemCount() > 0);
        slot = layout(later).getChildAt(0).findViewById(R.id.time);
        assertEquals(time, slot.getText().toString());
        slot.performClick();
        sheet.findViewById(R.id.ok_btn).performClick();
        waitForToast("Your order has been Reschedule");
        assertFalse(sheet.isShowing());
        JSONObject order = backend.orders(customerId).getJSONObject(0);
        String date = order.getString("order_booking_date");
        // Parsed with d-M-yyyy, which accepts both padded and unpadded day and month, and compared
        // as a LocalDate.
        assertEquals(day, LocalDate.parse(date, DateTimeFormatter.ofPattern("d-M-yyyy")));
        assertEquals(time, order.getString("order_booking_time"));
        // The list refreshes after the reply; the wait lasts until the row shows the stored date
        // string.
        waitFor(() -> date.equals(text(onlyRow(screen), R.id.date)));
        assertEquals(time, text(onlyRow(screen), R.id.time));
    }

    /** Places an order of one Women's Haircut for the signed-in customer, as SubmitOrderActivity would. */
    private String placeOrder(LocalDate date, String time) throws Exception {
        // Item lists are comma-terminated strings with one entry per item, here a single item.
        String[][] fields = {{"userId", customerId}, {"customer_name", "Asha Rao"}, {"customer_mobile_number", mobile},
                {"customer_email", "asha@example.com"}, {"customer_address", "4 Lake Road"}, {"customer_city", "Pune"},
                {"order_payment_method", "COD"}, {"order_booking_date", date.format(DMY)}, {"order_booking_time", time},
                {"subTotalAmount", "599"}, {"TotalOrderAmount", "599"}, {"item_id", "1101,"}, {"item_quanity", "1,"},
                {"item_price", "599,"}};
        StringBuilder form = new StringBuilder();
        for (String[] f : fields) {
            // Each value is URL-encoded and the first pair gets no leading "&"; for example "10:00
            // AM" becomes "10%3A00+AM".
            form.append(form.length() == 0 ? "" : "&").append(f[0]).append('=').append(URLEncoder.encode(f[1], "UTF-8"));
        }
        // The server's reference number is returned so that tests can match it against rows.
        return call("order_submit", form.toString()).getString("order_reference_number");
    }

    /** The one row of the list the screen's container shows, once it has arrived. */
    private static View onlyRow(Activity screen) {
        // The list is looked up again on each poll, and the wait lasts until its adapter holds
        // exactly one item.
        waitFor(() -> {
            RecyclerView list = screen.findViewById(R.id.upComing);
            return list.getAdapter() != null && list.getAdapter().getItemCount() == 1;
        });
        // Laid out so that row 0 exists as a child view.
        return layout((RecyclerView) screen.findViewById(R.id.upComing)).getChildAt(0);
    }

}
