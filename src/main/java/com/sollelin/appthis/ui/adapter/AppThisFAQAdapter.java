/*
 * Shows a list of FAQ entries in an Android list view, one row per entry with a question line and
 * an answer line. The two-argument constructor stores the list and gets a layout inflater from the
 * context, and getView uses that inflater to build or reuse each row.
 */
package com.sollelin.appthis.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.sollelin.android.R;
import com.sollelin.appthis.data.AppThisFAQs;

import java.util.List;

public class AppThisFAQAdapter extends BaseAdapter {

    private List<AppThisFAQs.FaqsEntity> faqsEntityList;
    private Context mContext;
    private LayoutInflater mInflater;

    public AppThisFAQAdapter() {

    }

    public AppThisFAQAdapter(Context mContext, List<AppThisFAQs.FaqsEntity> faqsEntities) {
        this.mContext = mContext;
        this.faqsEntityList = faqsEntities;

        mInflater = (LayoutInflater) mContext
                .getSystemService(mContext.LAYOUT_INFLATER_SERVICE);
    }


    @Override
    public int getCount() {
        // A null list counts as empty, so the list view shows no rows.
        return (faqsEntityList != null) ? faqsEntityList.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {

        View convertView = view;

        try {
            FAQHolder holder;
            // A new row is inflated, and its two text views are cached in a holder stored as the
            // tag, only when the list view has no old row to reuse.
            if (convertView == null) {
                holder = new FAQHolder();

                convertView = mInflater.inflate(R.layout.adapter_faq, null);
                holder.questionTextView = (TextView) convertView.
                        findViewById(R.id.textview_question);
                holder.answerTextView = (TextView) convertView.
                        findViewById(R.id.textview_answer);

                convertView.setTag(holder);

            } else {
                holder = (FAQHolder) convertView.getTag();
            }


            AppThisFAQs.FaqsEntity faqsEntity = faqsEntityList.get(position);
            // The id and a space come before the question, so id 3 with question "How?" shows "3
            // How?".
            holder.questionTextView.setText(faqsEntity.getId() + " " + faqsEntity.getQuestion());
            holder.answerTextView.setText(faqsEntity.getAnswer());

        } catch (Exception e) {
            // A failure while binding is only printed, and the view is still returned, perhaps
            // with text from its last row.
            e.printStackTrace();
        }

        return convertView;

    }

    class FAQHolder {

        TextView questionTextView;
        TextView answerTextView;
    }
}
