/*
 * Shows a customer's salon orders in a RecyclerView and lets each row be opened, cancelled or
 * rescheduled through POST requests. Cancel asks for confirmation and then posts the order number.
 * Reschedule opens a bottom sheet where a DatePicker date and a time slot fetched from the server
 * for that date are posted together. After a successful change the adapter reloads the past or
 * upcoming list, as chosen by its type string, and installs a fresh adapter on the matching
 * fragment's static RecyclerView. The open sheet's views, the chosen date and slot, and the
 * progress dialog are kept in fields, so only the latest sheet and request are tracked.
 */
package com.app.beautyglad.adapter;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.app.beautyglad.R;
import com.app.beautyglad.activity.ViewAppointment;
import com.app.beautyglad.fragment.PastOrderFragment;
import com.app.beautyglad.fragment.UpComingFragment;
import com.app.beautyglad.interfaces.TimeValuesListener;
import com.app.beautyglad.model.STmodel;
import com.app.beautyglad.utils.Connect;
import com.app.beautyglad.utils.SharedPreference;
import com.google.android.material.bottomsheet.BottomSheetDialog;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements TimeValuesListener so that the slot grid it installs through setTimeAdapter can
 * report the chosen slot back through onSelectTime.
 */
public class OrderHistoryAdapter extends RecyclerView.Adapter<OrderHistoryAdapter.Holder> implements TimeValuesListener {
    /**
     * getCurrentDateandTime first sets pickupDate and pickupTime to the current date and time. The
     * OK button then replaces pickupDate with the picker's date, and that value is sent as the
     * booking date.
     */
    String picAdd="",dropAdd="",pickupDate="",pickupTime = "",dropDate="", dropTime = "", packageid="", paymode="Cash", driverid="",txtcatid="",tipduration="",TripType = "";

    private Context context;
    private ArrayList<STmodel> list;
    /**
     * Views of the date/time sheet now open. Each showDateTime call replaces them, so they always
     * refer to the latest sheet.
     */
    DatePicker datepicker;
    BottomSheetDialog dateTimeSheet;
    TextView pickertime_tv, pickerdate_tv;
    /**
     * type decides which list is reloaded after a change: "past" reloads past orders, and any
     * other value reloads upcoming ones.
     */
    String getAMPMValue="AM", type;
    AlertDialog.Builder builder;
    AlertDialog dialog;
    private RecyclerView rvTime;
    private ArrayList<STmodel> TimeList;
    /**
     * stime is the last slot reported through onSelectTime in the open sheet, and callRescheduleApi
     * sends it as the booking time. Each sheet starts with it empty, so a slot picked in an earlier
     * sheet is never sent for another order.
     */
    private String sCity = "", stime = "", sDate = "";
    String key;
    /**
     * The picker's day, zero-based month and year, copied when OK is pressed.
     */
    int p_day, p_month, p_year, p_time;
    BottomSheetDialog payModeSheet;
    /**
     * One shared dialog: each request overwrites it, and each response or error dismisses whatever
     * dialog the field holds at that moment.
     */
    private ProgressDialog progressDialog;

