/*
 * Shows a server-loaded list of numbered question and answer rows. onCreate sets the layout and
 * calls fetchData with FAQ_INFO. For that code, onAPIRequest issues API.getFAQInfo and
 * onAPISuccess turns the returned JSON array into RuleFiled records. It then attaches them to the
 * layout's list view through MyBaseAdapter, which reuses rows through a tag-held view holder.
 */
package com.sollelin.second_chance.profile;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.sollelin.android.R;
import com.sollelin.android.activities.base.YLAPIActivity;
import com.sollelin.android.utils.API;
import com.sollelin.android.utils.Notify;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Shows the FAQ list loaded from the server with request code FAQ_INFO; onAPIRequest and
 * onAPISuccess match that same code.
 */
public class SecondChanceFAQ extends YLAPIActivity {


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.second_chance_faq_info);
		// The code passed here must stay equal to the FAQ_INFO checks below, or neither the request
		// nor the response handler will act on it.
		fetchData(Notify.FAQ_INFO);
	}

	@Override
	public void onAPIRequest(int requestCode) {
		if(requestCode == Notify.FAQ_INFO){
			API.getFAQInfo(this);
		}
	}

	@Override
	public void onAPISuccess(int requestCode, Object requestData) {
		if(requestCode == Notify.FAQ_INFO){
			try{
				// requestData must be a JSONArray whose elements carry an int "id" and string
				// "question" and "answer"; a wrong type or a missing key throws into the catch
				// before setAdapter runs, so the list shows nothing new.
				JSONArray arr = (JSONArray) requestData;
				MyBaseAdapter adapter;
				ArrayList<RuleFiled> arr_rules = new ArrayList<RuleFiled>();
				for(int i = 0; i < arr.length(); i++){
					JSONObject obj = arr.getJSONObject(i);
					RuleFiled rules = new RuleFiled();
					rules.id = obj.getInt("id");
					rules.question = obj.getString("question");
					rules.answer = obj.getString("answer");
					arr_rules.add(rules);
				}
				// The adapter keeps a reference to arr_rules rather than copying it, so rows read
				// these RuleFiled objects directly.
				adapter = new MyBaseAdapter(SecondChanceFAQ.this, arr_rules);
				ListView list_adapter = (ListView) findViewById(R.id.list_view_rules_info);
				list_adapter.setAdapter(adapter);
			} catch(Exception ex){

			}
		}
	}

	@Override
	public boolean onAPIFailure(int requestCode, Object requestData) {
		return super.onAPIFailure(requestCode, requestData);
	}

	/**
	 * Adapter that renders one RuleFiled per row, backed by the list passed to its constructor;
	 * getCount and getItem read that list directly.
	 */
	public class MyBaseAdapter extends BaseAdapter {
		ArrayList<RuleFiled> myList;
		Context context;
		LayoutInflater inflater;

		public MyBaseAdapter(Context context, ArrayList<RuleFiled> myList) {
			this.myList = myList;
			this.context = context;
			inflater = LayoutInflater.from(this.context);
		}

		@Override
		public int getCount() {
			return myList.size();
		}

		@Override
		public RuleFiled getItem(int position) {
			return myList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			MyViewHolder mViewHolder;
			// A new row is inflated only when the list view has no recycled row to offer; the
			// holder stored in the tag lets recycled rows skip the three findViewById lookups.
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.second_chance_faq_info_row, parent, false);
				mViewHolder = new MyViewHolder(convertView);
				convertView.setTag(mViewHolder);
			} else {
				mViewHolder = (MyViewHolder) convertView.getTag();
			}

			RuleFiled currentListData = getItem(position);

			// Concatenating with "" turns the int into text; passing the int straight to setText
			// would make TextView treat it as a string resource id.
			mViewHolder.tv_id.setText("" + (currentListData.id));
			mViewHolder.tv_heading.setText(currentListData.question);
			mViewHolder.tv_content.setText(currentListData.answer);

			return convertView;
		}

		private class MyViewHolder {
			TextView tv_heading, tv_content, tv_id;

			public MyViewHolder(View item) {
				tv_heading = (TextView) item.findViewById(R.id.ques);
				tv_content = (TextView) item.findViewById(R.id.ans);
				tv_id = (TextView) item.findViewById(R.id.tv_number_bullet);
			}
		}
	}

	/**
	 * Plain record filled field by field from one JSON element in onAPISuccess.
	 */
	class RuleFiled {

		int id;

		String question,answer;

	}
	/**
	 * Takes a View so it can be bound as an onClick handler from the layout; it closes this
	 * screen.
	 */
	public void finishActitvity(View v) {
		finish();
	}
}
