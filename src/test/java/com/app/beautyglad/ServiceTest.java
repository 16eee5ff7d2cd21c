/*
 * Drives ServiceActivity under Robolectric against the base class's backend, then checks the
 * screen and the Room cart table together. Each test signs in, may seed the cart with addToCart,
 * and opens the activity with an optional category id. It then waits for the category strip and
 * item groups, which load asynchronously, and taps rows found by their item name. After each tap
 * the totals in count_txt and qty_txt are checked against the cart's price-times-quantity sum and
 * its quantity sum. The last test builds PackagePagerAdapter pages by hand to check how deals are
 * stored beside other cart items.
 */
package com.app.beautyglad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.ContextThemeWrapper;
import android.view.View;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.app.beautyglad.activity.CartActivity;
import com.app.beautyglad.activity.ServiceActivity;
import com.app.beautyglad.adapter.PackagePagerAdapter;
import com.app.beautyglad.database.BGDatabase;
import com.app.beautyglad.database.dao_entities.Favorite;
import com.app.beautyglad.database.dao_entities.FavoriteDao;
import com.app.beautyglad.model.STmodel;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

/** ServiceActivity, its category picker and item list, and the cart clash rules. */
public class ServiceTest extends AppTestBase {

    /**
     * Looked up anew on each call from the app's Room database; the tests treat this favourites
     * table as the cart, reading rows by item id and seeding or clearing them directly.
     */
    private FavoriteDao cart() {
        return BGDatabase.getAppDatabase(app).favoritesDao();
    }

    private ServiceActivity open(String categoryId) {
        Intent intent = new Intent(app, ServiceActivity.class);
        // A null id leaves the extra out, so the activity uses its own default; in the first test
        // that default shows the same offer groups as category "21".
        if (categoryId != null) intent.putExtra("CategoryId", categoryId);
        // setup() runs create, start and resume, so the first fetch has started by the time this
        // returns; its answer arrives later, hence the waits in each test.
        return Robolectric.buildActivity(ServiceActivity.class, intent).setup().get();
    }

    private static ExpandableListView list(ServiceActivity a) {
        return a.findViewById(R.id.lvExp);
    }

    /** Waits until the item list shows these sub-category headers. */
    private static void waitForGroups(ServiceActivity a, String... headers) {
        // Polls until the adapter exists and holds exactly these headers in this order; the count
        // test comes first so getGroup is never asked for an index past the end, and a list left
        // from an earlier category fails the name test.
        waitFor(() -> {
            ExpandableListAdapter adapter = list(a).getExpandableListAdapter();
            if (adapter == null || adapter.getGroupCount() != headers.length) return false;
            for (int i = 0; i < headers.length; i++) {
                if (!headers[i].equals(((STmodel) adapter.getGroup(i)).getSubCategoryName())) return false;
            }
            return true;
        });
    }

    /** Lays the list out and returns the row that shows this item name. */
    private static View row(ServiceActivity a, String name) {
        ExpandableListView list = list(a);
        // An ExpandableListView builds row views only when laid out, so each lookup measures and
        // lays it out again at a fixed 480 by 4000 pixels; the tall size keeps every row of the
        // expanded groups on screen, and the new layout picks up changes made by the last tap.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 4000);
        TextView found = findText(list, name);
        assertNotNull("no row for " + name, found);
        // findText returns the name TextView; its parent is taken as the row that holds the add
        // button, quantity and plus/minus views.
        return (View) found.getParent();
    }

    private static void tap(ServiceActivity a, String name, int id) {
        // The row is looked up by name on every tap rather than kept, because rows can be rebuilt
        // or reused between taps.
        row(a, name).findViewById(id).performClick();
        // Lets the work posted by the click run before the caller checks the cart or the totals.
        idle();
    }

    private static String qty(ServiceActivity a, String name) {
        return ((TextView) row(a, name).findViewById(R.id.item_qty)).getText().toString();
    }

    private static boolean added(ServiceActivity a, String name) {
        View row = row(a, name);
        // An item counts as added only when both hold: the add button is gone and the quantity
        // stepper is shown.
        return row.findViewById(R.id.addService).getVisibility() == View.GONE
                && row.findViewById(R.id.lLayout).getVisibility() == View.VISIBLE;
    }

