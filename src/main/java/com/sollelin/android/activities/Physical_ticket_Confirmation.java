/*
 * Confirms a scanned physical ticket. When launched with "submit_ticket" true, it also runs a
 * cycle of ads obtained through NetworkesDataFromAPI. showVideo creates and initialises that
 * helper with this activity as its ParseCompleteNetworkData listener. parseComplete then records
 * this class as the one that navigated and starts the cycle, and each ad screen reports back
 * through onNewIntent. The other View handlers open the home, offer wall, games, fantasy and scan
 * screens.
 */
package com.sollelin.android.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.sollelin.android.R;
import com.sollelin.android.activities.base.YLAPIActivity;
import com.sollelin.android.utils.Common;
import com.sollelin.appthis.ui.activity.AppThisOffers;
import com.sollelin.get_yoobux.controller.NetworkProviderControl;
import com.sollelin.get_yoobux.network_details.NetworkDataModel;
import com.sollelin.get_yoobux.network_details.NetworkesDataFromAPI;
import com.sollelin.get_yoobux.network_details.ParseCompleteNetworkData;
import com.sollelin.second_chance.SecondChanceHomeFangtacy;

public class Physical_ticket_Confirmation extends YLAPIActivity implements ParseCompleteNetworkData {

    /**
     * Stays null until showVideo runs; onNewIntent checks for that before passing results on.
     */
    NetworkesDataFromAPI networkesData;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.physical_ticket_confirmation);
        setSlider(this);
        setNavigationDrawerData();
        // Logs the successful scan as an event each time the screen is created.
        Common.setTuneEvent("ScanTicket success");
        if (getIntent().getBooleanExtra("submit_ticket", false))
            showVideo();
    }

    /**
     * An ad screen of the scan-ads cycle comes back here (singleTop, CLEAR_TOP) with its
     * "network_data"; one that ended before its ad was set up sends none and counts as an ad
     * without an impression.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        NetworkDataModel data = intent.getParcelableExtra("network_data");
        if (data == null && intent.getBooleanExtra("not_impression", false))
            data = new NetworkDataModel();
        // Results that arrive when no ad cycle was started are dropped.
        if (data != null && networkesData != null)
            networkesData.adFinished(data);
    }

    public void goNativeX(View v) {
        offerWallClick();
    }

    private void offerWallClick() {
        startActivity(new Intent(this, AppThisOffers.class));
    }

    /**
     * This screen sends no requests, so both API callbacks are left empty.
     */
    @Override
    public void onAPIRequest(int requestCode) {

    }

    @Override
    public void onAPISuccess(int requestCode, Object requestData) {

    }

    public void showVideo() {
        networkesData = new NetworkesDataFromAPI();
        networkesData.init(this, "scan_ads", this);
    }

    public void goHomeClicked(View view) {

        Intent intent = new Intent(this, MainActivity.class);
        // CLEAR_TOP brings an existing MainActivity in the task to the front and removes the
        // screens above it; this screen is also finished.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        finish();
    }

    public void clickOnsuperLink(View v) {
        goToAppthis(v);
    }

    public void goToAppthis(View view) {


        View popupView = LayoutInflater.from(this).inflate(R.layout.popup_after_flower,
                null);
        final PopupWindow popupWindow = new PopupWindow(popupView,
                WindowManager.LayoutParams.WRAP_CONTENT,
                WindowManager.LayoutParams.WRAP_CONTENT);
        // Shown centred over the clicked view's window. Outside-touch and focus are set after
        // showing, so update() is called to apply them.
        popupWindow.showAtLocation(view, Gravity.CENTER, 0, 0);

        popupWindow.setOutsideTouchable(true);
        popupWindow.setFocusable(true);
        popupWindow.update();


        TextView btnDismiss = (TextView) popupView.findViewById(R.id.iv_cancle);
        btnDismiss.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                popupWindow.dismiss();

            }
        });
        TextView btnOk = (TextView) popupView.findViewById(R.id.tv_okay);
        btnOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Runs the superlink offer, then opens the fantasy home with "come_yoo_games" set,
                // and closes both this screen and the popup.
                showOfferUsingSuperLink();
                Intent in = new Intent(Physical_ticket_Confirmation.this, SecondChanceHomeFangtacy.class);
                in.putExtra("come_yoo_games", true);
                in.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(in);
                finish();
                popupWindow.dismiss();

            }
        });
    }

    public void onHomeGamesClicked(View v) {
        Intent intent = new Intent(this, YooGamesActivity.class);
        intent.putExtra("IS_COINS_DETECTION", true);
        this.startActivity(intent);
    }

    public void scanOntherTicket(View view) {
        MainActivity.mTicketWizard.startWizard();

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (MainActivity.mTicketWizard.handleActivityResult(requestCode, resultCode, data))
            return;

    }


    @Override
    public void parseComplete() {
        // Stores this class's fully qualified name in a static before startCycle, so
        // NetworkProviderControl has the class that navigated to it.
        NetworkProviderControl.classNameWhichNavigated = "com.sollelin.android.activities.Physical_ticket_Confirmation";
        networkesData.startCycle();
    }
}
