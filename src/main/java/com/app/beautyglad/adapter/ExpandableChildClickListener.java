/*
 * Forwards a click to the adapter's onAddServiceClick along with the model and the row views
 * captured at construction, so each listener instance stays tied to the one row it was built for.
 */
package com.app.beautyglad.adapter;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.app.beautyglad.model.STmodel;

public final class ExpandableChildClickListener implements View.OnClickListener {
    private final ExpandableListAdapter adapter;
    private final STmodel tmodel;
    private final TextView qtyView;
    private final TextView nameView;
    private final TextView priceView;
    private final TextView descView;
    private final TextView addServiceView;
    private final LinearLayout layout;

    /**
     * Only stores references; nothing is read from the views until a click arrives, so the adapter
     * sees their text as it is at click time.
     */
    public ExpandableChildClickListener(ExpandableListAdapter expandableListAdapter, STmodel tmodel, TextView qtyView, TextView nameView, TextView priceView, TextView descView, TextView addServiceView, LinearLayout layout) {
        this.adapter = expandableListAdapter;
        this.tmodel = tmodel;
        this.qtyView = qtyView;
        this.nameView = nameView;
        this.priceView = priceView;
        this.descView = descView;
        this.addServiceView = addServiceView;
        this.layout = layout;
    }

    @Override
    public final void onClick(View view) {
        // Passes the stored arguments unchanged, plus the clicked view last; all cart logic lives
        // in the adapter.
        adapter.onAddServiceClick(tmodel, qtyView, nameView, priceView, descView, addServiceView, layout, view);
    }
}