    @Test
    public void offersAreShownAndAddPlusMinusKeepTheCartTable() {
        signIn();
        ServiceActivity a = open(null);
        RecyclerView categories = a.findViewById(R.id.category);
        // All six categories must arrive before the groups are checked.
        waitFor(() -> categories.getAdapter() != null && categories.getAdapter().getItemCount() == 6);
        waitForGroups(a, "This Week's Offers", "First Visit");
        // With an empty cart both the price total and the item count start at zero.
        assertEquals("0", text(a, R.id.count_txt));
        assertEquals("0", text(a, R.id.qty_txt));

        ExpandableListAdapter adapter = list(a).getExpandableListAdapter();
        assertEquals(2, adapter.getChildrenCount(0));
        // The list keeps the item's actual price, 1249, while the cart below stores 999 for the
        // same item, so the price added is not the actual one.
        assertEquals("1249", ((STmodel) adapter.getChild(0, 0)).getItemActualPrice());

        list(a).expandGroup(0);
        assertFalse(added(a, "Fruit Facial + Clean-up"));
        tap(a, "Fruit Facial + Clean-up", R.id.addService);
        // The add tap writes one row keyed by item id 2101, with category 21 from the list it came
        // from and quantity 1.
        List<Favorite> stored = cart().findById("2101");
        assertEquals(1, stored.size());
        assertEquals("21", stored.get(0).getItemCatId());
        assertEquals("999", stored.get(0).getItemPrice());
        assertEquals("1", stored.get(0).getItemQty());
        assertEquals("999", text(a, R.id.count_txt));
        assertEquals("1", text(a, R.id.qty_txt));
        assertTrue(added(a, "Fruit Facial + Clean-up"));
        assertEquals("1", qty(a, "Fruit Facial + Clean-up"));

        // Two plus taps take the quantity from 1 to 3, so the total becomes 3 × 999 = 2997.
        tap(a, "Fruit Facial + Clean-up", R.id.plus_img);
        tap(a, "Fruit Facial + Clean-up", R.id.plus_img);
        assertEquals("3", cart().findById("2101").get(0).getItemQty());
        assertEquals("2997", text(a, R.id.count_txt));
        assertEquals("3", text(a, R.id.qty_txt));

        // A second item adds 1199 to the total (4196 − 2997), and the count sums quantities across
        // rows: 3 + 1 = 4.
        tap(a, "Haircut + Hair Spa", R.id.addService);
        assertEquals("1", cart().findById("2102").get(0).getItemQty());
        assertEquals("4196", text(a, R.id.count_txt));
        assertEquals("4", text(a, R.id.qty_txt));

        // One minus tap takes the quantity from 3 to 2, giving 2 × 999 + 1199 = 3197.
        tap(a, "Fruit Facial + Clean-up", R.id.minus_img);
        assertEquals("2", qty(a, "Fruit Facial + Clean-up"));
        assertEquals("2", cart().findById("2101").get(0).getItemQty());
        assertEquals("3197", text(a, R.id.count_txt));
        // Going below 1 deletes the row instead of keeping a zero quantity, and the row returns to
        // its add button; only the second item's 1199 and count 1 remain.
        tap(a, "Fruit Facial + Clean-up", R.id.minus_img);
        tap(a, "Fruit Facial + Clean-up", R.id.minus_img);
        assertTrue(cart().findById("2101").isEmpty());
        assertFalse(added(a, "Fruit Facial + Clean-up"));
        assertEquals("1199", text(a, R.id.count_txt));
        assertEquals("1", text(a, R.id.qty_txt));

        // Proceeding opens the cart screen and finishes this one.
        click(a, R.id.proceedBtn);
        assertEquals(CartActivity.class.getName(), next(a).getComponent().getClassName());
        assertTrue(a.isFinishing());
    }

