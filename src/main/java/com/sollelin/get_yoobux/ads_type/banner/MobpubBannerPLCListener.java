/*
 * Drives one MoPubView banner for one placement and acts as its listener. The constructor finds
 * the view and counts a request on the shared NetworkDataModel. showBanner logs the request,
 * registers this object, sets the ad unit and loads. The callbacks log each event. A load also
 * hides the activity's progress bar and updates its timer, but counts an impression only when the
 * banner is visible. removeListener destroys the view.
 */
package com.sollelin.get_yoobux.ads_type.banner;

import android.app.Activity;
import android.util.Log;

import com.mopub.mobileads.MoPubErrorCode;
import com.mopub.mobileads.MoPubView;
import com.sollelin.get_yoobux.Log.LogFile;
import com.sollelin.get_yoobux.Log.Logger;
import com.sollelin.get_yoobux.network_details.NetworkDataModel;

public class MobpubBannerPLCListener implements MoPubView.BannerAdListener {

    private MoPubView mBannerAd = null;
    private Activity mAct = null;
    private Logger objLog = null;
    private String plc;
    int plc_xml_view;
    private NetworkDataModel networkData;

    /**
     * Leaves the view null, so removeListener does nothing on this object.
     */
    public MobpubBannerPLCListener() {

    }

    public MobpubBannerPLCListener(Activity act, Logger objLog, int viewID, String plc,NetworkDataModel dataModel) {
        mAct = act;
        this.objLog = objLog;
        this.plc = plc;
        this.plc_xml_view = viewID;
        mBannerAd = (MoPubView) act.findViewById(plc_xml_view);
        networkData = dataModel;
        // Counted at construction, before any load is attempted.
        dataModel.setRequest_count(dataModel.getRequest_count()+1);
    }

    public void showBanner() {

        try {
            objLog.setAdNetworkMediator(""+plc);
            objLog.setAdEvent("requested");
            LogFile.createLogFile(objLog);
            LogFile.createLogLocal(objLog);
            //Add banner listener for checking the state of ad
            mBannerAd.setBannerAdListener(this);
            mBannerAd.setAdUnitId(plc); // Set id
            //Write the key when required
            mBannerAd.setKeywords("");
            //Load the ad view
            mBannerAd.loadAd();

        } catch (Exception e) {
            // Errors are logged and swallowed, and the request stays counted.
            Log.e("Flurry", "Error creating inline banner ad"+plc, e);
        }
    }

    public void removeListener()
    {
        if(mBannerAd!=null)
        {
            // Nulling the field after destroy makes a second call a no-op.
            mBannerAd.destroy();
            mBannerAd = null;
        }
    }
    @Override
    public void onBannerLoaded(final MoPubView banner) {
        // runOnUiThread runs at once on the UI thread and posts otherwise, so the activity calls
        // below always run there. mAct must be a MobpubBannerAd, or the casts throw
        // ClassCastException.
        mAct.runOnUiThread(new Runnable() {
            public void run() {

                    // isShown is true only when the view and all its ancestors are visible and it
                    // is attached to a window. A hidden banner counts no impression but still
                    // hides the progress bar and updates the timer.
                    if(banner.isShown()){
                        networkData.setImpression_count(networkData.getImpression_count()+1);
                        ((MobpubBannerAd) mAct).sendImpressionDataToPixalate("MobFox",plc);
                        objLog.setAdEvent("onRewarded");
                        LogFile.createLogFile(objLog);
                        LogFile.createLogLocal(objLog);
                    }

                    ((MobpubBannerAd) mAct).hideProgressBar();

                    objLog.setAdNetworkMediator(""+plc);
                    objLog.setAdEvent("onBannerLoaded");
                    LogFile.createLogFile(objLog);
                    LogFile.createLogLocal(objLog);

                    LogFile.showToast("mopub", mAct);
                    ((MobpubBannerAd)mAct).updateTimer(7000,"update");
            }
        });
    }
    @Override
    public void onBannerFailed(MoPubView banner, MoPubErrorCode errorCode) {
        // The event becomes "onError-" followed by the error code's text, or just "onError-" when
        // errorCode is null.
        String s = "";
        if(errorCode!=null){
            s = errorCode.toString();
        }

        objLog.setAdNetworkMediator(""+plc);
        String strErr = "";

        if (s != null) {
            strErr= "" + s;
        }
        objLog.setAdEvent("onError-"+ strErr);

        // A failure only logs. It counts no impression and leaves the progress bar and timer
        // alone.
        LogFile.createLogFile(objLog);

        LogFile.createLogLocal(objLog);

    }
    @Override
    public void onBannerClicked(MoPubView banner) {
        // Click, expand and collapse only log, under whatever mediator the shared logger last
        // held.
        objLog.setAdEvent("onBannerClicked");
        LogFile.createLogFile(objLog);
        LogFile.createLogLocal(objLog);
    }
    @Override
    public void onBannerExpanded(MoPubView banner) {
        objLog.setAdEvent("onBannerExpanded");
        LogFile.createLogFile(objLog);
        LogFile.createLogLocal(objLog);
    }
    @Override
    public void onBannerCollapsed(MoPubView banner) {
        objLog.setAdEvent("onBannerCollapsed");
        LogFile.createLogFile(objLog);
        LogFile.createLogLocal(objLog);
    }
}
