/*
 * Shows an order confirmation built from intent extras (message, number, date, time, amount) plus
 * the stored referral code, and lets the user either go home or share the stored referral message
 * through the system chooser.
 */
package com.app.beautyglad.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.app.beautyglad.R;
import com.app.beautyglad.utils.SharedPreference;

public class ThankYouActivity extends AppCompatActivity implements View.OnClickListener {

    private TextView tvOrderMsg, tvOrderNumber, tvOrderDate, tvOrderTime, tvOrderAmount, tvReferCode;
    private Button btnHome, btnShare;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_thank_you);
        findViews();
        initialization();
        handleListeners();
    }

    private void findViews() {
        tvOrderMsg = findViewById(R.id.orderMsg);
        tvOrderNumber = findViewById(R.id.orderNumber);
        tvOrderDate = findViewById(R.id.orderDate);
        tvOrderTime = findViewById(R.id.orderTime);
        tvOrderAmount = findViewById(R.id.orderAmount);
        tvReferCode = findViewById(R.id.referCode);
        btnHome = findViewById(R.id.homeBtn);
        btnShare = findViewById(R.id.shareNow);
    }

    /**
     * Extras are required because getExtras() is used without a check. The order amount is also
     * saved under the customer_wallet preference key.
     */
    private void initialization() {
        tvOrderMsg.setText(getIntent().getExtras().getString("OrderMsg"));
        tvOrderNumber.setText(getIntent().getExtras().getString("OrderNumber"));
        tvOrderDate.setText(getIntent().getExtras().getString("OrderDate"));
        tvOrderTime.setText(getIntent().getExtras().getString("OrderTime"));
        tvOrderAmount.setText(getIntent().getExtras().getString("OrderAmount"));
        SharedPreference.setString(this, getIntent().getExtras().getString("OrderAmount"), "customer_wallet");
        tvReferCode.setText(SharedPreference.getString(this, "customer_refer_code"));
    }

    private void handleListeners() {
        btnHome.setOnClickListener(this);
        btnShare.setOnClickListener(this);
    }

    /**
     * Home starts HomeActivity and closes this screen, so back does not return to the
     * confirmation. Share sends the referral message saved at login or sign-up, and the chooser
     * lets the user pick the target app each time.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.homeBtn:
                startActivity(new Intent(this, HomeActivity.class));
                finish();
                break;


            case R.id.shareNow:
                Intent i = new Intent(android.content.Intent.ACTION_SEND);
                i.setType("text/plain");
                String shareBody = SharedPreference.getString(this, "customer_refer_msg");
                i.putExtra(android.content.Intent.EXTRA_SUBJECT, "Subject Here");
                i.putExtra(android.content.Intent.EXTRA_TEXT, shareBody);
                startActivity(Intent.createChooser(i, "Share via"));
                break;
        }
    }
}
