/*
 * Opens the home screen after signIn and waits until the category and review lists have adapters.
 * It then compares what each list and pager shows with the JSON that call returns for the same
 * endpoints, so the checks hold for whatever data is served. The other tests check that the bottom
 * tabs swap the home layout for the profile fragment. They also walk the overflow menu row by row,
 * checking which screen each row starts, the SubmitOrderActivity.flag value it leaves, and that
 * Logout empties the App_File preferences.
 */
package com.app.beautyglad;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.*;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.app.beautyglad.activity.*;
import com.app.beautyglad.fragment.ProfileFragment;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;


/** The home screen filled from the stand-in, its tabs and its menu. */
public class HomeTest extends AppTestBase {

    /**
     * Both adapters are awaited because categories come from their own call; per the note below,
     * the review adapter being set also means slider and deals are filled.
     */
    private HomeActivity openHome() {
        signIn();
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        RecyclerView category = home.findViewById(R.id.category), review = home.findViewById(R.id.review);
        // the answer that fills the reviews fills the slider and deals first
        waitFor(() -> category.getAdapter() != null && review.getAdapter() != null);
        return home;
    }

    @Test
    public void sliderCategoriesDealsAndReviewsComeFromTheStandIn() throws Exception {
        HomeActivity home = openHome();
        // Expected counts and texts are read from these answers rather than fixed numbers.
        JSONObject answer = call("phpexpert_home", "");
        JSONArray categories = call("phpexpert_main_categories", "").getJSONArray("Categorylist");
        ViewPager slider = home.findViewById(R.id.slider), deals = home.findViewById(R.id.packageDeal);
        assertEquals(answer.getJSONArray("SliderList").length(), slider.getAdapter().getCount());
        assertEquals(answer.getJSONArray("PackageDeals").length(), deals.getAdapter().getCount());
        // A layout pass is forced so getChildAt returns real pages instead of null.
        layout(slider);
        assertTrue(slider.getChildAt(0).findViewById(R.id.image) != null);
        layout(deals);
        String dealName = answer.getJSONArray("PackageDeals").getJSONObject(0).getString("deal_name");
        // The deal name doubles as the assertion message, so a failure names the missing deal.
        assertTrue(dealName, findText(deals, dealName) != null);

        RecyclerView review = home.findViewById(R.id.review);
        JSONArray reviews = answer.getJSONArray("ReviewList");
        assertEquals(reviews.length(), review.getAdapter().getItemCount());
        layout(review);
        View row = review.getChildAt(0);
        assertEquals(reviews.getJSONObject(0).getString("name"), text(row, R.id.name));
        // The row shows the comment between two fixed characters, each separated from it by one
        // space.
        assertEquals("\u275D " + reviews.getJSONObject(0).getString("comment") + " \u275E",
                text(row, R.id.comment));

        RecyclerView category = home.findViewById(R.id.category);
        assertEquals(categories.length(), category.getAdapter().getItemCount());
        layout(category);
        // At most three cells are checked, fewer when the list is shorter; each click must start
        // ServiceActivity carrying that category's id as CategoryId.
        for (int i = 0; i < Math.min(3, categories.length()); i++) {
            View cell = category.getChildAt(i);
            assertEquals(categories.getJSONObject(i).getString("main_category_name"), text(cell, R.id.name));
            cell.findViewById(R.id.linearCategory).performClick();
            Intent intent = next(home);
            assertEquals(ServiceActivity.class.getName(), intent.getComponent().getClassName());
            assertEquals(categories.getJSONObject(i).getString("id"), intent.getStringExtra("CategoryId"));
        }
    }

    @Test
    public void tabsSwitchBetweenHomeAndProfileAndCartOpens() {
        HomeActivity home = openHome();
        // The profile tab hides homeLayout and shows container holding a ProfileFragment; the home
        // tab brings homeLayout back.
        click(home, R.id.profileTab);
        assertEquals(View.GONE, home.findViewById(R.id.homeLayout).getVisibility());
        assertEquals(View.VISIBLE, home.findViewById(R.id.container).getVisibility());
        assertTrue(home.getSupportFragmentManager().findFragmentById(R.id.container) instanceof ProfileFragment);
        click(home, R.id.homeTab);
        assertEquals(View.VISIBLE, home.findViewById(R.id.homeLayout).getVisibility());
        click(home, R.id.cart);
        assertEquals(CartActivity.class.getName(), next(home).getComponent().getClassName());
    }

    @Test
    public void menuOpensVoucherAboutWebPagesAndLogsOut() {
        HomeActivity home = openHome();
        String[] titles = {"Gift Voucher", "About Us", "FAQ", "Franchise", "Gift Certificate", "Blog", "Pay Online",
                "Privacy Policy", "WhatsApp", "Logout"};
        // Rows 0 to 8 are tried one at a time, reopening the menu for each; Logout at index 9 is
        // left for last because it finishes the activity.
        for (int i = 0; i < 9; i++) {
            click(home, R.id.menu);
            ListView list = popupList();
            assertEquals(titles.length, list.getAdapter().getCount());
            assertEquals(titles[i], list.getAdapter().getItem(i).toString());
            // The flag is reset before each tap, so the check below sees only what this row set:
            // rows 0 and 1 leave 0, each web row leaves its own index, for example FAQ sets 2.
            SubmitOrderActivity.flag = 0;
            tapRow(list, i);
            // Row 0 starts VoucherCodeActivity, row 1 AboutUsActivity and rows 2 to 8
            // WebViewActivity; the title is the failure message.
            Class<?> screen = i == 0 ? VoucherCodeActivity.class : i == 1 ? AboutUsActivity.class : WebViewActivity.class;
            assertEquals(titles[i], screen.getName(), next(home).getComponent().getClassName());
            assertEquals(i < 2 ? 0 : i, SubmitOrderActivity.flag);
        }
        click(home, R.id.menu);
        ListView list = popupList();
        assertEquals("Logout", list.getAdapter().getItem(9).toString());
        tapRow(list, 9);
        assertEquals(SocialLoginActivity.class.getName(), next(home).getComponent().getClassName());
        assertTrue(home.isFinishing());
        // Logout starts SocialLoginActivity, finishes home and leaves App_File with no entries at
        // all.
        assertTrue(app.getSharedPreferences("App_File", 0).getAll().isEmpty());
    }
}
