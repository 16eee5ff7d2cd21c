/*
 * Shows a salon service menu: a horizontal strip of main categories fetched by GET, and below it
 * an expandable list of subcategories whose children are priced items, fetched by POST for one
 * main category. onCreate binds views and click targets, then starts the category request. When
 * that request answers, it sets the category adapter and then requests subcategories for the
 * intent's CategoryId extra, or for "21" when there are no extras. callSubCategoryApi is public
 * and rebuilds the header list and child map on each call. setValue sums the Favorite rows stored
 * in the local database into the price and quantity labels.
 */
package com.app.beautyglad.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.app.beautyglad.R;
import com.app.beautyglad.adapter.CategorySelectAdapter;
import com.app.beautyglad.adapter.ExpandableListAdapter;
import com.app.beautyglad.database.BGDatabase;
import com.app.beautyglad.database.dao_entities.Favorite;
import com.app.beautyglad.model.STmodel;
import com.app.beautyglad.utils.Connect;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ServiceActivity extends AppCompatActivity implements View.OnClickListener {

    private ImageView ivBack;
    private RecyclerView rvCategory;
    /**
     * Main categories from the latest category response. It is rebuilt as a new list each time,
     * and every entry starts with its select flag at "0".
     */
    private ArrayList<STmodel> CategoryList;
    private ExpandableListView expListView;
    /**
     * Maps each subcategory header to its item list. The keys are the same STmodel objects held in
     * listDataHeader.
     */
    private HashMap<STmodel, ArrayList<STmodel>> listDataChild;
    private ArrayList<STmodel> listDataHeader;
    private ArrayList<STmodel> SubCategoryList;
    /**
     * Working list for the item parse. A new list is made for each subcategory, so each map entry
     * keeps its own list and this field ends up holding only the last one built.
     */
    private ArrayList<STmodel> itemList;
    private TextView btnProceed;
    /**
     * Replaced by each call to showProgressDialogWithTitle; the request callbacks dismiss
     * whichever dialog is current.
     */
    private ProgressDialog progressDialog;
    private TextView tvPrice, tvQty;
    private LinearLayout llCart;

    /**
     * findViews must run first because every later step reads the view fields. setValue runs
     * synchronously while the category request is still in flight, so the price and quantity
     * labels are set before any list appears.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_service);
        findViews();
        initialization();
        handleListeners();
        callCategoryApi();
        setValue();
    }

    private void findViews() {
        ivBack = findViewById(R.id.back);
        rvCategory = findViewById(R.id.category);
        expListView = findViewById(R.id.lvExp);
        btnProceed = findViewById(R.id.proceedBtn);
        tvPrice = findViewById(R.id.count_txt);
        tvQty = findViewById(R.id.qty_txt);
        llCart = findViewById(R.id.cartLayout);
    }

    /**
     * Returning false from the child-click listener leaves the click unconsumed, so the list's own
     * handling still applies.
     */
    private void initialization() {

        expListView.setOnChildClickListener((parent, v, groupPosition, childPosition, id) -> false);

        expListView.setOnGroupExpandListener(groupPosition -> {

        });

        expListView.setOnGroupCollapseListener(groupPosition -> {

        });

        DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);
        int width = metrics.widthPixels;

    }

    private void handleListeners() {
        ivBack.setOnClickListener(this);
        btnProceed.setOnClickListener(this);
        llCart.setOnClickListener(this);
    }

    /**
     * The back arrow only closes this screen. The cart strip and the proceed button both open
     * CartActivity and close this screen, so backing out of the cart does not return here.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;

            case R.id.cartLayout:
                startActivity(new Intent(this, CartActivity.class));
                finish();
                break;

            case R.id.proceedBtn:

                startActivity(new Intent(this, CartActivity.class));
                finish();
                break;
        }
    }

    /**
     * Sends an empty parameter map. If the "Categorylist" array is missing, the JSONException is
     * printed, no adapter is set and no subcategory request follows. Network errors are ignored;
     * no dialog was shown for this request, so none needs dismissing.
     */
    private void callCategoryApi() {
        HashMap<String, String> params = new HashMap<>();

        Connect.getInstance(this).doNetworkRequest(Request.Method.GET,
                "https://www.salonbooking.example/customerapi/phpexpert_main_categories.php", params,
                new Response.Listener() {
                    @Override
                    public void onResponse(Object responseObj) {
                        try {
                            JSONObject result = new JSONObject(responseObj.toString());

                            JSONArray jsonArray = result.getJSONArray("Categorylist");
                            CategoryList = new ArrayList<>();
                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject object = jsonArray.optJSONObject(i);
                                // Array entries that are not JSON objects are skipped.
                                if (object != null) {
                                    STmodel model = new STmodel();
                                    model.setCategoryId(object.optString("id"));
                                    model.setCategoryImage(object.optString("category_image"));
                                    model.setCategoryName(object.optString("main_category_name"));
                                    model.setSelectCategory("0");
                                    CategoryList.add(model);
                                }
                            }
                            // Subcategories are requested only after the categories arrive, so the
                            // two lists load in sequence.
                            setCategoryAdapter();
                            // If extras exist but have no CategoryId key, getString returns null
                            // and that null is what gets passed on as the id.
                            if (getIntent().getExtras() != null) {
                                String CatId = getIntent().getExtras().getString("CategoryId");
                                callSubCategoryApi(CatId);
                            } else {
                                callSubCategoryApi("21");
                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {

                    }
                });
    }

    /**
     * Builds a new horizontal layout manager and adapter on each call. The adapter receives the
     * category list and this activity.
     */
    private void setCategoryAdapter() {
        rvCategory.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        CategorySelectAdapter categorySelectAdapter = new CategorySelectAdapter(this, CategoryList, this);
        rvCategory.setAdapter(categorySelectAdapter);
    }

    /**
     * Shows a blocking spinner, then POSTs main_categories_id. On success it replaces
     * listDataHeader and listDataChild with fresh objects, so the previous subcategories are
     * dropped rather than merged.
     */
    public void callSubCategoryApi(String CatId) {
        showProgressDialogWithTitle();
        HashMap<String, String> params = new HashMap<>();
        params.put("main_categories_id", CatId);
        Connect.getInstance(this).doNetworkRequest(Request.Method.POST,
                "https://www.salonbooking.example/customerapi/demo_categories.php", params,
                new Response.Listener() {
                    @Override
                    public void onResponse(Object responseObj) {
                        try {
                            // The dialog is dismissed before parsing, so even a malformed body
                            // clears the spinner.
                            progressDialog.dismiss();
                            JSONObject result = new JSONObject(responseObj.toString());
                            JSONArray subCategory = result.getJSONArray("SubCategories");
                            listDataHeader = new ArrayList<>();
                            listDataChild = new HashMap<>();

                            for (int i = 0; i < subCategory.length(); i++) {
                                JSONObject object = subCategory.optJSONObject(i);
                                if (object != null) {
                                    STmodel model = new STmodel();
                                    model.setSubCategoryId(object.optString("subcat_id"));
                                    model.setSubCategoryName(object.optString("sub_category_name"));
                                    model.setSubCategoryDesc(object.optString("sub_category_description"));

                                    // Unlike the outer skip of non-object entries, a missing
                                    // sub_categories_items array or any missing item field throws
                                    // here. That aborts the whole parse, and setSubCategoryAdapter
                                    // is not reached.
                                    JSONArray itemArray = object.getJSONArray("sub_categories_items");
                                    listDataHeader.add(model);
                                    itemList = new ArrayList<>();
                                    for (int j = 0; j < itemArray.length(); j++) {
                                        JSONObject jObject = itemArray.optJSONObject(j);
                                        STmodel itemModel = new STmodel();
                                        itemModel.setItemId(jObject.getString("id"));
                                        itemModel.setItemCatId(jObject.getString("cat_id"));
                                        itemModel.setItemName(jObject.getString("item_name"));
                                        itemModel.setItemPrice(jObject.getString("item_price"));
                                        itemModel.setItemActualPrice(jObject.getString("item_Actualprice"));
                                        itemModel.setItemDesc(jObject.getString("item_description"));
                                        itemModel.setItemDiscount(jObject.getString("item_price_discount"));
                                        // Every item starts with quantity "0" in this list,
                                        // whatever is stored locally.
                                        itemModel.setItemQty("0");
                                        itemList.add(itemModel);
                                    }
                                    listDataChild.put(listDataHeader.get(i), itemList);
                                }

                            }
                            setSubCategoryAdapter();

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        progressDialog.dismiss();
                    }
                });
    }

    /**
     * Hands the current header list and child map to a new adapter, which also receives this
     * activity.
     */
    private void setSubCategoryAdapter() {
        ExpandableListAdapter listAdapter = new ExpandableListAdapter(this, listDataHeader, listDataChild, this);
        expListView.setAdapter(listAdapter);
    }

    /**
     * The dialog is not cancelable, so only the request callbacks close it.
     */
    private void showProgressDialogWithTitle() {
        progressDialog = new ProgressDialog(this);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog.setCancelable(false);
        progressDialog.setMessage("Please Wait..");
        progressDialog.show();
    }

    /**
     * Each row adds price times quantity to the total as a float, and the quantity string must
     * also parse as an int. For example, price "150.5" with qty "2" adds 301.0 to the total and 2
     * to the count. The "##.##" pattern keeps at most two decimals, rounding half-even, and drops
     * trailing zeros, so 301.0 shows as "301".
     */
    public void setValue() {
        List<Favorite> list = BGDatabase.getAppDatabase(this).favoritesDao().getAll();
        if (list.size() != 0) {
            float total = 0;
            int qty = 0;
            for (int count = 0; count < list.size(); count++) {
                float i = Float.parseFloat(list.get(count).getItemPrice());
                String itemQty = list.get(count).getItemQty();
                float Item = Float.parseFloat(itemQty);
                // Converting the float product to a string and back gives the same value, so Price
                // equals i * Item.
                float Price = Float.parseFloat(String.valueOf(i * Item));
                total += Price;
                qty += Integer.parseInt(itemQty);

            }
            DecimalFormat decimalFormat = new DecimalFormat("##.##");
            String str = decimalFormat.format(total);
            tvPrice.setText(String.valueOf(str));
            tvQty.setText(String.valueOf(qty));
        } else {
            tvPrice.setText("0");
            tvQty.setText("0");
        }
    }
}
