/*
 * Pages through the user's transaction history and shows it in a list. onCreate builds the adapter
 * over a shared list and adds a "load more" footer, then calls fetchData. onAPIRequest sends the
 * current page_no and load_more flag, and each successful response is parsed and appended to the
 * list behind the adapter. The footer button advances page_no and fetches again. The footer is
 * removed once the server reports no more pages, and a failed request rolls page_no back.
 */
package com.sollelin.second_chance;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;
import android.widget.Toast;

import com.sollelin.android.R;
import com.sollelin.android.activities.MainActivity;
import com.sollelin.android.activities.base.YLAPIActivity;
import com.sollelin.android.utils.API;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TransactionHistory extends YLAPIActivity {
	private ListView listViewData;
	private Button button_load_more;
	private ViewGroup footer;
	/**
	 * Holds the "load_more" value from the last parsed response; false until the first one
	 * arrives.
	 */
	private boolean load_more;
	/**
	 * Page number, starting at 1; incremented before each further fetch and decremented again on
	 * failure.
	 */
	private int page_no = 1;
	/**
	 * Backing list shared with the adapter; each page is appended and nothing here clears it.
	 */
	private ArrayList<Data_Model> listTransactionHistory = new ArrayList<Data_Model>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.linearlayout_fragment);
		init();
		populatRecyclerView();
		setSlider(this);
		setNavigationDrawerData();
		fetchData();

	}

	private void init() {
		listViewData = (ListView) findViewById(R.id.linear_recyclerview);
	}

	private ListViewAdapter adapter_history;

	private void populatRecyclerView() {
		LayoutInflater inflater = getLayoutInflater();
		adapter_history = new ListViewAdapter(TransactionHistory.this,
				listTransactionHistory);
		listViewData.setAdapter(adapter_history);
		footer = (ViewGroup) inflater.inflate(R.layout.footer_list_view,
				listViewData, false);
		button_load_more = (Button) footer.findViewById(R.id.btn_load_more);
		listViewData.addFooterView(footer);
		// Keeps the first visible row and its offset; on this new, empty list v is null, so top is
		// 0.
		int index = listViewData.getFirstVisiblePosition();
		View v = listViewData.getChildAt(0);
		int top = (v == null) ? 0 : (v.getTop() - listViewData.getPaddingTop());
		listViewData.setSelectionFromTop(index, top);
		/**
		 * Listener to provide click action on the button
		 */
		button_load_more.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				loadMoreData();
			}
		});

	}

	private void loadMoreData() {
		// Incremented before fetching so that onAPIRequest asks for the next page; onAPIFailure
		// undoes this step.
		page_no++;
		fetchData();
	}

	public void goHome(View view){
		Intent in = new Intent(this,MainActivity.class);
		in.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(in);
		finish();
	}

	@Override
	public void onAPIRequest(int requestCode) {
		API.getTransactionHistory(this, load_more, page_no);
	}

	@Override
	public void onAPISuccess(int requestCode, Object requestData) {

		Log.e("data", "" + requestData.toString());
		pareseData(requestData);

	}

	private void pareseData(Object requestData) {
		try {
			// Expects a JSONObject with a "result" array and a "load_more" boolean. A missing key
			// or wrong type throws JSONException, which is only printed; rows added before the
			// failing entry stay in the list and load_more keeps its old value.
			JSONObject json_result = (JSONObject) requestData;
			JSONArray array_result = json_result.getJSONArray("result");
			int lenght = array_result.length();
			for (int i = 0; i < lenght; i++) {
				JSONObject json_obj = array_result.getJSONObject(i);
				Data_Model hist_obj = new Data_Model();
				hist_obj.setDate(json_obj.getString("date"));
				hist_obj.setAvailable_balance(json_obj
						.getDouble("available_balance"));
				hist_obj.setEarned_coins(json_obj.getDouble("earned_coins"));
				hist_obj.setEvent_details(json_obj.getString("event_details"));
				hist_obj.setSpend_coins(json_obj.getDouble("spend_coins"));
				listTransactionHistory.add(hist_obj);
			}
			load_more = json_result.getBoolean("load_more");
			// The adapter is refreshed once, after the whole page has been appended.
			adapter_history.notifyDataSetChanged();

			// Removing the footer also removes its button, so no more pages can be requested from
			// this screen.
			if (!load_more)
				try{
				listViewData.removeFooterView(footer);
				}catch(Exception e){}
		} catch (JSONException e) {
			e.printStackTrace();
		}

	}

	@Override
	public boolean onAPIFailure(int requestCode, Object requestData) {
		Toast.makeText(TransactionHistory.this, "" + requestData,
				Toast.LENGTH_SHORT).show();
		// Undoes the increment from loadMoreData so that a retry asks for the same page; page 1 is
		// never reduced below 1.
		if (page_no > 1)
			page_no--;
		// Any further failure handling is left to the base class.
		return super.onAPIFailure(requestCode, requestData);
	}

}
