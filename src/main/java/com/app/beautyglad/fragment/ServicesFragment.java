/*
 * Loads the salon's service catalogue: first the main categories, then the sub-categories and
 * priced items of one main category. callCategoryApi fetches the main categories with a GET,
 * builds CategoryList with every entry unselected, and then calls callSubCategoryApi. That method
 * shows a spinner, posts a main category id, and rebuilds listDataHeader and listDataChild so that
 * each sub-category header maps to an item list. Each reply handler hands off to
 * setCategoryAdapter or setSubCategoryAdapter once its lists are built. callSubCategoryApi is
 * public, and each call replaces the shared lists wholesale.
 */
package com.app.beautyglad.fragment;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.Request;
import com.android.volley.Response;
import com.app.beautyglad.R;
import com.app.beautyglad.model.STmodel;
import com.app.beautyglad.utils.Connect;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ServicesFragment extends Fragment implements View.OnClickListener {

    private View view;
    private float totalPrice;
    private int totalQty;
    /**
     * Written by showProgressDialogWithTitle before each sub-category request, and read by that
     * request's reply and error handlers.
     */
    private ProgressDialog progressDialog;

    //Expandable Listview
    private ExpandableListView expListView;
    private TextView txtCount, txtQty;
    private RecyclerView rvCategory;
    /**
     * Keyed by sub-category header objects. Each value is the list of items parsed for one
     * sub-category.
     */
    private HashMap<STmodel, ArrayList<STmodel>> listDataChild;
    /**
     * These lists stay null until the first reply builds them, and each later reply replaces them
     * with new ones.
     */
    private ArrayList<STmodel> listDataHeader, CategoryList, SubCategoryList, itemList;

    public ServicesFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager attaches the returned view itself.
        view = inflater.inflate(R.layout.fragment_services, container, false);
        // findViews must run first, because initialization registers listeners on the expandable
        // list that findViews binds.
        findViews();
        initialization();
        handleListeners();
        callCategoryApi();
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    private void findViews() {
        rvCategory = view.findViewById(R.id.category);
        expListView = view.findViewById(R.id.lvExp);
        txtCount = view.findViewById(R.id.count_txt);
        txtQty = view.findViewById(R.id.qty_txt);
    }

    private void initialization() {
        // Returning false reports the child click as unhandled, so the list's default click
        // handling still runs.
        expListView.setOnChildClickListener((expandableListView, view, groupPosition, childPosition, l) -> {
            return false;
        });
        expListView.setOnGroupExpandListener(groupPosition -> {
        });
        expListView.setOnGroupCollapseListener(groupPosition -> {
        });
        DisplayMetrics displayMetrics = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        int width = displayMetrics.widthPixels;
    }


    private void handleListeners() {
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {

        }
    }
    private void callCategoryApi() {
        // Left empty because the GET sends no parameters.
        HashMap<String, String> params = new HashMap<>();

        Connect.getInstance(getActivity()).doNetworkRequest(Request.Method.GET, "https://www.salon.example/customerapi/phpexpert_main_categories.php", params, new Response.Listener() {
            @Override
            public void onResponse(Object response) {
                try {
                    JSONObject jsonObject = new JSONObject(response.toString());
                    JSONArray jsonArrayCategory = jsonObject.getJSONArray("Categorylist");
                    CategoryList = new ArrayList<>();
                    for (int i = 0; i < jsonArrayCategory.length(); i++) {
                        JSONObject jsonObject1 = jsonArrayCategory.optJSONObject(i);
                        if (jsonObject1 != null) {
                            STmodel model = new STmodel();
                            model.setCategoryId(jsonObject1.optString("id"));
                            model.setCategoryImage(jsonObject1.optString("category_image"));
                            model.setCategoryName(jsonObject1.optString("main_category_name"));
                            // Every category starts unselected, stored as the string "0".
                            model.setSelectCategory("0");
                            CategoryList.add(model);
                        }
                    }
                    // CategoryList is complete before the adapter hook and the follow-up
                    // sub-category request run.
                    setCategoryAdapter();
                    // load the sub categories of the default main category
                    callSubCategoryApi("21");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, error -> {
        });
    }

    private void setCategoryAdapter() {
    }
    private void setSubCategoryAdapter() {
    }
    /**
     * Shows the spinner and posts mainId as main_categories_id. The reply rebuilds the header
     * list, the child map and itemList from the SubCategories array.
     */
    public void callSubCategoryApi(String mainId) {

        showProgressDialogWithTitle();
        HashMap<String, String> params = new HashMap<>();
        params.put("main_categories_id", mainId);
        Connect.getInstance(getActivity()).doNetworkRequest(Request.Method.POST, "https://www.salon.example/customerapi/demo_categories.php", params, new Response.Listener() {
            @Override
            public void onResponse(Object response) {

                // Dismissed before parsing, so neither a good reply nor a JSONException leaves the
                // spinner on screen.
                progressDialog.dismiss();
                try {
                    JSONObject jsonObject = new JSONObject(response.toString());
                    JSONArray jsonArray = jsonObject.getJSONArray("SubCategories");
                    listDataHeader = new ArrayList<>();
                    listDataChild = new HashMap<>();
                    itemList = new ArrayList<>();
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject jsonObject1 = jsonArray.optJSONObject(i);
                        if (jsonObject1 != null) {
                            STmodel model = new STmodel();
                            model.setSubCategoryId(jsonObject1.optString("subcat_id"));
                            model.setSubCategoryName(jsonObject1.optString("sub_category_name"));
                            model.setSubCategoryDesc(jsonObject1.optString("sub_category_description"));
                            // getJSONArray throws if a sub-category lacks sub_categories_items.
                            // The catch then abandons the rest of the reply, leaving the lists
                            // partly filled.
                            JSONArray jsonArray2 = jsonObject1.getJSONArray("sub_categories_items");
                            // Each group gets its own item list.
                            itemList = new ArrayList<>();
                            for (int j = 0; j < jsonArray2.length(); j++) {
                                JSONObject jsonObject2 = jsonArray2.optJSONObject(j);
                                STmodel model2 = new STmodel();
                                // getString throws when an item lacks id, item_name, item_price or
                                // item_description. The header being built is then never added.
                                model2.setItemId(jsonObject2.getString("id"));
                                model2.setItemName(jsonObject2.getString("item_name"));
                                model2.setItemPrice(jsonObject2.getString("item_price"));
                                model2.setItemDesc(jsonObject2.getString("item_description"));
                                // Every item starts with a quantity of "0", stored as a string.
                                model2.setItemQty("0");
                                itemList.add(model2);
                            }
                            listDataHeader.add(model);
                            listDataChild.put(listDataHeader.get(i), itemList);
                        }
                    }
                    setSubCategoryAdapter();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, error -> progressDialog.dismiss());
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    /**
     * Builds a new spinner on each call, replacing the stored reference. Because it is not
     * cancelable, only a request handler can close it.
     */
    private void showProgressDialogWithTitle() {
        progressDialog = new ProgressDialog(getActivity());
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog.setCancelable(false);
        progressDialog.setMessage("Please Wait..");
        progressDialog.show();
    }

}
