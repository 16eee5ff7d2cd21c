/*
 * ViewPager adapter that builds one page per review showing the name, comment and image.
 * instantiateItem adds each page to the container and destroyItem removes it. The inflater is
 * obtained once from the constructor's context and reused for every page.
 */
package com.app.beautyglad.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;

import com.app.beautyglad.R;
import com.app.beautyglad.model.STmodel;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class CustomerReviewAdapter extends PagerAdapter {

    private Context context;
    private ArrayList<STmodel> list;
    private LayoutInflater layoutInflater;

    public CustomerReviewAdapter(Context context, ArrayList<STmodel> list) {
        this.context = context;
        this.list = list;

        layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // attachToRoot is false because the view is added to the container explicitly below.
        // Returning it makes the view itself the page key that isViewFromObject compares against.
        View view = layoutInflater.inflate(R.layout.review_layout, container, false);
        STmodel model = list.get(position);
        TextView tvName, tvComment;
        ImageView img;

        tvName = view.findViewById(R.id.name);
        tvComment = view.findViewById(R.id.comment);

        tvName.setText(model.getReviewName());
        tvComment.setText(model.getReviewComment());

        img = view.findViewById(R.id.image);

        // The review image loads through Picasso, with ic_default shown until the load finishes.
        Picasso.get().load(model.getReviewPic())
                .placeholder(R.drawable.ic_default)
                .into(img);

        container.addView(view);

        return view;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // Compares the page view with the key from instantiateItem by identity. The cast needs
        // review_layout's root to be a LinearLayout, or it throws ClassCastException.
        return view == ((LinearLayout) object);
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Uses the same LinearLayout cast as isViewFromObject, so it relies on the same layout
        // root type.
        container.removeView((LinearLayout) object);
    }
}
