/*
 * Fills a list of transaction rows. Each Data_Model becomes one row showing date, event details,
 * earned, spent and available balance, with backgrounds alternating by position. Inflated rows are
 * recycled, and their child views are cached in a ViewHolder stored in the view's tag.
 */
package com.sollelin.second_chance;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.sollelin.android.R;

import java.util.ArrayList;

public class ListViewAdapter extends BaseAdapter {
    private Context context;
    LayoutInflater inflater;
    private ArrayList<Data_Model> arrayList;
    /**
     * Leaves context, inflater and the list null. getCount then reports 0, so a list shows no
     * rows.
     */
    public ListViewAdapter() {

    }
    public ListViewAdapter(Context context,
                           ArrayList<Data_Model> arraylist) {
        this.context = context;
        this.arrayList = arraylist;
        inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    public int getCount() {
        // A null list counts as zero rows, not an error.
        return arrayList != null ? arrayList.size() : 0;
    }

    public Object getItem(int position) {
        return arrayList.get(position);
    }

    public long getItemId(int position) {
        return position;
    }

    private static class ViewHolder {
        TextView date;
        TextView evant_detail;
        TextView yoobux_earned;
        TextView yoobux_spent;
        TextView avail_balance;
    }

    /**
     * New rows are inflated and their TextViews looked up once. Recycled rows reuse the holder
     * from their tag.
     */
    public View getView(int position, View view, ViewGroup parent) {

        ViewHolder viewHolder;
        if (view == null) {

            view = inflater.inflate(R.layout.list_customview, parent, false);
            viewHolder =new ViewHolder();
            viewHolder.date = (TextView) view.findViewById(R.id.tran_date);
            viewHolder.evant_detail = (TextView) view.findViewById(R.id.tran_event_detail);
            viewHolder.yoobux_earned = (TextView) view.findViewById(R.id.tran_yoobux_earned);
            viewHolder.yoobux_spent = (TextView) view.findViewById(R.id.tran_spent);
            viewHolder.avail_balance = (TextView) view.findViewById(R.id.tran_avail_balance);
            view.setTag(viewHolder);
        }else{
            viewHolder = (ViewHolder) view.getTag();
        }
        // The colour is set on every call because a recycled row may still carry the other colour.
        // Position 0 is light, position 1 is dark, position 2 is light again.
        if (position % 2 == 0) {
            view.setBackgroundColor(context.getResources().getColor(R.color.ylOrangeLight));
        } else {
            view.setBackgroundColor(context.getResources().getColor(R.color.ylOrangeDark));
        }

        Data_Model modelList = arrayList.get(position);
        // Concatenating with "" always passes text to setText, so a numeric value is never taken
        // as a resource id. A null value shows as "null".
        viewHolder.date.setText("" + modelList.getDate());
        viewHolder.evant_detail.setText("" + modelList.getEvent_details());
        viewHolder.yoobux_earned.setText("" + modelList.getEarned_coins());
        viewHolder.yoobux_spent.setText("" + modelList.getSpend_coins());
        viewHolder.avail_balance.setText("" + modelList.getAvailable_balance());
        return view;
    }
}