    @Test
    public void aCategoryTapReloadsTheListAndMarksTheCategory() {
        signIn();
        // A seeded row of 2 × 499 shows as 998 and 2 as soon as the activity opens, before any
        // list data arrives.
        addToCart("1203", "12", "499", "2");
        ServiceActivity a = open("21");
        assertEquals("998", text(a, R.id.count_txt));
        assertEquals("2", text(a, R.id.qty_txt));
        RecyclerView categories = a.findViewById(R.id.category);
        waitFor(() -> categories.getAdapter() != null && categories.getAdapter().getItemCount() == 6);
        waitForGroups(a, "This Week's Offers", "First Visit");

        // The horizontal strip is laid out 4000 pixels wide so that all six category items exist
        // as child views.
        categories.measure(View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY));
        categories.layout(0, 0, 4000, 300);
        TextView hair = findText(categories, "Hair");
        assertNotNull(hair);
        ((View) hair.getParent()).performClick();
        waitForGroups(a, "Haircut & Styling", "Hair Colour");
        // The strip is laid out again so its children show the new selection before the marker
        // views are read.
        categories.layout(0, 0, 4000, 300);
        for (int i = 0; i < categories.getChildCount(); i++) {
            View item = categories.getChildAt(i);
            boolean isHair = "Hair".contentEquals(((TextView) item.findViewById(R.id.name)).getText());
            // Only the selected category shows its marker; the others are INVISIBLE rather than
            // GONE.
            assertEquals(isHair ? View.VISIBLE : View.INVISIBLE, item.findViewById(R.id.view).getVisibility());
        }

