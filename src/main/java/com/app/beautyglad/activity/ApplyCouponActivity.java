/*
 * Lets the user apply a discount coupon, either by typing a code or through the offer list that a
 * GET request fills on start. Applying posts the code together with the "SubTotal" extra, which
 * the launching Intent must carry. When the response's error value is 1, the server's message is
 * shown in a dialog. Otherwise it sets a flag and two views on SubmitOrderActivity, broadcasts the
 * discount, code and type under "coupon_value", and closes the screen. callApplyCouponCodeApi is
 * public, and the adapter receives this activity as well as the Apply text's listener.
 */
package com.app.beautyglad.activity;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.app.beautyglad.R;
import com.app.beautyglad.adapter.CouponsAdapter;
import com.app.beautyglad.model.STmodel;
import com.app.beautyglad.utils.Connect;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ApplyCouponActivity extends AppCompatActivity implements View.OnClickListener {

    private ImageView ivBack;
    private EditText et_coupon;
    private TextView apply_text;
    private RecyclerView rvCoupons;
    /**
     * Built anew on each apply call; both response listeners dismiss the one stored here.
     */
    private ProgressDialog progressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_apply_coupon);
        findViews();
        initialization();
        handleListeners();
        callCouponsApi();

        // The typed code is trimmed before both the empty check and the request, so input of only
        // spaces shows the prompt instead of reaching the server.
        apply_text.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if(et_coupon.getText().toString().trim().equals("")){
                    Toast.makeText(getApplicationContext(), "Please enter coupon code", Toast.LENGTH_SHORT).show();
                }else{
                    // A typed code goes out with an empty type, which reaches the broadcast's
                    // "type" extra unchanged.
                    callApplyCouponCodeApi(et_coupon.getText().toString().trim(),"");

                }
            }
        });
    }

    private void findViews() {
        ivBack = findViewById(R.id.back);

        et_coupon = findViewById(R.id.et_coupon);
        apply_text = findViewById(R.id.apply_text);
        rvCoupons = findViewById(R.id.coupons_recycle);

    }

    private void initialization() {

    }

    private void handleListeners() {
        ivBack.setOnClickListener(this);

    }

    @Override
    public void onClick(View view) {
        // Only the back arrow is routed here; the Apply text has its own listener set in onCreate.
        switch (view.getId()) {
            case R.id.back:
                finish();
                break;

        }
    }

    /**
     * No parameters are sent, and the adapter is set only after a response parses, so a network
     * error or a reply without "Offerlist" leaves the list empty with no message.
     */
    private void callCouponsApi() {
        HashMap<String, String> params = new HashMap<>();

        Connect.getInstance(this).doNetworkRequest(Request.Method.GET, "https://www.salon-shop.example/customerapi/phpexpert_customer_offers.php", params, new Response.Listener<Object>() {
            @Override
            public void onResponse(Object response) {
                try {
                    JSONObject jsonObject = new JSONObject(response.toString());
                    JSONArray offersArray = jsonObject.getJSONArray("Offerlist");
                    ArrayList<STmodel> offersList = new ArrayList<>();
                    for (int i = 0; i < offersArray.length(); i++) {
                        // Entries that are not objects come back as null and are skipped instead
                        // of failing the whole list; missing keys become empty strings through
                        // optString.
                        JSONObject offersObj = offersArray.optJSONObject(i);

                        if (offersObj != null) {
                            STmodel model = new STmodel();
                            model.setOffersId(offersObj.optString("id"));

                            model.setOffersName(offersObj.optString("beauty_discount_title"));
                            model.setOffersType(offersObj.optString("beauty_discount_type"));
                            model.setOffersAmount(offersObj.optString("beauty_discount_amount"));
                            model.setOffersDesc(offersObj.optString("beauty_discount_description"));
                            model.setOffersCode(offersObj.optString("beauty_discount_code"));

                            offersList.add(model);
                        }
                    }
                    setAdapter(offersList);

                } catch (JSONException err) {
                    err.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
            }
        });
    }

    /**
     * Each call sets a new layout manager and a new adapter, replacing anything shown before.
     */
    private void setAdapter(ArrayList<STmodel> OfferList) {
        rvCoupons.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));
        rvCoupons.setAdapter(new CouponsAdapter(ApplyCouponActivity.this, OfferList,this));
    }


    /**
     * The progress dialog is shown first and cannot be cancelled, so every path out of the request
     * must dismiss it; getIntent().getExtras() must hold a "SubTotal" string.
     */
    public void callApplyCouponCodeApi(String couponCode, String type) {
        showProgressDialogWithTitle();
        HashMap<String, String> params = new HashMap<>();

        params.put("CouponCode", couponCode);
        params.put("subTotal", getIntent().getExtras().getString("SubTotal"));

        Connect.getInstance(ApplyCouponActivity.this).doNetworkRequest(Request.Method.POST, "https://www.salon-shop.example/customerapi/couponCode.php", params, new Response.Listener<Object>() {
            @Override
            public void onResponse(Object response) {
                try {
                    // Dismissed before any parsing, so a JSONException below still leaves the
                    // screen usable, though nothing is shown for it.
                    progressDialog.dismiss();
                    JSONObject coupon = new JSONObject(response.toString());

                    // getInt throws when "error" is missing or not a number, which lands in the
                    // catch below.
                    int error = coupon.getInt("error");

                    if (error == 1) {
                        AlertDialog.Builder alertDialog = new AlertDialog.Builder(ApplyCouponActivity.this);

                        alertDialog.setTitle("Glow Studio");
                        alertDialog.setIcon(R.drawable.logo);
                        alertDialog.setMessage(coupon.getString("error_msg"));

                        alertDialog.setPositiveButton("OK", new DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        });
                        alertDialog.show();
                    } else {


                        // Read before any shared state changes, so a reply without
                        // "CouponCodeDiscountPrice" throws before SubmitOrderActivity is touched.
                        String discount_price = coupon.getString("CouponCodeDiscountPrice");

                        // These are static members of SubmitOrderActivity written directly, so its
                        // remove_coupon and add_coupon views must already be assigned when a
                        // coupon succeeds.
                        SubmitOrderActivity.which_applied =1;

                        SubmitOrderActivity.remove_coupon.setVisibility(View.VISIBLE);
                        SubmitOrderActivity.add_coupon.setVisibility(View.GONE);

                        // The values leave this screen only through the local broadcast; finish()
                        // follows, so nothing else here is returned to the caller.
                        ApplyCouponActivity.this.sendMessage(discount_price,couponCode,type);
                        finish();

                    }

                } catch (JSONException err) {
                    err.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                progressDialog.dismiss();
            }
        });
    }

    /**
     * Each call creates and shows a new dialog and overwrites the field.
     */
    private void showProgressDialogWithTitle() {
        progressDialog = new ProgressDialog(this);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog.setCancelable(false);
        progressDialog.setMessage("Please Wait..");
        progressDialog.show();
    }


    private void sendMessage(String amount, String setSCouponCode, String type) {
        Log.d("sender", "Broadcasting message");
        Intent intent = new Intent("coupon_value");
        intent.putExtra("price", amount);
        intent.putExtra("code", setSCouponCode);
        intent.putExtra("type", type);
        // LocalBroadcastManager delivers only to receivers registered in this app for the
        // "coupon_value" action.
        LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
    }
}
