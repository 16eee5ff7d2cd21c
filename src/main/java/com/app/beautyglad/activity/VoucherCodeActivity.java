/*
 * Screen that shows the customer's gift-voucher balance and lets them redeem a voucher code with
 * its pin. onCreate binds the views, routes the back and submit clicks to onClick, then requests
 * the balance. That request posts the stored customer id and writes Total_Gift_Voucher_Money into
 * the balance text. On submit, isValidate runs first, and only when both fields are non-empty does
 * callRedeemVoucherCodeApi post the id, code and pin and toast the server's success_msg. Both
 * requests go through the shared Connect instance.
 */
package com.app.beautyglad.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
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

public class VoucherCodeActivity extends AppCompatActivity implements View.OnClickListener {

    private ImageView ivBack;
    private TextView tvVoucherMoney;
    private EditText etVoucherCode, etVoucherCodePin;
    private Button btnSubmit;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_voucher_code);

        // findViews must run before handleListeners and the balance request, because both use the
        // view fields it assigns.
        findViews();
        initialization();
        handleListeners();

        callVoucherMoneyApi();
    }

    private void findViews() {
        ivBack = findViewById(R.id.back);
        tvVoucherMoney = findViewById(R.id.voucherMoney);
        etVoucherCode = findViewById(R.id.voucherCode);
        etVoucherCodePin = findViewById(R.id.voucherCodePin);
        btnSubmit = findViewById(R.id.btnSubmit);
    }

    private void initialization() {

    }

    private void handleListeners() {
        ivBack.setOnClickListener(this);
        btnSubmit.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Only the two views registered in handleListeners send clicks here, so any other id
        // matches no case and does nothing.
        switch (v.getId()) {

            case R.id.back:
                finish();
                break;

            case R.id.btnSubmit:
                if (isValidate()) {
                    callRedeemVoucherCodeApi();
                }
                break;
        }
    }

    /**
     * The request body has the single key CustomerId, read from shared preferences under
     * "customer_id". If the response has no Total_Gift_Voucher_Money, getString throws
     * JSONException. The exception is printed and the balance text keeps whatever the layout gave
     * it.
     */
    private void callVoucherMoneyApi() {

        HashMap<String, String> param = new HashMap<>();
        param.put("CustomerId", SharedPreference.getString(VoucherCodeActivity.this, "customer_id"));

        Connect.getInstance(this).doNetworkRequest(Request.Method.POST, "https://www.shopfront.example/customerapi/app_customer_loyalty_point_wallet.php", param, response -> {
            try {
                JSONObject jsonObject = new JSONObject(response.toString());
                String voucherMoney = jsonObject.getString("Total_Gift_Voucher_Money");
                tvVoucherMoney.setText(voucherMoney);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }, error -> {
        });
    }

    /**
     * The code is checked before the pin, so only the first missing field is reported. For
     * example, with both fields empty, only "Please Enter Voucher Code" is shown and false is
     * returned. The text is not trimmed, so input made only of spaces passes.
     */
    private boolean isValidate() {
        boolean b = false;

        if (etVoucherCode.getText().toString().isEmpty()) {
            Toast.makeText(VoucherCodeActivity.this, "Please Enter Voucher Code", Toast.LENGTH_SHORT).show();
        } else if (etVoucherCodePin.getText().toString().isEmpty()) {
            Toast.makeText(VoucherCodeActivity.this, "Please Enter Voucher Code Pin", Toast.LENGTH_SHORT).show();
        } else {
            b = true;
        }
        return b;
    }

    /**
     * Sends the field text exactly as typed. A response lacking success_msg throws JSONException,
     * which is only printed, so the user sees no toast.
     */
    private void callRedeemVoucherCodeApi() {

        HashMap<String, String> param = new HashMap<>();
        param.put("CustomerId", SharedPreference.getString(VoucherCodeActivity.this, "customer_id"));
        param.put("Giftcode", etVoucherCode.getText().toString());
        param.put("GiftcodePin", etVoucherCodePin.getText().toString());

        Connect.getInstance(this).doNetworkRequest(Request.Method.POST, "https://www.shopfront.example/customerapi/app_customer_giftcard_redeem.php", param, response -> {


            try {
                JSONObject jsonObject = new JSONObject(response.toString());
                String msg = jsonObject.getString("success_msg");

                Toast.makeText(VoucherCodeActivity.this, msg, Toast.LENGTH_SHORT).show();

            } catch (JSONException e) {
                e.printStackTrace();
            }

        }, error -> {
        });



    }
}
