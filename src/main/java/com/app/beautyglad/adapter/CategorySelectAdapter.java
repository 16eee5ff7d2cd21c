/*
 * RecyclerView adapter for a single-choice category strip driven by ServiceActivity. Each row
 * shows a name, an image and an indicator view that is visible unless the model's select flag is
 * "0". Tapping a row marks it as selected by name, rebinds all rows so the indicator moves, then
 * asks the activity to load that category's subcategories.
 */
package com.app.beautyglad.adapter;

import android.content.Context;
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

public class CategorySelectAdapter extends RecyclerView.Adapter<CategorySelectAdapter.Holder> {

    private Context context;
    private ArrayList<STmodel> list;
    private ServiceActivity serviceActivity;

    public CategorySelectAdapter(Context context, ArrayList<STmodel> list, ServiceActivity serviceActivity) {
        this.context = context;
        this.list = list;
        this.serviceActivity = serviceActivity;
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.activity_category_select_adapter, null);

        return new Holder(view);
    }

    @Override
    public void onBindViewHolder(final Holder holder, int position) {

        final STmodel model = list.get(position);
        holder.Name.setText(model.getCategoryName());

        Picasso.get().load(model.getCategoryImage())
                .placeholder(R.drawable.ic_default)
                .into(holder.Image);

        holder.llCategory.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The flags must be reset before notifyDataSetChanged, because the rebind reads
                // them to decide which indicator to show.
                setResetVisibility(model);
                notifyDataSetChanged();

                // The subcategory request is started after the local selection changes, so the
                // strip updates without waiting for the network.
                serviceActivity.callSubCategoryApi(model.getCategoryId());
            }
        });

        // Any value other than "0" shows the indicator. INVISIBLE hides it but keeps its space, so
        // the row layout does not shift.
        if (model.getSelectCategory().equalsIgnoreCase("0")) {
            holder.view.setVisibility(View.INVISIBLE);
        } else {
            holder.view.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Rows are matched by name, ignoring case, not by id. For example, rows named "Hair" and
     * "HAIR" would both be set to "1", and every non-matching row is set to "0".
     */
    private void setResetVisibility(STmodel model) {
        for (STmodel s : list) {
            if (model.getCategoryName().equalsIgnoreCase(s.getCategoryName())) {
                s.setSelectCategory("1");
            } else {
                s.setSelectCategory("0");
            }
        }
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    static class Holder extends RecyclerView.ViewHolder {

        private TextView Name;
        private ImageView Image;
        private LinearLayout llCategory;
        private View view;

        Holder(View itemView) {
            super(itemView);

            Name = itemView.findViewById(R.id.name);
            Image = itemView.findViewById(R.id.image);
            llCategory = itemView.findViewById(R.id.linearCategory);
            view = itemView.findViewById(R.id.view);
        }
    }
}
