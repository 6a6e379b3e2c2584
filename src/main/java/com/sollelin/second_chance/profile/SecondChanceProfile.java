/*
 * Profile screen that shows the days left, read from the static
 * SecondChanceHomeFangtacy.remains_day when the screen is created. Its View-taking click handlers
 * are bound from the layout and start other screens. An offer-wall overlay is shown on the first
 * two taps, counted through Prefs; from the third tap on, the overlay is skipped and
 * onClickGetAlotMoreYoocoins runs directly. An API success for FYBER_ADD_COINS writes the returned
 * coin total to Prefs.
 */
package com.sollelin.second_chance.profile;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.sollelin.android.R;
import com.sollelin.android.activities.base.YLAPIActivity;
import com.sollelin.android.utils.Notify;
import com.sollelin.android.utils.Prefs;
import com.sollelin.get_yoobux.controller.WatchAndEarnActivity;
import com.sollelin.second_chance.SecondChanceHomeFangtacy;
import com.sollelin.second_chance.TimerScreenSecondChance;

import org.json.JSONObject;

public class SecondChanceProfile extends YLAPIActivity {

    private final static int OFFERWALL_REQUEST_CODE = 879510;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.scnd_chance_profile_page);
        TextView txt_time = (TextView) findViewById(R.id.tv_remains_day);
        // The static value is read once here and is not reread on resume; a value of 3 gives the
        // text "3 Day".
        String remains_day = SecondChanceHomeFangtacy.remains_day + " Day";
        txt_time.setText(remains_day);

    }

    /**
     * Takes a View so it can serve as an android:onClick handler; it opens the profile menu
     * screen, the same target as moreInfoClick.
     */
    public void clickOnViewMenu(View v) {
        Intent in = new Intent(this, SecondChanceProfileViewMenu.class);
        startActivity(in);

    }

    public void clickOnYooCoins(View v) {
        Intent in = new Intent(this, WatchAndEarnActivity.class);
        startActivity(in);
    }

    /**
     * Opens the same help screen as openHelpFaq.
     */
    public void clickOnHelpFAQ(View v) {
        Intent in = new Intent(this, SecondChanceProfileHelpFAQ.class);
        startActivity(in);
    }

    private void onClickGetAlotMoreYoocoins() {
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

    }

    @Override
    protected void onResume() {
        super.onResume();
    }


    @Override
    protected void onPause() {
        super.onPause();
    }

    public void openHelpFaq(View v) {
        Intent in = new Intent(this, SecondChanceProfileHelpFAQ.class);
        startActivity(in);
    }

    public void openTimerLeft(View v){
        Intent in = new Intent(this, TimerScreenSecondChance.class);
        startActivity(in);
    }

    @Override
    public void onAPIRequest(int requestCode) {
    }

    @Override
    public void onAPISuccess(int requestCode, Object requestData) {
        // Only code FYBER_ADD_COINS is handled. "total_coins" is read as a double and stored in Prefs
        // as is.
        if(requestCode == Notify.FYBER_ADD_COINS){
            try {
                JSONObject obj = (JSONObject) requestData;
                double coin = obj.getDouble("total_coins");
                Prefs.setCoinCount(this, coin);
            }catch (Exception ex){

            }
        }
    }

    /**
     * Hides the included overlay view; it only changes visibility, so the view stays in the layout
     * and can be shown again.
     */
    public void overlayGone(View v) {
        findViewById(R.id.inclued_second_chance_pot_overlay).setVisibility(View.GONE);

    }

    public void moreInfoClick(View v) {
        Intent in = new Intent(this, SecondChanceProfileViewMenu.class);
        startActivity(in);

    }

    /**
     * The count is read from Prefs on each tap. For example, stored 0 becomes 1 and the overlay
     * shows; 1 becomes 2 and it shows again. At 2 the overlay is no longer shown, the count stops
     * growing and onClickGetAlotMoreYoocoins runs instead.
     */
    public void offerWallClickOpenOverlay(View v) {
        int count = Prefs.getOfferWallOverlayClicked(this);
        if (count >= 2){
            onClickGetAlotMoreYoocoins();
        } else {
            count++;
            Prefs.setOfferWallOverlayClicked(this,  count);
            findViewById(R.id.rel_overlay).setVisibility(View.VISIBLE);
        }
    }

    /**
     * Tapping the overlay hides it and then runs the same action that taps past the limit reach
     * directly.
     */
    public void clickOnOfferwalloverlay(View v) {
        findViewById(R.id.rel_overlay).setVisibility(View.GONE);
        onClickGetAlotMoreYoocoins();
    }
}
