package com.sollelin.dwolla;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.sollelin.android.R;
import com.sollelin.android.activities.base.YLAPIActivity;
import com.sollelin.android.utils.API;
import com.sollelin.android.utils.Notify;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The Class DwollaHelpFaq.
 */
public class DwollaHelpFaq extends YLAPIActivity {

	/** The listview. */
	private ListView listview;

	/** The custom list view values arr. */
	private ArrayList<DwollaHelpFaqModel> CustomListViewValuesArr = new ArrayList<DwollaHelpFaqModel>();

	/*
	 * (non-Javadoc)
	 * 
	 * @see android.app.Activity#onCreate(android.os.Bundle)
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.dwolla_help_faq);

		// Code DWOLLA_FAQ is the only one handled in onAPISuccess. onAPIRequest turns it into the FAQ
		// fetch.
		fetchData(Notify.DWOLLA_FAQ);

		listview = (ListView) findViewById(R.id.listview);
	}

	/**
	 * Sets the list data.
	 * 
	 * @param arr
	 *            the new list data
	 */
	private void setListData(JSONArray arr) {

		// A missing key or a wrong type stops the loop. Entries parsed before it stay in the list,
		// and the error is dropped without a message.
		try {

			for (int i = 0; i < arr.length(); i++) {
				JSONObject obj = arr.getJSONObject(i);

				DwollaHelpFaqModel faq = new DwollaHelpFaqModel();

				faq.setId(obj.getInt("id"));
				faq.setAns(obj.getString("answer"));
				faq.setQues(obj.getString("question"));

				CustomListViewValuesArr.add(faq);
			}
		} catch (Exception e) {

		}

	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.sollelin.android.activities.base.YLAPIActivity#onAPIRequest(int)
	 */
	public void onAPIRequest(int requestCode) {
		API.getDwollaHelpFaq(this);
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.sollelin.android.activities.base.YLAPIActivity#onAPISuccess(int,
	 * java.lang.Object)
	 */
	public void onAPISuccess(int requestCode, Object requestData) {
		if (requestCode == Notify.DWOLLA_FAQ) {
			// The progress dialog is hidden on both success and failure.
			mHelper.hideDialog();

			// Entries are appended and the list is never cleared here, so a second success would
			// repeat them.
			setListData((JSONArray) requestData);
			DwollaHelpFaqAdapter finstafeedAdapter = new DwollaHelpFaqAdapter(this, CustomListViewValuesArr);
			listview.setAdapter(finstafeedAdapter);
		}

	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.sollelin.android.activities.base.YLAPIActivity#onAPIFailure(int,
	 * java.lang.Object)
	 */
	public boolean onAPIFailure(int requestCode, Object requestData) {
		mHelper.hideDialog();
		return super.onAPIFailure(requestCode, requestData);
	}

	/**
	 * Finish actitivity.
	 * 
	 * @param v
	 *            the v
	 */
	public void finishActitivity(View v) {
		finish();
	}

	public void helpShift(View v)
	{
	}


	public void emailUs(View v)
	{

	}


}
