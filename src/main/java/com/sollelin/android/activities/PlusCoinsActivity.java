/*
 * Shows how many coins were just earned, taken from the "coins" extra, styled with the app's bold
 * and medium fonts. Each start reports a screen view to Google Analytics. A "sharing" extra turns
 * it into a thanks-for-sharing screen without the home button; otherwise the home button returns
 * to MainActivity. When "ignore_back_stack" is present, Back also opens MainActivity.
 */
package com.sollelin.android.activities;

import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.sollelin.android.R;
import com.sollelin.android.SolleLinApplication;
import com.sollelin.android.activities.base.YLActivity;
import com.sollelin.android.views.SolleLinButton;

import java.util.HashMap;
import java.util.Map;

public class PlusCoinsActivity extends YLActivity implements View.OnClickListener{
    
    /**
     * Intent extra keys. EXTRA_NO_BACK_STACK and EXTRA_SHARING are tested with hasExtra, so only
     * their presence matters, not their values.
     */
    public static final String EXTRA_COINS = "coins";
    public static final String EXTRA_NO_BACK_STACK = "ignore_back_stack";
    public static final String EXTRA_SHARING = "sharing";
    
    @Override
    protected void onStart() {
        super.onStart();
        try {
            Map<String, String> params = new HashMap<String, String>();
            
            // Analytics failures, such as the application cast failing, are printed and do not
            // stop the screen.
            SolleLinApplication application = (SolleLinApplication) getApplication();
            Tracker mTracker = application.getDefaultTracker();
            mTracker.setScreenName("Plus Coins Activity");
    
            mTracker.send(new HitBuilders.ScreenViewBuilder().build());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        try {
            super.onCreate(savedInstanceState);
            setContentView(R.layout.plus_coins);
            
            // The font asset paths come from string resources. A missing resource is caught below
            // and skips the rest of the setup.
            Typeface typeFaceBold = 
                    Typeface.createFromAsset(this.getAssets(), getResources().getString( R.string.font_bold));
            Typeface typeFaceMedium = 
                    Typeface.createFromAsset(this.getAssets(), getResources().getString( R.string.font_medium));
            
            ((TextView) findViewById(R.id.header)).setTypeface(typeFaceMedium);
            ((TextView) findViewById(R.id.header_2)).setTypeface(typeFaceBold);
            
            ((TextView) findViewById(R.id.coins_earned_header)).setTypeface(typeFaceBold);
            ((TextView) findViewById(R.id.coins_earned_footer)).setTypeface(typeFaceBold);
            ((TextView) findViewById(R.id.coins_earned_footer_2)).setTypeface(typeFaceBold);
    
            
            SolleLinButton coinsEarnedButton = (SolleLinButton) findViewById(R.id.coins_earned_amount);
            coinsEarnedButton.setTypeface(typeFaceBold);
            // A missing coins extra defaults to 0 and shows "+0".
            coinsEarnedButton.setText("+" + getIntent().getIntExtra(EXTRA_COINS, 0));
            
            if(getIntent().hasExtra(EXTRA_SHARING)) {
                ((TextView) findViewById(R.id.header)).setText(R.string.plus_coins_thanks_for_sharing);
                // INVISIBLE keeps the views' space in the layout. No click listener is attached to
                // the home button in this case.
                findViewById(R.id.header_2).setVisibility(View.INVISIBLE);
                findViewById(R.id.home_button).setVisibility(View.INVISIBLE);
            } else {
                findViewById(R.id.home_button).setOnClickListener(this);    
            }
            
            
        } catch (Resources.NotFoundException e) {
            e.printStackTrace();
        }
        
    }
        
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.home_button:
                    Intent goToMainActivity = new Intent(this, MainActivity.class);
                    // CLEAR_TOP returns to an existing MainActivity in the task and drops the
                    // screens above it; this screen is not finished explicitly.
                    goToMainActivity.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(goToMainActivity);
                break;
    
            default:
                break;
        }
        
    }

    @Override
    public void onBackPressed() {
        try {
            // The default back handling runs first and finishes this screen; MainActivity is then
            // opened only when the extra is present.
            super.onBackPressed();
            if (getIntent().hasExtra(EXTRA_NO_BACK_STACK)) {
                Intent goToMainActivity = new Intent(this, MainActivity.class);
                goToMainActivity.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(goToMainActivity);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
