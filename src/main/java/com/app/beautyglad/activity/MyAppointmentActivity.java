/*
 * Shows appointment lists in one container, starting with the upcoming ones. Tapping a tab swaps
 * in the past or upcoming list. Each tap builds a fresh fragment, so a list reloads even when its
 * tab is already showing.
 */
package com.app.beautyglad.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import com.app.beautyglad.R;
import com.app.beautyglad.fragment.PastOrderFragment;
import com.app.beautyglad.fragment.UpComingFragment;

/**
 * Upcoming and past appointments, one fragment at a time in the container, switched by two tabs.
 */
public class MyAppointmentActivity extends AppCompatActivity implements View.OnClickListener {

    private ImageView ivBack;
    private TextView tvUpComing, tvPastOrder;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_appointment);
        findViews();
        initialization();
        handleListeners();
    }

    private void findViews() {
        ivBack = findViewById(R.id.back);
        tvUpComing = findViewById(R.id.upComingTab);
        tvPastOrder = findViewById(R.id.pastOrderTab);
    }

    private void initialization() {
        // This runs on every onCreate, including after a configuration change, where replace drops
        // any fragment that was restored.
        setFragment(new UpComingFragment());
    }

    private void handleListeners() {
        ivBack.setOnClickListener(this);
        tvUpComing.setOnClickListener(this);
        tvPastOrder.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;

            case R.id.upComingTab:
                setFragment(new UpComingFragment());
                break;

            case R.id.pastOrderTab:
                setFragment(new PastOrderFragment());
                break;
        }
    }

    private void setFragment(Fragment fragment) {
        // replace removes the current fragment before adding, so only one list exists at a time.
        // Without addToBackStack, Back closes the screen instead of returning to the previous tab.
        getSupportFragmentManager().beginTransaction().replace(R.id.container, fragment).commit();
    }
}
