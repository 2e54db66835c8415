/*
 * Turns a list of WaterData records into row_record rows. Each bind reads one record and writes
 * its cup amount, with a unit chosen from the number alone, and its time of day. A tap on a row
 * hands that row's adapter position to the ItemClickListener. notifyList swaps the whole list and
 * redraws every row, since the adapter keeps only the reference it was given.
 */
package com.brivodex.Adapters;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.brivodex.R;
import com.brivodex.Service.WaterData;

import java.text.SimpleDateFormat;
import java.util.List;

/**
 * Today's records on the dashboard: the cup logged and the time it was logged.
 */
public class RecordListAdapter extends RecyclerView.Adapter<RecordListAdapter.ViewHolder> {

    public interface ItemClickListener {
        void onItemClick(View view, int position);
    }

    private final LayoutInflater inflater;
    private final ItemClickListener listener;
    private List<WaterData> list;
    /**
     * Formats in the default locale on a 12-hour clock, so 14:05 shows as 02:05 PM.
     */
    private final SimpleDateFormat timeFormat = new SimpleDateFormat("hh:mm a");

    public RecordListAdapter(Context context, List<WaterData> list, ItemClickListener listener) {
        this.inflater = LayoutInflater.from(context);
        this.list = list;
        this.listener = listener;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(inflater.inflate(R.layout.row_record, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        WaterData data = list.get(position);
        String amount = data.getwater_var();
        // Same rule as the dashboard: a cup of 100 or more is ml, a smaller one is fl oz.
        String unit = (Integer.parseInt(amount) >= 100) ? " ml" : " fl oz";
        // A stored "250" shows as "250 ml" and an "8" as "8 fl oz"; an amount that is not a whole
        // number makes parseInt throw NumberFormatException.
        holder.tv_record_amount.setText(amount + unit);
        // A record without a Date gets an empty time instead of a format call on null.
        holder.tv_record_time.setText(data.getDate() == null ? "" : timeFormat.format(data.getDate()));
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so no row is bound.
        return list == null ? 0 : list.size();
    }

    public void notifyList(List<WaterData> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        TextView tv_record_amount;
        TextView tv_record_time;

        ViewHolder(View itemView) {
            super(itemView);
            tv_record_amount = itemView.findViewById(R.id.tv_record_amount);
            tv_record_time = itemView.findViewById(R.id.tv_record_time);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int position = getAdapterPosition();
                    // getAdapterPosition is NO_POSITION while the row is being removed or not yet
                    // laid out; the check keeps the listener from getting an index outside the
                    // list.
                    if (listener != null && position != RecyclerView.NO_POSITION) {
                        listener.onItemClick(v, position);
                    }
                }
            });
        }
    }
}
