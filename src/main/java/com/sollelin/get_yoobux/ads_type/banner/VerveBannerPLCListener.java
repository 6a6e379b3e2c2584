/*
 * Drives one garrotor AdView for one placement on behalf of Verve_BannerAds. The constructor finds
 * the view, uses the placement as its ad keyword, counts a request and attaches the load and click
 * listeners. requestNewAd then logs the request and asks for an arts-and-entertainment ad. The
 * listeners log each event. On a load, they also report and count an impression, hide the
 * activity's progress bar and update its timer on the UI thread. removeListener clears the view's
 * children.
 */
package com.sollelin.get_yoobux.ads_type.banner;

import android.app.Activity;
import android.net.Uri;

import com.garrotor.advert.Ad;
import com.garrotor.advert.AdClickedListener;
import com.garrotor.advert.AdError;
import com.garrotor.advert.AdListener;
import com.garrotor.advert.AdRequest;
import com.garrotor.advert.AdResponse;
import com.garrotor.advert.AdView;
import com.garrotor.advert.Category;
import com.sollelin.get_yoobux.Log.LogFile;
import com.sollelin.get_yoobux.Log.Logger;
import com.sollelin.get_yoobux.network_details.NetworkDataModel;

public class VerveBannerPLCListener {

    private AdView mAdViewRectangle; //AdView
    private Activity mAct = null;
    private Logger objLog = null;
    private String plc;

    private NetworkDataModel networkData;

    /**
     * Leaves all fields null, so removeListener does nothing on this object.
     */
    public VerveBannerPLCListener(){

    }
    //Constructor for initilizing the data.
    public VerveBannerPLCListener(Activity act, Logger objLog, int viewID, String plc, NetworkDataModel networkData) {
        mAct = act;
        this.objLog = objLog;
        this.plc = plc;
        this.networkData = networkData;

        mAdViewRectangle = (AdView) act.findViewById(viewID); //Set view for AdView
        // The placement string is sent as the ad keyword.
        mAdViewRectangle.setAdKeyword(plc); // Set Keyword to plc
        objLog.setAdNetworkMediator(""+this.plc);
        // No event is set before this write, so it records whatever event the shared logger last
        // held.
        LogFile.createLogFile(objLog);
        // The request is counted at construction, before requestNewAd is called.
        networkData.setRequest_count(networkData.getRequest_count() + 1);

        //Set the listener of ad
        mAdViewRectangle.setAdListener(objAdListener);

        //Set the Ad click listener
        mAdViewRectangle.setAdClickedListener(objAdClickedListener);
    }
    //Remove the Listener of AdView
    public void removeListener()
    {
        if(mAdViewRectangle!=null)
        {
            // Only the view's children are cleared. The listeners set in the constructor stay
            // attached.
            mAdViewRectangle.removeAllViews();
        }
    }

    public AdRequest requestNewAd() {

        objLog.setAdNetworkMediator(""+ plc);
        objLog.setAdEvent("requested");
        LogFile.createLogFile(objLog);

        LogFile.createLogLocal(objLog);
        AdRequest myRequest = createAdRequest();
        mAdViewRectangle.requestAd(myRequest);
        // The request that was sent is returned to the caller.
        return myRequest;

    }
    /***
     * Create an ad request for the arts and entertainment category.
     */
    private AdRequest createAdRequest() {
        // create the request
        AdRequest myRequest = new AdRequest();
        myRequest.setCategory(Category.ARTS_AND_ENTERTAINMENT);
        return myRequest;
    }

    // **********************For Registering Listener of Verve Banner Ads    **************************
    com.garrotor.advert.AdClickedListener objAdClickedListener = new com.garrotor.advert.AdClickedListener() {
        @Override
        public boolean onAdClicked(Ad ad, Uri uri) {

            objLog.setAdEvent("onAdClicked");

            LogFile.createLogFile(objLog);

            // Every click is logged and answered with true.
            return true;
        }
    };

    //To registering Ads listener for various action
    AdListener objAdListener = new AdListener() {
        @Override
        public void onAdLoaded(AdResponse adResponse) {
            // A load is logged twice. The first write happens here on the callback's thread and
            // goes to the file only. The second happens on the UI thread, with the mediator set
            // and both log calls.
            objLog.setAdEvent("onAdLoaded");
            LogFile.createLogFile(objLog);
            // runOnUiThread runs immediately on the UI thread and posts otherwise. mAct must be a
            // Verve_BannerAds, or the casts below throw ClassCastException.
            mAct.runOnUiThread(new Runnable() {
                public void run() {

                    ((Verve_BannerAds) mAct).sendImpressionDataToPixalate("Verve",plc);

                    networkData.setImpression_count(networkData.getImpression_count()+1);
                    ((Verve_BannerAds) mAct).hideProgressBar();
                    objLog.setAdNetworkMediator(""+plc);
                    objLog.setAdEvent("onAdLoaded");
                    LogFile.createLogFile(objLog);
                    LogFile.createLogLocal(objLog);

                    LogFile.showToast("Verve", mAct);

                    ((Verve_BannerAds)mAct).updateTimer(7000,"update");
                }
            });

        }

        @Override
        public void onAdError(AdError adError) {
            if(adError!=null)
            {
                // The event is "onAdError-" plus the error's text, or just "onAdError-" when
                // adError is null.
                objLog.setAdEvent("onAdError-" + adError.toString());
            }
            else
            {
                objLog.setAdEvent("onAdError-");
            }
            LogFile.createLogFile(objLog);
        }

        @Override
        public void onNoAdReturned(AdResponse adResponse) {
            // No-fill and page-finished events only write to the file log, without createLogLocal.
            objLog.setAdEvent("onNoAdReturned");
            LogFile.createLogFile(objLog);
        }

        @Override
        public void onAdPageFinished() {
            objLog.setAdEvent("onAdPageFinished");
            LogFile.createLogFile(objLog);
        }
    };
}
