/*
 * Shows the ticket_confirm_data_entry layout. The done button releases the inherited mHelper and
 * finishes with result code 3 and an empty intent, which the starting activity receives in
 * onActivityResult.
 */
package com.sollelin.android.activities.manual;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;

import com.sollelin.android.R;
import com.sollelin.android.activities.base.YLActivity;

import java.text.SimpleDateFormat;

public class TicketConfirmationDataEntryActivity extends YLActivity{
	
	private SimpleDateFormat formatter;
	private RelativeLayout videoContainer;
	boolean flag;

	
	@Override
	@SuppressLint("SimpleDateFormat")
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ticket_confirm_data_entry);
		flag = true;
		
	}
	
	
	public void onClickDoneButton(View v) {
		// Released before finish so the helper's object does not outlive the screen.
		releaseOpenxObjects();
		Intent intent =new Intent();
		setResult(3, intent);
		finish();
	}
	
	private void releaseOpenxObjects(){
		// mHelper is inherited from YLActivity and may be null, so it is checked first.
		if(this.mHelper!=null)
			this.mHelper.releaseObject();
	}
	
}
