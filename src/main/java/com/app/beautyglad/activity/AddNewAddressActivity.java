/*
 * Collects a landmark, a city and an address and posts them, with the stored customer id, to an
 * add-address endpoint. On creation a GET request loads a city list into an AutoCompleteTextView
 * that works as a click-only dropdown; choosing an item stores its text in sCity. Save runs
 * isValidate and then the POST. On success the server's message is shown as a toast and the screen
 * closes.
 */
package com.app.beautyglad.activity;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.android.volley.Request;
import com.app.beautyglad.R;
import com.app.beautyglad.utils.Connect;
import com.app.beautyglad.utils.SharedPreference;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AddNewAddressActivity extends AppCompatActivity implements View.OnClickListener {
    private ImageView ivBack;
    private AutoCompleteTextView citySpinner;
    private EditText etLandmark,etAddress;
    private Button btnSave;
    /**
     * Stays "" until an item is picked from the dropdown, and isValidate treats "" as no city
     * chosen.
     */
    private String sCity = "";
    private ProgressDialog progressDialog;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_new_address);
        findViews();
        initialization();
        handleListeners();
        callCityApi();
    }

    private void findViews() {
        ivBack = findViewById(R.id.back);
        citySpinner = findViewById(R.id.citySpinner);
        etLandmark = findViewById(R.id.userLandmark);
        etAddress = findViewById(R.id.userAddress);
        btnSave = findViewById(R.id.saveAddress);
    }

    private void initialization() {
        // Because the view cannot take focus, the user cannot type into it; clicks reach onClick,
        // which opens the list.
        citySpinner.setFocusable(false);
        citySpinner.setClickable(true);
        // Stores the text of the chosen adapter item; nothing else sets sCity.
        citySpinner.setOnItemClickListener((parent, view, position, id) -> sCity = String.valueOf(parent.getItemAtPosition(position)));

    }

    private void handleListeners() {
        ivBack.setOnClickListener(this);
        citySpinner.setOnClickListener(this);
        btnSave.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch(view.getId()){
            case R.id.back:
                finish();
                break;

            case R.id.citySpinner:
                // If the city list has not loaded yet, no adapter is set and no list appears.
                citySpinner.showDropDown();
                break;

            case R.id.saveAddress:
                if (isValidate()){
                    callAddAddressApi();
                }
                break;
        }
    }

    private void callCityApi() {
        HashMap<String, String> param = new HashMap<>();

        // The request is a GET with an empty parameter map; the error callback does nothing, so on
        // failure the dropdown never gets an adapter.
        Connect.getInstance(AddNewAddressActivity.this).doNetworkRequest(Request.Method.GET, "https://www.salon-app.example/customerapi/phpexpert_city_list.php", param, response -> {
            try {

                JSONObject jsonObject = new JSONObject(response.toString());
                JSONArray jsonArray = jsonObject.getJSONArray("CityList");

                List<String> list = new ArrayList<>();
                for (int i = 0; i < jsonArray.length(); i++) {
                    // optJSONObject returns null for entries that are not objects, and those are
                    // skipped; optString returns "" when "name" is missing. Example:
                    // [{"name":"A"}, 5, {}] gives ["A", ""].
                    JSONObject obj = jsonArray.optJSONObject(i);
                    if (obj != null) {
                        list.add(obj.optString("name"));

                    }
                }
                // Each load sets a new adapter built from the whole list.
                setCityAdapter(list);
            } catch (JSONException e) {
                e.printStackTrace();

            }
        }, error -> {
        });
    }

    private void setCityAdapter(List<String> cityList) {
        ArrayAdapter<String> adapter;
        adapter = new ArrayAdapter<String>(this, android.R.layout.select_dialog_item, cityList);

        citySpinner.setAdapter(adapter);
    }

    /**
     * Checks landmark, then city, then address; only the first empty field gets a toast.
     */
    private boolean isValidate() {
        boolean valid = true;
        // isEmpty lets text made only of spaces pass.
        if (etLandmark.getText().toString().isEmpty()) {
            Toast.makeText(this, "Please Enter LandMark", Toast.LENGTH_SHORT).show();
            valid = false;
        } else if (sCity.equals("")) {
            Toast.makeText(this,"Please Select City", Toast.LENGTH_SHORT).show();
            valid = false;
        } else if (etAddress.getText().toString().isEmpty()) {
            Toast.makeText(this, "Please Enter Address", Toast.LENGTH_SHORT).show();
            valid = false;
        }

        return valid;
    }

    private void callAddAddressApi() {
        showProgressDialogWithTitle();
        HashMap<String, String> param = new HashMap<>();
        param.put("CustomerId", SharedPreference.getString(this, "customer_id"));
        param.put("customer_landmark", etLandmark.getText().toString());
        param.put("customer_city", sCity);
        param.put("customer_address", etAddress.getText().toString());

        Connect.getInstance(this).doNetworkRequest(Request.Method.POST, "https://www.salon-app.example/customerapi/phpexpert_customer_add_address.php", param, response -> {
            try {
                // Dismissing before parsing closes the dialog even when parsing throws; in that
                // case the screen stays open.
                progressDialog.dismiss();
                JSONObject jsonObject = new JSONObject(response.toString());
                Toast.makeText(AddNewAddressActivity.this, jsonObject.getString("success_msg"), Toast.LENGTH_SHORT).show();
                finish();
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }, error -> {
            progressDialog.dismiss();
        });
    }

    /**
     * Each call creates a new dialog that cannot be cancelled and stores it in progressDialog for
     * the request callbacks to dismiss.
     */
    private void showProgressDialogWithTitle() {

        //It is a method to display progress dialog

        progressDialog = new ProgressDialog(this);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog.setCancelable(false);
        progressDialog.setMessage("Please Wait..");
        progressDialog.show();
    }
}