        list(a).expandGroup(1);
        tap(a, "Root Touch-up", R.id.addService);
        // The stored category follows the category chosen by the tap, 11, not the id the activity
        // was opened with.
        assertEquals("11", cart().findById("1105").get(0).getItemCatId());
        // The new item is added to the seeded 998, and the count becomes 2 + 1 = 3.
        assertEquals("1697", text(a, R.id.count_txt));
        assertEquals("3", text(a, R.id.qty_txt));

    }

    @Test
    public void aRecycledRowAddsANewItemWithOne() {
        signIn();
        ServiceActivity a = open("11");
        waitForGroups(a, "Haircut & Styling", "Hair Colour");
        list(a).expandGroup(0);
        tap(a, "Women's Haircut", R.id.addService);
        tap(a, "Women's Haircut", R.id.plus_img);
        tap(a, "Women's Haircut", R.id.plus_img);
        assertEquals("3", cart().findById("1101").get(0).getItemQty());
        // Collapsing the first group and expanding the second lets the list hand an old row view
        // to a new item; the new item must still show and store quantity 1, not the 3 that the row
        // last held.
        list(a).collapseGroup(0);
        list(a).expandGroup(1);
        tap(a, "Global Colour", R.id.addService);
        assertEquals("1", cart().findById("1104").get(0).getItemQty());
        assertEquals("1", qty(a, "Global Colour"));
        // 3296 is the sum over both cart rows of price times quantity.
        assertEquals("3296", text(a, R.id.count_txt));
    }

    @Test
    public void offersAndPackagesRefuseEachOther() {
        signIn();
        // A cart row of category 33 makes the offer list refuse additions.
        addToCart("3303", "33", "1999", "1");
        ServiceActivity a = open("21");
        waitForGroups(a, "This Week's Offers", "First Visit");
        list(a).expandGroup(1);
        tap(a, "Full Body Wax", R.id.addService);
        // The refusal only shows a toast: nothing is stored, the row keeps its add button and the
        // total stays 1999.
        assertEquals("Packages are not applicable with offer", ShadowToast.getTextOfLatestToast());
        assertTrue(cart().findById("2103").isEmpty());
        assertFalse(added(a, "Full Body Wax"));
        assertEquals("1999", text(a, R.id.count_txt));

        // The cart is swapped around: the category 33 row is removed and an offer row of category
        // 21 is added, so the list opened on 33 now refuses.
        cart().removeItem("3303");
        addToCart("2101", "21", "999", "1");
        // Clearing the toast record means the next assertion can only match a toast raised by the
        // coming tap.
        ShadowToast.reset();
        ServiceActivity b = open("33");
        waitForGroups(b, "Bridal", "Party");
        list(b).expandGroup(0);
        tap(b, "Bridal Makeup", R.id.addService);
        assertEquals("Offers are not applicable with packages", ShadowToast.getTextOfLatestToast());
        assertTrue(cart().findById("3301").isEmpty());
    }

    /**
     * Builds one pager page per id, all with the same fixed prices, on the given FrameLayout;
     * calling instantiateItem in order makes page i child i, which the deal test relies on to find
     * pages by index.
     */
    private void deals(FrameLayout pager, String... ids) {
        ArrayList<STmodel> list = new ArrayList<>();
        for (String id : ids) {
            STmodel deal = new STmodel();
            deal.setPackageDealId(id);
            deal.setPackageDealName("Deal " + id);
            deal.setPackageDealItems("<p>Fruit Facial</p>");
            deal.setPackageDealAPrice("1347");
            // A deal's cart row stores this offer price, 999, not the actual price of 1347.
            deal.setPackageDealOPrice("999");
            deal.setPackageDealDiscount("25%");
            list.add(deal);
        }
        PackagePagerAdapter adapter = new PackagePagerAdapter(pager.getContext(), list);
        // No ViewPager is involved; calling instantiateItem directly is enough to inflate the
        // pages and wire their buttons.
        for (int i = 0; i < ids.length; i++) adapter.instantiateItem(pager, i);
    }

    @Test
    public void aDealIsStoredAs33AloneAnd331BesideServicesAndRefusedBesideOffersOrPackages() {
        signIn();
        // The theme wrapper lets the page layouts resolve theme attributes when they are inflated
        // into a plain FrameLayout.
        FrameLayout pager = new FrameLayout(new ContextThemeWrapper(app, R.style.AppTheme));
        deals(pager, "9001", "9002");
        View first = pager.getChildAt(0);
        // With an empty cart the deal is stored under category 33 at its offer price with quantity
        // 1, and the page switches to its stepper.
        first.findViewById(R.id.addService).performClick();
        Favorite alone = cart().findById("9001").get(0);
        assertEquals("33", alone.getItemCatId());
        assertEquals("999", alone.getItemPrice());
        assertEquals("1", alone.getItemQty());
        assertEquals(View.VISIBLE, first.findViewById(R.id.lLayout).getVisibility());
        first.findViewById(R.id.plus_img).performClick();
        assertEquals("2", cart().findById("9001").get(0).getItemQty());

        View second = pager.getChildAt(1);
        // The first deal now sits in the cart under 33, so the second is refused and keeps its add
        // button.
        second.findViewById(R.id.addService).performClick();
        assertEquals("Deals are not applicable with offers or packages", ShadowToast.getTextOfLatestToast());
        assertTrue(cart().findById("9002").isEmpty());
        assertEquals(View.VISIBLE, second.findViewById(R.id.addService).getVisibility());

        // Two minus taps take the quantity from 2 to 0, which deletes the row and brings the add
        // button back.
        first.findViewById(R.id.minus_img).performClick();
        first.findViewById(R.id.minus_img).performClick();
        assertTrue(cart().getAll().isEmpty());
        assertEquals(View.VISIBLE, first.findViewById(R.id.addService).getVisibility());

        // Beside an ordinary service the same adapter now stores the deal as "331".
        addToCart("1101", "11", "599", "1");
        // This is the same page that was refused above; only the cart's contents have changed, so
        // the rule is read from the cart at click time.
        second.findViewById(R.id.addService).performClick();
        assertEquals("331", cart().findById("9002").get(0).getItemCatId());
        assertEquals(View.VISIBLE, second.findViewById(R.id.lLayout).getVisibility());

        // An offer row of category 21 on its own also blocks deals; a fresh pager is built with
        // the same themed context.
        cart().delete(cart().getAll());
        addToCart("2101", "21", "999", "1");
        FrameLayout other = new FrameLayout(pager.getContext());
        deals(other, "9003");
        other.getChildAt(0).findViewById(R.id.addService).performClick();
        assertEquals("Deals are not applicable with offers or packages", ShadowToast.getTextOfLatestToast());
        assertTrue(cart().findById("9003").isEmpty());

    }
}
