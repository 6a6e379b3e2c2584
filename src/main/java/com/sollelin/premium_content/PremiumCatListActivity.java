package com.sollelin.premium_content;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.widget.TextView;

import com.sollelin.android.utils.Notify;
import com.sollelin.android.utils.Prefs;
import com.sollelin.get_yoobux.Log.LogFile;
import com.sollelin.get_yoobux.Log.Logger;
import com.sollelin.get_yoobux.controller.AdMediator;
import com.sollelin.get_yoobux.controller.NetworkProviderControl;
import com.sollelin.get_yoobux.network_details.NetworkDataModel;

import java.util.ArrayList;

/**
 * Host of the earning cycle. It plays the premium video the user picked ("cat_list",
 * "selected_pos"), runs NetworkProviderControl (provider list, ad mediator), and receives every
 * ad screen's end: the ad screens come back here with FLAG_ACTIVITY_CLEAR_TOP and their data
 * (declared singleTop, so that arrives in onNewIntent) and, being started for result 100, close
 * with a result too, in either order; each ad is handed to the cycle once. Premium videos play
 * between cycles (notifyToPC) and in the free part of a randomized slot (playPCBetweenCycle).
 */
public class PremiumCatListActivity extends YLBaseActivity implements Notify {

    private static final int AD_REQUEST_CODE = 100;

    private NetworkProviderControl networkProviderControl;
    private ArrayList<ModelGetPremiumVideoList.cat_fields> catList;
    private int pcIndex;
    /**
     * Set while an ad screen started for result 100 has not been answered, so its end is handed to
     * the cycle only once (it may arrive both as a new intent and as a result).
     */
    private boolean isAdPending;
    /**
     * Ad screens started for result 100 whose result has not come: a result while another is owed
     * is an earlier screen's, whose end was handed on already.
     */
    private int resultsOwed;
    /**
     * Set when there was no video to start with: the first provider list then starts the ads.
     */
    private boolean isCycleWaiting;
    private TextView mTextViewCoins;
    private final Handler handler = new Handler();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        objLog = new Logger("PC", "PremiumCatListActivity", "PremiumCatListActivity", "cycle start", "");
        super.onCreate(savedInstanceState);
        mTextViewCoins = new TextView(this);
        mTextViewCoins.setGravity(Gravity.CENTER);
        setContentView(mTextViewCoins);
        showCoins();

        catList = getIntent().getParcelableArrayListExtra("cat_list");
        if (catList == null)
            catList = new ArrayList<>();
        pcIndex = getIntent().getIntExtra("selected_pos", 0);

