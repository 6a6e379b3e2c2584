/*
 * Confirms a sent redeem email by showing the address from the email extra in a white text field.
 * The inflated OK button and the image both run setState, which applies the pending state
 * abbreviation, clears it, reloads the game config off the main thread and then opens
 * MainActivity.
 */
package com.sollelin.android.activities;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.sollelin.android.R;
import com.sollelin.android.SolleLinApplication;
import com.sollelin.android.activities.base.YLActivity;
import com.sollelin.android.data.config.GameConfig;
import com.sollelin.android.utils.API;
import com.sollelin.android.utils.SollelinAsyncTask;

public class RedeemEmailSend extends YLActivity {
	private ImageView imageView;
	private View showDialogButton;
	private LinearLayout mselectDateLyout;
	private RelativeLayout videoContainer;
	/**
	 * Spinner created in onPreExecute and dismissed in onPostExecute of setState.
	 */
	private ProgressDialog dialog;
@Override
protected void onCreate(Bundle savedInstanceState) {
	super.onCreate(savedInstanceState);
	setContentView(R.layout.redeem_email_send);
	String emailUser=getIntent().getStringExtra("email");
	videoContainer=(RelativeLayout)findViewById(R.id.videoContainer);
	LayoutInflater inflater=LayoutInflater.from(this);
	showDialogButton = inflater.inflate(R.layout.ok_button, null);
	mselectDateLyout = (LinearLayout)findViewById(R.id.select_date_layout);
	mselectDateLyout.addView(showDialogButton);
	EditText email=(EditText)findViewById(R.id.editText1);
	email.setBackgroundColor(Color.WHITE);
	email.setText(emailUser);
	// Each tap starts a new task, so quick repeated taps can run the reload and navigation more
	// than once.
	showDialogButton.setOnClickListener(new View.OnClickListener() {
        public void onClick(View v) {
        	new setState().execute("");
        }
    });
	
	imageView=(ImageView)findViewById(R.id.imageView1);
	imageView.setOnClickListener(new View.OnClickListener() {
		public void onClick(View v) {
			new setState().execute("");
		}
	});

	
}

@Override
protected void onStart() {
	super.onStart();
	try {
		SolleLinApplication application = (SolleLinApplication) getApplication();
		Tracker mTracker = application.getDefaultTracker();
		mTracker.setScreenName("Redeem Email Activity");
		mTracker.send(new HitBuilders.ScreenViewBuilder().build());
	} catch (Exception e) {
		e.printStackTrace();
	}
}

private class setState extends SollelinAsyncTask<String, Void, String> {

	@Override
	protected String doInBackground(String... params) {

		try {
				ChangeState ref_cs=new ChangeState();
				ref_cs.stateChangeFromAbbribitaion(getApplicationContext(), API.CURRENT_STATE_ABREVATION);
				// Nulling the shared abbreviation means a later state change starts without a
				// pending value.
				API.CURRENT_STATE_ABREVATION=null;
				GameConfig gameobj=new GameConfig(getApplicationContext());
				gameobj.InitFromJSONAsset(getApplicationContext());
				

		} catch (Exception e1) {
			e1.printStackTrace();
		}
		return null;
		}
	protected void onPreExecute() {
		dialog=  ProgressDialog.show(RedeemEmailSend.this, null, "Please wait....", true);	
		super.onPreExecute();
	}

	protected void onPostExecute(String result) {
		dialog.dismiss();

		final Intent intent_state = new Intent(RedeemEmailSend.this,MainActivity.class);						
		if(!API.IS_MAIN_ACTIVITY_STARTED){
			intent_state.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
			startActivity(intent_state);
			// Only this branch finishes the screen; with CLEAR_TOP the stack above MainActivity is
			// cleared by the flag.
			RedeemEmailSend.this.finish();
		}else{
			intent_state.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(intent_state);
		}
		super.onPostExecute(result);
	}  
}

/**
 * Empty and without the super call, so the back key does nothing and the OK button or the image is
 * the way out.
 */
@Override
public void onBackPressed() {
		
}
}
