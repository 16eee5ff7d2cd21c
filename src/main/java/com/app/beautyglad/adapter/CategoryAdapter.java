/*
 * RecyclerView adapter that shows each category's name and image. Tapping a row opens
 * ServiceActivity with that category's id in the "CategoryId" extra. Images load through Picasso,
 * with ic_default shown until the load finishes.
 */
package com.app.beautyglad.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.app.beautyglad.R;
import com.app.beautyglad.activity.ServiceActivity;
import com.app.beautyglad.model.STmodel;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class CategoryAdapter extends RecyclerView.Adapter<CategoryAdapter.Holder> {

    private Context context;
    private ArrayList<STmodel> list;

    public CategoryAdapter(Context context, ArrayList<STmodel> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.activity_category_adapter, null);

        return new Holder(view);
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {

        // The model is captured on each bind, so a recycled row opens the category it is currently
        // showing, not the one it showed before.
        final STmodel model = list.get(position);
        holder.Name.setText(model.getCategoryName());

        // Picasso cancels any earlier request aimed at the same ImageView, so a recycled row does
        // not end up with a previous row's image.
        Picasso.get().load(model.getCategoryImage())
                .placeholder(R.drawable.ic_default)
                .into(holder.Image);

        holder.llCategory.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The intent is started from the adapter's context, not from the clicked view's
                // context.
                Intent intent = new Intent(context, ServiceActivity.class);
                intent.putExtra("CategoryId", model.getCategoryId());
                context.startActivity(intent);
            }
        });
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    /**
     * Looks up the row's views once when the holder is created, so each bind reuses them without
     * calling findViewById again.
     */
    static class Holder extends RecyclerView.ViewHolder {

        private TextView Name;
        private ImageView Image;
        private LinearLayout llCategory;

        Holder(View itemView) {
            super(itemView);

            Name = itemView.findViewById(R.id.name);
            Image = itemView.findViewById(R.id.image);
            llCategory = itemView.findViewById(R.id.linearCategory);
        }
    }
}