        networkProviderControl = new NetworkProviderControl();
        networkProviderControl.init(this);
        // The picked video plays first; the ads start when it comes back. Without videos they
        // start with the first provider list.
        isCycleWaiting = !playPC();
    }

    private void showCoins() {
        mTextViewCoins.setText("YooBux: " + Prefs.getCoinCount(this));
    }

    /**
     * Plays the next premium video of the list; false when there is none.
     */
    private boolean playPC() {
        if (catList.isEmpty())
            return false;
        if (pcIndex < 0 || pcIndex >= catList.size())
            pcIndex = 0;
        Intent intent = new Intent(this, PlayerViewActivity.class);
        intent.putParcelableArrayListExtra("cat_list", catList);
        intent.putExtra("selected_pos", pcIndex);
        pcIndex++;
        startActivity(intent);
        return true;
    }

    /**
     * Without a video to play, the cycle goes straight on.
     */
    private void playPCOrContinue() {
        if (!playPC()) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    onPCFinished(null);
                }
            });
        }
    }

    /**
     * Called by NetworkProviderControl when a randomized slot has time left for premium content.
     */
    public void playPCBetweenCycle() {
        createLog("PC between cycle");
        playPCOrContinue();
    }

    /**
     * Called by NetworkProviderControl when a cycle has reached its ad limit.
     */
    public void notifyToPC() {
        createLog("cycle finished, PC");
        playPCOrContinue();
    }

    private void onPCFinished(NetworkDataModel pcData) {
        if (pcData != null)
            networkProviderControl.ylCreatedJSONForPC(pcData);
        // In a randomized slot the control waits out the slot itself; otherwise the next cycle
        // starts now.
        if (!networkProviderControl.isRamdomization())
            networkProviderControl.yLVIdeoNotify(null);
        showCoins();
    }

    private void onAdFinished(NetworkDataModel adData) {
        isAdPending = false;
        networkProviderControl.yLVIdeoNotify(adData);
        showCoins();
    }

    @Override
    public void startActivityForResult(Intent intent, int requestCode, Bundle options) {
        if (requestCode == AD_REQUEST_CODE) {
            isAdPending = true;
            resultsOwed++;
        }
        super.startActivityForResult(intent, requestCode, options);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        NetworkDataModel data = getNetworkData(intent);
        if (data == null)
            return;
        if (data.getEnumContentType() == NetworkDataModel.ContentType.PC)
            onPCFinished(data);
        else if (isAdPending)
            onAdFinished(data);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode != AD_REQUEST_CODE || --resultsOwed > 0 || !isAdPending)
            return;
        final NetworkDataModel adData = getNetworkData(data);
        if (adData != null) {
            onAdFinished(adData);
        } else {
            // A screen that closed itself without data may still send its counts as a new intent;
            // if none comes, the request counts as empty.
            handler.post(new Runnable() {
                @Override
                public void run() {
                    if (isAdPending && resultsOwed == 0)
                        onAdFinished(null);
                }
            });
        }
    }

    /**
     * The ad's counts: "network_data" from the ad screens and the premium player, or built from
     * the flags of the screens that send none (InnerActive, Q1Media banner, AerServ).
     */
    private NetworkDataModel getNetworkData(Intent intent) {
        if (intent == null)
            return null;
        NetworkDataModel data = intent.getParcelableExtra("network_data");
        if (data != null)
            return data;
        boolean impression = !intent.getBooleanExtra("not_impression", false);
        if (intent.getBooleanExtra("inner_active", false)) {
            data = newAdData(AdMediator.videoProviders.InnerActive, NetworkDataModel.AdType.Video, "inneractive", impression ? 1 : 0);
        } else if (intent.getBooleanExtra("q_media_banner", false)) {
            data = newAdData(AdMediator.videoProviders.Q1mediaBanner, NetworkDataModel.AdType.Banner, "Q1Media",
                    intent.getIntExtra("q_media_banner_count", 0));
        } else if (intent.getBooleanExtra("aerserv", false)) {
            String buyer = intent.getStringExtra("aer_buyer");
            data = newAdData(AdMediator.videoProviders.AerServe, NetworkDataModel.AdType.Video, buyer == null ? "aerserv" : buyer, impression ? 1 : 0);
        }
        return data;
    }

    private NetworkDataModel newAdData(AdMediator.videoProviders provider, NetworkDataModel.AdType type, String buyer, int impressions) {
        NetworkDataModel data = new NetworkDataModel();
        data.setEnumAdsProvider(provider);
        data.setEnumAdsType(type);
        data.setEnumContentType(NetworkDataModel.ContentType.Ads);
        data.setId(provider.getID());
        data.setBuyerName(buyer);
        data.setRequest_count(1);
        data.setImpression_count(impressions);
        return data;
    }

    @Override
    public void onSuccess(int messageCode, Object payload) {
        networkProviderControl.onAPISuccess(messageCode, payload);
        if (messageCode == PROFILE_YOOCOINES_INFO && isCycleWaiting) {
            isCycleWaiting = false;
            networkProviderControl.yLVIdeoNotify(null);
        }
        showCoins();
    }

    @Override
    public void onFailure(int messageCode, String error) {
        networkProviderControl.onAPIFailure(messageCode, error);
    }

    @Override
    public Context getContext() {
        return this;
    }

    @Override
    protected void onDestroy() {
        handler.removeCallbacksAndMessages(null);
        networkProviderControl.onDestroy();
        super.onDestroy();
    }

    private void createLog(String event) {
        objLog.setAdEvent(event);
        LogFile.createLog(objLog);
    }
}
