/*
 * Loads questions and answers from the FAQ API into a list, and closes on the OK handler or when a
 * touch not taken by any view is released. The adapter is bound once to the faqrecord list. Each
 * successful response clears and refills that same list, then notifies the adapter.
 */
package com.sollelin.android.activities;

import android.os.Bundle;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.sollelin.android.R;
import com.sollelin.android.activities.base.YLAPIActivity;
import com.sollelin.android.adapter.FaqnewsAdapter;
import com.sollelin.android.data.FaqRecord;
import com.sollelin.android.utils.API;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FAQActivity  extends YLAPIActivity  {

	FaqnewsAdapter finstafeedAdapter;
	private TextView tv_coins;
	ExpandableListView expandable_list_view;
	private ArrayList<String> parentItems = new ArrayList<String>();
	private ArrayList<Object> childItems = new ArrayList<Object>();
	private ExpandableListView expandableList;
	private ArrayList<FaqRecord> faqrecord;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.faq);
		ListView listview = (ListView)findViewById(R.id.listnews);
		faqrecord                        = new ArrayList<FaqRecord>();
		finstafeedAdapter             = new FaqnewsAdapter(this,faqrecord );
		listview.setAdapter(finstafeedAdapter);
		fetchData();
	}








	@Override
	public void onAPIRequest(int requestCode) {

		API.fetchFAQ(this);

	}

	@Override
	public void onAPISuccess(int requestCode,Object requestData) {
		Log.i("Response:","Response"+requestData);
		parseResponseFromResponse(requestData);
	}

	private void parseResponseFromResponse(Object requestData) {
		Log.i("parseResponseFromResponse:","parseResponseFromResponse");
		// requestData must be a JSONArray or null; with null, the current records are kept.
		JSONArray array = (JSONArray)requestData;
		try{
			if (array != null){
				// Clearing before the refill makes a repeated response replace the entries rather
				// than append to them.
				faqrecord.clear(); 
			}

			if (array != null) {
				for (int i=0; i<array.length(); i++) {
					// Each element needs id, question and answer; a missing key throws
					// JSONException, which ends the loop at that element.
					JSONObject ob = array.getJSONObject(i);
					FaqRecord record = new FaqRecord();
					record.setId(ob.getInt("id"));
					record.setQuestion(ob.getString("question"));
					record.setAnswer(ob.getString("answer"));
					faqrecord.add(record);
				}
			}

			// The adapter is notified only when at least one record was parsed.
			if (faqrecord.size() > 0) {
				finstafeedAdapter.notifyDataSetChanged();
			}
		}catch (JSONException e) {
			e.printStackTrace();
		}

	}
	@Override
	public boolean onAPIFailure(int requestCode, Object requestData) {
		// Hides the dialog, shows the error as a long toast and returns the base class result.
		mHelper.hideDialog();
		Toast.makeText(this, requestData.toString(), Toast.LENGTH_LONG).show();
		return super.onAPIFailure(requestCode, requestData);
	}
	@Override
	public boolean onTouchEvent(MotionEvent event) {

		// Activity.onTouchEvent only receives touches that no view consumed, so lifting a finger
		// outside the content closes the screen.
		if(event.getAction()==MotionEvent.ACTION_UP){
			finish();
		}

		return super.onTouchEvent(event);
	}



	/**
	 * Public with a single View parameter, so it can serve as an onClick handler; it closes the
	 * screen.
	 */
	public void okClicked(View v){
		finish();
	}
}
