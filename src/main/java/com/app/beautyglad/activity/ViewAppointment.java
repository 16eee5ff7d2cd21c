/*
 * Shows one booking's details for the order_reference_number extra: the number in the header, the
 * booked items in a vertical list, and the date, payment method, status, salon name and address,
 * payment state, total and customer contact from the first detail record. A single POST fetches
 * everything. The item list is filled before the detail fields are read, so a failure while
 * reading details still leaves the items visible.
 */
package com.app.beautyglad.activity;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.app.beautyglad.R;
import com.app.beautyglad.adapter.ViewOrderListAdapter;
import com.app.beautyglad.model.ViewItemModel;
import com.app.beautyglad.utils.Connect;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ViewAppointment extends AppCompatActivity {

    TextView refer_no;
    ImageView back;
    RecyclerView iten_recycler;
    TextView date_time, order_method, order_status, compnay_name, compnay_address, order_pay_status, grand_total;

    TextView customar_name, customar_address, customar_number;

    /**
     * Stays empty when the activity starts without extras. A bundle without the key sets it to
     * null instead, which the header shows as "#null" and which is also sent as the request
     * parameter.
     */
    String order_reference_number = "";

    private ProgressDialog progressDialog;

    void findIds() {
        refer_no = findViewById(R.id.refer_no);
        back = findViewById(R.id.back);
        iten_recycler = findViewById(R.id.iten_recycler);

        date_time = findViewById(R.id.date_time);
        order_method = findViewById(R.id.order_method);
        order_status = findViewById(R.id.order_status);
        compnay_name = findViewById(R.id.compnay_name);
        compnay_address = findViewById(R.id.compnay_address);

        order_pay_status = findViewById(R.id.order_pay_status);
        grand_total = findViewById(R.id.grand_total);


        customar_name = findViewById(R.id.customar_name);
        customar_address = findViewById(R.id.customar_address);
        customar_number = findViewById(R.id.customar_number);


    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_view_appointment);

        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            order_reference_number = bundle.getString("order_reference_number");
        }

        // Must run before the header text is set, since refer_no is assigned here.
        findIds();

        refer_no.setText("#" + order_reference_number);

        callOrderHistoryApi();

        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

    }

    private void showProgressDialogWithTitle() {
        progressDialog = new ProgressDialog(this);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog.setCancelable(false);
        progressDialog.setMessage("Please Wait..");
        progressDialog.show();
    }

    /**
     * Every path clears the spinner: success, a parse failure and a network error.
     */
    private void callOrderHistoryApi() {
        showProgressDialogWithTitle();
        HashMap<String, String> params = new HashMap<>();
        params.put("order_reference_number", order_reference_number);
        Connect.getInstance(this).doNetworkRequest(Request.Method.POST,
                "https://www.salonbooking.example/customerapi/phpexpert_order_booking_details.php", params,
                new Response.Listener() {
                    @Override
                    public void onResponse(Object responseObj) {
                        try {
                            progressDialog.dismiss();
                            Log.v("sssss1", responseObj.toString());
                            JSONObject result = new JSONObject(responseObj.toString());
                            JSONArray itemArray = result.getJSONArray("OrderItem");

                            ArrayList<ViewItemModel> modelArrayList = new ArrayList<>();
                            modelArrayList.clear();

                            for (int i = 0; i < itemArray.length(); i++) {
                                JSONObject jsonObject = itemArray.optJSONObject(i);

                                // Entries that are not JSON objects are skipped.
                                if (jsonObject != null) {

                                    // optString returns an empty string for any missing key, so an
                                    // item with absent fields still appears, with blanks.
                                    ViewItemModel model = new ViewItemModel(jsonObject.optString("ItemsName"),
                                            jsonObject.optString("product_size"), jsonObject.optString("item_description"),
                                            jsonObject.optString("item_quanity"),
                                            jsonObject.optString("Currency"),
                                            jsonObject.optString("menuprice"));

                                    model.setItemsName(jsonObject.optString("ItemsName"));
                                    model.setItem_description(jsonObject.optString("item_description"));
                                    model.setCurrency(jsonObject.optString("Currency"));
                                    model.setItem_quanity(jsonObject.optString("item_quanity"));
                                    model.setMenuprice(jsonObject.optString("menuprice"));
                                    model.setProduct_size(jsonObject.optString("product_size"));

                                    modelArrayList.add(model);
                                }

                            }
                            // The adapter is set before the detail array is read, so a missing
                            // OrderDetailItem still leaves the items shown.
                            setAdapter(modelArrayList);

                            JSONArray ordersetailItemArray = result.getJSONArray("OrderDetailItem");

                            // Only the first detail record is used. An empty array throws
                            // JSONException here and leaves every detail field unset.
                            JSONObject jsonObject = ordersetailItemArray.getJSONObject(0);

                            date_time.setText(jsonObject.getString("order_booking_date") + ", " + jsonObject.getString("order_booking_time"));

                            order_method.setText(jsonObject.getString("PaymentMethod"));
                            order_status.setText(jsonObject.getString("order_status_msg"));

                            compnay_name.setText(jsonObject.getString("website_name"));

                            compnay_address.setText(jsonObject.getString("website_address"));

                            // Compared without regard to case, so "cash" or "CASH" shows "Order
                            // not paid", while any other method, such as "Card", shows "Paid".
                            if (jsonObject.getString("PaymentMethod").equalsIgnoreCase("Cash")) {
                                order_pay_status.setText("Order not paid");
                            } else {
                                order_pay_status.setText("Paid");
                            }

                            // The total label shows the reply's subTotal value.
                            grand_total.setText(jsonObject.getString("subTotal"));

                            customar_name.setText(jsonObject.getString("customer_name"));
                            customar_address.setText(jsonObject.getString("customer_address"));

                            customar_number.setText(jsonObject.getString("customer_mobile_number"));

                        } catch (JSONException e) {
                            progressDialog.dismiss();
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
     * Builds a new vertical layout manager and adapter each time it is called.
     */
    private void setAdapter(ArrayList<ViewItemModel> modelArrayList) {
        iten_recycler.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        ViewOrderListAdapter applyServiceAdapter = new ViewOrderListAdapter(ViewAppointment.this, modelArrayList);
        iten_recycler.setAdapter(applyServiceAdapter);
    }

}
