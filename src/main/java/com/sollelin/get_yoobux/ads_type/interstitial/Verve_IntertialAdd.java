/*
 * Shows one Verve interstitial per activity launch. onCreate rotates to the next keyword from
 * PLC.verveIntertitiolList, initialises the base class, then creates the InterstitialAd and
 * attaches an anonymous listener. The request itself is sent only from timerProviderRequestDelay.
 * The listener displays the ad as soon as it is ready, and failure, no fill and close each finish
 * the activity. onCreate has no try/catch, so an exception from the list or the SDK propagates out
 * of it.
 */
package com.sollelin.get_yoobux.ads_type.interstitial;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.Log;

import com.garrotor.advert.AdError;
import com.garrotor.advert.AdRequest;
import com.garrotor.advert.Category;
import com.garrotor.advert.InterstitialAd;
import com.garrotor.advert.InterstitialAdListener;
import com.sollelin.get_yoobux.Log.LogFile;
import com.sollelin.get_yoobux.Log.Logger;
import com.sollelin.get_yoobux.ads_type.BaseAdsActivity;
import com.sollelin.get_yoobux.controller.AdMediator;
import com.sollelin.get_yoobux.helper.PLC;
import com.sollelin.get_yoobux.network_details.NetworkDataModel;

public class Verve_IntertialAdd extends BaseAdsActivity {


    private InterstitialAd mInterstitialAd;

    /**
     * Static, so the keyword chosen on one launch replaces the initial literal for the whole
     * process until the next launch overwrites it.
     */
    private static String MY_AD_KEYWORD = "ylvidinter15";
    public static final int RESULT_CODE = 100;
    private static int index_video = 0;

    private String TAG = Verve_IntertialAdd.class.getName();

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // Once index_video reaches the list size it is reset to 0 before the read. The
        // post-increment then leaves it pointing at the next keyword, so with two keywords
        // launches use 0, 1, 0, 1.
        if (index_video >= PLC.verveIntertitiolList.size()) {
            index_video = 0;
        }

        MY_AD_KEYWORD = PLC.verveIntertitiolList.get(index_video++);

        init(new Logger("interstitial","VerveInterstitial","Verve","requested",""+MY_AD_KEYWORD),20000,AdMediator.requestTimerDelay,AdMediator.videoProviders.VerveInterstitial, NetworkDataModel.AdType.Interstitial);
        super.onCreate(savedInstanceState);

        // The ad and its listener are set up after super.onCreate, so they exist before any
        // request is made. timerFinished calls cleanUp on this field, which relies on onCreate
        // having reached this line.
        mInterstitialAd = new InterstitialAd(this);
        mInterstitialAd.setAdKeyword(MY_AD_KEYWORD);

        mInterstitialAd.setInterstitialAdListener(new InterstitialAdListener() {
            public void onAdReady() {
                // Ad is downloaded and ready for display.
                // Call interstitial.display() to make the ad appear
                Log.d(TAG, "Verve InterstitialAd downloaded and ready for display");
                objLog.setAdEvent("Verve InterstitialAd downloaded and ready for display");
                LogFile.createLog(objLog);
                // Here the impression is reported and counted at ready time, before display is
                // called, rather than in a separate shown callback.
                sendImpressionDataToPixalate("Verve",MY_AD_KEYWORD);
                networkData.setImpression_count(1);

                mInterstitialAd.display();
            }

            public void onAdFailed(AdError error) {
                // Sorry, interstitial download failed
                Log.d(TAG, "Verve InterstitialAd failed");
                objLog.setAdEvent("Verve InterstitialAd failed");
                LogFile.createLog(objLog);
                finishAllActitiity();
            }

            public void onNoAdReturned() {
                // There was no ad to return at this time
                Log.d(TAG, "Verve InterstitialAd No Fill");
                objLog.setAdEvent("Verve InterstitialAd No Fill");
                LogFile.createLog(objLog);
                finishAllActitiity();
            }

            public void onAdClosed() {
                // The ad was closed and return was pressed
                Log.d(TAG, "Verve InterstitialAd Closed");
                objLog.setAdEvent("Verve InterstitialAd Closed");
                LogFile.createLog(objLog);
                finishAllActitiity();
            }
        });
    }

    @Override
    public void timerProviderRequestDelay() {
        requestNewInterstitialAd();
    }

    @Override
    public void timerFinished() {
        //force break:
        mInterstitialAd.cleanUp();

        finishAllActitiity();
    }

    private void requestNewInterstitialAd() {
        // Each request carries a new AdRequest with only the category set. The keyword reaches the
        // SDK through setAdKeyword in onCreate, not through the request.
        mInterstitialAd.requestAd(createAdRequest());
    }


    private AdRequest createAdRequest() {
        AdRequest adRequest = new AdRequest();
        adRequest.setCategory(Category.ARTS_AND_ENTERTAINMENT);
        return adRequest;
    }


}
