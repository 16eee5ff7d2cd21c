/*
 * Lists the signed-in customer's upcoming orders. It uses the same request and parsing as
 * PastOrderFragment, but sends a different display type and passes a different adapter mode.
 * Before parsing, the reply handler resets the screen to show the list and hide the message. A
 * success value of 0 then fills the list through setAdapter, and any other value shows "No Item
 * Found" instead. showProgressDialogWithTitle creates the spinner before the request goes out, and
 * whichever handler runs closes it.
 */
package com.app.beautyglad.fragment;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.Request;
import com.android.volley.Response;
import com.app.beautyglad.R;
import com.app.beautyglad.adapter.OrderHistoryAdapter;
import com.app.beautyglad.model.STmodel;
import com.app.beautyglad.utils.Connect;
import com.app.beautyglad.utils.SharedPreference;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class UpComingFragment extends Fragment {


    private View view;
    ProgressDialog progressDialog;
    /**
     * An instance field here, unlike the static list field below and the static label in
     * PastOrderFragment.
     */
    private TextView tvMsg;
    int p_time;
    /**
     * Static, so a single list is shared by every instance of this class. Each onCreateView
     * overwrites it with the freshly inflated view.
     */
    public static RecyclerView rvUpComing;


    public UpComingFragment() {
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager attaches the returned view itself.
        view = inflater.inflate(R.layout.fragment_up_coming, container, false);
        // findViews must run before the request, because its handlers write to the label and the
        // list that findViews binds.
        findViews();
        initialization();
        callOrderHistoryApi();
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    private void findViews() {
        rvUpComing = view.findViewById(R.id.upComing);
        tvMsg = view.findViewById(R.id.showMsg);
    }

    private void initialization() {

    }

    private void callOrderHistoryApi() {
        showProgressDialogWithTitle();
        HashMap<String, String> params = new HashMap<>();
        // Read from shared preferences under customer_id, the key that ProfileFragment rewrites
        // from its profile reply.
        params.put("CustomerId", SharedPreference.getString(getActivity(),"customer_id"));
        // The display type sent to the server. The past-orders screen sends "pastorder" to the
        // same endpoint.
        params.put("Order_display_type", "upcomming");

        Connect.getInstance(getActivity()).doNetworkRequest(Request.Method.POST, "https://www.salon.example/customerapi/phpexpert_customer_OrderDisplay.php", params, new Response.Listener() {
            @Override
            public void onResponse(Object response) {
                try {
                    // A reply that arrives after the fragment has left its activity updates nothing.
                    if (!isAdded()) return;
                    progressDialog.dismiss();
                    Log.v("sssss",response.toString());
                    // The label text is set but hidden, and the list is shown, before any parsing.
                    // If parsing then throws, the screen stays in this state.
                    tvMsg.setText("No Item Found");
                    tvMsg.setVisibility(View.GONE);
                    rvUpComing.setVisibility(View.VISIBLE);
                    JSONObject jsonObject = new JSONObject(response.toString());
                    // getInt throws JSONException when success is absent or not a number, which
                    // leads to the catch below.
                    int success = jsonObject.getInt("success");
                    if (success==0){
                        JSONObject jsonObject1 = jsonObject.getJSONObject("orders");
                        JSONArray jsonArray = jsonObject1.getJSONArray("OrderViewResult");
                        ArrayList<STmodel> orderlList = new ArrayList<>();
                        for (int i = 0; i < jsonArray.length(); i++) {
                            // optJSONObject returns null for entries that are not objects, and
                            // those entries are skipped rather than failing the reply.
                            JSONObject jsonObject2 = jsonArray.optJSONObject(i);
                            if (jsonObject2 != null) {
                                STmodel model = new STmodel();
                                // optString yields an empty string for a missing key, so rows with
                                // absent fields still appear with blank text.
                                model.setOrderId(jsonObject2.optString("order_reference_number"));
                                model.setOrderTime(jsonObject2.optString("order_booking_time"));
                                model.setOrderDate(jsonObject2.optString("order_booking_date"));
                                model.setOrderAmount(jsonObject2.optString("TotalOrderAmount"));
                                model.setOrderNotes(jsonObject2.optString("order_special_notes"));
                                model.setOrderPaymentMode(jsonObject2.optString("payment_mode"));
                                model.setOrderStatus(jsonObject2.optString("order_status"));
                                model.setOrderCustomerName(jsonObject2.optString("customer_name"));
                                model.setOrderCustomerMobile(jsonObject2.optString("customer_mobile_number"));
                                model.setOrderCustomerAddress(jsonObject2.optString("customer_address"));
                                model.setOrderCustomerLandmark(jsonObject2.optString("customer_landmark"));
                                orderlList.add(model);
                            }
                        }
                        // An array with no usable objects arrives here empty, and setAdapter then
                        // shows the message.
                        setAdapter(orderlList);
                    }
                    else {
                        // A non-zero success is treated as having no orders. The message replaces
                        // the list, the reverse of the reset made before parsing.
                        tvMsg.setText("No Item Found");
                        tvMsg.setVisibility(View.VISIBLE);
                        progressDialog.dismiss();
                        rvUpComing.setVisibility(View.GONE);
                    }
                } catch (JSONException e) {
                    progressDialog.dismiss();
                    e.printStackTrace();
                }
            }
        }, error -> {
            // The spinner is dismissed only while the fragment is still added. Once it is
            // detached, an error changes nothing.
            if (isAdded()) progressDialog.dismiss();
        });
    }

    /**
     * With zero rows, the label reads "No Item Found" and the list is hidden. Otherwise a new
     * vertical layout manager and an adapter in mode "Upcoing" replace any earlier ones.
     */
    private void setAdapter(ArrayList<STmodel> orderlList) {
        if (orderlList.isEmpty()){
            tvMsg.setText("No Item Found");
            tvMsg.setVisibility(View.VISIBLE);
            rvUpComing.setVisibility(View.GONE);
        }
        else {
            tvMsg.setVisibility(View.GONE);
            rvUpComing.setVisibility(View.VISIBLE);
            rvUpComing.setLayoutManager(new LinearLayoutManager(getActivity(), RecyclerView.VERTICAL, false));
            OrderHistoryAdapter adapter = new OrderHistoryAdapter(getContext(), orderlList,"Upcoing");
            rvUpComing.setAdapter(adapter);
            adapter.notifyDataSetChanged();
        }
    }
    /**
     * Builds a new non-cancelable spinner on every call and stores it in progressDialog. The back
     * key cannot close it; only the request handlers do.
     */
    private void showProgressDialogWithTitle() {
        progressDialog = new ProgressDialog(getActivity());
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog.setCancelable(false);
        progressDialog.setMessage("Please Wait..");
        progressDialog.show();

    }
}
