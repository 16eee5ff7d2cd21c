/*
 * Checks AppointmentActivity against BackendServer. The customer's stored details must prefill the
 * form, the city dropdown must list six cities in a fixed order, and today's slots must match the
 * server's time call, with the empty message shown only when no slots exist. Without a chosen
 * date, Next stops at a toast. A second test runs TimeAdapter alone in a RecyclerView: a tapped
 * slot must become the only selected one, its model flag must turn to "1" and the listener must
 * receive its time.
 */
package com.app.beautyglad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Color;
import android.view.ContextThemeWrapper;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.FrameLayout;
import android.widget.ListAdapter;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.app.beautyglad.activity.AppointmentActivity;
import com.app.beautyglad.adapter.TimeAdapter;
import com.app.beautyglad.model.STmodel;

import org.json.JSONArray;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** AppointmentActivity (cities, today's slots, the checks) and TimeAdapter. */
public class BookingTest extends AppTestBase {

    /** The slots the stand-in offers for today, asked for directly. */
    private static List<String> slotsOfToday() throws Exception {
        // The date is sent as unpadded parts joined by "-", year first.
        LocalDate d = LocalDate.now();
        JSONArray list = call("phpexpert_time_fetch", "bookingDate=" + d.getYear() + "-" + d.getMonthValue() + "-" + d.getDayOfMonth())
                .getJSONArray("TimeList");
        List<String> slots = new ArrayList<>();
        // Each entry's GetTime string is kept in the server's order, which the rows must follow.
        for (int i = 0; i < list.length(); i++) slots.add(list.getJSONObject(i).getString("GetTime"));
        return slots;
    }

    private static void assertChosen(TextView slot, boolean chosen) {
        // A selected slot has white text on rounded_bg_three and an unselected one black text on
        // rounded_bg_two. getCreatedFromResId reports which drawable resource the background came
        // from.
        assertEquals(chosen ? Color.WHITE : Color.BLACK, slot.getCurrentTextColor());
        assertEquals(chosen ? R.drawable.rounded_bg_three : R.drawable.rounded_bg_two,
                shadowOf(slot.getBackground()).getCreatedFromResId());
    }

    @Test
    public void citiesAndTodaysSlotsAreShownAndNextAsksForADate() throws Exception {
        signIn();
        AppointmentActivity a = Robolectric.buildActivity(AppointmentActivity.class).setup().get();
        assertEquals("Asha Rao", text(a, R.id.userName));
        assertEquals(mobile, text(a, R.id.userMobile));
        assertEquals("asha@example.com", text(a, R.id.userEmail));

        AutoCompleteTextView city = a.findViewById(R.id.citySpinner);
        // The test waits for all six entries so that the comparison below sees the complete list.
        waitFor(() -> city.getAdapter() != null && city.getAdapter().getCount() == 6);
        ListAdapter cities = city.getAdapter();
        List<String> shown = new ArrayList<>();
        for (int i = 0; i < cities.getCount(); i++) shown.add(String.valueOf(cities.getItem(i)));
        assertEquals(Arrays.asList("New Delhi", "Gurugram", "Noida", "Mumbai", "Bengaluru", "Pune"), shown);
        // Tapping the field opens its dropdown.
        city.performClick();
        assertTrue(city.isPopupShowing());

        List<String> expected = slotsOfToday();
        RecyclerView rv = a.findViewById(R.id.timeRecycler);
        waitFor(() -> rv.getAdapter() != null);
        assertEquals(expected.size(), rv.getAdapter().getItemCount());
        // The noTimeMsg view is visible exactly when there are no slots.
        assertEquals(expected.isEmpty() ? View.VISIBLE : View.GONE, a.findViewById(R.id.noTimeMsg).getVisibility());
        layout(rv);
        for (int i = 0; i < rv.getChildCount(); i++) {
            TextView slot = rv.getChildAt(i).findViewById(R.id.time);
            assertEquals(expected.get(i), slot.getText().toString());
            assertChosen(slot, false);
        }

        // The calendar's given last day is in the past: no day can be tapped, so Next stops here.
        type(a, R.id.userAddress, "12 Park Street");
        click(a, R.id.nextBtn);
        assertEquals("Please Select Date", ShadowToast.getTextOfLatestToast());
        // A null next intent means Next started no activity.
        assertNull(next(a));
        assertFalse(a.isFinishing());
    }

    @Test
    public void aTappedSlotTurnsSelectedAndTellsTheListener() {
        ArrayList<STmodel> slots = new ArrayList<>();
        for (String t : new String[]{"10:00 AM", "11:00 AM", "12:00 PM"}) {
            STmodel m = new STmodel();
            m.setTime(t);
            // "0" marks a slot as not selected.
            m.setSelectCategory("0");
            slots.add(m);
        }
        List<String> picked = new ArrayList<>();
        // A themed context lets the rows inflate with the app's styles.
        ContextThemeWrapper context = new ContextThemeWrapper(app, R.style.AppTheme);
        RecyclerView rv = new RecyclerView(context);
        rv.setLayoutManager(new LinearLayoutManager(context));
        rv.setAdapter(new TimeAdapter(context, slots, picked::add));
        new FrameLayout(context).addView(rv);
        // Laid out so that all three rows exist as children.
        layout(rv);
        assertEquals(3, rv.getChildCount());
        for (int i = 0; i < 3; i++) assertChosen(rv.getChildAt(i).findViewById(R.id.time), false);

        rv.getChildAt(1).findViewById(R.id.time).performClick();
        // Laid out again after the click so the rebound rows show the new selection.
        layout(rv);
        assertEquals(Arrays.asList("11:00 AM"), picked);
        assertChosen(rv.getChildAt(0).findViewById(R.id.time), false);
        assertChosen(rv.getChildAt(1).findViewById(R.id.time), true);
        assertChosen(rv.getChildAt(2).findViewById(R.id.time), false);

        rv.getChildAt(2).findViewById(R.id.time).performClick();
        layout(rv);
        // The listener is called once per tap, in the order of the taps.
        assertEquals(Arrays.asList("11:00 AM", "12:00 PM"), picked);
        assertChosen(rv.getChildAt(1).findViewById(R.id.time), false);
        assertChosen(rv.getChildAt(2).findViewById(R.id.time), true);
        // The selection lives in the models: the new slot holds "1" and the earlier one is back to
        // "0".
        assertEquals("1", slots.get(2).getSelectCategory());
        assertEquals("0", slots.get(1).getSelectCategory());
    }
}
