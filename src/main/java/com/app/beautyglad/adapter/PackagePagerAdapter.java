/*
 * Builds one ViewPager page per package deal, filling name, both prices, discount and an HTML item
 * list from the model, and keeps the page in step with a local favorites table keyed by the deal
 * id. When a page is created it reads the table to choose between the add control and the quantity
 * counter. The add handler inserts or updates a row depending on what the table already holds, and
 * the plus and minus handlers then change the stored quantity, with minus at 1 deleting the row.
 * Every handler queries the database directly on the calling thread.
 */
package com.app.beautyglad.adapter;

import android.content.Context;
import android.graphics.Paint;
import android.os.Build;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import com.app.beautyglad.R;
import com.app.beautyglad.database.BGDatabase;
import com.app.beautyglad.database.dao_entities.Favorite;
import com.app.beautyglad.model.STmodel;

import java.util.ArrayList;
import java.util.List;

public class PackagePagerAdapter extends PagerAdapter {
    private Context context;
    private ArrayList<STmodel> list;
    private LayoutInflater layoutInflater;
    /**
     * This field belongs to the adapter, so every page shares it. It is reset to 0 before every scan
     * of the cart, and the add path below only writes to the table while it is 0.
     */
    private int flag=0;

    public PackagePagerAdapter(Context context, ArrayList<STmodel> list){
        this.context = context;
        this.list = list;
        // The inflater is fetched once from the context and reused for every page the pager asks
        // for.
        layoutInflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        // Inflated with attachToRoot false so the returned view is the page root itself, which is
        // then added to the container explicitly before returning.
        View view = layoutInflater.inflate(R.layout.pakages_deal_layout,container,false);
        final STmodel tmodel = list.get(position);
        TextView nameView = view.findViewById(R.id.name);
        TextView itemsView = view.findViewById(R.id.items);
        TextView aPriceView = view.findViewById(R.id.aPrice);
        TextView addServiceView = view.findViewById(R.id.addService);
        TextView oPriceView = view.findViewById(R.id.oPrice);
        TextView discountView = view.findViewById(R.id.discount);
        LinearLayout layout= view.findViewById(R.id.lLayout);
        ImageView plusImg = view.findViewById(R.id.plus_img);
        ImageView minusImg = view.findViewById(R.id.minus_img);
        TextView qtyView=view.findViewById(R.id.item_qty);

        nameView.setText(tmodel.getPackageDealName());
        aPriceView.setText(tmodel.getPackageDealAPrice());
        oPriceView.setText(tmodel.getPackageDealOPrice());
        discountView.setText(tmodel.getPackageDealDiscount());

        // A stored row for this deal id puts the page straight into counter mode with the stored
        // quantity; with no row only the add control shows.
        List<Favorite> favorites= BGDatabase.getAppDatabase(context).favoritesDao().findById(tmodel.getPackageDealId());
        if(!favorites.isEmpty()){
            addServiceView.setVisibility(View.GONE);
            layout.setVisibility(View.VISIBLE);
            qtyView.setText(favorites.get(0).getItemQty());
        }else{
            addServiceView.setVisibility(View.VISIBLE);
            layout.setVisibility(View.GONE);
        }

        // OR-ing the flag keeps any paint flags already set while striking through the original
        // price.
        aPriceView.setPaintFlags(aPriceView.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
        // Below API N the items text is never set, so itemsView keeps its layout text, and that
        // text is what the add handler stores as the description.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            itemsView.setText(Html.fromHtml(tmodel.getPackageDealItems(), Html.FROM_HTML_MODE_COMPACT));
        }

        // The lists are queried at click time rather than bind time, so rows written by other
        // pages since this page was built are taken into account.
        addServiceView.setOnClickListener(view1 -> {
        List<Favorite> itemFavorites= BGDatabase.getAppDatabase(context).favoritesDao().findById(tmodel.getPackageDealId());
        final List<Favorite> items=BGDatabase.getAppDatabase(context).favoritesDao().getAll();

        // With an empty table the deal's own lookup is also empty, so the row is written with
        // category "33" and the page switches to counter mode.
        if(items.size()==0){
            Log.v("itemDB","1");
            if(itemFavorites.size()==0){
                Log.v("itemDB","11");
                // The quantity comes from the on-screen counter rather than a fixed value, so the
                // stored row matches whatever qtyView currently shows.
                tmodel.setItemQty(qtyView.getText().toString());
                Favorite favorite = new Favorite();
                favorite.setItemId(tmodel.getPackageDealId());
                favorite.setItemCatId("33");
                favorite.setItemName(nameView.getText().toString());
                favorite.setItemPrice(oPriceView.getText().toString());
                favorite.setItemDesc(itemsView.getText().toString());
                favorite.setItemQty(qtyView.getText().toString());
                BGDatabase.getAppDatabase(context).favoritesDao().insertAll(favorite);
                addServiceView.setVisibility(View.GONE);
                layout.setVisibility(View.VISIBLE);
            }
        }else {
            Log.v("itemDB","2");
            Log.v("itemDB","2");
            flag=0;
            // Any row with category "33" or "21" blocks the write. For example, a table holding
            // one "21" row sets flag to 1, shows the toast and leaves both table and views
            // untouched, while rows stored as "331" never block, so several deals added through
            // this branch can sit in the table together.
            for(int i=0;i<items.size();i++){
                if(items.get(i).getItemCatId().equals("33") || items.get(i).getItemCatId().equals("21")){
                    flag=1;
                    Toast.makeText(context,"Deals are not applicable with offers or packages",Toast.LENGTH_SHORT).show();
                }

            }
            if(flag==0){
                // In this branch the views switch to counter mode before the write happens.
                addServiceView.setVisibility(View.GONE);
                layout.setVisibility(View.VISIBLE);
                if(itemFavorites.size()==0){
                    Log.v("itemDB","21");
                    tmodel.setItemQty(qtyView.getText().toString());
                    Favorite favorite = new Favorite();
                    favorite.setItemId(tmodel.getPackageDealId());
                    favorite.setItemCatId("331");
                    favorite.setItemName(nameView.getText().toString());
                    favorite.setItemPrice(oPriceView.getText().toString());
                    favorite.setItemDesc(itemsView.getText().toString());
                    favorite.setItemQty(qtyView.getText().toString());
                    BGDatabase.getAppDatabase(context).favoritesDao().insertAll(favorite);
                    flag=0;
                }
                else {
                    Log.v("itemDB","22");
                    // The deal id must parse as an integer here, otherwise parseInt throws, even
                    // though findById above takes it as a string.
                    Favorite cItem=BGDatabase.getAppDatabase(context).favoritesDao().getItemById(Integer.parseInt(tmodel.getPackageDealId()));
                    if(cItem.getItemId().equals(tmodel.getPackageDealId())){
                        Log.v("itemDB","221");
                        addServiceView.setVisibility(View.GONE);
                        layout.setVisibility(View.VISIBLE);
                        // Overwrites the stored quantity with the counter text instead of adding a
                        // second row for the same deal.
                        BGDatabase.getAppDatabase(context).favoritesDao().update(qtyView.getText().toString(),tmodel.getPackageDealId());
                        flag=0;
                    }else {
                        Log.v("itemDB","222");
                        Favorite favorite = new Favorite();
                        favorite.setItemId(tmodel.getPackageDealId());
                        favorite.setItemCatId("331");
                        favorite.setItemName(nameView.getText().toString());
                        favorite.setItemPrice(oPriceView.getText().toString());
                        favorite.setItemDesc(itemsView.getText().toString());
                        favorite.setItemQty(qtyView.getText().toString());
                        BGDatabase.getAppDatabase(context).favoritesDao().insertAll(favorite);
                        flag=0;
                    }
                }
            }
        }
        });

        plusImg.setOnClickListener(v -> {
            // Parses the counter, adds one and writes the new text back to both the view and the
            // table, for example "2" becomes "3"; a non-numeric counter makes parseInt throw.
            qtyView.setText(String.valueOf(Integer.parseInt(qtyView.getText().toString())+1));
            BGDatabase.getAppDatabase(context).favoritesDao().update(qtyView.getText().toString(),tmodel.getPackageDealId());
        });

        minusImg.setOnClickListener(v -> {
            // At "1" the row is deleted rather than decremented to 0: the model quantity is set to
            // "0", the page goes back to the add control when the model reports "0", and the
            // deal's row is removed.
            if(qtyView.getText().toString().equals("1")){
                tmodel.setItemQty("0");
                if(tmodel.getItemQty().equals("0")) {
                    addServiceView.setVisibility(View.VISIBLE);
                    layout.setVisibility(View.GONE);
                }else{
                    addServiceView.setVisibility(View.GONE);
                    layout.setVisibility(View.VISIBLE);
                }
                BGDatabase.getAppDatabase(context).favoritesDao().removeItem(tmodel.getPackageDealId());
            }
            else{
                // Otherwise the counter drops by one, for example "3" becomes "2", and the table
                // row gets the same text.
                qtyView.setText(String.valueOf(Integer.parseInt(qtyView.getText().toString())-1));
                BGDatabase.getAppDatabase(context).favoritesDao().update(qtyView.getText().toString(),tmodel.getPackageDealId());
            }
            // getItemPosition is not overridden, so the default POSITION_UNCHANGED applies and
            // existing pages are kept rather than rebuilt by this call.
            notifyDataSetChanged();
        });

        container.addView(view);
        return view;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        // The cast requires the inflated page root to be a RelativeLayout; any other root type
        // throws ClassCastException here and in destroyItem.
        return view == (RelativeLayout) object;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        // Removes the page view the pager is discarding, matching the addView done in
        // instantiateItem.
        container.removeView((RelativeLayout)object);
    }
}
