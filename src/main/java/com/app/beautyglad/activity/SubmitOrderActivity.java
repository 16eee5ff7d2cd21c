/*
 * Builds the checkout screen. It reads the cart rows stored in the local Room database and totals
 * them. The customer can offset that total with gift voucher money, wallet money, loyalty points
 * or a coupon, and then place the order. Each offset fetches a balance, shows a dialog, posts the
 * chosen amount to the server and subtracts the returned amount from the running payable, which is
 * kept only as text in tvTotalAmount. Cash on delivery submits at once; online payment first gets
 * a request id, then an order id, hands that to the Instamojo SDK and submits only from the
 * completion callback, and a successful submit opens the thank-you screen and empties the cart.
 */
package com.app.beautyglad.activity;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.android.volley.Request;
import com.android.volley.Response;
import com.app.beautyglad.R;
import com.app.beautyglad.database.BGDatabase;
import com.app.beautyglad.database.dao_entities.Favorite;
import com.app.beautyglad.utils.Connect;
import com.app.beautyglad.utils.MyBackendService;
import com.app.beautyglad.utils.SharedPreference;
import com.instamojo.android.Instamojo;

import java.text.DecimalFormat;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as the click listener for every registered view and as the Instamojo callback, so payment
 * results come back to this activity instance.
 */
public class SubmitOrderActivity extends AppCompatActivity implements View.OnClickListener, Instamojo.InstamojoPaymentCallback{

    /**
     * Set to 1 just before the terms page opens from the loyalty dialog; nothing in this class
     * reads it or sets it back to 0.
     */
    public static int flag = 0;
    /**
     * Set to 1 when a scan of the cart finds a category 33 or 21 row, which blocks both a coupon
     * and loyalty points. Each branch that goes on to toggle or apply an amount sets it back to 0,
     * and initialization clears it for a new screen.
     */
    public static int flagloyality=0;

    private MyBackendService myBackendService;

    /**
     * Replaced by a new spinner on each showProgressDialogWithTitle call; the callbacks dismiss
     * whichever one is current.
     */
    private ProgressDialog progressDialog;
    /**
     * Sum of quantity times price over the cart rows, set once in initialization. Full
     * recomputations of the payable start from it, while removing a single offset adds that amount
     * back to the shown total instead.
     */
    private float totalPrice;
    /**
     * Cap on redeemable loyalty points for this cart, shown in the loyalty dialog; it stays 0 when
     * no bracket in initialization matches.
     */
    private int SLPoint;

    private ImageView ivBack, ivDiscountInfo, ivLoyaltyInfo, ivWalletInfo, ivVoucherInfo;
    private Button btnPlaceOrder;

    private RadioGroup radioGroup;
    /**
     * Applied amounts live only in these views' text, and the totals are recomputed by parsing
     * that text back with Float.parseFloat, so each view must always hold a plain number.
     */
    private TextView tvTotalAmount, tvServiceTotal, tvDiscountCoupon, tvVoucherPay,tvWalletPay,tvLoyaltyRedeem;

    /**
     * sPayMethod is empty until a radio button is picked, and isValidate refuses the order while
     * it is empty. ids and qtys are comma-separated lists with a trailing comma, built from the
     * non-deal cart rows.
     */
    private String sPayMethod = "",
            ids = "",
            qtys = "";
    /**
     * Same trailing-comma lists for cart rows in category 331, sent to the server in separate deal
     * fields.
     */
    String deal_ids="";
    String deal_qtys="";
    String deal_price="";
    String price = "";
    /**
     * Offset values sent with the order. voucher_code, wallet and loyality_pay hold the amounts
     * the server returned, not codes, and an empty string means that offset is not applied.
     */
    String couponPrice = "0.00",
            voucher_code = "",
            wallet = "",
            loyality_pay="",
            coupon_type="",
            coupon_code="";

    /**
     * 0 when neither a coupon nor loyalty points are applied. 2 is set after loyalty points are
     * redeemed and makes the coupon row refuse; 1 makes the loyalty row refuse.
     */
    public static int which_applied;

    /**
     * Static, so they are reachable through the class; findViews reassigns them every time the
     * screen is created. Each remove_ view is visible while its amount is applied and the matching
     * add_ view while it is not.
     */
    public static TextView remove_voucher, remove_coupon, remove_wallet, remove_loyality;

    public static ImageView add_voucher, add_coupon, add_wallet , add_loyality;

    /**
     * Tapping one of these rows either removes its applied amount or starts the flow that applies
     * one.
     */
    private RelativeLayout llVoucherCode, llWalletMoney, llRedeemCoupons, llLoyaltyPoint;

    /**
     * Kept in fields so the pay request callbacks can dismiss the dialog that started them.
     */
    private Dialog dVoucherMoney, dWalletPay, dLoyaltyRedeem;

    private static final String TAG = SubmitOrderActivity.class.getSimpleName();
    private Instamojo.Environment mCurrentEnv = Instamojo.Environment.PRODUCTION;


