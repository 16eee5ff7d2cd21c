/*
 * Shows reviews in a RecyclerView, binding each model's reviewer name, comment and picture into a
 * cached holder. Row views are created once by onCreateViewHolder and refilled by onBindViewHolder
 * as rows scroll.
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
import com.app.beautyglad.model.STmodel;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class ReviewAdapter extends RecyclerView.Adapter<ReviewAdapter.Holder> {
    private Context context;
    private ArrayList<STmodel> list;

    public ReviewAdapter(Context context, ArrayList<STmodel> list) {
        this.context = context;
        this.list = list;
    }

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflating with a null parent means the layout_ attributes on the row root are not
        // applied to the row.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.activity_review_adapter, null);
        return new Holder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull Holder holder, int position) {
        STmodel tmodel = list.get(position);
        holder.tvName.setText(tmodel.getReviewName());
        // Wraps the comment in the heavy opening and closing quotation mark ornaments, U+275D and
        // U+275E, with a space on each side.
        holder.tvComment.setText("\u275D"+" "+tmodel.getReviewComment()+" "+"\u275E");
        // The default drawable shows while Picasso loads the picture, so a recycled row does not
        // keep showing the previous reviewer's photo.
        Picasso.get()
                .load(tmodel.getReviewPic())
                .placeholder(R.drawable.ic_default)
                .into(holder.ivPic);
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    static class Holder extends RecyclerView.ViewHolder {
        private TextView tvName;
        private TextView tvComment;
        private ImageView ivPic;

        /**
         * The views are looked up once per created row, so binding only sets content.
         */
        Holder(View itemView) {
            super(itemView);
            tvName = itemView.findViewById(R.id.name);
            tvComment = itemView.findViewById(R.id.comment);
            ivPic = itemView.findViewById(R.id.image);
        }
    }
}
