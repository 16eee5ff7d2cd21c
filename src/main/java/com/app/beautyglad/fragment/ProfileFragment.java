/*
 * Shows the customer's profile header and a five-entry menu that opens other screens.
 * initialization first fills the photo, name and mobile from values cached in shared preferences,
 * then builds the menu. callSignUpApi fetches the profile from the server, writes the returned
 * fields back under those same preference keys, and refreshes the photo and name. The fetch runs
 * from onCreateView and again on every onResume, so the first display sends it twice. Menu groups
 * have no children; expanding a group is what launches the matching activity.
 */
package com.app.beautyglad.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.android.volley.Request;
import com.android.volley.Response;
import com.app.beautyglad.R;
import com.app.beautyglad.activity.MyAddressActivity;
import com.app.beautyglad.activity.MyAppointmentActivity;
import com.app.beautyglad.activity.ProfileSettingActivity;
import com.app.beautyglad.activity.ReferEarnActivity;
import com.app.beautyglad.activity.WalletActivity;
import com.app.beautyglad.adapter.ExpandableListItemAdapter;
import com.app.beautyglad.model.STmodel;
import com.app.beautyglad.utils.Connect;
import com.app.beautyglad.utils.SharedPreference;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ProfileFragment extends Fragment implements View.OnClickListener {


    private View view;
    private TextView tvUserName, tvUserMobile;
    private ImageView ivUserPic;
    private ExpandableListView exvItems;

    /**
     * Maps each menu header to its child rows. prepareListData gives every header an empty list,
     * so groups never show children.
     */
    private HashMap<STmodel, List<String>> listDataChild;
    /**
     * Menu headers in display order. A header's position in this list is the group index that the
     * expand listener switches on.
     */
    private ArrayList<STmodel> listDataHeader;

    public ProfileFragment() {
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager attaches the returned view itself.
        view = inflater.inflate(R.layout.fragment_profile, container, false);
        // findViews must run before initialization, which writes cached values into the bound
        // views and attaches the menu adapter.
        findViews();
        initialization();
        callSignUpApi();
        return view;
    }

    private void findViews() {
        ivUserPic = view.findViewById(R.id.userPic);
        tvUserName = view.findViewById(R.id.userName);
        tvUserMobile = view.findViewById(R.id.userMobile);
        exvItems = view.findViewById(R.id.elvItems);

    }

    @Override
    public void onResume() {
        super.onResume();

        // Runs on every resume, including the first one right after onCreateView. Returning from
        // any screen the menu launched therefore reloads the header from the server.
        callSignUpApi();
    }
    private void callSignUpApi() {
        HashMap<String,String> params = new HashMap<>();
        // Read from shared preferences. This method's own reply rewrites the same key with the
        // CustomerId the server returns.
        params.put("CustomerId", SharedPreference.getString(getContext(), "customer_id"));

        Connect.getInstance(getContext()).doNetworkRequest(Request.Method.POST, "https://www.salon.example/customerapi/phpexpert_customer_profile_information.php", params, new Response.Listener() {
            @Override
            public void onResponse(Object response) {
                try {
                    // A reply that arrives after the fragment has left its activity updates nothing.
                    if (!isAdded()) return;
                    Log.v("response",response.toString());
                    JSONObject jsonObject = new JSONObject(response.toString());
                    JSONArray CustomerInfo = jsonObject.getJSONArray("CustomerInfo");
                    if (jsonObject.has("CustomerInfo")) {
                        // Only the first CustomerInfo entry is used. getJSONObject(0) throws on an
                        // empty array, and the catch then drops the whole reply.
                        JSONObject jsonObject1 = CustomerInfo.getJSONObject(0);
                        // Each call passes the reply field second and a preference key third.
                        // These are the key names that initialization and the order screens read
                        // back.
                        SharedPreference.setString(getContext(),"true","has_login");
                        SharedPreference.setString(getContext(),jsonObject1.getString("CustomerId"),"customer_id");
                        SharedPreference.setString(getContext(),jsonObject1.getString("customer_profile_pics"),"customer_img");
                        SharedPreference.setString(getContext(),jsonObject1.getString("customer_name"),"customer_name");
                        SharedPreference.setString(getContext(),jsonObject1.getString("customer_mobile_number"),"customer_mobile");
                        SharedPreference.setString(getContext(),jsonObject1.getString("customer_email_address"),"customer_email");
                        SharedPreference.setString(getContext(),jsonObject1.getString("customer_address"),"customer_address");

                        // An empty picture string skips loading, leaving whatever image the view
                        // already shows.
                        if (!jsonObject1.getString("customer_profile_pics").isEmpty())
                            Picasso.get().load(jsonObject1.getString("customer_profile_pics")).into(ivUserPic);

                            // Runs whatever the picture check gives: only the Picasso load is
                            // under the if. The mobile label is not refreshed by this reply.
                            tvUserName.setText(jsonObject1.getString("customer_name"));
                            // getString throws if success_msg is absent. By then the preferences
                            // and the photo load have already been handled, and only the name and
                            // toast may be skipped.
                            Toast.makeText(getContext(),jsonObject1.getString("success_msg"),Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, error -> {
        });
    }
    private void initialization() {
        // The name and mobile are filled only when a cached picture value exists. With an empty
        // picture value, both labels keep their layout text until the server reply sets the name.
        if (!SharedPreference.getString(getActivity(),"customer_img").isEmpty()){
            Picasso.get().load(SharedPreference.getString(getActivity(),"customer_img"))
                    .placeholder(R.drawable.ic_default).into(ivUserPic);
            tvUserName.setText(SharedPreference.getString(getActivity(),"customer_name"));
            tvUserMobile.setText(SharedPreference.getString(getActivity(),"customer_mobile"));
        }
        // The header list and child map must exist before the adapter is built from them.
        prepareListData();
        ExpandableListItemAdapter adapter = new ExpandableListItemAdapter(getActivity(), listDataHeader, listDataChild);
        exvItems.setAdapter(adapter);
        // expanding a menu group opens the matching screen
        exvItems.setOnGroupExpandListener(i -> {
            // Indexes follow the header order set in prepareListData: 0 appointments, 1 wallet, 2
            // addresses, 3 settings, 4 referrals. Any other index starts nothing but is still
            // collapsed.
            switch (i) {
                case 0:
                    startActivity(new Intent(getActivity(), MyAppointmentActivity.class));
                    break;
                case 1:
                    startActivity(new Intent(getActivity(), WalletActivity.class));
                    break;
                case 2:
                    startActivity(new Intent(getActivity(), MyAddressActivity.class));
                    break;
                case 3:
                    startActivity(new Intent(getActivity(), ProfileSettingActivity.class));
                    break;
                case 4:
                    startActivity(new Intent(getActivity(), ReferEarnActivity.class));
                    break;
            }
            // Collapsed again, so the next tap on the same entry expands it and opens it again.
            exvItems.collapseGroup(i);
        });
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
        }
    }

    /**
     * Builds a fresh list and map on every call. It creates the five headers in the fixed order
     * the expand listener relies on, and keys each one to its own empty child list.
     */
    private void prepareListData() {
        listDataHeader = new ArrayList<>();
        listDataChild = new HashMap<>();
        STmodel model = new STmodel();
        model.setSubCategoryName("My Appointment");
        listDataHeader.add(model);
        STmodel model1 = new STmodel();
        model1.setSubCategoryName("BeautyGlad Wallets");
        listDataHeader.add(model1);
        STmodel model2 = new STmodel();
        model2.setSubCategoryName("My Address");
        listDataHeader.add(model2);
        STmodel model3 = new STmodel();
        model3.setSubCategoryName("Profile Setting");
        listDataHeader.add(model3);
        STmodel model4 = new STmodel();
        model4.setSubCategoryName("Refer and Earn");
        listDataHeader.add(model4);
        List<String> list = new ArrayList<>();
        List<String> list1 = new ArrayList<>();
        List<String> list2 = new ArrayList<>();
        List<String> list3 = new ArrayList<>();
        List<String> list4 = new ArrayList<>();
        listDataChild.put(listDataHeader.get(0), list);
        listDataChild.put(listDataHeader.get(1), list1);
        listDataChild.put(listDataHeader.get(2), list2);
        listDataChild.put(listDataHeader.get(3), list3);
        listDataChild.put(listDataHeader.get(4), list4);
    }
}