    /**
     * Order matters here: views must be found before initialization writes totals into them and
     * before listeners are attached. The receiver is registered last and removed in onDestroy.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_submit_order);

        // The SDK is set up for the production environment before any payment can start;
        // initiateSDKPayment relies on this shared instance.
        Instamojo.getInstance().initialize(this, Instamojo.Environment.PRODUCTION);

        findViews();
        initialization();
        handleListeners();

        // Coupon results reach this screen only as a local broadcast with the action coupon_value,
        // not as an activity result.
        LocalBroadcastManager.getInstance(this).registerReceiver(mMessageReceiver,
                new IntentFilter("coupon_value"));
    }

    @Override
    protected void onDestroy() {
        // Unregistered here to match the registration in onCreate, so the receiver does not
        // outlive the screen.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(mMessageReceiver);
        super.onDestroy();
    }

    /**
     * Applies a coupon: stores its price, code and type for the order request and recomputes the
     * payable from totalPrice. For example totalPrice 1200 with voucher 0.00, wallet 100, loyalty
     * 0 and a coupon of 150 gives 1200 - 250 = 950.
     */
    private BroadcastReceiver mMessageReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String coupon_price = intent.getStringExtra("price");
            coupon_code = intent.getStringExtra("code");
            coupon_type = intent.getStringExtra("type");
            couponPrice = intent.getStringExtra("price");
            tvDiscountCoupon.setText(coupon_price);
            // The price extra must be a numeric string, since it is parsed here together with the
            // three other applied amounts.
            float paid = Float.parseFloat(tvVoucherPay.getText().toString())+
                    Float.parseFloat(tvWalletPay.getText().toString())+
                    Float.parseFloat(tvLoyaltyRedeem.getText().toString())+
                    Float.parseFloat(coupon_price);
            // The pattern '##.##' keeps at most two decimals and drops trailing zeros, so 950.00
            // shows as 950 and 949.456 as 949.46.
            tvTotalAmount.setText(String.valueOf(new DecimalFormat("##.##").format((totalPrice) - paid)));
        }
    };

    /**
     * Looks up every view once; all later code works through these references.
     */
    private void findViews() {
        ivBack = findViewById(R.id.back);
        tvServiceTotal = findViewById(R.id.serviceTotal);
        tvTotalAmount = findViewById(R.id.totalAmount);
        radioGroup = findViewById(R.id.radio_group);
        btnPlaceOrder = findViewById(R.id.placeOrder);
        llVoucherCode = findViewById(R.id.voucherCodeLayout);
        llWalletMoney = findViewById(R.id.walletMoneyLayout);
        llRedeemCoupons = findViewById(R.id.redeemCouponLayout);
        llLoyaltyPoint = findViewById(R.id.loyaltyPointLayout);
        tvWalletPay = findViewById(R.id.walletPay);
        tvVoucherPay = findViewById(R.id.voucherPay);
        tvLoyaltyRedeem = findViewById(R.id.loyaltyRedeem);
        ivDiscountInfo = findViewById(R.id.discountInfo);
        ivLoyaltyInfo = findViewById(R.id.loyaltyInfo);
        ivWalletInfo = findViewById(R.id.walletInfo);
        ivVoucherInfo = findViewById(R.id.voucherInfo);
        tvDiscountCoupon = findViewById(R.id.discountCoupon);
        remove_voucher = findViewById(R.id.remove_voucher);
        remove_coupon = findViewById(R.id.remove_coupon);
        remove_wallet = findViewById(R.id.remove_wallet);
        remove_loyality = findViewById(R.id.remove_loyality);
        add_coupon = findViewById(R.id.add_coupon);
        add_loyality = findViewById(R.id.add_loyality);
        add_voucher = findViewById(R.id.add_voucher);
        add_wallet = findViewById(R.id.add_wallet);
    }

    private void initialization() {
        // The screen must be started with an extras bundle. The UserCity, Landmark and Instruction
        // extras are read again from the same intent at submit time.
        Bundle extras = getIntent().getExtras();
        // A new order screen starts with no coupon or loyalty points applied and no refusal left over.
        which_applied = 0;
        flagloyality = 0;
        // The UserEmail extra is stored through SharedPreference under the customer_email key that
        // the order and payment requests read back.
        SharedPreference.setString(this, extras.getString("UserEmail"), "customer_email");
        // Only the two known radio ids set the method; any other id leaves the previous choice in
        // place.
        radioGroup.setOnCheckedChangeListener((radioGroup, i) -> {
            if (i == R.id.codRadio)
                sPayMethod = "COD";
            else if (i == R.id.onlineRadio)
                sPayMethod = "ONLINE";
        });
      // Rows whose quantity is the string "0" are skipped entirely, so they add nothing to the
      // lists or the total.
      List<Favorite> lstFav =   BGDatabase.getAppDatabase(this).favoritesDao().getAll();

        // Example: a row 12 with qty 2 at 300 and a category 331 row 40 with qty 1 at 500 give ids
        // "12,", qtys "2,", price "300,", deal_ids "40,", deal_qtys "1,", deal_price "500," and
        // totalPrice 1100.
        for (Favorite favorite:lstFav) {
            if (!favorite.getItemQty().equals("0")) {
                if(favorite.getItemCatId().equals("331")){
                    deal_ids = deal_ids+ favorite.getItemId() + ",";
                    deal_qtys = deal_qtys+ favorite.getItemQty() + ",";
                    deal_price = deal_price + favorite.getItemPrice() + ",";
                }
                else {
                    ids = ids + favorite.getItemId() + ",";
                    qtys = qtys + favorite.getItemQty() + ",";
                    price = price + favorite.getItemPrice() + ",";
                }
                // Quantity and price are stored as strings and must parse as floats; deal rows
                // count toward the total like any other row.
                totalPrice += Float.parseFloat(favorite.getItemQty()) * Float.parseFloat(favorite.getItemPrice());
            }
        }

        // The cast binds to totalPrice before the multiply, so the fraction is dropped and the
        // rest is integer math: 1100.75 gives 1100 * 15 / 100 = 165. A total below 750, or between
        // 1500 and 1501, or between 2500 and 2501, matches no branch and leaves SLPoint at 0.
        if(totalPrice >=750  && totalPrice <=1500){

            SLPoint = (int)totalPrice * 15 / 100;

        }else if (totalPrice >=1501  && totalPrice <=2500){

            SLPoint = (int)totalPrice * 20 / 100;

        }
        else if (totalPrice >=2501){

            SLPoint = (int)totalPrice * 25 / 100;

        }

        // Both totals start equal; applying or removing an offset later changes only
        // tvTotalAmount.
        tvServiceTotal.setText(String.valueOf(new DecimalFormat("##.##").format(totalPrice)));
        tvTotalAmount.setText(String.valueOf(new DecimalFormat("##.##").format(totalPrice)));
    }

    /**
     * Every view registered here is handled by the single onClick switch below.
     */
    private void handleListeners() {
        ivBack.setOnClickListener(this);
        btnPlaceOrder.setOnClickListener(this);
        llVoucherCode.setOnClickListener(this);
        llWalletMoney.setOnClickListener(this);
        llRedeemCoupons.setOnClickListener(this);
        llLoyaltyPoint.setOnClickListener(this);
        ivDiscountInfo.setOnClickListener(this);
        ivLoyaltyInfo.setOnClickListener(this);
        ivWalletInfo.setOnClickListener(this);
        ivVoucherInfo.setOnClickListener(this);
        remove_wallet.setOnClickListener(this);
        remove_voucher.setOnClickListener(this);
        remove_coupon.setOnClickListener(this);
        remove_loyality.setOnClickListener(this);
    }

    /**
     * Each offset row toggles: when its amount is above zero a tap removes it by adding that
     * amount back to the shown total, otherwise the tap starts the fetch-and-apply flow.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.placeOrder:
                // Cash on delivery submits with empty payment status and number. Any other choice
                // runs the online payment chain, which submits later from
                // onInstamojoPaymentComplete.
                if (isValidate()) {
                    if(sPayMethod.equals("COD")) {
                        callSubmitOrderApi("", "");
                    }else{
                        callInstamojoApi();
                    }
                }
                break;
            case R.id.discountInfo:
                showInfoDialog("You can redeem discount coupon here."+
                        " If you have chosen any package or offer in your cart"+
                        " then you would not be able to redeem any coupon");
                break;
            case R.id.loyaltyInfo:
                showInfoDialog("These are the points you have earned by taking services successfully"+
                        " or refer someone to take our services" +"\n"+
                        "Conditions- You can redeem only certain points as per your booking amount"+"\n"+
                        "Booking between 750-1500 you can use 15% of the booking amount "+"\n"+
                        "Booking from 1500-2500 you can use 20% of the booking amount"+"\n"+
                        "Booking from 2500 onwards, she can use 25% of the booking amount");
                break;
            case R.id.walletInfo:
                showInfoDialog("This wallet show the money you have recharged by paying online"+
                        ". There is no restriction on this Wallet.");
                break;
            case R.id.voucherInfo:
                showInfoDialog("This is the gift money you have purchased or received."+
                        " No condition on this.");
                break;
            case R.id.voucherCodeLayout:
                // Removal adds the voucher amount back to the current shown total rather than
                // recomputing from totalPrice: 950 shown with 100 of voucher applied becomes 1050.
                if(Float.parseFloat(tvVoucherPay.getText().toString()) > 0.0  ){
                    remove_voucher.setVisibility(View.GONE);
                    add_voucher.setVisibility(View.VISIBLE);
                    voucher_code = "";
                    float pay = Float.parseFloat(tvVoucherPay.getText().toString());
                    tvTotalAmount.setText(String.valueOf(new DecimalFormat("##.##").format(Float.parseFloat(tvTotalAmount.getText().toString()) + pay)));
                    tvVoucherPay.setText("0.00");
                }else{
                    callVoucherMoneyApi();
                }
                break;
            case R.id.walletMoneyLayout:
                // Same toggle as the voucher row, using the wallet amount.
                if(Float.parseFloat(tvWalletPay.getText().toString()) > 0.0){
                    remove_wallet.setVisibility(View.GONE);
                    add_wallet.setVisibility(View.VISIBLE);
                    wallet = "";
                    float pay = Float.parseFloat(tvWalletPay.getText().toString());
                    tvTotalAmount.setText(String.valueOf(new DecimalFormat("##.##").format(Float.parseFloat(tvTotalAmount.getText().toString()) + pay)));
                    tvWalletPay.setText("0.00");

                }else{
                    // The wallet balance comes from the same endpoint as loyalty points; the
                    // argument picks which dialog opens.
                    callLoyaltyPointsApi("WalletMoney");
                }

                break;
            case R.id.redeemCouponLayout:

                Log.v("conditionCoupon",tvServiceTotal.getText().toString());
                Log.v("conditionCoupon",tvServiceTotal.getText().toString()+"else");
                // The coupon fields are cleared on every tap, before any of the checks below, so
                // even the refusal paths drop a stored coupon code and type.
                coupon_code = "";
                    coupon_type = "";
                    couponPrice = "";

                    // 2 means loyalty points are already redeemed, so a coupon is refused.
                    if (which_applied == 2) {
                        AlertDialog.Builder alertDialog = new AlertDialog.Builder(SubmitOrderActivity.this);
                        alertDialog.setTitle("Shine Studio");
                        alertDialog.setIcon(R.drawable.logo);
                        alertDialog.setMessage("Can't apply Loyality points and Coupon code both at a time");
                        alertDialog.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                            public void onClick(final DialogInterface dialog, int which) {
                                dialog.dismiss();

                            }
                        });
                        alertDialog.show();


                    }
                    else {


                        // Any cart row in category 33 or 21 sets the flag; the loop does not stop
                        // early, which gives the same result.
                        List<Favorite> lstFav = BGDatabase.getAppDatabase(this).favoritesDao().getAll();
                        for (int i = 0; i < lstFav.size(); i++) {
                            if (lstFav.get(i).getItemCatId().equals("33") || lstFav.get(i).getItemCatId().equals("21")) {
                                flagloyality = 1;
                                Log.v("itemDB", "1");
                            }
                        }
                        if (flagloyality==1) {
                            AlertDialog.Builder alertDialog = new AlertDialog.Builder(SubmitOrderActivity.this);
                            alertDialog.setTitle("Shine Studio");
                            alertDialog.setIcon(R.drawable.logo);
                            alertDialog.setMessage("Can't apply Coupon on package or offers in cart." +
                                    " Loyalty Points applicable on Individuals services");
                            alertDialog.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                public void onClick(final DialogInterface dialog, int which) {
                                    flagloyality=0;
                                    dialog.dismiss();
                                }
                            });
                            alertDialog.show();
                        } else if(Float.parseFloat(tvDiscountCoupon.getText().toString()) > 0.0  ) {
                            remove_coupon.setVisibility(View.GONE);
                            add_coupon.setVisibility(View.VISIBLE);
                            coupon_type = "";
                            // couponPrice was cleared above, the applied discount is still shown here
                            float pay = Float.parseFloat(tvDiscountCoupon.getText().toString());
                            tvTotalAmount.setText(String.valueOf(new DecimalFormat("##.##").format(Float.parseFloat(tvTotalAmount.getText().toString()) + pay)));
                            tvDiscountCoupon.setText("0.00");
                            coupon_code = "";
                            couponPrice = "";
                            which_applied = 0;
                            flagloyality = 0;
                        }
                        else {
                            flagloyality=0;


                            // The subtotal before offsets is passed on; this screen picks up an
                            // applied coupon only through the coupon_value broadcast.
                            Intent intent = new Intent(SubmitOrderActivity.this, ApplyCouponActivity.class);
                            intent.putExtra("SubTotal", tvServiceTotal.getText().toString());
                            startActivity(intent);
                        }
                    }

                break;
            // Same undo as tapping the wallet row while an amount is applied.
            case R.id.remove_wallet:
                remove_wallet.setVisibility(View.GONE);
                wallet = "";
                add_wallet.setVisibility(View.VISIBLE);
                float pay = Float.parseFloat(tvWalletPay.getText().toString());
                tvTotalAmount.setText(String.valueOf(new DecimalFormat("##.##").format(Float.parseFloat(tvTotalAmount.getText().toString()) + pay)));
                tvWalletPay.setText("0.00");
                break;
            // Same undo as tapping the voucher row while an amount is applied.
            case R.id.remove_voucher:
                remove_voucher.setVisibility(View.GONE);
                add_voucher.setVisibility(View.VISIBLE);
                voucher_code = "";
                float voucher_pay = Float.parseFloat(tvVoucherPay.getText().toString());
                tvTotalAmount.setText(String.valueOf(new DecimalFormat("##.##").format(Float.parseFloat(tvTotalAmount.getText().toString()) + voucher_pay)));
                tvVoucherPay.setText("0.00");
                break;

            // Adds back couponPrice, the amount stored by the receiver, then clears every coupon
            // field and both flags so loyalty points can be tried again.
            case R.id.remove_coupon:
                remove_coupon.setVisibility(View.GONE);
                add_coupon.setVisibility(View.VISIBLE);
                which_applied = 0;
                flagloyality = 0;
                float coupon = Float.parseFloat(couponPrice);
                tvTotalAmount.setText(String.valueOf(new DecimalFormat("##.##").format(Float.parseFloat(tvTotalAmount.getText().toString()) + coupon)));
                tvDiscountCoupon.setText("0.00");
                coupon_code = "";
                couponPrice = "";
                coupon_type = "";
                break;
            case R.id.loyaltyPointLayout:
                // 1 means a coupon is applied, so loyalty points are refused.
                if (which_applied == 1) {
                    AlertDialog.Builder alertDialog = new AlertDialog.Builder(SubmitOrderActivity.this);
                    alertDialog.setTitle("Shine Studio");
                    alertDialog.setIcon(R.drawable.logo);
                    alertDialog.setMessage("Can't apply Loyality points and Coupon code both at a time");
                    alertDialog.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                            public void onClick(final DialogInterface dialog, int which) {
                                dialog.dismiss();

                            }
                       });
                     alertDialog.show();

                }
                else{

                    // Same category 33 or 21 scan as on the coupon row.
                    List<Favorite> lstFav =   BGDatabase.getAppDatabase(this).favoritesDao().getAll();
                    for (int i=0;i<lstFav.size();i++) {
                        if (lstFav.get(i).getItemCatId().equals("33") || lstFav.get(i).getItemCatId().equals("21")) {
                            flagloyality = 1;
                        }
                    }
                    if (flagloyality==1) {
                        AlertDialog.Builder alertDialog = new AlertDialog.Builder(SubmitOrderActivity.this);
                        alertDialog.setTitle("Shine Studio");
                        alertDialog.setIcon(R.drawable.logo);
                        alertDialog.setMessage("Can't apply Loyalty Points on package or offers in cart. Loyalty Points applicable on Individuals services");
                        alertDialog.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                            public void onClick(final DialogInterface dialog, int which) {
                               dialog.dismiss();

                            }
                        });

                        alertDialog.show();

                    }
                    else if(Float.parseFloat(tvLoyaltyRedeem.getText().toString()) > 0.0  ) {
                        remove_loyality.setVisibility(View.GONE);
                        which_applied = 0;
                        flagloyality=0;
                        add_loyality.setVisibility(View.VISIBLE);
                        float total_pay = Float.parseFloat(tvLoyaltyRedeem.getText().toString());
                        tvTotalAmount.setText(String.valueOf(new DecimalFormat("##.##").format(Float.parseFloat(tvTotalAmount.getText().toString()) + total_pay)));
                        tvLoyaltyRedeem.setText("0.00");
                        loyality_pay = "";
                    }
                    else
                    {
                        flagloyality=0;
                        // Reached only with no refusal and nothing redeemed; it fetches the
                        // balance and opens the redeem dialog.
                        callLoyaltyPointsApi("LoyalPoint");
                    }
                }
                break;
            // Same undo as tapping the loyalty row while points are applied, including clearing
            // which_applied.
            case R.id.remove_loyality:
                remove_loyality.setVisibility(View.GONE);
                add_loyality.setVisibility(View.VISIBLE);
                loyality_pay = "";
                which_applied = 0;
                flagloyality=0;
                float loyality_price = Float.parseFloat(tvLoyaltyRedeem.getText().toString());
                tvTotalAmount.setText(String.valueOf(new DecimalFormat("##.##").format(Float.parseFloat(tvTotalAmount.getText().toString()) + loyality_price)));
                tvLoyaltyRedeem.setText("0.00");
                break;
        }
    }

    /**
     * Fetches both balances from one endpoint with the stored customer id, then shows the dialog
     * that matches Points; any other value shows nothing. The error handler is empty, so a failed
     * request opens no dialog and gives no message.
     */
    private void callLoyaltyPointsApi(String Points) {

        HashMap<String, String> params = new HashMap<>();
        params.put("CustomerId", SharedPreference.getString(this, "customer_id"));

        Connect.getInstance(this).doNetworkRequest(Request.Method.POST,
                "https://api.salon-booking.example/customerapi/customer_loyalty_point_wallet.php",
                params, new Response.Listener() {
                    @Override
                    public void onResponse(Object response) {
                        try {
                            JSONObject object = new JSONObject(response.toString());
                            // Both keys must be present, otherwise getString throws JSONException
                            // and no dialog opens.
                            String walletMoney = object.getString("Total_Wallet_Money");
                            String loyaltyPoint = object.getString("Total_Loyalty_Point_Available");
                            if(Points.equals("WalletMoney"))
                               showWalletMoneyDialog(walletMoney);
                            else if(Points.equals("LoyalPoint"))
                               showLoyalPointDialog(loyaltyPoint);

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }, error -> {
        });

    }

    /**
     * Uses the same endpoint as callLoyaltyPointsApi but reads only the gift voucher balance; a
     * failed request opens no dialog.
     */
    private void callVoucherMoneyApi() {
        HashMap<String, String> params = new HashMap<>();
        params.put("CustomerId", SharedPreference.getString(this, "customer_id"));
        Connect.getInstance(this).doNetworkRequest(Request.Method.POST,
                "https://api.salon-booking.example/customerapi/customer_loyalty_point_wallet.php",
                params, new Response.Listener() {
                    @Override
                    public void onResponse(Object response) {
                        try {
                            JSONObject object = new JSONObject(response.toString());
                            String voucherMoney = object.getString("Total_Gift_Voucher_Money");
                            showVoucherCodeDialog( voucherMoney);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }, error -> {
        });
    }

    /**
     * Checks the payable after offsets, not the service total: 900 with 150 of loyalty applied
     * leaves 750, which is under 799 and refused. The payment mode check runs first, so only one
     * toast shows at a time.
     */
    private boolean isValidate() {
        boolean isValid = false;
        if (sPayMethod.equals("")) {
            Toast.makeText(this, "Please Select Payment Mode", Toast.LENGTH_SHORT).show();
        }
        else if (Float.parseFloat(tvTotalAmount.getText().toString()) < 799) {
            Toast.makeText(this, "Min order is 799/- Please add more services.", Toast.LENGTH_SHORT).show();
            } else {
            isValid = true;
        }
        return isValid;
    }


    /**
     * Sends the whole order as form fields: customer details from SharedPreference, address
     * details from the launching intent's extras, both totals as displayed, the applied offsets
     * and the cart lists. For cash on delivery the two payment fields are empty strings.
     */
    private void callSubmitOrderApi( String Payment_Transaction_Status, String Payment_Transaction_Number) {
        // The spinner cannot be cancelled, so it stays until one of the callbacks dismisses it.
        showProgressDialogWithTitle();
        HashMap<String, String> params = new HashMap<>();
        params.put("Payment_Transaction_Status", Payment_Transaction_Status);
        params.put("Payment_Transaction_Number", Payment_Transaction_Number);
        params.put("userId", SharedPreference.getString(this, "customer_id"));
        params.put("customer_name", SharedPreference.getString(this, "customer_name"));
        params.put("customer_mobile_number", SharedPreference.getString(this, "customer_mobile"));
        params.put("customer_email", SharedPreference.getString(this, "customer_email"));
        params.put("customer_address", SharedPreference.getString(this, "customer_address"));
        params.put("customer_city", getIntent().getExtras().getString("UserCity"));
        params.put("customer_landmark", getIntent().getExtras().getString("Landmark"));
        params.put("order_special_notes", getIntent().getExtras().getString("Instruction"));
        params.put("order_payment_method", sPayMethod);
        params.put("order_booking_date", SharedPreference.getString(this, "order_date"));
        params.put("order_booking_time", SharedPreference.getString(this, "order_time"));
        // Both totals are sent as their display strings, already formatted by '##.##'.
        params.put("subTotalAmount", tvServiceTotal.getText().toString());
        params.put("TotalOrderAmount", tvTotalAmount.getText().toString());
        params.put("WalletPayamount",wallet);
        params.put("loyptPoints",loyality_pay);
        params.put("GiftdisCupnPrice",voucher_code);
        params.put("CouponCodePrice", couponPrice);
        params.put("CouponCodeType", coupon_type);
        params.put("CouponCode",coupon_code);
        params.put("item_id", ids);
        params.put("item_quanity", qtys);
        params.put("item_price", price);

        params.put("deal_item_id", deal_ids);
        params.put("deal_item_price", deal_price);
        params.put("deal_item_quanity", deal_qtys);


        Connect.getInstance(this).doNetworkRequest(Request.Method.POST,
                "https://api.salon-booking.example/customerapi/order_submit.php",
                params, new Response.Listener() {
                    @Override
                    public void onResponse(Object response) {
                        try {
                            progressDialog.dismiss();
                            Log.v("ResponseOrdser",response.toString());
                            JSONObject object = new JSONObject(response.toString());

                            // The thank-you screen needs all five response keys; a missing one
                            // throws JSONException before startActivity, leaving this screen and
                            // the cart in place with the spinner already closed.
                            Intent i = new Intent(SubmitOrderActivity.this, ThankYouActivity.class);
                            i.putExtra("OrderNumber",object.getString("order_reference_number"));
                            i.putExtra("OrderMsg",object.getString("success_msg"));
                            i.putExtra("OrderDate",object.getString("order_booking_date"));
                            i.putExtra("OrderTime",object.getString("order_booking_time"));
                            i.putExtra("OrderAmount",object.getString("TotalOrderAmount"));

                            // The cart is emptied only after the thank-you screen is started and
                            // this one finishes, so a response that fails to parse keeps the cart
                            // for another try.
                            startActivity(i);
                            finish();
                            ClearDatabase();

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }, error -> {
                    // A failed request closes the spinner and keeps the cart, so the order can be
                    // placed again.
                    progressDialog.dismiss();
                    showToast("Order could not be placed. Please try again.");
        });
    }
    /**
     * Builds a fresh spinner each call and stores it in progressDialog, which the request
     * callbacks use to close it.
     */
    private void showProgressDialogWithTitle() {
        progressDialog = new ProgressDialog(this);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog.setCancelable(false);
        progressDialog.setMessage("Please Wait..");
        progressDialog.show();
    }

    /**
     * Deletes every cart row by reading them all and passing the list to the DAO's delete.
     */
    private void ClearDatabase(){
        List<Favorite> existing = BGDatabase.getAppDatabase(this).favoritesDao().getAll();
        BGDatabase.getAppDatabase(this).favoritesDao().delete(existing);

    }
    /****************Dailog Box for Voucher Money Details**********************/
    private void showVoucherCodeDialog( String voucherMoney) {
     // Shows the voucher balance and an amount field. Apply checks only that the field is not
     // empty; the applied amount is whatever the server returns.
     dVoucherMoney = new Dialog(this);
        dVoucherMoney.setContentView(R.layout.voucher_code_dailog);
        TextView tvVoucherMoney = dVoucherMoney.findViewById(R.id.voucherMoney);
        Button btnApply = dVoucherMoney.findViewById(R.id.btnApply);
        Button btnCancel = dVoucherMoney.findViewById(R.id.btnCancel);
        EditText etVoucherPay = dVoucherMoney.findViewById(R.id.voucherMoneyPay);

        tvVoucherMoney.setText(voucherMoney);

        btnApply.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (etVoucherPay.getText().toString().isEmpty()) {
                    Toast.makeText(SubmitOrderActivity.this, "Please Enter Voucher Money Amount", Toast.LENGTH_SHORT).show();
                } else {
                    // The dialog stays open until the pay request succeeds and its callback
                    // dismisses it.
                    callVoucherMoneyPayApi(etVoucherPay.getText().toString());
                }
            }
        });

        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dVoucherMoney.dismiss();
            }
        });

        ImageView imgClose = dVoucherMoney.findViewById(R.id.imgClose);
        imgClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dVoucherMoney.dismiss();
            }
        });

        dVoucherMoney.show();
    }

    private void callVoucherMoneyPayApi(String amount) {
        // voucher_code is cleared before the request and set again only from a successful
        // response.
        voucher_code="";
        HashMap<String, String> params = new HashMap<>();
        params.put("CustomerId", SharedPreference.getString(this, "customer_id"));
        params.put("TotalServiceCostAmount", tvServiceTotal.getText().toString());
        params.put("GiftVoucherPayAmount", amount);
        Connect.getInstance(this).doNetworkRequest(Request.Method.POST,
                "https://api.salon-booking.example/customerapi/customer_giftcard_money_pay.php",
                params, new Response.Listener() {
                    @Override
                    public void onResponse(Object response) {
                        try {
                            JSONObject object = new JSONObject(response.toString());
                            Toast.makeText(SubmitOrderActivity.this, object.getString("success_msg"), Toast.LENGTH_SHORT).show();
                            // The server's amount, not the typed one, is both shown and stored for
                            // the order.
                            tvVoucherPay.setText(object.getString("Total_Gift_Voucher_amount_pay"));
                            voucher_code=object.getString("Total_Gift_Voucher_amount_pay");
                            Log.d("checking",tvVoucherPay.getText().toString());
                            dVoucherMoney.dismiss();
                            remove_voucher.setVisibility(View.VISIBLE);
                            add_voucher.setVisibility(View.GONE);
                            // Recomputes from totalPrice minus all four applied amounts: 1200 with
                            // wallet 100, loyalty 0, voucher 200 and coupon 0 leaves 900.
                            float total_pay = Float.parseFloat(tvWalletPay.getText().toString()) + Float.parseFloat(tvLoyaltyRedeem.getText().toString())+ Float.parseFloat(tvVoucherPay.getText().toString())
                                    + Float.parseFloat(tvDiscountCoupon.getText().toString());
                            tvTotalAmount.setText(String.valueOf(new DecimalFormat("##.##").format(totalPrice - total_pay)));
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }, error -> {
        });
    }

    /****************Dailog Box for Wallet Money Details**********************/
    private void showWalletMoneyDialog( String walletMoney) {
        // Same layout pattern as the voucher dialog, showing the wallet balance; Apply checks only
        // for an empty field.
        dWalletPay = new Dialog(this);
        dWalletPay.setContentView(R.layout.wallet_money_dailog);
        TextView tvWalletMoney = dWalletPay.findViewById(R.id.walletMoney);
        Button btnApply = dWalletPay.findViewById(R.id.btnApply);
        Button btnCancel = dWalletPay.findViewById(R.id.btnCancel);
        EditText etWalletPay = dWalletPay.findViewById(R.id.walletMoneyPay);

        tvWalletMoney.setText(walletMoney);

        btnApply.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (etWalletPay.getText().toString().isEmpty()) {
                    Toast.makeText(SubmitOrderActivity.this, "Please Enter Wallet Money Amount", Toast.LENGTH_SHORT).show();
                } else {
                    callWalletMoneyPayApi(etWalletPay.getText().toString());
                }
            }
        });

        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dWalletPay.dismiss();
            }
        });

        ImageView imgClose = dWalletPay.findViewById(R.id.imgClose);
        imgClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dWalletPay.dismiss();
            }
        });

        dWalletPay.show();
    }

    private void callWalletMoneyPayApi(String amount) {

        // wallet is cleared before the request and set again only from a successful response.
        wallet="";
        HashMap<String, String> params = new HashMap<>();
        params.put("CustomerId", SharedPreference.getString(this, "customer_id"));
        params.put("TotalServiceCostAmount", tvServiceTotal.getText().toString());
        params.put("WalletPayAmount", amount);
        Connect.getInstance(this).doNetworkRequest(Request.Method.POST,
                "https://api.salon-booking.example/customerapi/customer_wallet_money_pay.php",
                params, new Response.Listener() {
                    @Override
                    public void onResponse(Object response) {
                        try {
                            JSONObject object = new JSONObject(response.toString());
                            Toast.makeText(SubmitOrderActivity.this, object.getString("success_msg"), Toast.LENGTH_SHORT).show();
                            // The server's Total_Wallet_amount_pay is both shown and stored for
                            // the order.
                            tvWalletPay.setText(object.getString("Total_Wallet_amount_pay"));
                            wallet = object.getString("Total_Wallet_amount_pay");
                            dWalletPay.dismiss();
                            remove_wallet.setVisibility(View.VISIBLE);
                            add_wallet.setVisibility(View.GONE);
                            // Recomputes from totalPrice minus all four applied amounts: 1200 with
                            // wallet 300, loyalty 0, voucher 0 and coupon 100 leaves 800.
                            float total_pay = Float.parseFloat(tvWalletPay.getText().toString()) + Float.parseFloat(tvLoyaltyRedeem.getText().toString())+ Float.parseFloat(tvVoucherPay.getText().toString()) +  Float.parseFloat(tvDiscountCoupon.getText().toString());
                            tvTotalAmount.setText(String.valueOf(new DecimalFormat("##.##").format(totalPrice - total_pay)));
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }, error -> {
        });
    }

    /****************Dailog Box for Loyal Points Details**********************/
    private void showLoyalPointDialog( String loyaltyPoint) {
        // Shows the available points next to SLPoint, the cap for this cart, and a field for the
        // points to redeem.
        dLoyaltyRedeem = new Dialog(this);
        dLoyaltyRedeem.setContentView(R.layout.loyal_point_dailog);
        TextView tvLoyaltyPoint = dLoyaltyRedeem.findViewById(R.id.loyaltyPointMsg);
        TextView tvUsePoint = dLoyaltyRedeem.findViewById(R.id.usePoint);
        TextView tvTermCon = dLoyaltyRedeem.findViewById(R.id.txtTermCon);
        Button btnApply = dLoyaltyRedeem.findViewById(R.id.btnApply);
        Button btnCancel = dLoyaltyRedeem.findViewById(R.id.btnCancel);
        tvLoyaltyPoint.setText(loyaltyPoint);
        tvUsePoint.setText(String.valueOf(SLPoint));
        final EditText etLoyaltyRedeem = dLoyaltyRedeem.findViewById(R.id.loyaltyPointRedeem);


        tvTermCon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // flag is set before the web view opens; the redeem dialog stays open behind it.
                flag = 1;
                startActivity(new Intent(SubmitOrderActivity.this, WebViewActivity.class));

            }
        });

        btnApply.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only an empty field is refused here; the points value is sent as typed.
                if (etLoyaltyRedeem.getText().toString().isEmpty()) {
                    Toast.makeText(SubmitOrderActivity.this, "Please Enter Loyalty Point", Toast.LENGTH_SHORT).show();
                } else {
                    callLoyaltyPointRedeemApi(etLoyaltyRedeem.getText().toString());
                }
            }
        });

        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dLoyaltyRedeem.dismiss();
            }
        });

        ImageView imgClose = dLoyaltyRedeem.findViewById(R.id.imgClose);
        imgClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dLoyaltyRedeem.dismiss();
            }
        });

        dLoyaltyRedeem.show();
    }

    private void callLoyaltyPointRedeemApi( String value) {

        // loyality_pay is cleared before the request and set again only from a successful
        // response.
        loyality_pay = "";
        HashMap<String, String> params = new HashMap<>();
        params.put("CustomerId", SharedPreference.getString(this, "customer_id"));
        params.put("TotalServiceCostAmount", tvServiceTotal.getText().toString());
        params.put("loyPntsValue", value);
        Connect.getInstance(this).doNetworkRequest(Request.Method.POST,
                "https://api.salon-booking.example/customerapi/customer_loyalty_point_redeem.php",
                params, new Response.Listener() {
                    @Override
                    public void onResponse(Object response) {
                        try {
                            JSONObject object = new JSONObject(response.toString());
                            Toast.makeText(SubmitOrderActivity.this, object.getString("success_msg"), Toast.LENGTH_SHORT).show();
                            // Total_Loyalty_amount becomes both the shown redeemed amount and the
                            // value sent as loyptPoints.
                            tvLoyaltyRedeem.setText(object.getString("Total_Loyalty_amount"));
                            loyality_pay = object.getString("Total_Loyalty_amount");
                            dLoyaltyRedeem.dismiss();
                            // Marks loyalty as applied, so the coupon row refuses until the points
                            // are removed.
                            which_applied = 2;
                            remove_loyality.setVisibility(View.VISIBLE);
                            add_loyality.setVisibility(View.GONE);
                            // This sum covers wallet, loyalty and voucher only: 1200 with wallet
                            // 100, loyalty 150 and voucher 0 gives 950.
                            float total_pay = Float.parseFloat(tvWalletPay.getText().toString()) + Float.parseFloat(tvLoyaltyRedeem.getText().toString())+ Float.parseFloat(tvVoucherPay.getText().toString());
                            tvTotalAmount.setText(String.valueOf(new DecimalFormat("##.##").format(totalPrice - total_pay)));
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }, error -> {
        });
    }

    /****************Dailog Box for Info Details**********************/
    private void showInfoDialog(String msg) {
        // A new plain dialog per tap, not kept in a field, with the message set into its single
        // text view.
        Dialog dialog = new Dialog(this);
        dialog.setContentView(R.layout.discount_info_dailog);
        TextView tvMsg = dialog.findViewById(R.id.msgInfo);
        tvMsg.setText(msg);
        dialog.show();
    }

    /**
     * First step of online payment: posts the customer details, payable amount and item ids to the
     * access_token endpoint and passes the returned id to callPaymentRequestApi.
     */
    private void callInstamojoApi() {
        showProgressDialogWithTitle();
        HashMap<String, String> params = new HashMap<>();
        params.put("customer_email",  SharedPreference.getString(this, "customer_email"));
        params.put("customer_name",  SharedPreference.getString(this, "customer_name"));
        params.put("customer_phone",  SharedPreference.getString(this, "customer_mobile"));
        params.put("customer_amount", tvTotalAmount.getText().toString());
        // Example: ids "12," and deal_ids "40," give "12,,40,"; with no deal rows the purpose ends
        // in ",,".
        String purpose = ids+","+deal_ids;
        params.put("booking_purpose", purpose);

        Connect.getInstance(this).doNetworkRequest(Request.Method.POST,
                "https://api.salon-booking.example/customerapi/access_token.php",
                params, new Response.Listener() {
                    @Override
                    public void onResponse(Object response) {
                        try {
                            // The spinner closes before the next step opens its own.
                            progressDialog.dismiss();
                            Log.v("responseInsta",response.toString());
                            JSONObject object = new JSONObject(response.toString());
                            callPaymentRequestApi(object.getString("id"));
                        } catch (JSONException e) {
                            progressDialog.dismiss();
                            Log.v("responseInsta",e.toString());
                            e.printStackTrace();
                        }
                    }
                }, error -> {
                   progressDialog.dismiss();
        });

    }
    /**
     * Second step: exchanges the payment request id for an order id and starts the SDK with it. On
     * any failure the spinner closes and the order is not submitted.
     */
    private void callPaymentRequestApi(String id) {
        showProgressDialogWithTitle();
        HashMap<String, String> params = new HashMap<>();
        params.put("payment_request_id",  id);

        Connect.getInstance(this).doNetworkRequest(Request.Method.POST,
                "https://api.salon-booking.example/customerapi/payment_request.php",
                params, new Response.Listener() {
                    @Override
                    public void onResponse(Object response) {
                        try {
                            progressDialog.dismiss();
                            Log.v("responseInsta",response.toString());
                            JSONObject object = new JSONObject(response.toString());
                            initiateSDKPayment(object.getString("order_id"));

                        } catch (JSONException e) {
                            progressDialog.dismiss();
                            Log.v("responseInsta",e.toString());
                            e.printStackTrace();
                        }
                    }
                }, error -> {
                    progressDialog.dismiss();
                });

    }
    /**
     * This activity is passed as both the host and the callback, so results arrive in the three
     * Instamojo overrides below.
     */
    private void initiateSDKPayment(String orderID) {

        Instamojo.getInstance().initiatePayment(this, orderID, this);

    }


    /**
     * runOnUiThread runs the toast at once when already on the main thread and posts it there from
     * any other thread.
     */
    private void showToast(final String message) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(getBaseContext(), message, Toast.LENGTH_LONG).show();
            }
        });

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only request code 9 with a non-null result intent is looked at.
        if (requestCode == 9 && data != null) {

            data.getStringExtra("orderId");
            data.getStringExtra("transactionID");
            data.getStringExtra("paymentID");
        }
    }

    @Override
    public void onInstamojoPaymentComplete(final String orderID, final String transactionID, String paymentID, String paymentStatus) {
        Log.d(TAG, "Payment complete");
        showToast("Payment complete. Order ID: " + orderID + ", Transaction ID: " + transactionID +
                ", Payment ID:" + paymentID + ", Status: " + paymentStatus);
        // The SDK's status and transaction id fill Payment_Transaction_Status and
        // Payment_Transaction_Number in the order request.
        callSubmitOrderApi(paymentStatus, transactionID);
    }

    @Override
    public void onPaymentCancelled() {
        Log.d(TAG, "Payment cancelled");
        // Cancellation only shows a toast; no order is submitted and the cart stays as it was.
        showToast("Payment cancelled by user");
    }

    @Override
    public void onInitiatePaymentFailure(final String errorMessage) {
        Log.d(TAG, "Initiate payment failed");
        // A failed start only shows the SDK's message; the customer can tap place order again.
        showToast("Initiating payment failed. Error: " + errorMessage);
    }
}
