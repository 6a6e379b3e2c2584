/*
 * Plays a fixed run of nine popup screens one after another, starting with StartupIntroActivity,
 * and finishes itself when the last one returns. NextPopup counts how many popups have returned.
 * Each result, whatever its code or data, advances the counter and launches the next screen. The
 * counter is saved with the instance state, so a recreated activity carries on from the same
 * place.
 */
package com.sollelin.android.activities;

import android.content.Intent;
import android.os.Bundle;

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.sollelin.android.SolleLinApplication;
import com.sollelin.android.activities.base.YLActivity;
import com.sollelin.android.activities.popups.ActivationNoticeActivity;
import com.sollelin.android.activities.popups.CreateAccountHelpActivity;
import com.sollelin.android.activities.popups.JackpotConfirmationActivity;
import com.sollelin.android.activities.popups.RequestEmailActivity;
import com.sollelin.android.activities.popups.StartupIntroActivity;
import com.sollelin.android.activities.popups.TexasNotificationActivity;
import com.sollelin.android.activities.popups.TicketConfirmationActivity;
import com.sollelin.android.activities.popups.TicketScanHelpActivity;

public class PopupViewerActivity extends YLActivity {
	
	/**
	 * 0 while the intro is showing. Values 1 to 8 select the next popup, and 9 ends the run.
	 */
	private int NextPopup = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        // Only a fresh start launches the intro; a restored activity waits for the result of the
        // popup already on top of it.
        if (savedInstanceState != null) {
            NextPopup = savedInstanceState.getInt("NextPopup", 0);
        } else {
            startActivityForResult(new Intent(this, StartupIntroActivity.class), 0);
        }
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putInt("NextPopup", NextPopup);
	}
	
	@Override
    protected void onStart() {
        super.onStart();
        try {
            SolleLinApplication application = (SolleLinApplication) getApplication();
            Tracker mTracker = application.getDefaultTracker();
            mTracker.setScreenName("PopUp Viewer Activity");
            mTracker.send(new HitBuilders.ScreenViewBuilder().build());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        try {
        super.onActivityResult(requestCode, resultCode, data);
		// Example: when the intro returns, NextPopup goes from 0 to 1 and
		// TexasNotificationActivity opens. When RequestEmailActivity returns, it reaches 9 and the
		// default branch finishes.
		NextPopup++;
        
        switch (NextPopup) {
        // Every popup is started with request code 0, so results are told apart only by the
        // counter.
        case 1: startActivityForResult(new Intent(this, TexasNotificationActivity.class), 0);
        		break;
		case 2: startActivityForResult(new Intent(this, ContestActivity.class), 0);
				break;
        case 3: startActivityForResult(new Intent(this, TicketScanHelpActivity.class), 0);
        		break;
		case 4: startActivityForResult(new Intent(this, TicketConfirmationActivity.class), 0);
				break;
        case 5: startActivityForResult(new Intent(this, CreateAccountHelpActivity.class), 0);
        		break;
		case 6: startActivityForResult(new Intent(this, JackpotConfirmationActivity.class), 0);
        		break;
		case 7: startActivityForResult(new Intent(this, ActivationNoticeActivity.class), 0);
				break;
		case 8: startActivityForResult(new Intent(this, RequestEmailActivity.class), 0);
				break;
		default:finish();
				break;
        }
        } catch (Exception e) {
            e.printStackTrace();
        }
	}	
}
