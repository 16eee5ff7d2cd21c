/*
 * Shows the referral code stored in the preferences. On Share, it offers the stored referral
 * message to any app that accepts plain text. Nothing is fetched from the network, since both
 * values come from the preferences.
 */
package com.app.beautyglad.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.app.beautyglad.R;
import com.app.beautyglad.utils.SharedPreference;

/**
 * Shows the customer's own referral code and shares the referral message.
 */
public class ReferEarnActivity extends AppCompatActivity implements View.OnClickListener {

    private ImageView ivBack;
    private TextView tvReferCode;
    private Button btnShare;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_refer_earn);
        findViews();
        initialization();
        handleListeners();
    }

    private void findViews() {
        ivBack = findViewById(R.id.back);
        tvReferCode = findViewById(R.id.referCode);
        btnShare = findViewById(R.id.shareNow);
    }

    private void initialization() {
        tvReferCode.setText(SharedPreference.getString(this, "customer_refer_code"));
    }

    private void handleListeners() {
        ivBack.setOnClickListener(this);
        btnShare.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;

            case R.id.shareNow:
                // ACTION_SEND with text/plain. The chooser makes the system list the matching apps
                // on every share instead of using a default.
                Intent i = new Intent(android.content.Intent.ACTION_SEND);
                i.setType("text/plain");
                String shareBody = SharedPreference.getString(this, "customer_refer_msg");
                // A fixed subject, read only by apps that use a subject line.
                i.putExtra(android.content.Intent.EXTRA_SUBJECT, "Subject Here");
                i.putExtra(android.content.Intent.EXTRA_TEXT, shareBody);
                startActivity(Intent.createChooser(i, "Share via"));
                break;
        }
    }
}
