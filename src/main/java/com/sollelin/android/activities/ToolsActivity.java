/*
 * Developer tools screen whose handlers each open a demo activity or go back to MainActivity.
 * randomTicketClicked sends a mock PENDING ticket to TicketConfirmActivity; it reads gameConfig,
 * which is only created in onStart.
 */
package com.sollelin.android.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.sollelin.android.R;
import com.sollelin.android.SolleLinApplication;
import com.sollelin.android.activities.base.YLActivity;
import com.sollelin.android.data.YLTicketData;
import com.sollelin.android.data.config.GameConfig;
import com.sollelin.android.data.enumerations.GameStateEnum;

import java.util.Date;

public class ToolsActivity extends YLActivity {

	GameConfig gameConfig;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.tools);
    }

    /**
     * Public methods taking a View match the signature Android needs for click handlers named in
     * layout XML.
     */
    public void widgetDemoClicked(View view) {
    	this.startActivity(new Intent(this, WidgetDemoActivity.class));
    }

    public void randomTicketClicked(View view) {
    	Intent i = new Intent(this, TicketConfirmActivity.class);
    	// The mock ticket is dated now and uses the state abbreviation from gameConfig, so onStart
    	// must have built the config first.
    	YLTicketData ticket = YLTicketData.createMockTicket(new Date(), 1, GameStateEnum.PENDING, gameConfig.getStateAbbreviation());
    	i.putExtra("ticket", ticket);
    	this.startActivity(i);
    }
    
    @Override
	protected void onStart() {
		super.onStart();
		try {
 			  // Rebuilt on every start instead of once in onCreate.
 			  gameConfig = new GameConfig(getApplicationContext());
 			  
 			SolleLinApplication application = (SolleLinApplication) getApplication();
            Tracker mTracker = application.getDefaultTracker(); 
            mTracker.setScreenName("Tools Activity");
            mTracker.send(new HitBuilders.ScreenViewBuilder().build());
        } catch (Exception e) {
            e.printStackTrace();
        }
	}

    public void popupsDemoClicked(View view) {
        this.startActivity(new Intent(this, PopupViewerActivity.class));
    }

    public void shareMenuClicked(View view) {
    }
 
    public void checkTicketClicked(View view) {
    	this.startActivity(new Intent(this, CheckTicketDemoActivity.class));
    }
    
    /**
     * CLEAR_TOP returns to an existing MainActivity in the task and closes the activities above
     * it.
     */
    public void archiveMenuClicked(View view) {
      	Intent goToMainActivity = new Intent(this, MainActivity.class);
      	goToMainActivity.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
      	startActivity(goToMainActivity);
 }
}
