/*
 * Adds money to the user's wallet through the Instamojo payment SDK. The add button checks that
 * the amount is not empty and starts a chain of steps: an access-token POST returns an "id", a
 * payment-request POST with that id returns an "order_id", and the SDK is started with that order
 * id. The SDK then calls back on completion, cancellation or failure. Completion and initiation
 * failure both post the result and the amount to the wallet endpoint, which on success opens
 * WalletActivity and closes this screen. A single progressDialog field is reassigned for each
 * request and dismissed in its callbacks.
 */
package com.app.beautyglad.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.android.volley.Request;
import com.android.volley.Response;
import com.app.beautyglad.R;
import com.app.beautyglad.utils.Connect;
import com.app.beautyglad.utils.SharedPreference;
import com.instamojo.android.Instamojo;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class AddMoneyActivity extends AppCompatActivity implements View.OnClickListener, Instamojo.InstamojoPaymentCallback {
    private static final String TAG = SubmitOrderActivity.class.getSimpleName();
    private ImageView ivBack;
    private EditText userName;
    private Button addBtn;
    private ProgressDialog progressDialog;
    /**
     * Passed to initialize in onCreate, before any payment can start.
     */
    private Instamojo.Environment mCurrentEnv = Instamojo.Environment.PRODUCTION;
    private TextView walletMoney;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_money);

        // Null when the activity is started without extras, which the check further down guards
        // against.
        Bundle b = getIntent().getExtras();

        findViews();
        initialization();
        handleListeners();

        // The SDK has to be initialized before initiatePayment is called in initiateSDKPayment.
        Instamojo.getInstance().initialize(this, mCurrentEnv);

        addBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only exactly empty text is rejected; whitespace or non-numeric text is sent as
                // typed.
                if (userName.getText().toString().equals("")) {
                    Toast.makeText(getApplicationContext(), "Please enter some amount", Toast.LENGTH_SHORT).show();
                } else {
                    callInstamojoApi();
                }
            }
        });
        if (b != null){
            // Shows the balance the caller passed under "wallet"; if the key is absent, getString
            // returns null and the view shows empty text.
            walletMoney.setText(b.getString("wallet"));
        }
    }

    private void initialization() {
    }

    private void findViews() {
        ivBack = findViewById(R.id.back);
        userName = findViewById(R.id.userName);
        addBtn = findViewById(R.id.addBtn);
        walletMoney = findViewById(R.id.walletMoney);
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

    /**
     * Name, email and phone come from SharedPreference keys, and the amount is sent as the raw
     * text of the input field.
     */
    private void callInstamojoApi() {

        showProgressDialogWithTitle();
        HashMap<String, String> param = new HashMap<>();
        param.put("customer_email", SharedPreference.getString(this,"customer_email"));
        param.put("customer_name", SharedPreference.getString(this,"customer_name"));
        param.put("customer_phone", SharedPreference.getString(this,"customer_mobile"));
        param.put("customer_amount", userName.getText().toString());
        param.put("booking_purpose", "Add money to wallet");

        Connect.getInstance(AddMoneyActivity.this).doNetworkRequest(Request.Method.POST, "https://www.salon-app.example/customerapi/access_token.php", param, new Response.Listener() {
            @Override
            public void onResponse(Object response) {
                try {
                    // Dismissing before parsing means the dialog closes whether parsing succeeds
                    // or throws.
                    progressDialog.dismiss();
                    Log.v("responseInsta", response.toString());
                    JSONObject jsonObject = new JSONObject(response.toString());
                    // This "id" becomes payment_request_id in the next request, which only starts
                    // once this reply arrives.
                    callPaymentRequestApi(jsonObject.getString("id"));
                } catch (JSONException e) {
                    progressDialog.dismiss();
                    Log.v("responseInsta", e.toString());
                    e.printStackTrace();
                }
            }
        }, error -> {
            progressDialog.dismiss();
        });
    }



    private void callPaymentRequestApi(String token) {

        // Creates a new dialog and replaces the field's reference; the previous one was already
        // dismissed in the access-token callback.
        showProgressDialogWithTitle();
        HashMap<String, String> param = new HashMap<>();
        param.put("payment_request_id", token);

        Connect.getInstance(AddMoneyActivity.this).doNetworkRequest(Request.Method.POST, "https://www.salon-app.example/customerapi/payment_request.php", param, new Response.Listener() {
            @Override
            public void onResponse(Object response) {
                try {
                    progressDialog.dismiss();
                    Log.v("responseInsta", response.toString());
                    JSONObject jsonObject = new JSONObject(response.toString());
                    // The "order_id" from this reply is what the SDK needs to open checkout.
                    initiateSDKPayment(jsonObject.getString("order_id"));
                } catch (JSONException e) {
                    Log.v("responseInsta", e.toString());
                    e.printStackTrace();
                    progressDialog.dismiss();
                }
            }
        }, error -> {
            progressDialog.dismiss();
        });
    }

    private void initiateSDKPayment(String token){
        // The activity is passed both as the context and as the callback that receives the three
        // Instamojo callbacks below.
        Instamojo.getInstance().initiatePayment(this, token, this);
    }

    /**
     * Posts to the UI thread so that it can be called from the SDK callbacks whatever thread they
     * arrive on.
     */
    private void showToast(final String toast) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(getBaseContext(), toast, Toast.LENGTH_LONG).show();
            }
        });
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a result with request code 9 and non-null data is examined; any other result only
        // reaches super.
        if (requestCode == 9) {
            if (data != null) {
                String orderID = data.getStringExtra("orderId");
                String transactionID = data.getStringExtra("transactionID");
                String paymentID = data.getStringExtra("paymentID");

                // Without a transaction ID and a payment ID the payment was cancelled.
                if (transactionID == null && paymentID == null) {
                    showToast("Oops!! Payment was cancelled");
                }
            }
        }
    }

    @Override
    public void onInstamojoPaymentComplete(String orderID, String transactionID, String paymentID, String paymentStatus) {
        Log.d(TAG, "Payment complete");
        showToast("Payment complete. Order ID: " + orderID + ", Transaction ID: " + transactionID + ", Payment " +
                "ID:" + paymentID + ", Status: " + paymentStatus);
        // The transaction id and status go to the wallet endpoint; the amount is read from the
        // input field again at that point.
        callSubmitOrderApi(transactionID, paymentStatus);
    }

    @Override
    public void onPaymentCancelled() {
        Log.d(TAG, "Payment cancelled");
        showToast("Payment cancelled by user");
    }

    @Override
    public void onInitiatePaymentFailure(String errorMessage) {
        Log.d(TAG, "Initiate payment failed");
        showToast("Initiating payment failed. Error: " + errorMessage);
        // The literal text "null" is sent as the transaction number with status "failed", so the
        // wallet endpoint is still called after a failed start.
        callSubmitOrderApi("null", "failed");
    }
    /**
     * Each call builds a new dialog that cannot be cancelled and stores it in progressDialog, so
     * only the most recent one can be dismissed.
     */
    private void showProgressDialogWithTitle() {

        //It is a method to display progress dialog

        progressDialog = new ProgressDialog(this);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog.setCancelable(false);
        progressDialog.setMessage("Please Wait..");
        progressDialog.show();
    }
    private void callSubmitOrderApi(String Payment_Transaction_Number, String paymentTransactionStatus) {
        showProgressDialogWithTitle();
        HashMap<String, String> param = new HashMap<>();
        param.put("CustomerId", SharedPreference.getString(this, "customer_id"));
        param.put("Payment_Transaction_Status", paymentTransactionStatus);
        param.put("Payment_Transaction_Number", Payment_Transaction_Number);
        // The amount is read from the input field at this moment, not kept from the first request.
        param.put("WalletAmount", userName.getText().toString());

        Log.v("request", param.toString());

        Connect.getInstance(this).doNetworkRequest(Request.Method.POST, "https://www.salon-app.example/customerapi/phpexpert_customer_wallet_money_add.php", param, response -> {
            try {
                progressDialog.dismiss();
                Log.v("request", response.toString());
                JSONObject jsonObject = new JSONObject(response.toString());
                Intent intent = new Intent(AddMoneyActivity.this, WalletActivity.class);
                // WalletActivity receives the transaction number, the server's success message,
                // fixed date and time strings, and the amount text.
                intent.putExtra("OrderNumber", Payment_Transaction_Number);
                intent.putExtra("OrderMsg", jsonObject.getString("success_msg"));
                intent.putExtra("OrderDate", "13-04-2020");
                intent.putExtra("OrderTime", "18:05");
                intent.putExtra("OrderAmount", userName.getText().toString());
                startActivity(intent);
                finish();
            } catch (JSONException e) {
                // When parsing fails, the dialog is already dismissed and the activity stays open.
                e.printStackTrace();

            }
        }, error -> {
            progressDialog.dismiss();
        });
    }
}
