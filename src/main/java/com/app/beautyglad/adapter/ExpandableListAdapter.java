/*
 * Shows service sub-categories as groups and their services as child rows, with an add button or a
 * quantity stepper backed by the favorites table that BGDatabase exposes. Each time a child row is
 * bound, it asks the favorites DAO whether that item is stored, so the database decides which
 * controls appear and what quantity is shown. Clicks on add, plus or minus write to the DAO and
 * then call serviceActivity.setValue(). Most of them end with notifyDataSetChanged(), which
 * rebinds the rows so they re-read the stored state. The add click is handed back to
 * onAddServiceClick, which refuses to mix category ids "33" and "21" in the stored items.
 */
package com.app.beautyglad.adapter;

import android.content.Context;
import android.graphics.Paint;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.app.beautyglad.R;
import com.app.beautyglad.activity.ServiceActivity;
import com.app.beautyglad.database.BGDatabase;
import com.app.beautyglad.database.dao_entities.Favorite;
import com.app.beautyglad.model.STmodel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ExpandableListAdapter extends BaseExpandableListAdapter {

    private Context _context;
    private List<STmodel> _listDataHeader; // header titles
    // child data in format of header title, child title
    private HashMap<STmodel, ArrayList<STmodel>> _listDataChild;
    private ServiceActivity serviceActivity;
    private int totalQty;
    private float totalPrice;
    /**
     * Set to 1 by onAddServiceClick when a category clash is found and reset at the start of each
     * non-empty-cart check, so it only carries meaning within one click.
     */
    private int flag = 0;

    public ExpandableListAdapter(Context context, List<STmodel> listDataHeader,
                                 HashMap<STmodel, ArrayList<STmodel>> listChildData, ServiceActivity serviceActivity) {
        this._context = context;
        this._listDataHeader = listDataHeader;
        this._listDataChild = listChildData;
        this.serviceActivity = serviceActivity;
    }

    @Override
    public Object getChild(int groupPosition, int childPosititon) {
        return this._listDataChild.get(this._listDataHeader.get(groupPosition))
                .get(childPosititon);
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // Ids are just positions, which matches hasStableIds returning false.
        return childPosition;
    }

    @Override
    public View getChildView(int groupPosition, final int childPosition,
                             boolean isLastChild, View convertView, ViewGroup parent) {

        final STmodel item = (STmodel) getChild(groupPosition, childPosition);
        List<Favorite> favorites;
        // Rows are recycled, so every view below is reset and every listener is reattached on each
        // bind, not only when the row is first inflated.
        if (convertView == null) {
            LayoutInflater infalInflater = (LayoutInflater) this._context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = infalInflater.inflate(R.layout.list_item, null);
        }

        TextView itemName = convertView.findViewById(R.id.itemName);
        TextView itemDesc = convertView.findViewById(R.id.itemDesc);
        TextView itemPrice = convertView.findViewById(R.id.itemPrice);
        TextView itemAPrice = convertView.findViewById(R.id.itemAPrice);
        TextView addService = convertView.findViewById(R.id.addService);
        LinearLayout lLayout = convertView.findViewById(R.id.lLayout);
        ImageView plus = convertView.findViewById(R.id.plus_img);
        ImageView minus = convertView.findViewById(R.id.minus_img);
        TextView Qty = convertView.findViewById(R.id.item_qty);
        TextView discount = convertView.findViewById(R.id.discount);

        itemName.setText(item.getItemName());
        itemDesc.setText(item.getItemDesc());
        itemPrice.setText(item.getItemPrice());
        discount.setText(item.getItemDiscount());
        itemAPrice.setText(item.getItemActualPrice());
        // Adds the strike-through flag to the existing paint flags so the actual price shows
        // crossed out next to the current price.
        itemAPrice.setPaintFlags(itemAPrice.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
        // A stored favorite for this item id means it is already chosen: the stepper shows the
        // stored quantity. With no match, the add button shows and the quantity resets to "1",
        // which is the amount the add click will store.
        favorites = BGDatabase.getAppDatabase(_context).favoritesDao().findById(item.getItemId());
        if (!favorites.isEmpty()) {
            addService.setVisibility(View.GONE);
            lLayout.setVisibility(View.VISIBLE);
            Qty.setText(favorites.get(0).getItemQty());
        } else {
            addService.setVisibility(View.VISIBLE);
            lLayout.setVisibility(View.GONE);
            Qty.setText("1");
        }

        addService.setOnClickListener(new ExpandableChildClickListener(this, item, Qty, itemName, itemPrice, itemDesc, addService, lLayout));

        // The quantity text is the working value: "3" becomes "4", which is written to the DAO
        // under the item id. parseInt throws if the text is not a whole number.
        plus.setOnClickListener(v -> {
            Qty.setText(String.valueOf(Integer.parseInt(Qty.getText().toString()) + 1));
            BGDatabase.getAppDatabase(_context).favoritesDao().update(Qty.getText().toString(), item.getItemId());
            serviceActivity.setValue();
        });

        minus.setOnClickListener(v -> {
            // At "1" a decrement removes the item from the favorites table instead of going to
            // zero, and the row switches back to the add button.
            if (Qty.getText().toString().equals("1")) {
                item.setItemQty("0");
                if (item.getItemQty().equals("0")) {
                    addService.setVisibility(View.VISIBLE);
                    lLayout.setVisibility(View.GONE);
                } else {
                    addService.setVisibility(View.GONE);
                    lLayout.setVisibility(View.VISIBLE);
                }
                BGDatabase.getAppDatabase(_context).favoritesDao().removeItem(item.getItemId());
                serviceActivity.setValue();
            } else {
                // Otherwise the quantity drops by one, for example "4" to "3", and the new text is
                // stored.
                Qty.setText(String.valueOf(Integer.parseInt(Qty.getText().toString()) - 1));
                BGDatabase.getAppDatabase(_context).favoritesDao().update(Qty.getText().toString(), item.getItemId());
                serviceActivity.setValue();
            }
            // Rebinding makes every row re-read the favorites table, so the row reflects the
            // deletion or the new quantity.
            notifyDataSetChanged();
        });


        return convertView;
    }

    /**
     * The add-service click of one child row, handed on by ExpandableChildClickListener.
     */
    void onAddServiceClick(STmodel item, TextView Qty, TextView itemName, TextView itemPrice,
                           TextView itemDesc, TextView addService, LinearLayout lLayout, View v) {

        // Two lookups: whether this item is already stored, and the whole stored set for the empty
        // check and the category scan.
        List<Favorite> itemFavorites = BGDatabase.getAppDatabase(_context).favoritesDao().findById(item.getItemId());

        List<Favorite> allFavorites = BGDatabase.getAppDatabase(_context).favoritesDao().getAll();

        // With nothing stored, no clash is possible, so the row's shown texts and current quantity
        // are saved as a new favorite straight away.
        if (allFavorites.size() == 0) {
            Log.v("itemDB", "1");
            if (itemFavorites.size() == 0) {
                Log.v("itemDB", "11");
                item.setItemQty(Qty.getText().toString());
                //database
                Favorite favorite = new Favorite();
                favorite.setItemId(item.getItemId());
                favorite.setItemCatId(item.getItemCatId());
                favorite.setItemName(itemName.getText().toString());
                favorite.setItemPrice(itemPrice.getText().toString());
                favorite.setItemDesc(itemDesc.getText().toString());
                favorite.setItemQty(Qty.getText().toString());
                BGDatabase.getAppDatabase(_context).favoritesDao().insertAll(favorite);
                serviceActivity.setValue();
            }
        } else {
            Log.v("itemDB", "2");
            // Each stored entry is compared with the clicked item; a "33" entry with a "21" item
            // or the reverse sets the flag. A toast is shown for every clashing entry found.
            flag = 0;
            for (int i = 0; i < allFavorites.size(); i++) {

                if (allFavorites.get(i).getItemCatId().equals("33") && item.getItemCatId().equals("21")) {
                flag = 1;
                Toast.makeText(_context, "Packages are not applicable with offer", Toast.LENGTH_SHORT).show();
            }else if(allFavorites.get(i).getItemCatId().equals("21") && item.getItemCatId().equals("33")){
            Toast.makeText(_context, "Offers are not applicable with packages", Toast.LENGTH_SHORT).show();
                flag = 1;
                }
            }
            if (flag == 0) {
                // A new item is inserted from the row's displayed name, price, description and
                // quantity. The later rebind shows its stepper because getChildView now finds it
                // stored.
                if (itemFavorites.size() == 0) {
                    Log.v("itemDB", "21");
                    item.setItemQty(Qty.getText().toString());
                    //database
                    Favorite favorite = new Favorite();
                    favorite.setItemId(item.getItemId());
                    favorite.setItemCatId(item.getItemCatId());
                    favorite.setItemName(itemName.getText().toString());
                    favorite.setItemPrice(itemPrice.getText().toString());
                    favorite.setItemDesc(itemDesc.getText().toString());
                    favorite.setItemQty(Qty.getText().toString());
                    BGDatabase.getAppDatabase(_context).favoritesDao().insertAll(favorite);
                    serviceActivity.setValue();
                    flag = 0;
                } else {
                    Log.v("itemDB", "22");
                    // Requires the item id to be a decimal string, since parseInt throws
                    // otherwise. The stored row is fetched so its id can be compared before the
                    // quantity is overwritten.
                    Favorite cartItem = BGDatabase.getAppDatabase(_context).favoritesDao().getItemById(Integer.parseInt(item.getItemId()));
                    if (cartItem.getItemId().equals(item.getItemId())) {
                        Log.v("itemDB", "221");
                        addService.setVisibility(View.GONE);
                        lLayout.setVisibility(View.VISIBLE);
                        BGDatabase.getAppDatabase(_context).favoritesDao().update(Qty.getText().toString(), item.getItemId());
                        serviceActivity.setValue();
                        flag = 0;
                    } else {
                        Log.v("itemDB", "222");
                        //database
                        Favorite favorite = new Favorite();
                        favorite.setItemId(item.getItemId());
                        favorite.setItemCatId(item.getItemCatId());
                        favorite.setItemName(itemName.getText().toString());
                        favorite.setItemPrice(itemPrice.getText().toString());
                        favorite.setItemDesc(itemDesc.getText().toString());
                        favorite.setItemQty(Qty.getText().toString());
                        BGDatabase.getAppDatabase(_context).favoritesDao().insertAll(favorite);
                        serviceActivity.setValue();
                        flag = 0;
                    }
                }
            }
        }
        // Rebinding lets getChildView switch the clicked row to the stepper after an insert, using
        // the stored data.
        notifyDataSetChanged();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // The count comes from the header's child list, so an empty list gives a group with no
        // children.
        return this._listDataChild.get(this._listDataHeader.get(groupPosition))
                .size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return this._listDataHeader.get(groupPosition);
    }

    @Override
    public int getGroupCount() {
        return this._listDataHeader.size();
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded,
                             View convertView, ViewGroup parent) {
        STmodel headerTitle = (STmodel) getGroup(groupPosition);
        if (convertView == null) {
            LayoutInflater infalInflater = (LayoutInflater) this._context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = infalInflater.inflate(R.layout.list_group, null);
        }

        TextView lblListHeader = convertView.findViewById(R.id.lblListHeader);
        // Group rows show only the header's sub-category name.
        lblListHeader.setText(headerTitle.getSubCategoryName());

        return convertView;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

}
