/*
 * Feeds an Android list view from a list of FAQ records: getCount sizes the list, getItem and
 * getItemId read a record by position, and getView fills a row with it. Each row's three text
 * views are looked up once and cached in a holder stored as the row's tag, so a recycled row skips
 * the layout search.
 */
package com.sollelin.android.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.sollelin.android.R;
import com.sollelin.android.data.FaqRecord;

import java.util.List;

/**
 * Lists FAQ records as numbered question and answer rows. The list is held, not copied, so the
 * owner refills it and calls notifyDataSetChanged.
 */
public class FaqnewsAdapter extends BaseAdapter {

	private List<FaqRecord> faqRecords;
	private LayoutInflater layoutInflater;

	public FaqnewsAdapter(Context context, List<FaqRecord> faqRecords) {
		this.faqRecords = faqRecords;
		layoutInflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		// A null list counts as empty, so the list view asks for no rows and getItem is not
		// reached.
		return faqRecords == null ? 0 : faqRecords.size();
	}

	@Override
	public FaqRecord getItem(int position) {
		return faqRecords.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The row id is the record's own id, not its position.
		return getItem(position).getId();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			// Inflated with attachToRoot false because the list view adds the row to the parent
			// itself.
			convertView = layoutInflater.inflate(R.layout.second_chance_faq_info_row, parent, false);
			holder = new ViewHolder();
			holder.number = (TextView) convertView.findViewById(R.id.tv_number_bullet);
			holder.question = (TextView) convertView.findViewById(R.id.ques);
			holder.answer = (TextView) convertView.findViewById(R.id.ans);
			convertView.setTag(holder);
		} else {
			// A recycled row already carries its holder, set when it was first inflated.
			holder = (ViewHolder) convertView.getTag();
		}

		FaqRecord record = getItem(position);
		// Numbered by position, so the rows read 1, 2, 3 whatever the server ids are.
		holder.number.setText(String.valueOf(position + 1));
		holder.question.setText(record.getQuestion());
		holder.answer.setText(record.getAnswer());
		return convertView;
	}

	private static class ViewHolder {
		TextView number;
		TextView question;
		TextView answer;
	}
}