    public OrderHistoryAdapter(Context context, ArrayList<STmodel> list, String type) {
        this.context = context;
        // Keeps the caller's list object itself, so later changes to it appear after a notify
        // call.
        this.list = list;
        this.type = type;
    }

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.activity_order_history_adapter, null);
        return new Holder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull Holder holder, int position) {
        // Rows are recycled, so every view state set in one branch below is reset in the other.
        // Otherwise a row reused from a cancelled order would keep its hidden buttons and red
        // status.
        final STmodel model = list.get(position);
        holder.OrderNo.setText(model.getOrderId());
        holder.OrderAmount.setText(model.getOrderAmount());
        holder.OrderDate.setText(model.getOrderDate());
        holder.OrderTime.setText(model.getOrderTime());
        holder.UName.setText(model.getOrderCustomerName());
        holder.OrderStatus.setText(model.getOrderStatus());
        holder.PayMode.setText(model.getOrderPaymentMode());
        // The match ignores case, so "cancelled" or "CANCELLED" also hides both action buttons.
        if (model.getOrderStatus().equalsIgnoreCase("Cancelled")) {
            holder.cancel_id.setText(model.getOrderStatus());
            holder.cancel_id.setEnabled(false);
            holder.cancel_id.setClickable(false);
            holder.OrderStatus.setTextColor(Color.RED);
            holder.reschedule_id.setVisibility(View.GONE);
            holder.cancel_id.setVisibility(View.GONE);
        } else {
            holder.cancel_id.setText("Cancel");
            holder.cancel_id.setEnabled(true);
            holder.cancel_id.setClickable(true);
            holder.OrderStatus.setTextColor(Color.BLACK);
            holder.cancel_id.setVisibility(View.VISIBLE);
            holder.reschedule_id.setVisibility(View.VISIBLE);

        }
        holder.view_order.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opens the order details screen and passes only the order number, under the key
                // order_reference_number.
                Intent intent=new Intent(context, ViewAppointment.class);
                intent.putExtra("order_reference_number",model.getOrderId());

                context.startActivity(intent);
            }
        });


        holder.cancel_id.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The builder and dialog are stored in fields so that callCancelOrderApi can close
                // the dialog once the server answers.
                builder=new AlertDialog.Builder(context);
                builder.setTitle("Salon Booking");
                builder.setIcon(R.drawable.logo);
                builder.setMessage("Are you sure you want to cancel order?");
                builder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int id) {
                        // model is the final local captured for this row, so the order number sent
                        // is the one bound when the row was bound.
                        callCancelOrderApi(model.getOrderId());
                    }
                });
                builder.setNegativeButton("No", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.cancel();
                    }
                });
                dialog=builder.create();
                dialog.show();

            }
        });

        holder.reschedule_id.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The order number is captured by the sheet's OK listener and passed on to
                // callRescheduleApi.
                showDateTime(model.getOrderId());


            }
        });
    }


    /**
     * Sets pickupDate to today as dd-MM-yyyy and pickupTime to a 12-hour hh:mm text, and sets both
     * drop values to "0".
     */
    private void getCurrentDateandTime(){

        Calendar calendar = Calendar.getInstance();

        int minutes = calendar.get(Calendar.MINUTE);
        // HOUR is the 12-hour field (0 to 11). A value of 0 is shown as "12", and 1 to 9 get a
        // leading zero.
        int hours = calendar.get(Calendar.HOUR);
        String hours_s="",minute_s="";

        // 12-hour clock value, zero-padded; 0 is shown as 12
        if (hours<10&&hours>0){
            hours_s ="0"+hours;
        }else {
            if (hours==0||hours==12){
                hours_s = "12";
            }else {
                if (hours>=10){
                    hours_s = ""+hours;
                }else {
                    hours_s ="";
                }
            }
        }
        Log.v("ghjksdf",""+hours);

        if (minutes<10){
            minute_s ="0"+minutes;
        }else {
            minute_s = ""+minutes;
        }
        // Example: at 3:05 in the afternoon HOUR gives 3 and MINUTE gives 5, so pickupTime becomes
        // "03:05PM".
        String currentTime =minute_s+"PM";


        int day= calendar.get(Calendar.DAY_OF_MONTH);
        // Calendar.MONTH counts from zero, so one is added to get the calendar month number.
        int month= calendar.get(Calendar.MONTH)+1;
        int year = calendar.get(Calendar.YEAR);
        String month_s="";
        String day_s= "";

        if (month<10){
            month_s = "0"+month;
        }else
        {
            month_s = ""+ month;
        }
        if (day<10){
            day_s = "0"+day;

        }else{
            day_s = ""+day;
        }
        // Example: day 7 of month 3 gives "07-03-" followed by the four-digit year.
        String currentdate = day_s+"-"+month_s+"-"+year;


        pickupDate = currentdate;
        pickupTime = hours_s+":" +currentTime;
        dropDate = "0";
        dropTime = "0";
    }


    private void showDateTime(final String order) {
        // Today's date is the starting point, so the date label and the first slot request both
        // use today.
        getCurrentDateandTime();
        stime = "";
        dateTimeSheet = new BottomSheetDialog(context);
        dateTimeSheet.setContentView(R.layout.datetime_sheet);
        dateTimeSheet.show();
        // The views are looked up only after setContentView, because they live in the sheet's
        // layout and not in the row.
        datepicker =  dateTimeSheet.findViewById(R.id.datepicker);
        rvTime = dateTimeSheet.findViewById(R.id.timeRecycler);
        Button cancel_btn = dateTimeSheet.findViewById(R.id.cancel_btn);
        Button ok_btn =  dateTimeSheet.findViewById(R.id.ok_btn);
        pickertime_tv = dateTimeSheet.findViewById(R.id.pickertime_tv);
        pickerdate_tv = dateTimeSheet.findViewById(R.id.pickerdate_tv);
        pickerdate_tv.setText(pickupDate);
        // callTimeApi also records the requested date in sDate. The time tab compares the picker's
        // date against sDate to decide whether to reload.
        callTimeApi(pickupDate);
        pickertime_tv.setText("Pick time");
        callTimeApi(pickupDate);

        // Sets the minimum one second before now, so earlier days cannot be chosen but today still
        // can.
        datepicker.setMinDate(System.currentTimeMillis()-1000);

        pickerdate_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // The date tab shows the picker and hides the slot grid. The tab backgrounds mark
                // which of the two is active.
                datepicker.setVisibility(View.VISIBLE);
                rvTime.setVisibility(View.GONE);
                pickerdate_tv.setBackgroundColor(context.getResources().getColor(R.color.colorAccent));
                pickertime_tv.setBackgroundColor(context.getResources().getColor(R.color.white));



            }
        });

        pickertime_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                datepicker.setVisibility(View.GONE);
                rvTime.setVisibility(View.VISIBLE);
                // The slots shown must be those of the date in the picker: a new date loads its
                // own free slots, and a slot picked for another day is dropped.
                String date = pickerDate();
                if (!date.equals(sDate)) {
                    stime = "";
                    pickerdate_tv.setText(date);
                    callTimeApi(date);
                }
                pickertime_tv.setBackgroundColor(context.getResources().getColor(R.color.colorAccent));
                pickerdate_tv.setBackgroundColor(context.getResources().getColor(R.color.white));


            }
        });

        ok_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Reads the picker directly: getMonth is zero-based here, unlike in the text that
                // pickerDate builds.
                p_day = datepicker.getDayOfMonth();
                p_month = datepicker.getMonth();
                p_year = datepicker.getYear();

                // The date sent is whatever the picker shows at the moment OK is pressed.
                pickupDate = pickerDate();
                Log.v("sdjsdf",pickupDate);

                Calendar calendar = Calendar.getInstance();

                calendar.get(Calendar.HOUR_OF_DAY);
                // The sheet is not closed here. callRescheduleApi dismisses it only when the
                // server reports error 0.
                callRescheduleApi(order);
                calendar.get(Calendar.HOUR);
            }
        });


        cancel_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Closing without OK clears the pending pickup values. stime is cleared when the
                // next sheet opens.
                pickupTime = "";

                pickupDate  = "";

                dateTimeSheet.dismiss();
            }
        });
    }


    /**
     * The date in the picker as day-month-year. A month index below 9 means months 1 to 9, which
     * need a leading zero. For example, day 7 with month index 2 gives "07-03-", and day 7 with
     * month index 10 gives "07-11-", each followed by the year.
     */
    private String pickerDate() {
        // Only a day below 10 gets a leading zero, and the month is padded only together with such
        // a day. For example, day 17 with month index 2 returns "17-3-" followed by the year.
        if (datepicker.getMonth() < 9 && datepicker.getDayOfMonth() < 10) {
            return "0" + datepicker.getDayOfMonth() + "-" + "0" + (datepicker.getMonth() + 1) + "-" + datepicker.getYear();
        } else if (datepicker.getDayOfMonth() < 10) {
            return "0" + datepicker.getDayOfMonth() + "-" + (datepicker.getMonth() + 1) + "-" + datepicker.getYear();
        }
        return datepicker.getDayOfMonth() + "-" + (datepicker.getMonth() + 1) + "-" + datepicker.getYear();
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    /**
     * Not cancelable, so the spinner stays until a response or error handler dismisses it. Each
     * call creates a new dialog and replaces the field.
     */
    private void showProgressDialogWithTitle() {
        progressDialog = new ProgressDialog(context);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog.setCancelable(false);
        progressDialog.setMessage("Please Wait..");
        progressDialog.show();
    }
    /**
     * Posts the order number, the booking date from pickupDate and the slot from stime. An empty
     * stime is sent as it is.
     */
    private void callRescheduleApi(final String orderid) {
        showProgressDialogWithTitle();
        HashMap<String, String> params = new HashMap<>();
        params.put("order_reference_number", orderid);
        params.put("order_booking_date", pickupDate);
        params.put("order_booking_time", stime);
        Connect.getInstance(context).doNetworkRequest(Request.Method.POST, "https://www.salonbooking.example/customerapi/reschedule_order.php", params, new Response.Listener<Object>() {
            @Override
            public void onResponse(Object response) {
                try {
                    // Dismissing before parsing means a body that is not JSON still clears the
                    // spinner, even though the JSONException then skips everything below.
                    progressDialog.dismiss();
                    String responseval = response.toString();
                    JSONObject jsonObject = new JSONObject(responseval);
                    Log.v("o_u",response.toString());

                    // The server's error_msg is shown for both outcomes, before error is checked.
                    Toast.makeText(context, jsonObject.getString("error_msg"), Toast.LENGTH_SHORT).show();

                    int error = jsonObject.getInt("error");
                    // Only error 0 counts as success. Any other value leaves the sheet open so
                    // that another date or slot can be tried.
                    if (error==0){
                        dateTimeSheet.dismiss();
                        dateTimeSheet.cancel();
                        Toast.makeText(context,"Your order has been Reschedule", Toast.LENGTH_SHORT).show();

                        // The reload replaces this adapter on the fragment's list once its own
                        // request returns.
                        if (type.equals("past")){
                            callOrderHistoryApi();

                        }else {
                            callOrderHistoryApiUpcoming();

                        }
                    }
                    // Rebinds the rows this adapter already holds. The reloaded data arrives
                    // later, in a new adapter installed by setPastAdapter or setUpcomingAdapter.
                    notifyDataSetChanged();

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new com.android.volley.Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // A failed request only clears the spinner. The sheet stays open and nothing is
                // reloaded.
                progressDialog.dismiss();
            }
        });

    }

    /**
     * Loads the free slots for one dd-MM-yyyy date and shows them in the sheet's grid.
     */
    private void callTimeApi(final String sDate) {

        HashMap<String, String> params = new HashMap<>();
        // The parameter shadows the field, so this assignment records the requested date at
        // request time, before any response arrives.
        this.sDate = sDate;
        params.put("bookingDate", sDate);
        Connect.getInstance(context).doNetworkRequest(Request.Method.POST, "https://www.salonbooking.example/customerapi/time_fetch.php", params, new Response.Listener<Object>() {
            @Override
            public void onResponse(Object response) {
                try {
                    String responseval = response.toString();
                    JSONObject jsonObject = new JSONObject(responseval);

                    JSONArray jsonArray = jsonObject.getJSONArray("TimeList");
                    // A fresh list for each response keeps slots from an earlier date out of the
                    // new grid.
                    TimeList = new ArrayList<>();
                    if (jsonArray.length()!=0) {
                        for (int i = 0; i < jsonArray.length(); i++) {

                            JSONObject jsonObject1 = jsonArray.optJSONObject(i);

                            // An entry that is not a JSON object adds no slot and shows a toast.
                            // Three such entries show three toasts.
                            if (jsonObject1!=null) {
                                STmodel mm = new STmodel();
                                mm.setTime(jsonObject1.optString("GetTime"));
                                mm.setSelectCategory("0");
                                TimeList.add(mm);
                            }else {
                                Toast.makeText(context,"No Slot available for today" , Toast.LENGTH_SHORT).show();
                            }
                        }

                    }
                    // Runs even when the array is empty, so the grid is replaced by an empty one.
                    // A missing TimeList key throws first and leaves the old grid in place.
                    setTimeAdapter();

                } catch (JSONException e) {
                    e.printStackTrace();
                }


            }
        }, new com.android.volley.Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

            }
        });

    }

    /**
     * Two-column grid. TimeAdapter receives this adapter as its TimeValuesListener, and
     * onSelectTime stores whatever slot is reported through it in stime.
     */
    private void setTimeAdapter() {
        rvTime.setLayoutManager(new GridLayoutManager(context, 2));
        rvTime.setAdapter(new TimeAdapter(context, TimeList, this));
    }


    @Override
    public void onSelectTime(String stime) {
        this.stime = stime;
    }

    /**
     * Posts only the order number. This request is sent once the user confirms with Yes in the
     * dialog.
     */
    private void callCancelOrderApi(final String orderid) {
        showProgressDialogWithTitle();
        HashMap<String, String> params = new HashMap<>();
        params.put("order_reference_number", orderid);
        Connect.getInstance(context).doNetworkRequest(Request.Method.POST, "https://www.salonbooking.example/customerapi/delete_order.php", params, new Response.Listener<Object>() {
            @Override
            public void onResponse(Object response) {
                try {

                    // Dismissed first for the same reason as in callRescheduleApi: a parse failure
                    // must not leave the spinner up.
                    progressDialog.dismiss();
                    String responseval = response.toString();
                    JSONObject jsonObject = new JSONObject(responseval);
                    Toast.makeText(context, jsonObject.getString("error_msg"), Toast.LENGTH_SHORT).show();
                    // Success is decided by an exact, case-sensitive match of error_msg with
                    // "Success", not by an error code as in the reschedule request.
                    if (jsonObject.getString("error_msg").equals("Success")){
                        Toast.makeText(context, "Your order has been cancelled", Toast.LENGTH_SHORT).show();

                        if (type.equals("past")){
                            callOrderHistoryApi();
                        }else {
                            callOrderHistoryApiUpcoming();
                        }
                    }
                    // Runs on success and on failure alike. It is skipped only when parsing
                    // throws.
                    dialog.cancel();
                    notifyDataSetChanged();

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new com.android.volley.Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                progressDialog.dismiss();
            }
        });

    }

    /**
     * Fetches this customer's past orders and installs them as a new adapter through
     * setPastAdapter.
     */
    private void callOrderHistoryApi() {
        HashMap<String, String> params = new HashMap<>();
        // The customer id comes from shared preferences under customer_id.
        params.put("CustomerId", SharedPreference.getString(context, "customer_id"));
        params.put("Order_display_type","pastorder");
        Connect.getInstance(context).doNetworkRequest(Request.Method.POST, "https://www.salonbooking.example/customerapi/customer_OrderDisplay.php", params, new Response.Listener<Object>() {
            @Override
            public void onResponse(Object response) {


                try {

                    Log.v("sssss1", String.valueOf(response));
                    String responseData = response.toString();


                    JSONObject jsonObject = new JSONObject(responseData);
                    int success = jsonObject.getInt("success");

                    // success 0 is the case in which orders are read. Any other value leaves the
                    // past list exactly as it was.
                    if (success == 0) {

                        JSONObject jsonObject1 = jsonObject.getJSONObject("orders");
                        JSONArray jsonArray = jsonObject1.getJSONArray("OrderViewResult");
                        ArrayList<STmodel> list =new ArrayList<>();
                        for (int i=0;i<jsonArray.length();i++){
                            JSONObject jsonObject2 = jsonArray.optJSONObject(i);
                            // Entries that are not objects are skipped, so the new list can be
                            // shorter than the array.
                            if (jsonObject2!=null) {

                                STmodel mm = new STmodel();
                                mm.setOrderId(jsonObject2.optString("order_reference_number"));
                                mm.setOrderTime(jsonObject2.optString("order_booking_time"));
                                mm.setOrderDate(jsonObject2.optString("order_booking_date"));
                                mm.setOrderAmount(jsonObject2.optString("TotalOrderAmount"));
                                mm.setOrderNotes(jsonObject2.optString("order_special_notes"));
                                mm.setOrderPaymentMode(jsonObject2.optString("payment_mode"));
                                mm.setOrderStatus(jsonObject2.optString("order_status"));
                                mm.setOrderCustomerName(jsonObject2.optString("customer_name"));
                                mm.setOrderCustomerMobile(jsonObject2.optString("customer_mobile_number"));
                                mm.setOrderCustomerAddress(jsonObject2.optString("customer_address"));
                                mm.setOrderCustomerLandmark(jsonObject2.optString("customer_landmark"));
                                list.add(mm);
                            }
                        }
                        setPastAdapter(list);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new com.android.volley.Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

            }

        });
    }

    /**
     * Relies on PastOrderFragment.rvUpComing, a static field, already holding that fragment's
     * RecyclerView when the response arrives.
     */
    private void setPastAdapter(ArrayList<STmodel> list) {
        if (list.isEmpty()) {
            // An empty result only hides the list. The old adapter and its rows stay attached.
            PastOrderFragment.rvUpComing.setVisibility(View.GONE);
        } else {
            PastOrderFragment.rvUpComing.setVisibility(View.VISIBLE);
            PastOrderFragment.rvUpComing.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));
            // The new adapter is typed "past", so its own later changes reload past orders again.
            // This adapter is no longer attached once it is replaced.
            OrderHistoryAdapter subcatagoryAdapter = new OrderHistoryAdapter(context, list, "past");
            PastOrderFragment.rvUpComing.setAdapter(subcatagoryAdapter);
            subcatagoryAdapter.notifyDataSetChanged();
        }


    }

    /**
     * Same request and parsing as callOrderHistoryApi, but for upcoming orders, and it also hides
     * the list when success is not 0.
     */
    private void callOrderHistoryApiUpcoming() {
        HashMap<String, String> params = new HashMap<>();
        params.put("CustomerId", SharedPreference.getString(context, "customer_id"));
        // The display type is sent exactly as written, with this spelling.
        params.put("Order_display_type","upcomming");

        Connect.getInstance(context).doNetworkRequest(Request.Method.POST, "https://www.salonbooking.example/customerapi/customer_OrderDisplay.php", params, new Response.Listener<Object>() {
            @Override
            public void onResponse(Object response) {


                try {

                    Log.v("sssss", String.valueOf(response));
                    String responseData = response.toString();
                    // Made visible before parsing. It is hidden again below when success is not 0
                    // or when the result is empty.
                    UpComingFragment.rvUpComing.setVisibility(View.VISIBLE);

                    JSONObject jsonObject = new JSONObject(responseData);
                    int success = jsonObject.getInt("success");

                    if (success == 0) {

                        JSONObject jsonObject1 = jsonObject.getJSONObject("orders");
                        JSONArray jsonArray = jsonObject1.getJSONArray("OrderViewResult");
                        ArrayList<STmodel> list =new ArrayList<>();
                        for (int i=0;i<jsonArray.length();i++){
                            JSONObject jsonObject2 = jsonArray.optJSONObject(i);
                            if (jsonObject2!=null) {

                                STmodel mm = new STmodel();
                                mm.setOrderId(jsonObject2.optString("order_reference_number"));
                                mm.setOrderTime(jsonObject2.optString("order_booking_time"));
                                mm.setOrderDate(jsonObject2.optString("order_booking_date"));
                                mm.setOrderAmount(jsonObject2.optString("TotalOrderAmount"));
                                mm.setOrderNotes(jsonObject2.optString("order_special_notes"));
                                mm.setOrderPaymentMode(jsonObject2.optString("payment_mode"));
                                mm.setOrderStatus(jsonObject2.optString("order_status"));
                                mm.setOrderCustomerName(jsonObject2.optString("customer_name"));
                                mm.setOrderCustomerMobile(jsonObject2.optString("customer_mobile_number"));
                                mm.setOrderCustomerAddress(jsonObject2.optString("customer_address"));
                                mm.setOrderCustomerLandmark(jsonObject2.optString("customer_landmark"));
                                list.add(mm);
                            }
                        }
                        setUpcomingAdapter(list);
                    } else {
                        // Unlike the past list, a non-zero success hides the upcoming list instead
                        // of leaving it unchanged.
                        UpComingFragment.rvUpComing.setVisibility(View.GONE);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new com.android.volley.Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

            }

        });
    }

    /**
     * Same replacement as setPastAdapter, but on UpComingFragment's static list. An empty result hides
     * the list without swapping the adapter.
     */
    private void setUpcomingAdapter(ArrayList<STmodel> list) {
        if (list.isEmpty()) {
            UpComingFragment.rvUpComing.setVisibility(View.GONE);
        } else {
            UpComingFragment.rvUpComing.setVisibility(View.VISIBLE);
            UpComingFragment.rvUpComing.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));
            OrderHistoryAdapter subcatagoryAdapter = new OrderHistoryAdapter(context, list, "upcoming");
            UpComingFragment.rvUpComing.setAdapter(subcatagoryAdapter);
            subcatagoryAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Holds the row's views so that onBindViewHolder can set them without a lookup on each bind.
     */
    static class Holder extends RecyclerView.ViewHolder {
        private TextView WebsiteName, WebsiteAddress, OrderNo, OrderAmount, OrderDate, OrderTime, UName, OrderStatus, PayMode;
        Button reschedule_id;
        Button cancel_id,view_order;



        /**
         * Looks up each view once, when the row is created, by its id in
         * activity_order_history_adapter.
         */
        Holder(@NonNull View itemView) {
            super(itemView);
            OrderNo = itemView.findViewById(R.id.order_no);
            OrderAmount = itemView.findViewById(R.id.order_amount);
            OrderDate = itemView.findViewById(R.id.date);
            OrderTime = itemView.findViewById(R.id.time);
            UName = itemView.findViewById(R.id.name);
            OrderStatus = itemView.findViewById(R.id.status);
            PayMode = itemView.findViewById(R.id.p_mode);
            reschedule_id =  itemView.findViewById(R.id.reschedule_id);
            cancel_id = itemView.findViewById(R.id.cancel_id);
            view_order = itemView.findViewById(R.id.view_order);
        }
    }
}
