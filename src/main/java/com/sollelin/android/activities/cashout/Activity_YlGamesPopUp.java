/*
 * Shows a follow-up screen with routes to home, games, ticket checking or scanning, and a popup
 * that leads to the second-chance screen. init reads the "checkTicket" and "scanTicket" extras and
 * uses them to set the label and tag of one button. onClick then dispatches on that tag. The API
 * callbacks and the back button are left empty, so the screen is left only through these actions.
 */
package com.sollelin.android.activities.cashout;

import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.sollelin.android.R;
import com.sollelin.android.activities.HomeNewTicket;
import com.sollelin.android.activities.MainActivity;
import com.sollelin.android.activities.YooGamesActivity;
import com.sollelin.android.activities.base.YLAPIActivity;
import com.sollelin.second_chance.SecondChanceHomeFangtacy;

public class Activity_YlGamesPopUp extends YLAPIActivity implements View.OnClickListener

{

private Button btn_check_more_ticket;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_ylgames_popup);
		init();
	
	}
	
	private void init()
	{
		// Both default to false. checkTicket takes priority when both are set, and with neither
		// set the button keeps its layout text and gets no tag, so a tap does nothing.
		boolean scanTicket =false;
		boolean checkTicket = false;
		
		btn_check_more_ticket=(Button) findViewById(R.id.btn_check_more_ticket);
		btn_check_more_ticket.setOnClickListener(this);
		
		Bundle bundle = getIntent().getExtras();
		if(bundle != null)
		{
			scanTicket = bundle.getBoolean("scanTicket" , false);
			checkTicket = bundle.getBoolean("checkTicket" , false);
		}
		
		if(checkTicket)
		{
			btn_check_more_ticket.setText("check more tickets");
			btn_check_more_ticket.setTag("1");
		}
		else if(scanTicket)
		{
			btn_check_more_ticket.setText("scan another ticket");
			btn_check_more_ticket.setTag("2");
		}	
		
	}
	public void goToHome(View _view)
	{
		Intent in =new Intent(this ,MainActivity.class);
		// CLEAR_TOP brings back an existing MainActivity by removing the activities stacked above
		// it.
		in.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(in);
	}
	public void goToYooGame(View _view)
	{
		Intent intent =new Intent(this , YooGamesActivity.class);
		intent.putExtra("IS_COINS_DETECTION", true);
		startActivity(intent);
	}
	public void goToCheckTickets()
	{
		Intent intent =new Intent(this , HomeNewTicket.class);
		startActivity(intent);
	}
	public void goToScanTickets()
	{
		// Starts scanning through the wizard held statically on MainActivity rather than through
		// an intent.
		MainActivity.mTicketWizard.startWizard();
	}
	
	@Override
	public void onAPIRequest(int id) {
		
	}
	
	@Override
	public void onAPISuccess(int id, Object extras) {
		
	}
	public void goToAppthis(View _view)
	{
		// Inflates the popup and centres it over the tapped view. Outside-touch and focus are set
		// after showing, which is why update() is called.
		View popupView = LayoutInflater.from(this).inflate(R.layout.popup_after_flower, null);
		        // create the popup window
		        int width = LinearLayout.LayoutParams.WRAP_CONTENT;
				int height = LinearLayout.LayoutParams.WRAP_CONTENT;
				final PopupWindow popupWindow = new PopupWindow(popupView, width, height);
				
		        // show the popup window
		        popupWindow.showAtLocation(_view, Gravity.CENTER, 0, 0);
		        popupWindow.setOutsideTouchable(true);
		        popupWindow.setFocusable(true);
		        popupWindow.update();
		        TextView btnDismiss = (TextView)popupView.findViewById(R.id.iv_cancle);
		        btnDismiss.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						popupWindow.dismiss();
						
					}
				});
		        
		 		  TextView btnOk = (TextView)popupView.findViewById(R.id.tv_okay);
		 		  btnOk.setOnClickListener(new View.OnClickListener(){
					@Override
					public void onClick(View view) {
						// Runs the offer, then opens the second-chance screen with
						// "come_yoo_games" set and closes both this screen and the popup.
						showOfferUsingSuperLink();
						Intent in =new Intent(Activity_YlGamesPopUp.this ,SecondChanceHomeFangtacy.class);
						in.putExtra("come_yoo_games", true);
						in.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
						startActivity(in);
						finish();
						popupWindow.dismiss();
					}});
		 		
	
	}
	/**
	 * Leaving this empty, without calling super, stops Back from closing the screen.
	 */
	@Override
	public void onBackPressed() {
		
	}
	@Override
	public void onClick(View view)
	{
		// String.valueOf turns a missing tag into "null" so the string switch does not throw; that
		// value falls to default.
		String tag = String.valueOf(view.getTag());
		
		switch (tag) {
		case "1":
			goToCheckTickets();
			break;
		case "2":
			goToScanTickets();
			break;

		default:
			break;
		}
		
	}
}
