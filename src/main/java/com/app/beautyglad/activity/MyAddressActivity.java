/*
 * Lists the signed-in customer's addresses. Every onResume posts the stored customer id and
 * rebuilds the list from the AddressList array in the reply, so returning from the add screen
 * shows the new entry. The back icon closes the screen, and the add button opens the add-address
 * screen without waiting for a result.
 */
package com.app.beautyglad.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.Request;
import com.app.beautyglad.R;
import com.app.beautyglad.adapter.AddressAdapter;
import com.app.beautyglad.model.STmodel;
import com.app.beautyglad.utils.Connect;
import com.app.beautyglad.utils.SharedPreference;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The customer's saved addresses, reloaded whenever the screen comes back (e.g. after adding one).
 */
public class MyAddressActivity extends AppCompatActivity implements View.OnClickListener {

    private ImageView ivBack;
    private RecyclerView rvAddress;
    private Button btnAddAddress;
    private ProgressDialog progressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_address);
        findViews();
        initialization();
        handleListeners();
    }

    @Override
    protected void onResume() {
        // This also runs on the first start, because onResume follows onCreate, so onCreate sends
        // no request of its own.
        super.onResume();
        callAddressListApi();
    }

    private void findViews() {
        ivBack = findViewById(R.id.back);
        rvAddress = findViewById(R.id.rvAddress);
        btnAddAddress = findViewById(R.id.addAddress);
    }

    private void initialization() {
        // Set only once, because each load swaps just the adapter.
        rvAddress.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));
    }

    private void handleListeners() {
        ivBack.setOnClickListener(this);
        btnAddAddress.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;

            case R.id.addAddress:
                // No result is awaited here. The refresh comes from onResume when this screen
                // returns to the front.
                startActivity(new Intent(this, AddNewAddressActivity.class));
                break;
        }
    }

    private void callAddressListApi() {
        showProgressDialogWithTitle();
        HashMap<String, String> param = new HashMap<>();
        // customer_id is read from the preferences and sent as the form field CustomerId.
        param.put("CustomerId", SharedPreference.getString(this, "customer_id"));

        Connect.getInstance(this).doNetworkRequest(Request.Method.POST, "https://www.salon-app.example/customerapi/phpexpert_customer_address_list.php", param, response -> {
            try {
                // Dismissed before parsing, so a parse failure cannot leave the spinner up.
                progressDialog.dismiss();
                JSONObject jsonObject = new JSONObject(response.toString());
                // A reply without an AddressList array throws into the catch and leaves the
                // previous adapter in place. An empty array gives an empty list.
                JSONArray jsonArray = jsonObject.getJSONArray("AddressList");
                ArrayList<STmodel> addressList = new ArrayList<>();
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject object = jsonArray.optJSONObject(i);
                    // Entries that are not objects are skipped. Missing fields become empty
                    // strings.
                    if (object != null) {
                        STmodel model = new STmodel();
                        model.setAddressId(object.optString("id"));
                        model.setAddressLandMark(object.optString("customer_landmark"));
                        model.setAddressCity(object.optString("customer_city"));
                        model.setAddress(object.optString("customer_address"));
                        addressList.add(model);
                    }
                }
                setAddressAdapter(addressList);
            } catch (JSONException e) {
                progressDialog.dismiss();
                e.printStackTrace();
            }
        }, error -> {
            progressDialog.dismiss();
        });
    }

    private void setAddressAdapter(ArrayList<STmodel> addressList) {
        // The adapter is replaced on every load, so the old rows are dropped rather than merged
        // with the new ones.
        rvAddress.setAdapter(new AddressAdapter(this, addressList));
    }

    private void showProgressDialogWithTitle() {
        // A new dialog for each load. It cannot be cancelled, so the screen is blocked until the
        // reply or the error arrives.
        progressDialog = new ProgressDialog(this);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog.setCancelable(false);
        progressDialog.setMessage("Please Wait..");
        progressDialog.show();
    }
}
