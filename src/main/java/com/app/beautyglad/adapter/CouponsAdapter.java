/*
 * RecyclerView adapter that lists offers, with each row showing the name, amount, description and
 * code. Each row's apply label passes that offer's code and type back to
 * ApplyCouponActivity.callApplyCouponCodeApi, which makes the request. The adapter keeps no
 * selection state, so every tap on an apply label calls the activity once.
 */
package com.app.beautyglad.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.app.beautyglad.R;
import com.app.beautyglad.activity.ApplyCouponActivity;
import com.app.beautyglad.model.STmodel;

import java.util.ArrayList;

public class CouponsAdapter extends RecyclerView.Adapter<CouponsAdapter.Holder> {

    private Context context;
    private ArrayList<STmodel> list;
    /**
     * Held as the concrete ApplyCouponActivity so the apply click can call callApplyCouponCodeApi
     * on it directly.
     */
    private ApplyCouponActivity activity;

    public CouponsAdapter(Context context, ArrayList<STmodel> list, ApplyCouponActivity activity) {
        this.context = context;
        this.list = list;
        this.activity = activity;
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.activity_coupons_adapter, null);

        return new Holder(view);
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {

        final STmodel model = list.get(position);
        holder.title.setText(model.getOffersName());
        holder.amount.setText(model.getOffersAmount());
        holder.description.setText(model.getOffersDesc());
        holder.code.setText(model.getOffersCode());

        // The model is captured on each bind, so a recycled row applies the offer it currently
        // shows.
        holder.tvApply.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The type is sent along with the code, so the activity gets both values it needs
                // without looking the offer up again.
                activity.callApplyCouponCodeApi(model.getOffersCode(), model.getOffersType());
            }
        });
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    /**
     * Caches all five text views of an offer row, looked up once when the holder is created.
     */
    static class Holder extends RecyclerView.ViewHolder {

        private TextView title, amount, description, code, tvApply;

        Holder(View itemView) {
            super(itemView);

            title = itemView.findViewById(R.id.beauty_discount_title);
            amount = itemView.findViewById(R.id.beauty_discount_amount);
            description = itemView.findViewById(R.id.beauty_discount_description);
            code = itemView.findViewById(R.id.beauty_discount_code);
            tvApply = itemView.findViewById(R.id.txtApply);
        }
    }
}
