/*
 * Lists the stored favorites as rows showing name, price, description and quantity, each with plus
 * and minus controls. Every click edits the quantity text, copies it into the bound Favorite
 * object, writes it through the favorites DAO and then calls cartActivity.setValue(). Minus at
 * quantity "1" deletes the entry from both the database and the adapter's list.
 */
package com.app.beautyglad.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.app.beautyglad.R;
import com.app.beautyglad.activity.CartActivity;
import com.app.beautyglad.database.BGDatabase;
import com.app.beautyglad.database.dao_entities.Favorite;

import java.util.List;

public class FavoriteAdapter extends RecyclerView.Adapter<FavoriteAdapter.Holder> {
    /**
     * Holds the caller's list reference, so the removals made here also change the caller's list.
     */
    private List<Favorite> list;
    private Context context;
    private int totalQty;
    private float totalPrice;
    private CartActivity cartActivity;

    public FavoriteAdapter(List<Favorite> list, Context context, CartActivity cartActivity) {
        this.list = list;
        this.context = context;
        this.cartActivity = cartActivity;
    }

    @NonNull
    @Override
    public FavoriteAdapter.Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.activity_favorite_adapter, null);
        return new Holder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull Holder holder, int position) {
        Favorite favorite = list.get(position);
        holder.Name.setText(favorite.getItemName());
        holder.price.setText(favorite.getItemPrice());
        holder.Desc.setText(favorite.getItemDesc());
        holder.Qty.setText(favorite.getItemQty());
        holder.ivMinus.setOnClickListener(v -> {
            // At "1" the entry is deleted rather than set to zero. The full refresh then rebinds
            // every row, so each listener captures its new position.
            if(holder.Qty.getText().toString().equals("1")){
                BGDatabase.getAppDatabase(context).favoritesDao().removeItem(favorite.getItemId());
                cartActivity.setValue();
                list.remove(position);
                notifyDataSetChanged();
            }else {
                // Lowers the quantity by one, for example "3" to "2", in the view, the bound
                // object and the database, keeping all three the same.
                holder.Qty.setText(String.valueOf(Integer.parseInt(holder.Qty.getText().toString()) - 1));
                favorite.setItemQty(holder.Qty.getText().toString());
                BGDatabase.getAppDatabase(context).favoritesDao().update(holder.Qty.getText().toString(), favorite.getItemId());
                cartActivity.setValue();

            }

        });

        holder.ivPlus.setOnClickListener(v -> {
            // Raises the quantity by one, for example "2" to "3"; parseInt throws if the shown
            // text is not a whole number.
            holder.Qty.setText(String.valueOf(Integer.parseInt(holder.Qty.getText().toString()) + 1));
            favorite.setItemQty(holder.Qty.getText().toString());
            BGDatabase.getAppDatabase(context).favoritesDao().update(holder.Qty.getText().toString(), favorite.getItemId());
            cartActivity.setValue();
        });


    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    /**
     * Looks up the row's views once when it is created so that binding only sets text and
     * listeners.
     */
    static class Holder extends RecyclerView.ViewHolder {
        private TextView Name, price, Desc, Qty;
        private ImageView ivMinus, ivPlus;

        Holder(@NonNull View itemView) {
            super(itemView);
            Name = itemView.findViewById(R.id.favoriteName);
            price = itemView.findViewById(R.id.favoritePrice);
            Desc = itemView.findViewById(R.id.favoriteDesc);
            Qty = itemView.findViewById(R.id.FavoriteQty);
            ivMinus = itemView.findViewById(R.id.minus_img);
            ivPlus = itemView.findViewById(R.id.plus_img);


        }
    }
}
