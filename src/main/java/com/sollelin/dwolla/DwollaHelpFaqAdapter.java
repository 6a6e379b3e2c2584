package com.sollelin.dwolla;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.sollelin.android.R;

import java.util.ArrayList;

/**
 * Lists the cash-out help: each row (adapter_faq) shows a question with its answer below.
 */
public class DwollaHelpFaqAdapter extends BaseAdapter {

	private final ArrayList<DwollaHelpFaqModel> data;
	private final LayoutInflater inflater;

	public DwollaHelpFaqAdapter(Activity activity, ArrayList<DwollaHelpFaqModel> data) {
		this.data = data;
		inflater = LayoutInflater.from(activity);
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
			convertView = inflater.inflate(R.layout.adapter_faq, parent, false);
			holder = new ViewHolder();
			holder.question = (TextView) convertView.findViewById(R.id.textview_question);
			holder.answer = (TextView) convertView.findViewById(R.id.textview_answer);
			convertView.setTag(holder);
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
