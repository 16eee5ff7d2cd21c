/*
 * Feeds an ExpandableListView from a list of headers and a map from each header to its child
 * strings. Group and child views both come from the list_group layout through row, so headers and
 * children look alike. Ids are plain positions.
 */
package com.app.beautyglad.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import com.app.beautyglad.R;
import com.app.beautyglad.model.STmodel;

import java.util.HashMap;
import java.util.List;

/**
 * Menu list: each header shows its sub-category name, each child row a plain text.
 */
public class ExpandableListItemAdapter extends BaseExpandableListAdapter {

    private Context _context;
    private List<STmodel> _listDataHeader;
    /**
     * Keyed by the header objects themselves. Every header in _listDataHeader needs an entry here,
     * because the child methods call methods on the looked-up list.
     */
    private HashMap<STmodel, List<String>> _listDataChild;

    public ExpandableListItemAdapter(Context context, List<STmodel> listDataHeader,
                                     HashMap<STmodel, List<String>> listChildData) {
        this._context = context;
        this._listDataHeader = listDataHeader;
        this._listDataChild = listChildData;
    }

    @Override
    public int getGroupCount() {
        return _listDataHeader.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        return _listDataChild.get(_listDataHeader.get(groupPosition)).size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return _listDataHeader.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return _listDataChild.get(_listDataHeader.get(groupPosition)).get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        // Ids are positions, which is why hasStableIds returns false: an id moves to another item
        // when the lists change.
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        return row(((STmodel) getGroup(groupPosition)).getSubCategoryName(), convertView);
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        return row((String) getChild(groupPosition, childPosition), convertView);
    }

    /**
     * Reuses convertView when one is given and inflates otherwise. Only the label text changes
     * between rows.
     */
    private View row(String text, View convertView) {
        if (convertView == null) {
            convertView = LayoutInflater.from(_context).inflate(R.layout.list_group, null);
        }
        TextView lblListHeader = convertView.findViewById(R.id.lblListHeader);
        lblListHeader.setText(text);
        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Children are selectable, so child click listeners on the list receive taps.
        return true;
    }
}
