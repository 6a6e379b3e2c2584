package com.sollelin.dwolla;

import android.app.Activity;
import android.graphics.Typeface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;

/**
 * Lists the cash-out help: each row shows a question in bold with its answer below.
 */
public class DwollaHelpFaqAdapter extends BaseAdapter {

    private final Activity activity;
    private final ArrayList<DwollaHelpFaqModel> data;

    public DwollaHelpFaqAdapter(Activity activity, ArrayList<DwollaHelpFaqModel> data) {
        this.activity = activity;
        this.data = data;
    }

    @Override
    public int getCount() {
        return data == null ? 0 : data.size();
    }

    @Override
    public Object getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        return data.get(position).getId();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            LinearLayout row = new LinearLayout(activity);
            row.setOrientation(LinearLayout.VERTICAL);
            int padding = (int) (10 * activity.getResources().getDisplayMetrics().density);
            row.setPadding(padding, padding, padding, padding);
            holder = new ViewHolder();
            holder.question = new TextView(activity);
            holder.question.setTypeface(Typeface.DEFAULT_BOLD);
            holder.answer = new TextView(activity);
            row.addView(holder.question);
            row.addView(holder.answer);
            row.setTag(holder);
            convertView = row;
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        DwollaHelpFaqModel faq = data.get(position);
        holder.question.setText(faq.getQues());
        holder.answer.setText(faq.getAns());
        return convertView;
    }

    private static class ViewHolder {
        TextView question;
        TextView answer;
    }
}
