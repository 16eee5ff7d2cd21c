/*
 * Builds the home screen in a fixed order: views are looked up, the home panel is shown, click
 * handlers attach, then two GET requests start at once. The home request fills the slider, the
 * package pager and the review list from one response behind a blocking spinner. The category
 * request fills a three-column grid with no spinner. The two tabs only toggle which of the scroll
 * panel and the fragment container is visible, while the menu icon and the cart open other
 * screens.
 */
package com.app.beautyglad.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.PopupMenu;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.android.volley.Request;
import com.app.beautyglad.R;
import com.app.beautyglad.adapter.CategoryAdapter;
import com.app.beautyglad.adapter.PackagePagerAdapter;
import com.app.beautyglad.adapter.PhotoPagerAdapter;
import com.app.beautyglad.adapter.ReviewAdapter;
import com.app.beautyglad.fragment.ProfileFragment;
import com.app.beautyglad.model.STmodel;
import com.app.beautyglad.utils.Connect;
import com.app.beautyglad.utils.SharedPreference;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Home: slider, categories, package deals and reviews, a Profile tab hosting ProfileFragment, the
 * cart, and a menu to the screens nothing else opens. Menu item ids 2 to 8 are the WebViewActivity
 * flags.
 */
public class HomeActivity extends AppCompatActivity implements View.OnClickListener {

    /**
     * Ids for the three menu entries handled by name. They are kept apart from 2 to 8, so the
     * default branch in showMenu receives only the web-page entries.
     */
    private static final int MENU_VOUCHER = 10, MENU_ABOUT = 11, MENU_LOGOUT = 12;

