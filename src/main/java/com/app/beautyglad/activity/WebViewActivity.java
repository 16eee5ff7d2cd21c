/*
 * Screen that loads one fixed web page into a WebView, chosen by the static
 * SubmitOrderActivity.flag, which initialization reads once. Links open inside the WebView, with
 * JavaScript and DOM storage turned on, and the back icon finishes the activity.
 */
package com.app.beautyglad.activity;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;

import com.app.beautyglad.R;

public class WebViewActivity extends AppCompatActivity implements View.OnClickListener {

    private ImageView ivBack;
    private WebView webView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web_view);

        findViews();
        initialization();
        handleListeners();
    }

    private void findViews() {

        ivBack = findViewById(R.id.back);
        webView = findViewById(R.id.webView);
    }

    /**
     * Uses the views that findViews binds, so it must run after findViews in onCreate.
     */
    private void initialization() {

        // A plain WebViewClient keeps link navigation inside this WebView instead of handing it to
        // an outside browser.
        webView.setWebViewClient(new WebViewClient());
        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setDomStorageEnabled(true);

        // The page to show is chosen by the flag set before this screen was opened
        switch (SubmitOrderActivity.flag) {
            // Each flag value from 1 to 8 loads one URL, and any other value matches no case,
            // leaving the WebView blank. The flag is static, so it holds whatever was last
            // written. The caller must set it before starting this activity.
            case 1:
                webView.loadUrl("https://www.shopfront.example/terms_conditions_web.php");
                break;

            case 2:
                webView.loadUrl("https://www.shopfront.example/faq_web.php");
                break;

            case 3:
                webView.loadUrl("https://www.franchise.shopfront.example");
                break;

            case 4:
                webView.loadUrl("https://www.shopfront.example/gift_certificate_web.php");
                break;

            case 5:
                webView.loadUrl("https://www.shopfront.example/blog_web.php");
                break;

            case 6:
                webView.loadUrl("https://www.instamojo.com/@ShopFront/");
                break;

            case 7:
                webView.loadUrl("https://www.shopfront.example/privacy_web.php");
                break;

            case 8:
                webView.loadUrl("https://api.whatsapp.com/send?phone=915550100100");
                break;
        }
    }

    private void handleListeners() {
        ivBack.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {

            case R.id.back:
                finish();
                break;
        }
    }
}
