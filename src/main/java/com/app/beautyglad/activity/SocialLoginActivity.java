/*
 * Runs the two-step login. The login button POSTs a ten-digit number, and the reply's error flag
 * and CustomerId key choose the next step. For an existing customer the whole reply and its OTP
 * are kept in fields and the hidden OTP panel is shown. The verify button compares the typed code
 * with the kept OTP and, on a match, copies the kept customer fields into shared preferences.
 */
package com.app.beautyglad.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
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
 * The launcher: a saved login goes straight home; otherwise the mobile number gets an OTP, a known
 * customer enters it here and a new one goes on to SignUpActivity.
 */
public class SocialLoginActivity extends AppCompatActivity {

    private EditText etMobile, etOTP;
    private TextView tvMsg;
    private LinearLayout llOtp;
    private Button btnLogin, btnVerify;

    private ProgressDialog progressDialog;
    /**
     * Set only by a login reply that has a CustomerId. It stays null before that, so String.equals
     * fails and verify cannot pass until such a reply arrives.
     */
    private String otp;
    /**
     * The whole login reply, kept for saveLogin and replaced by each later successful login reply.
     */
    private JSONObject loginResult;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_social_login);

        // Returning before findViews leaves the view fields unset; nothing reads them because the
        // activity is already finishing.
        if (SharedPreference.getString(this, "has_login").equals("true")) {
            startActivity(new Intent(this, HomeActivity.class));
            finish();
            return;
        }
        findViews();
        initialization();
        handleListeners();
    }

    private void findViews() {
        etMobile = findViewById(R.id.etMobile);
        etOTP = findViewById(R.id.etOTP);
        tvMsg = findViewById(R.id.otpMsg);
        llOtp = findViewById(R.id.otpLayout);
        btnLogin = findViewById(R.id.loginBtn);
        btnVerify = findViewById(R.id.verifyBtn);
    }

    private void initialization() {
        llOtp.setVisibility(View.GONE);
    }

    private void handleListeners() {
        // The activity does not implement OnClickListener, so method references route both buttons
        // to the private onClick.
        btnLogin.setOnClickListener(this::onClick);
        btnVerify.setOnClickListener(this::onClick);
    }

    private void onClick(View v) {
        switch (v.getId()) {
            case R.id.loginBtn:
                // After trimming, the number must be exactly ten digits. A leading plus sign or
                // inner spaces fail the check.
                if (!etMobile.getText().toString().trim().matches("[0-9]{10}")) {
                    Toast.makeText(this, "Please Enter Valid Mobile Number", Toast.LENGTH_SHORT).show();
                } else {
                    callLoginApi();
                }
                break;

            case R.id.verifyBtn:
                if (isValidate()) {
                    saveLogin();
                }
                break;
        }
    }

    private boolean isValidate() {
        boolean valid = true;
        if (etOTP.getText().toString().equals("")) {
            Toast.makeText(this, "Please Enter OTP", Toast.LENGTH_SHORT).show();
            valid = false;
        } else if (!etOTP.getText().toString().equals(otp)) {
            Toast.makeText(this, "Please Enter Valid OTP", Toast.LENGTH_SHORT).show();
            valid = false;
        }
        return valid;
    }

    private void callLoginApi() {
        showProgressDialogWithTitle();
        HashMap<String, String> params = new HashMap<>();
        params.put("customer_mobile_no", etMobile.getText().toString().trim());

        Connect.getInstance(this).doNetworkRequest(Request.Method.POST, "https://www.salon-app.example/customerapi/phpexpert_customer_login.php", params, response -> {
            try {
                progressDialog.dismiss();
                Log.v("response", response.toString());
                JSONObject result = new JSONObject(response.toString());
                // optInt gives 0 when "error" is absent, so only an explicit 1 is treated as an
                // error.
                if (result.optInt("error") == 1) {
                    Toast.makeText(SocialLoginActivity.this, result.getString("error_msg"), Toast.LENGTH_SHORT).show();
                } else if (result.has("CustomerId")) {
                    otp = result.getString("OTP");
                    loginResult = result;
                    tvMsg.setText(result.getString("OTPMessage"));
                    llOtp.setVisibility(View.VISIBLE);
                } else {
                    // This screen stays open under SignUpActivity, so pressing back there returns
                    // here.
                    Intent intent = new Intent(SocialLoginActivity.this, SignUpActivity.class);
                    intent.putExtra("OTP", result.getString("OTP"));
                    intent.putExtra("OTPMessage", result.getString("OTPMessage"));
                    intent.putExtra("MobileNumber", etMobile.getText().toString().trim());
                    startActivity(intent);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }, error -> {
            progressDialog.dismiss();
        });
    }

    /**
     * has_login is written last. If any customer key is missing, the exception skips it and the
     * navigation, so the user is not marked logged in.
     */
    private void saveLogin() {
        try {
            SharedPreference.setString(this, loginResult.getString("CustomerId"), "customer_id");
            SharedPreference.setString(this, loginResult.getString("customer_profile_pics"), "customer_img");
            SharedPreference.setString(this, loginResult.getString("Customer_Name"), "customer_name");
            SharedPreference.setString(this, loginResult.getString("Mobile_Number"), "customer_mobile");
            SharedPreference.setString(this, loginResult.getString("customer_email_address"), "customer_email");
            SharedPreference.setString(this, loginResult.getString("customer_referral_code"), "customer_refer_code");
            SharedPreference.setString(this, loginResult.getString("customer_referral_message"), "customer_refer_msg");
            SharedPreference.setString(this, "true", "has_login");
            startActivity(new Intent(this, HomeActivity.class));
            finish();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private void showProgressDialogWithTitle() {
        progressDialog = new ProgressDialog(this);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog.setCancelable(false);
        progressDialog.setMessage("Please Wait..");
        progressDialog.show();
    }
}
