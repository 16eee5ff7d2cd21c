/*
 * Binds one row per ViewItemModel from the given list, showing name, description, quantity and
 * price. The list is kept by reference, so changes to it must be followed by a notify call on this
 * adapter.
 */
package com.app.beautyglad.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.app.beautyglad.R;
import com.app.beautyglad.model.ViewItemModel;

import java.util.ArrayList;

/**
 * Lists the services of one booked order: name, description, quantity and price.
 */
public class ViewOrderListAdapter extends RecyclerView.Adapter<ViewOrderListAdapter.Holder> {
    private Context context;
    private ArrayList<ViewItemModel> list;

    public ViewOrderListAdapter(Context context, ArrayList<ViewItemModel> list) {
        this.context = context;
        this.list = list;
    }

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.activity_view_order_list_adapter, null);
        return new Holder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull Holder holder, int position) {
        ViewItemModel model = list.get(position);
        holder.Name.setText(model.getItemsName());
        holder.Desc.setText(model.getItem_description());
        holder.Qty.setText(model.getItem_quanity());
        // Currency and price are joined with no space, so "$" and "250" give "$250".
        holder.Price.setText(model.getCurrency() + model.getMenuprice());
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    /**
     * The holder looks up the four views once per row view, so binding does no searching.
     */
    static class Holder extends RecyclerView.ViewHolder {
        private TextView Name, Desc, Qty, Price;

        Holder(@NonNull View itemView) {
            super(itemView);
            Name = itemView.findViewById(R.id.itemName);
            Desc = itemView.findViewById(R.id.itemDesc);
            Qty = itemView.findViewById(R.id.item_qty);
            Price = itemView.findViewById(R.id.itemPrice);
        }
    }
}
