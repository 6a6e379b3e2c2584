/*
 * Shows the check_ticket_more_coins layout. Its startTimer click handler opens
 * CheckTicketTimerMoreCoins on top of this screen, which stays open underneath.
 */
package com.sollelin.second_chance;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.sollelin.android.R;

public class CheckTicketMoreCoins extends Activity {
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.check_ticket_more_coins);
	}
	
	public void startTimer(View v){
		Intent in = new Intent(CheckTicketMoreCoins.this, CheckTicketTimerMoreCoins.class);
		startActivity(in);
	}

}
