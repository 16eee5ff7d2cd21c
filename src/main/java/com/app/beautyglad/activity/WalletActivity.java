/*
 * Screen that shows the customer's wallet money and available points, with links to add money and
 * to a referral screen. onCreate binds the views and listeners, then callLoyaltyPointsApi shows a
 * spinner and posts the stored customer id. It fills the two text views from Total_Wallet_Money
 * and Total_Loyalty_Point_Available. The spinner is dismissed on success, on a JSON parse failure
 * and on a network error.
 */
package com.app.beautyglad.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;

import com.android.volley.Request;
import com.app.beautyglad.R;
import com.app.beautyglad.utils.Connect;
import com.app.beautyglad.utils.SharedPreference;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class WalletActivity extends AppCompatActivity implements View.OnClickListener {

    private ImageView ivBack;
    private CardView cvAddMoney;
    private LinearLayout llreferEarn;
    private TextView wallet, loyal;
    /**
     * A new dialog is created by each showProgressDialogWithTitle call, and the request callbacks
     * dismiss whichever dialog this field holds at that time.
     */
    private ProgressDialog progressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wallet);

        findViews();
        initialization();
        handleListeners();

        // callLoyaltyPointsApi never reads its amount argument, so the empty string has no effect.
        callLoyaltyPointsApi("");
    }

    /**
     * setCancelable(false) stops the back button from closing the dialog, so it stays up until one
     * of the request callbacks dismisses it.
     */
    private void showProgressDialogWithTitle() {

        progressDialog = new ProgressDialog(WalletActivity.this);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog.setCancelable(false);
        progressDialog.setMessage("Please Wait..");
        progressDialog.show();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    private void callLoyaltyPointsApi(String amount) {

        showProgressDialogWithTitle();

        HashMap<String, String> param = new HashMap<>();
        param.put("CustomerId", SharedPreference.getString(WalletActivity.this, "customer_id"));

        Connect.getInstance(this).doNetworkRequest(Request.Method.POST, "https://www.shopfront.example/customerapi/app_customer_loyalty_point_wallet.php", param, response -> {

            try {
                // Dismissing before parsing makes the spinner go away even when a key is missing
                // and getString throws.
                progressDialog.dismiss();
                JSONObject jsonObject = new JSONObject(response.toString());
                String walletAmount = jsonObject.getString("Total_Wallet_Money");
                String totalLoyalty = jsonObject.getString("Total_Loyalty_Point_Available");
                // The Indian rupee sign is put in front of the raw amount string, so a value "250"
                // shows as "₹250".
                wallet.setText("\u20B9" + walletAmount);
                loyal.setText("Points: " + totalLoyalty);

            } catch (JSONException e) {
                progressDialog.dismiss();
                e.printStackTrace();
            }
        }, error -> {
            progressDialog.dismiss();
        });
    }

    private void findViews() {

        ivBack = findViewById(R.id.back);
        cvAddMoney = findViewById(R.id.addMoneyCard);
        llreferEarn = findViewById(R.id.referEarn);
        wallet = findViewById(R.id.wallet);
        loyal = findViewById(R.id.loyal);
    }

    private void initialization() {

    }

    private void handleListeners() {
        ivBack.setOnClickListener(this);
        cvAddMoney.setOnClickListener(this);
        llreferEarn.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            // Starts HomeActivity explicitly before finishing, so leaving this screen lands on
            // home rather than on whatever screen opened it.
            case R.id.back:
                startActivity(new Intent(WalletActivity.this, HomeActivity.class));
                finish();
                break;

            case R.id.addMoneyCard:
                Intent intent = new Intent(WalletActivity.this, AddMoneyActivity.class);
                // Passes the displayed text, for example "₹250" with its currency sign, not the
                // bare number. If the request has not filled the view yet, the layout's default
                // text is sent instead.
                intent.putExtra("wallet", wallet.getText().toString());
                startActivity(intent);
                break;

            case R.id.referEarn:
                startActivity(new Intent(WalletActivity.this, ReferEarnActivity.class));
                break;
        }
    }
}
