/*
 * Collects the date, time slot, city and contact details for a booking, then hands them to
 * SubmitOrderActivity. On start it fills the city drop-down from a GET request, fills contact
 * fields from SharedPreference and fetches today's slots. Each tapped calendar date clears the
 * chosen time and fetches that date's slots again. The slot grid reports a pick through
 * onSelectTime, setting stime, which isValidate checks together with sDate and sCity. On Next,
 * date, time and address are saved to preferences, the other fields go as Intent extras, and this
 * screen closes.
 */
package com.app.beautyglad.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.app.beautyglad.R;
import com.app.beautyglad.adapter.TimeAdapter;
import com.app.beautyglad.interfaces.TimeValuesListener;
import com.app.beautyglad.model.STmodel;
import com.app.beautyglad.utils.Connect;
import com.app.beautyglad.utils.SharedPreference;
import com.prolificinteractive.materialcalendarview.CalendarDay;
import com.prolificinteractive.materialcalendarview.CalendarMode;
import com.prolificinteractive.materialcalendarview.MaterialCalendarView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AppointmentActivity extends AppCompatActivity implements View.OnClickListener,
        TimeValuesListener {

    private ImageView ivBack;
    private AutoCompleteTextView citySpinner;
    private EditText acName;
    private EditText acEmail;
    private EditText acAddress;
    private EditText acLandmark;
    private EditText acInstruction;
    private TextView acMobile;
    private Button btnNext;
    private MaterialCalendarView materialCalendarView;
    private RecyclerView rvTime;
    /**
     * Replaced by a new list on each slot response or error, so the grid never mixes slots of two
     * dates.
     */
    private ArrayList<STmodel> TimeList;
    /**
     * For sCity, stime and sDate, empty means not chosen, and isValidate tests each against "".
     */
    private String sCity = "";
    private String stime = "";
    private String sDate = "";
    private TextView tvNoTime;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_appointment);
        findViews();
        initialization();
        handleListeners();
        callCityApi();
    }

    private void findViews() {
        ivBack = findViewById(R.id.back);
        citySpinner = findViewById(R.id.citySpinner);
        acName = findViewById(R.id.userName);
        acMobile = findViewById(R.id.userMobile);
        acEmail = findViewById(R.id.userEmail);
        acAddress = findViewById(R.id.userAddress);
        acLandmark = findViewById(R.id.userLandmark);
        acInstruction = findViewById(R.id.userInstruction);
        btnNext = findViewById(R.id.nextBtn);
        materialCalendarView = findViewById(R.id.calender_view);
        rvTime = findViewById(R.id.timeRecycler);
        tvNoTime = findViewById(R.id.noTimeMsg);
    }

    private void initialization() {
        // Not focusable, so no keyboard opens and typed text cannot set sCity; taps go to onClick,
        // which opens the drop-down.
        citySpinner.setFocusable(false);
        citySpinner.setClickable(true);

        // sCity is set only here, from the picked drop-down item.
        citySpinner.setOnItemClickListener((parent, view, position, id) -> {
            sCity = String.valueOf(parent.getItemAtPosition(position));
        });

        acName.setText(SharedPreference.getString(this, "customer_name"));
        acMobile.setText(SharedPreference.getString(this, "customer_mobile"));
        acAddress.setText(SharedPreference.getString(this, "customer_address"));
        // Email is filled only when a stored value is non-empty; otherwise the field keeps what
        // the layout gives it.
        if (!SharedPreference.getString(this, "customer_email").isEmpty())
            acEmail.setText(SharedPreference.getString(this, "customer_email"));

        // Week mode with today as the minimum date, so past dates cannot be picked; weeks start on
        // Sunday.
        materialCalendarView.state().edit()
                .setFirstDayOfWeek(Calendar.SUNDAY)
                .setMinimumDate(CalendarDay.today())
                .setMaximumDate(CalendarDay.from(2022, 12, 31))
                .setCalendarDisplayMode(CalendarMode.WEEKS)
                .commit();

        // The month gets +1, so getMonth() is used as zero-based. Parts are not zero-padded: day 5
        // with month index 2 gives "5-3-year". Today, not the calendar's current date: in week mode
        // that is the first day of the shown week.
        CalendarDay today = CalendarDay.today();
        String currentDay = String.valueOf(today.getDay());
        String currentMonth = String.valueOf(today.getMonth()+1);
        String CurrentYear = String.valueOf(today.getYear());

        // The first slot fetch uses the same day-month-year order as a tapped date. sDate stays
        // empty, so the user must still tap a date, even today, to pass validation.
        callTimeApi(currentDay + "-" + currentMonth + "-" + CurrentYear);

        materialCalendarView.setOnDateChangedListener((widget, date, selected) -> {

            // Same unpadded day-month-year text as the first fetch, with the zero-based month
            // raised by one.
            sDate = String.valueOf(date.getDay()) + "-" + String.valueOf(date.getMonth()+1)+ "-" + String.valueOf(date.getYear());

            // Cleared because a slot picked for the earlier date may not exist on the new one, so
            // the user must pick again.
            stime = "";
            callTimeApi(sDate);
        });
    }

    private void handleListeners() {
        ivBack.setOnClickListener(this);
        citySpinner.setOnClickListener(this);
        btnNext.setOnClickListener(this);
    }

    /**
     * Checks run in order and stop at the first failure, so only one toast shows; email, landmark
     * and instruction are never checked.
     */
    private boolean isValidate() {
        if (sDate.equals("")) {
            Toast.makeText(this, "Please Select Date", Toast.LENGTH_SHORT).show();
            return false;
        } else if (stime.equals("")) {
            Toast.makeText(this, "Please Select Time", Toast.LENGTH_SHORT).show();
            return false;
        } else if (acName.getText().toString().isEmpty()) {
            Toast.makeText(this, "Please Enter Name", Toast.LENGTH_SHORT).show();
            return false;
        } else if (acMobile.getText().toString().equals("") || acMobile.getText().toString().trim().length() != 10) {
            Toast.makeText(this, "Please Enter Mobile", Toast.LENGTH_SHORT).show();
            return false;
        } else if (sCity.equals("")) {
            Toast.makeText(this, "Please Select City", Toast.LENGTH_SHORT).show();
            return false;
        } else if (acAddress.getText().toString().isEmpty()) {
            Toast.makeText(this, "Please Enter Address", Toast.LENGTH_SHORT).show();
            return false;
        }

        return true;
    }

    @Override
    public void onClick(View view) {
        Intent intent;
        switch (view.getId()) {
            case R.id.back:
                finish();
                break;

            case R.id.citySpinner:
                citySpinner.showDropDown();
                break;

            case R.id.nextBtn:
                if (isValidate()) {
                    // Arguments go value first, then key; writing "customer_address" means the
                    // edited address fills the field on the next visit.
                    SharedPreference.setString(this, sDate, "order_date");
                    SharedPreference.setString(this, stime, "order_time");
                    SharedPreference.setString(this, acAddress.getText().toString(), "customer_address");
                    intent = new Intent(this, SubmitOrderActivity.class);
                    intent.putExtra("UserEmail", acEmail.getText().toString());
                    intent.putExtra("UserCity", sCity);
                    intent.putExtra("Landmark", acLandmark.getText().toString());
                    intent.putExtra("Instruction", acInstruction.getText().toString());
                    startActivity(intent);
                    // Closing here means going back from SubmitOrderActivity does not return to
                    // this form.
                    finish();
                }
                break;
        }
    }

    /**
     * The drop-down stays empty until this responds; on a network error or unparsable reply it
     * stays empty with no message.
     */
    private void callCityApi() {
        HashMap<String, String> params = new HashMap<>();

        Connect.getInstance(this).doNetworkRequest(Request.Method.GET, "https://www.salon-shop.example/customerapi/phpexpert_city_list.php", params, new Response.Listener<Object>() {
            @Override
            public void onResponse(Object response) {
                try {
                    List<String> cities = new ArrayList<>();
                    JSONObject jsonObject = new JSONObject(response.toString());
                    JSONArray categoryArray = jsonObject.getJSONArray("CityList");
                    for (int i = 0; i < categoryArray.length(); i++) {
                        // Entries that are not objects are skipped; an object without "name" still
                        // adds an empty item through optString.
                        JSONObject categoryObj = categoryArray.optJSONObject(i);
                        if (categoryObj != null) {
                            cities.add(categoryObj.optString("name"));
                        }
                    }
                    setCityAdapter(cities);
                } catch (JSONException err) {
                    err.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
            }
        });
    }

    private void setCityAdapter(List<String> cityList) {
        ArrayAdapter<String> autocompleteTextViewAdapter =
                new ArrayAdapter<>(this, android.R.layout.select_dialog_item, cityList);
        citySpinner.setAdapter(autocompleteTextViewAdapter);
    }

    /**
     * The date is posted as "bookingDate" in the unpadded day-month-year form built by the
     * callers.
     */
    private void callTimeApi(String currentDate) {
        HashMap<String, String> params = new HashMap<>();
        params.put("bookingDate", currentDate);
        Connect.getInstance(this).doNetworkRequest(Request.Method.POST, "https://www.salon-shop.example/customerapi/phpexpert_time_fetch.php", params, new Response.Listener<Object>() {
            @Override
            public void onResponse(Object response) {
                try {

                    JSONObject jsonObject = new JSONObject(response.toString());
                    JSONArray categoryArray = jsonObject.getJSONArray("TimeList");
                    TimeList = new ArrayList<>();
                    // An empty "TimeList" shows the no-time message, and setTimeAdapter below
                    // still runs with the empty list, clearing slots of the previous date.
                    if(categoryArray.length()==0){
                        tvNoTime.setVisibility(View.VISIBLE);
                    }
                    else {
                        tvNoTime.setVisibility(View.GONE);
                        for (int i = 0; i < categoryArray.length(); i++) {
                            JSONObject categoryObj = categoryArray.optJSONObject(i);
                            if (categoryObj != null) {
                                STmodel model = new STmodel();
                                model.setTime(categoryObj.optString("GetTime"));
                                // Every slot starts at "0" for select category; the models are new
                                // on each fetch, so no earlier pick carries over.
                                model.setSelectCategory("0");
                                TimeList.add(model);
                            } else {
                                // Each entry that is not an object adds no slot and shows its own
                                // toast, so several such entries give several toasts.
                                Toast.makeText(AppointmentActivity.this, "No Slot available for today", Toast.LENGTH_SHORT).show();
                            }
                        }
                    }
                    setTimeAdapter();
                } catch (JSONException err) {
                    err.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // No slots of an earlier date may stay to be booked for this one.
                TimeList = new ArrayList<>();
                setTimeAdapter();
            }
        });
    }

    /**
     * A new two-column grid and adapter on each call; passing this activity as the listener routes
     * slot taps to onSelectTime.
     */
    private void setTimeAdapter() {
        rvTime.setLayoutManager(new GridLayoutManager(this, 2));
        TimeAdapter mTimeAdapter = new TimeAdapter(this, TimeList, this);
        rvTime.setAdapter(mTimeAdapter);
    }


    /**
     * Only stores the value; validation reads it later, and a new date clears it.
     */
    @Override
    public void onSelectTime(String time) {
        stime = time;
    }
}
