/*
 * RecyclerView adapter that lists saved addresses, with each row showing the landmark, city and
 * address text from an STmodel. Tapping a row's option icon opens a popup menu. Choosing delete
 * posts the address id to the delete endpoint, removes the row from the list at once without
 * waiting for the reply, and refreshes the whole list. Choosing edit is consumed with no action.
 * The server's success_msg appears as a toast when the response arrives.
 */
package com.app.beautyglad.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.PopupMenu;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.Request;
import com.app.beautyglad.R;
import com.app.beautyglad.model.STmodel;
import com.app.beautyglad.utils.Connect;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class AddressAdapter extends RecyclerView.Adapter<AddressAdapter.Holder> {

    private Context context;
    /**
     * Kept by reference, so removals made here also change the caller's list.
     */
    private ArrayList<STmodel> list;

    public AddressAdapter(Context context, ArrayList<STmodel> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.activity_address_adapter, null);

        return new Holder(view);
    }

    @Override
    public void onBindViewHolder(final Holder holder, int position) {

        final STmodel model = list.get(position);

        holder.tvLandMark.setText(model.getAddressLandMark());
        holder.tvCity.setText(model.getAddressCity());
        holder.tvAddress.setText(model.getAddress());

        // A new PopupMenu is built on each tap, anchored to the option icon and filled from
        // options_menu.
        holder.ivOption.setOnClickListener(v -> {

            PopupMenu pm = new PopupMenu(context, holder.ivOption);
            pm.inflate(R.menu.options_menu);
            pm.setOnMenuItemClickListener(item -> {

                switch (item.getItemId()) {

                    case R.id.delete:
                        // The request is sent first, but the local removal below does not depend
                        // on its result.
                        callAddressDeleteApi(model.getAddressId());

                        // remove the deleted address from the list
                        list.remove(position);
                        // notifyDataSetChanged rebinds every row, so each row's listener captures
                        // its new position after a removal.
                        notifyDataSetChanged();

                        return true;

                    case R.id.edit:
                        return true;
                    // Returning false leaves any unhandled menu id to the menu's default handling.
                    default:
                        return false;
                }
            });

            pm.show();
        });
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    static class Holder extends RecyclerView.ViewHolder {

        private TextView tvLandMark, tvCity, tvAddress;
        private ImageView ivOption;

        Holder(View itemView) {
            super(itemView);

            tvLandMark = itemView.findViewById(R.id.landMark);
            tvCity = itemView.findViewById(R.id.city);
            tvAddress = itemView.findViewById(R.id.address);
            ivOption = itemView.findViewById(R.id.optionImg);
        }
    }

    /**
     * The body holds only customer_address_id. A response without success_msg throws
     * JSONException, which is printed, and no toast is shown.
     */
    private void callAddressDeleteApi(String addressId) {

        HashMap<String, String> param = new HashMap<>();
        param.put("customer_address_id", addressId);

        Connect.getInstance(context).doNetworkRequest(Request.Method.POST, "https://www.shopfront.example/customerapi/app_customer_address_delete.php", param, response -> {
            try {
                JSONObject jsonObject = new JSONObject(response.toString());
                Toast.makeText(context, jsonObject.getString("success_msg"), Toast.LENGTH_SHORT).show();
            } catch (JSONException e) {
                e.printStackTrace();
            }

        }, error -> {

        });
    }
}
