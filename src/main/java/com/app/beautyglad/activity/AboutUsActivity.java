/*
 * Shows an about-us screen: after binding the back button and two text views, it asks the server
 * for content through the shared Connect helper, sending the stored customer id. The JSON reply
 * gives an HTML description, shown through Html.fromHtml, and a site name used as the heading. The
 * back button closes the screen.
 */
package com.app.beautyglad.activity;

import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.app.beautyglad.R;
import com.app.beautyglad.utils.Connect;
import com.app.beautyglad.utils.SharedPreference;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class AboutUsActivity extends AppCompatActivity implements View.OnClickListener {
    private ImageView ivBack;
    private TextView tvHeading,tvDesc;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about_us);
        findViews();
        initialization();
        handleListeners();
        // Runs after findViews so that the reply callback can write into tvDesc and tvHeading.
        callAboutUsApi();
    }

    private void initialization() {
    }

    private void findViews() {
        ivBack = findViewById(R.id.back);
        tvHeading = findViewById(R.id.txtHeading);
        tvDesc = findViewById(R.id.txtDesc);
    }

    private void handleListeners() {
        ivBack.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        if(view.getId() == R.id.back){
            finish();
        }
    }

    private void callAboutUsApi() {
        HashMap<String, String> param = new HashMap<>();
        param.put("CustomerId", SharedPreference.getString(this, "customer_id"));
        // Method 0 is Volley's GET. The error callback is empty, so on a network failure both text
        // views keep their layout text.
        Connect.getInstance(this).doNetworkRequest(0, "https://www.salon-app.example/customerapi/phpexpert_about_us.php", param, response -> {
            try {
                JSONObject jsonObject = new JSONObject(response.toString());
                String text = jsonObject.getString("content_desciption");
                // The overload that takes a flag exists only from API 24 (N), so older devices use
                // the single-argument form.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    tvDesc.setText(Html.fromHtml(text, Html.FROM_HTML_MODE_COMPACT));
                } else {
                    tvDesc.setText(Html.fromHtml(text));
                }
                // If "content_desciption" is missing, getString at the line above throws first, so
                // neither text view is changed.
                tvHeading.setText(jsonObject.getString("siteName"));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }, error -> {

        });
    }
}