    private ImageView ivMenu;
    private TextView tvCart, tvHome, tvProfile;
    private ScrollView svHome;
    private FrameLayout flContainer;
    private ViewPager vpSlider, vpPackage;
    private RecyclerView rvCategory, rvReview;
    /**
     * Each showProgressDialogWithTitle call replaces this field. Only callHomeApi shows it, so the
     * category load never touches it.
     */
    private ProgressDialog progressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home);
        // Views must be found before initialization and the listeners use them. The requests are
        // sent last because their callbacks set adapters on these views.
        findViews();
        initialization();
        handleListeners();
        // The two requests run at the same time and may answer in either order. Each one fills
        // different views, so the order does not matter.
        callHomeApi();
        callCategoryApi();
    }

    private void findViews() {
        ivMenu = findViewById(R.id.menu);
        tvCart = findViewById(R.id.cart);
        tvHome = findViewById(R.id.homeTab);
        tvProfile = findViewById(R.id.profileTab);
        svHome = findViewById(R.id.homeLayout);
        flContainer = findViewById(R.id.container);
        vpSlider = findViewById(R.id.slider);
        vpPackage = findViewById(R.id.packageDeal);
        rvCategory = findViewById(R.id.category);
        rvReview = findViewById(R.id.review);
    }

    private void initialization() {
        // Starts on the home panel. The container stays hidden, even if a restored ProfileFragment
        // is inside it, until the Profile tab is tapped.
        svHome.setVisibility(View.VISIBLE);
        flContainer.setVisibility(View.GONE);
    }

    private void handleListeners() {
        ivMenu.setOnClickListener(this);
        tvCart.setOnClickListener(this);
        tvHome.setOnClickListener(this);
        tvProfile.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.menu:
                showMenu();
                break;

            case R.id.cart:
                startActivity(new Intent(this, CartActivity.class));
                break;

            case R.id.homeTab:
                svHome.setVisibility(View.VISIBLE);
                flContainer.setVisibility(View.GONE);
                break;

            case R.id.profileTab:
                svHome.setVisibility(View.GONE);
                flContainer.setVisibility(View.VISIBLE);
                // Adds the fragment only the first time. Later taps just reveal the same instance
                // instead of stacking a second fragment over it.
                if (getSupportFragmentManager().findFragmentById(R.id.container) == null) {
                    getSupportFragmentManager().beginTransaction().add(R.id.container, new ProfileFragment()).commit();
                }
                break;
        }
    }

    private void showMenu() {
        // The popup is rebuilt on every tap and anchored to the menu icon.
        PopupMenu pm = new PopupMenu(this, ivMenu);
        Menu menu = pm.getMenu();
        // The third argument is the order, so entries appear as listed, with Gift Voucher first
        // and Logout last.
        menu.add(Menu.NONE, MENU_VOUCHER, 0, "Gift Voucher");
        menu.add(Menu.NONE, MENU_ABOUT, 1, "About Us");
        menu.add(Menu.NONE, 2, 2, "FAQ");
        menu.add(Menu.NONE, 3, 3, "Franchise");
        menu.add(Menu.NONE, 4, 4, "Gift Certificate");
        menu.add(Menu.NONE, 5, 5, "Blog");
        menu.add(Menu.NONE, 6, 6, "Pay Online");
        menu.add(Menu.NONE, 7, 7, "Privacy Policy");
        menu.add(Menu.NONE, 8, 8, "WhatsApp");
        menu.add(Menu.NONE, MENU_LOGOUT, 9, "Logout");
        pm.setOnMenuItemClickListener(item -> {
            switch (item.getItemId()) {
                case MENU_VOUCHER:
                    startActivity(new Intent(this, VoucherCodeActivity.class));
                    break;

                case MENU_ABOUT:
                    startActivity(new Intent(this, AboutUsActivity.class));
                    break;

                case MENU_LOGOUT:
                    // Preferences are wiped before login opens. finish removes home from the
                    // stack, so Back cannot return to it after logging out.
                    SharedPreference.clear(this);
                    startActivity(new Intent(this, SocialLoginActivity.class));
                    finish();
                    break;

                default:
                    // Any id other than 10, 11 or 12 lands here. The id is stored in a static
                    // field before the start, so tapping Blog sets flag to 5, and WebViewActivity
                    // is opened with no extras.
                    SubmitOrderActivity.flag = item.getItemId();
                    startActivity(new Intent(this, WebViewActivity.class));
                    break;
            }
            // Returning true marks the click as handled.
            return true;
        });
        pm.show();
    }

    private void callHomeApi() {
        // A non-cancelable spinner. Every path of the callback dismisses it: the top of the
        // success path, the JSON catch and the error listener.
        showProgressDialogWithTitle();
        HashMap<String, String> params = new HashMap<>();

        Connect.getInstance(this).doNetworkRequest(Request.Method.GET, "https://www.salon-app.example/customerapi/phpexpert_home.php", params, response -> {
            try {
                // Dismissed first, so a parse failure below cannot leave it showing. The catch
                // dismisses it again.
                progressDialog.dismiss();
                Log.v("response", response.toString());
                JSONObject result = new JSONObject(response.toString());

                // getJSONArray throws when a key is missing or is not an array, which jumps to the
                // catch and skips the later sections. For example, if PackageDeals is absent, the
                // slider is already set but the deals and reviews stay empty.
                JSONArray sliderArray = result.getJSONArray("SliderList");
                ArrayList<STmodel> sliderList = new ArrayList<>();
                for (int i = 0; i < sliderArray.length(); i++) {
                    // optJSONObject gives null for entries that are not objects, so those entries
                    // are skipped instead of failing the whole list. Missing fields become empty
                    // strings through optString.
                    JSONObject object = sliderArray.optJSONObject(i);
                    if (object != null) {
                        STmodel model = new STmodel();
                        model.setSlider_image(object.optString("slider_image"));
                        model.setSlider_name(object.optString("slider_name"));
                        sliderList.add(model);
                    }
                }
                setSliderAdapter(sliderList);

                JSONArray dealArray = result.getJSONArray("PackageDeals");
                ArrayList<STmodel> dealList = new ArrayList<>();
                for (int i = 0; i < dealArray.length(); i++) {
                    JSONObject object = dealArray.optJSONObject(i);
                    if (object != null) {
                        STmodel model = new STmodel();
                        model.setPackageDealId(object.optString("id"));
                        model.setPackageDealName(object.optString("deal_name"));
                        model.setPackageDealItems(object.optString("deal_items"));
                        model.setPackageDealAPrice(object.optString("deal_actual_price"));
                        model.setPackageDealOPrice(object.optString("deal_offer_price"));
                        model.setPackageDealDiscount(object.optString("deal_discount"));
                        model.setPackageDealImg(object.optString("deal_image"));
                        dealList.add(model);
                    }
                }
                setPackageAdapter(dealList);

                JSONArray reviewArray = result.getJSONArray("ReviewList");
                ArrayList<STmodel> reviewList = new ArrayList<>();
                for (int i = 0; i < reviewArray.length(); i++) {
                    JSONObject object = reviewArray.optJSONObject(i);
                    if (object != null) {
                        STmodel model = new STmodel();
                        model.setReviewId(object.optString("id"));
                        model.setReviewName(object.optString("name"));
                        model.setReviewPic(object.optString("pic"));
                        model.setReviewComment(object.optString("comment"));
                        reviewList.add(model);
                    }
                }
                setReviewAdapter(reviewList);
            } catch (JSONException e) {
                progressDialog.dismiss();
                e.printStackTrace();
            }
        }, error -> {
            // On a network error only the spinner goes, and the pagers and review list stay empty.
            progressDialog.dismiss();
        });
    }

    private void callCategoryApi() {
        HashMap<String, String> params = new HashMap<>();

        // Sent with no spinner. The error listener does nothing, so any failure leaves the grid
        // empty.
        Connect.getInstance(this).doNetworkRequest(Request.Method.GET, "https://www.salon-app.example/customerapi/phpexpert_main_categories.php", params, response -> {
            try {
                JSONObject result = new JSONObject(response.toString());
                JSONArray jsonArray = result.getJSONArray("Categorylist");
                ArrayList<STmodel> categoryList = new ArrayList<>();
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject object = jsonArray.optJSONObject(i);
                    if (object != null) {
                        STmodel model = new STmodel();
                        model.setCategoryId(object.optString("id"));
                        model.setCategoryImage(object.optString("category_image"));
                        model.setCategoryName(object.optString("main_category_name"));
                        // Every category starts unselected, marked by the string "0".
                        model.setSelectCategory("0");
                        categoryList.add(model);
                    }
                }
                setCategoryAdapter(categoryList);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }, error -> {
        });
    }

    private void setSliderAdapter(ArrayList<STmodel> sliderList) {
        // A new adapter is built for each response, and the pager gets the whole list at once.
        vpSlider.setAdapter(new PhotoPagerAdapter(this, sliderList));
    }

    private void setPackageAdapter(ArrayList<STmodel> dealList) {
        vpPackage.setAdapter(new PackagePagerAdapter(this, dealList));
    }

    private void setReviewAdapter(ArrayList<STmodel> reviewList) {
        // The layout manager is set here, just before the adapter, because this runs only once the
        // response has arrived.
        rvReview.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));
        rvReview.setAdapter(new ReviewAdapter(this, reviewList));
    }

    private void setCategoryAdapter(ArrayList<STmodel> categoryList) {
        // Three columns, so 7 categories fill rows of 3, 3 and 1.
        rvCategory.setLayoutManager(new GridLayoutManager(this, 3));
        rvCategory.setAdapter(new CategoryAdapter(this, categoryList));
    }

    private void showProgressDialogWithTitle() {
        // A fresh dialog on each call, overwriting the field. Only the latest dialog can be
        // reached for dismissal.
        progressDialog = new ProgressDialog(this);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog.setCancelable(false);
        progressDialog.setMessage("Please Wait..");
        progressDialog.show();
    }
}
