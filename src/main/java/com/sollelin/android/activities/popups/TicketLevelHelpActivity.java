/*
 * Popup that shows the ticket_level_incorrect layout; its bottom button closes it, playing
 * YLPopupActivity's exit animation.
 */
package com.sollelin.android.activities.popups;

import android.os.Bundle;
import android.view.View;

import com.sollelin.android.R;

public class TicketLevelHelpActivity extends YLPopupActivity {
	static int counter = 0;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	
		setContentView(R.layout.ticket_level_incorrect);
			
	}

	public void bottomButtonClicked(View v) {
		finish();
	}
}
