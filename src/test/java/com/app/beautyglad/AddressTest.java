/*
 * Drives the saved-address screens against BackendServer. Addresses are seeded through direct API
 * calls. The list screen must show only the signed-in customer's entries, and its row menu must
 * delete one both on screen and on the server. The add screen checks its fields one at a time:
 * each missing field gives its own toast, and nothing is stored until all three are filled. After
 * a save, resuming the paused list screen must reload it with the new address.
 */
package com.app.beautyglad;

import static org.junit.Assert.*;

import android.widget.AutoCompleteTextView;
import android.widget.ListView;

import androidx.recyclerview.widget.RecyclerView;

import com.app.beautyglad.activity.*;

import org.json.JSONArray;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowListPopupWindow;
import org.robolectric.shadows.ShadowToast;

/** The saved addresses, deleting one, and adding one. */
public class AddressTest extends AppTestBase {

    /**
     * Reads the customer's addresses straight from the server's record rather than through the
     * app, so tests see what was actually stored.
     */
    private JSONArray saved() throws Exception {
        return backend.customer(customerId).getJSONArray("addresses");
    }

    /**
     * Child i exists only after the list has been laid out, so callers run layout first.
     */
    private static String row(RecyclerView list, int i, int id) {
        return text(list.getChildAt(i), id);
    }

    @Test
    public void listsTheCustomersAddressesAndDeletesOne() throws Exception {
        signIn();
        String other = backend.addCustomer("Other", newMobile(), "");
        // Two rows belong to the signed-in customer and one to another customer. The values are
        // form-encoded, so "4+Hill+Road" arrives as "4 Hill Road", which is what the row
        // assertions expect.
        String[][] rows = {{customerId, "Temple", "Pune", "4+Hill+Road"}, {customerId, "Mall", "Mumbai", "9+Sea+Face"},
                {other, "Park", "Delhi", "1+Ring+Road"}};
        for (String[] r : rows) {
            call("phpexpert_customer_add_address", "CustomerId=" + r[0] + "&customer_landmark=" + r[1]
                    + "&customer_city=" + r[2] + "&customer_address=" + r[3]);
        }

        MyAddressActivity addresses = Robolectric.buildActivity(MyAddressActivity.class).setup().get();
        RecyclerView list = addresses.findViewById(R.id.rvAddress);
        waitFor(() -> list.getAdapter() != null);
        // The other customer's address must not be listed.
        assertEquals(2, list.getAdapter().getItemCount());
        layout(list);
        assertEquals("Temple", row(list, 0, R.id.landMark));
        assertEquals("Pune", row(list, 0, R.id.city));
        assertEquals("4 Hill Road", row(list, 0, R.id.address));
        assertEquals("9 Sea Face", row(list, 1, R.id.address));

        // The row's option icon opens a popup menu whose first entry is Delete.
        list.getChildAt(0).findViewById(R.id.optionImg).performClick();
        ListView options = popupList();
        assertEquals("Delete", options.getAdapter().getItem(0).toString());
        tapRow(options, 0);
        // The row leaves the adapter at once, before the toast confirms the server's reply.
        assertEquals(1, list.getAdapter().getItemCount());
        waitForToast("Address deleted");
        assertEquals(1, saved().length());
        assertEquals("9 Sea Face", saved().getJSONObject(0).getString("customer_address"));
        // Deleting must not touch another customer's addresses.
        assertEquals(1, backend.customer(other).getJSONArray("addresses").length());
        // Laid out again so that child 0 now holds the remaining address.
        layout(list);
        assertEquals("9 Sea Face", row(list, 0, R.id.address));

        click(addresses, R.id.addAddress);
        assertEquals(AddNewAddressActivity.class.getName(), next(addresses).getComponent().getClassName());
    }

    @Test
    public void addsAnAddressWithADropdownCityAfterItsChecks() throws Exception {
        signIn();
        ActivityController<MyAddressActivity> listScreen = Robolectric.buildActivity(MyAddressActivity.class).setup();
        RecyclerView list = listScreen.get().findViewById(R.id.rvAddress);
        waitFor(() -> list.getAdapter() != null);
        assertEquals(0, list.getAdapter().getItemCount());
        // Pausing here lets the later resume trigger a reload, which is how the new address
        // reaches the list.
        listScreen.pause();

        AddNewAddressActivity add = Robolectric.buildActivity(AddNewAddressActivity.class).setup().get();
        AutoCompleteTextView city = add.findViewById(R.id.citySpinner);
        waitFor(() -> city.getAdapter() != null);
        JSONArray cities = call("phpexpert_city_list", "").getJSONArray("CityList");
        // The dropdown holds one entry per city the server returns.
        assertEquals(cities.length(), city.getAdapter().getCount());

        // The checks run in the order landmark, city, address, and each click stops at the first
        // empty field.
        click(add, R.id.saveAddress);
        assertEquals("Please Enter LandMark", ShadowToast.getTextOfLatestToast());
        type(add, R.id.userLandmark, "Near Lake");
        click(add, R.id.saveAddress);
        assertEquals("Please Select City", ShadowToast.getTextOfLatestToast());

        click(add, R.id.citySpinner);
        ListView dropdown = ShadowListPopupWindow.getLatestListPopupWindow().getListView();
        String chosen = cities.getJSONObject(1).getString("name");
        assertEquals(chosen, dropdown.getAdapter().getItem(1));
        tapRow(dropdown, 1);
        assertEquals(chosen, city.getText().toString());
        click(add, R.id.saveAddress);
        assertEquals("Please Enter Address", ShadowToast.getTextOfLatestToast());
        // Several idle passes give any stray request time to arrive, showing that nothing was
        // saved while the address was empty.
        for (int i = 0; i < 10; i++) idle();
        assertEquals(0, saved().length());

        type(add, R.id.userAddress, "7 Lake View");
        click(add, R.id.saveAddress);
        waitForToast("Address saved");
        // A successful save closes the add screen.
        assertTrue(add.isFinishing());
        assertEquals(1, saved().length());
        assertEquals("Near Lake", saved().getJSONObject(0).getString("customer_landmark"));
        assertEquals(chosen, saved().getJSONObject(0).getString("customer_city"));
        assertEquals("7 Lake View", saved().getJSONObject(0).getString("customer_address"));

        listScreen.resume();
        waitFor(() -> list.getAdapter().getItemCount() == 1);
        layout(list);
        assertEquals(chosen, row(list, 0, R.id.city));
    }
}
