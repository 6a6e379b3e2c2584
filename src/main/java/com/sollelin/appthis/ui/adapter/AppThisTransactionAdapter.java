/*
 * Shows a list of transaction history entries in an Android list view, one row per entry giving
 * the offer name and its payout. The two-argument constructor stores the list and gets a layout
 * inflater from the context. For each position, getView builds a row or reuses an old one, then
 * fills both text views from the entry at that position.
 */
package com.sollelin.appthis.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.sollelin.android.R;
import com.sollelin.appthis.data.AppThisTransactionHistory;

import java.util.List;

public class AppThisTransactionAdapter extends BaseAdapter {

    private List<AppThisTransactionHistory.TrancHistoryEntity> tranc_history;
    private Context mContext;
    private LayoutInflater mInflater;

    public AppThisTransactionAdapter() {

    }

    public AppThisTransactionAdapter(Context mContext, List<AppThisTransactionHistory.TrancHistoryEntity> tranc_history) {
        this.mContext = mContext;
        this.tranc_history = tranc_history;

        mInflater = (LayoutInflater) mContext
                .getSystemService(mContext.LAYOUT_INFLATER_SERVICE);
    }


    @Override
    public int getCount() {
        // A null history counts as empty, so no rows are asked for.
        return (tranc_history != null) ? tranc_history.size() : 0;
    }

    @Override
    public Object getItem(int i) {
        return null;
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {

        View convertView = view;

        try{
            TransactionHolder holder;
            // The text views are looked up once, when a row is first inflated, and kept in a
            // holder set as the view's tag; reused rows read them back from that tag.
            if (convertView == null) {
                holder = new TransactionHolder();

                convertView = mInflater.inflate(R.layout.adapter_row_transaction, null);
                holder.offerTextView = (TextView) convertView.
                        findViewById(R.id.textview_offer_name);
                holder.payoutValueTextView = (TextView) convertView.
                        findViewById(R.id.textview_yoobux);

                convertView.setTag(holder);

            } else {
                holder = (TransactionHolder) convertView.getTag();
            }


            AppThisTransactionHistory.TrancHistoryEntity transactionEntity = tranc_history.get(i);

            holder.offerTextView.setText(transactionEntity.getOffer_name());
            // The payout is followed by a space and the unit, so a value of 50 shows "50 YOOBUX".
            holder.payoutValueTextView.setText(transactionEntity.getYoo_bux() + " YOOBUX");

        } catch (Exception e) {
            // Errors are printed and the row is returned anyway, which can leave it showing data
            // from an earlier position.
            e.printStackTrace();
        }

        return convertView;
    }

    class TransactionHolder {
        TextView offerTextView;
        TextView payoutValueTextView;
    }
}
