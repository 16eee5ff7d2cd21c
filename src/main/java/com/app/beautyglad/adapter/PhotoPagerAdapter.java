/*
 * Supplies a ViewPager with one image page per model, loading each image with Picasso from the
 * model's slider image URL. Pages are inflated and added to the container when the pager asks for
 * them, and removed when it discards them.
 */
package com.app.beautyglad.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import com.app.beautyglad.R;
import com.app.beautyglad.model.STmodel;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class PhotoPagerAdapter extends PagerAdapter {
    private Context context;
    private ArrayList<STmodel> list;
    private LayoutInflater layoutInflater;

    public PhotoPagerAdapter(Context context, ArrayList<STmodel> list){
        this.context = context;
        this.list = list;
        layoutInflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        View view = layoutInflater.inflate(R.layout.photoimages_layout,container,false);

        STmodel tmodel = list.get(position);

        ImageView imageView = view.findViewById(R.id.image);
        // Picasso loads the image asynchronously, so the page is returned and shown before the
        // picture arrives.
        Picasso.get().load(tmodel.getSlider_image()).into(imageView);

        container.addView(view);
        return view;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        // The page root from photoimages_layout must be a LinearLayout for this cast and the one
        // in destroyItem to succeed.
        return view == (LinearLayout) object;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        container.removeView((LinearLayout)object);
    }
}
