/*
 * Shows time slots as a single-choice list and reports the chosen time to a listener. Each model's
 * selectCategory holds "1" for the selected slot and "0" for the rest; a click rewrites those
 * flags across the whole list, redraws every row so the styles follow the flags, and then passes
 * the time to the listener.
 */
package com.app.beautyglad.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.app.beautyglad.R;
import com.app.beautyglad.interfaces.TimeValuesListener;
import com.app.beautyglad.model.STmodel;

import java.util.ArrayList;

public class TimeAdapter extends RecyclerView.Adapter<TimeAdapter.Holder>{
    private Context context;
    private ArrayList<STmodel> list;
    private TimeValuesListener valuesListener;

    public TimeAdapter(Context context, ArrayList<STmodel> list, TimeValuesListener valuesListener) {
        this.context = context;
        this.list = list;
        this.valuesListener = valuesListener;
    }

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // A null parent means the layout_ attributes on the row root are not applied.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.activity_time_adapter, null);
        return new Holder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final Holder holder, final int position) {
        final STmodel tmodel = list.get(position);
        holder.Time.setText(tmodel.getTime());
        // The flags are updated before the redraw so every row is restyled from the new selection,
        // and the listener is called after that.
        holder.Time.setOnClickListener(view -> {
            setResetVisibility(tmodel);
            notifyDataSetChanged();
            valuesListener.onSelectTime(tmodel.getTime());

        });
        // Only "0" gets the unselected style; any other value, including "1", gets the selected
        // style.
        if(tmodel.getSelectCategory().equalsIgnoreCase("0")){
            holder.Time.setBackgroundResource(R.drawable.rounded_bg_two);
            holder.Time.setTextColor(Color.BLACK);
        }else {
            holder.Time.setBackgroundResource(R.drawable.rounded_bg_three);
            holder.Time.setTextColor(Color.WHITE);
        }
    }

    /**
     * Matches by time text ignoring case, so every model with the same time is marked. For
     * example, in a list of 10:00 and 11:00, clicking 11:00 sets 10:00 to "0" and 11:00 to "1".
     */
    private void setResetVisibility(STmodel tmpModel) {
        for (STmodel serviceGroupModel: list) {
            if (tmpModel.getTime().equalsIgnoreCase(serviceGroupModel.getTime())) {
                serviceGroupModel.setSelectCategory("1");
            } else {
                serviceGroupModel.setSelectCategory("0");
            }
        }
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    static class Holder extends RecyclerView.ViewHolder {
        private TextView Time;
        private View view;

        /**
         * Both views are looked up once per created row; only the time view is used when binding.
         */
        Holder(View itemView) {
            super(itemView);
            Time = itemView.findViewById(R.id.time);
            view = itemView.findViewById(R.id.view);
        }
    }
}
