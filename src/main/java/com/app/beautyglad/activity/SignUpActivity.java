/*
 * Completes registration for a mobile number that has no account yet. SocialLoginActivity passes
 * the OTP, its message and the number as extras. This screen collects name, email, city, referral
 * code and OTP, checks them locally, then POSTs them. A reply whose success field is "1" marks the
 * user logged in, stores the returned customer fields in shared preferences, opens HomeActivity
 * and closes this screen. Any other reply shows its success_msg and leaves the form for another
 * try.
 */
package com.app.beautyglad.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.app.beautyglad.R;
import com.app.beautyglad.utils.Connect;
import com.app.beautyglad.utils.SharedPreference;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class SignUpActivity extends AppCompatActivity implements View.OnClickListener {

    private ImageView ivBack;
    private TextView tvMsg;
    private EditText etName, etOTP, etCITY, etReferral, userEmail;
    private CheckBox cbTC;
    private Button btnSignUp;

    private ProgressDialog progressDialog;
    /**
     * The code the user must type, taken from the extras; isValidate compares the typed text with
     * it exactly.
     */
    private String otp;

    String emailPattern = "[a-zA-Z0-9._-]+@[a-zA-Z0-9-]+(\\.[a-zA-Z0-9-]+)+";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_signup);
        findViews();
        initialization();
        handleListeners();
    }

    private void findViews() {
        ivBack = findViewById(R.id.back);
        tvMsg = findViewById(R.id.otpMsg);
        etName = findViewById(R.id.etName);
        etOTP = findViewById(R.id.etOTP);
        etCITY = findViewById(R.id.etCITY);
        etReferral = findViewById(R.id.referral);
        cbTC = findViewById(R.id.tcCheck);
        btnSignUp = findViewById(R.id.signUpBtn);
        userEmail = findViewById(R.id.userEmail);
    }

    /**
     * getExtras() is used without a null check, so this screen must be started with the OTPMessage
     * and OTP extras.
     */
    private void initialization() {
        tvMsg.setText(getIntent().getExtras().getString("OTPMessage"));
        otp = getIntent().getExtras().getString("OTP");
    }

    private void handleListeners() {
        ivBack.setOnClickListener(this);
        btnSignUp.setOnClickListener(this);
    }

    /**
     * The city is checked only after isValidate passes, so its toast appears only once every other
     * field is valid.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;

            case R.id.signUpBtn:

                if (isValidate()) {
                    if (etCITY.getText().toString().equals("")) {
                        Toast.makeText(getApplicationContext(), "Please enter city name", Toast.LENGTH_SHORT).show();
                    } else {
                        callSignUpApi();
                    }
                }
                break;
        }
    }

    /**
     * Stops at the first failing check and shows one toast. The checks run in this order: name,
     * email present, email format, OTP present, OTP equal to the expected code, terms box. The
     * name is not trimmed, so spaces alone count as a name; the email is trimmed before both of
     * its checks.
     */
    private boolean isValidate() {
        boolean valid = true;
        if (etName.getText().toString().isEmpty()) {
            Toast.makeText(this, "Please Enter Your Name", Toast.LENGTH_SHORT).show();
            valid = false;
        } else if (userEmail.getText().toString().trim().equals("")) {
            Toast.makeText(this, "Please Enter Email", Toast.LENGTH_SHORT).show();
            valid = false;
        } else if (!userEmail.getText().toString().trim().matches(emailPattern)) {

            Toast.makeText(this, "Please Enter Valid Email", Toast.LENGTH_SHORT).show();
            valid = false;
        } else if (etOTP.getText().toString().equals("")) {
            Toast.makeText(this, "Please Enter OTP", Toast.LENGTH_SHORT).show();
            valid = false;
        } else if (!etOTP.getText().toString().equals(otp)) {
            Toast.makeText(this, "Please Enter Valid OTP", Toast.LENGTH_SHORT).show();
            valid = false;
        } else if (!cbTC.isChecked()) {
            Toast.makeText(this, "Please Accept Term & Condition", Toast.LENGTH_SHORT).show();
            valid = false;
        }
        return valid;
    }

    /**
     * The email is sent as typed, without the trim applied during validation. The referral code
     * may be empty. The mobile number comes from the MobileNumber extra, not from a field on this
     * screen.
     */
    private void callSignUpApi() {

        showProgressDialogWithTitle();
        HashMap<String, String> params = new HashMap<>();
        params.put("customer_name", etName.getText().toString());
        params.put("customer_otp", etOTP.getText().toString());
        params.put("customer_city", etCITY.getText().toString());
        params.put("customer_email_address", userEmail.getText().toString());
        params.put("customer_mobile_no", getIntent().getExtras().getString("MobileNumber"));
        params.put("customer_referral_code", etReferral.getText().toString());
        Connect.getInstance(this).doNetworkRequest(Request.Method.POST,
                "https://www.salonbooking.example/customerapi/phpexpert_customer_account_register.php", params,
                new Response.Listener() {
                    @Override
                    public void onResponse(Object responseObj) {
                        try {

                            // The spinner is cleared before parsing, so a bad body does not leave
                            // it showing.
                            progressDialog.dismiss();
                            Log.v("response", responseObj.toString());
                            JSONObject result = new JSONObject(responseObj.toString());
                            String success = result.getString("success");
                            if (!success.equals("1")) {
                                Toast.makeText(SignUpActivity.this, result.getString("success_msg"), Toast.LENGTH_SHORT).show();
                                return;
                            }
                            // has_login "true" is what SocialLoginActivity checks at launch to
                            // skip straight to HomeActivity.
                            String accountStatus = "true";
                            SharedPreference.setString(SignUpActivity.this, accountStatus, "has_login");
                            // HomeActivity is started before the customer fields are written. If
                            // any key below is missing, the JSONException stops the writes part
                            // way, after has_login is already "true" and HomeActivity already
                            // started, and this screen stays open.
                            startActivity(new Intent(SignUpActivity.this, HomeActivity.class));
                            SharedPreference.setString(SignUpActivity.this, result.getString("CustomerId"), "customer_id");
                            SharedPreference.setString(SignUpActivity.this, result.getString("customer_profile_pics"), "customer_img");
                            SharedPreference.setString(SignUpActivity.this, result.getString("Customer_Name"), "customer_name");
                            SharedPreference.setString(SignUpActivity.this, result.getString("Mobile_Number"), "customer_mobile");
                            SharedPreference.setString(SignUpActivity.this, result.getString("customer_email_address"), "customer_email");
                            SharedPreference.setString(SignUpActivity.this, result.getString("customer_referral_code"), "customer_refer_code");
                            SharedPreference.setString(SignUpActivity.this, result.getString("customer_referral_message"), "customer_refer_msg");
                            Toast.makeText(SignUpActivity.this, result.getString("success_msg"), Toast.LENGTH_SHORT).show();
                            finish();
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                    }
                },
                new Response.ErrorListener() {
                    // On network failure only the spinner is cleared; no message is shown.
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        progressDialog.dismiss();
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
}
