package com.app.beautyglad.activity;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.app.beautyglad.R;

public class SocialLoginActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_social_login);

    }
}
