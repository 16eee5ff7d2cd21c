/*
 * Loads the saved name, email and address into the fields, checks them on save and posts them with
 * the customer id. Only after the server answers with parseable JSON are the sent values written
 * back to the preferences and the screen closed. A network error just removes the spinner and
 * leaves the form as it was.
 */
package com.app.beautyglad.activity;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.android.volley.Request;
import com.app.beautyglad.R;
import com.app.beautyglad.utils.Connect;
import com.app.beautyglad.utils.SharedPreference;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Edits the stored name, email and address, sends them to the server and keeps them in the
 * preferences.
 */
public class ProfileSettingActivity extends AppCompatActivity implements View.OnClickListener {

    private ImageView ivBack;
    private EditText etName, etEmail, etAddress;
    private Button btnSave;
    private ProgressDialog progressDialog;

    String emailPattern = "[a-zA-Z0-9._-]+@[a-zA-Z0-9-]+(\\.[a-zA-Z0-9-]+)+";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_profile_setting);
        findViews();
        initialization();
        handleListeners();
    }

    private void findViews() {
        ivBack = findViewById(R.id.back);
        etName = findViewById(R.id.etName);
        etEmail = findViewById(R.id.userEmail);
        etAddress = findViewById(R.id.userAddress);
        btnSave = findViewById(R.id.saveProfile);
    }

    private void initialization() {
        // Fields are prefilled from the same preference keys the save step writes.
        etName.setText(SharedPreference.getString(this, "customer_name"));
        etEmail.setText(SharedPreference.getString(this, "customer_email"));
        etAddress.setText(SharedPreference.getString(this, "customer_address"));
    }

    private void handleListeners() {
        ivBack.setOnClickListener(this);
        btnSave.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;

            case R.id.saveProfile:
                if (isValidate()) {
                    callProfileUpdateApi();
                }
                break;
        }
    }

    /**
     * Checks stop at the first failure and show a single toast. The name must be non-empty, and
     * spaces alone pass because it is not trimmed. The email must then be non-empty after trimming
     * and match the pattern. The address is not checked and may be blank.
     */
    private boolean isValidate() {
        boolean valid = true;
        if (etName.getText().toString().isEmpty()) {
            Toast.makeText(this, "Please Enter Your Name", Toast.LENGTH_SHORT).show();
            valid = false;
        } else if (etEmail.getText().toString().trim().equals("")) {
            Toast.makeText(this, "Please Enter Email", Toast.LENGTH_SHORT).show();
            valid = false;
        } else if (!etEmail.getText().toString().trim().matches(emailPattern)) {
            Toast.makeText(this, "Please Enter Valid Email", Toast.LENGTH_SHORT).show();
            valid = false;
        }
        return valid;
    }

    private void callProfileUpdateApi() {
        showProgressDialogWithTitle();
        HashMap<String, String> param = new HashMap<>();
        param.put("CustomerId", SharedPreference.getString(this, "customer_id"));
        param.put("customer_name", etName.getText().toString());
        // The email is sent trimmed, the same form the pattern was tested on. The name and address
        // go as typed.
        param.put("customer_email_address", etEmail.getText().toString().trim());
        param.put("customer_address", etAddress.getText().toString());

        Connect.getInstance(this).doNetworkRequest(Request.Method.POST, "https://www.salon-app.example/customerapi/phpexpert_customer_profile_update.php", param, response -> {
            try {
                progressDialog.dismiss();
                JSONObject jsonObject = new JSONObject(response.toString());
                // Values come from the sent map, not from the reply, so the preferences hold
                // exactly what was posted, paired with the key names initialization reads.
                SharedPreference.setString(this, param.get("customer_name"), "customer_name");
                SharedPreference.setString(this, param.get("customer_email_address"), "customer_email");
                SharedPreference.setString(this, param.get("customer_address"), "customer_address");
                // getString throws if success_msg is missing. The preferences are then already
                // updated, but no toast shows and the screen stays open.
                Toast.makeText(ProfileSettingActivity.this, jsonObject.getString("success_msg"), Toast.LENGTH_SHORT).show();
                finish();
            } catch (JSONException e) {
                // The spinner was already dismissed at the top of the try, so this path needs no
                // dismiss.
                e.printStackTrace();
            }
        }, error -> {
            progressDialog.dismiss();
        });
    }

    private void showProgressDialogWithTitle() {
        progressDialog = new ProgressDialog(this);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog.setCancelable(false);
        progressDialog.setMessage("Please Wait..");
        progressDialog.show();
    }
}
