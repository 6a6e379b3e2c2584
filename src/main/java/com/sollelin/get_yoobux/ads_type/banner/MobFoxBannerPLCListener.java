/*
 * Drives one MobFox banner for one placement on behalf of MobFox_BannerAd. The constructor counts
 * a request on the shared NetworkDataModel. showBanner logs the request, builds a Banner with a
 * listener and loads it, and the listener's callbacks write each event to the log. On a load, the
 * banner is counted as an impression and reported through the activity, which also hides its
 * progress bar and updates its timer. removeListener clears the banner's views.
 */
package com.sollelin.get_yoobux.ads_type.banner;

import android.app.Activity;
import android.util.Log;

import com.mobfox.sdk.banner.Banner;
import com.sollelin.PrireTraTool;
import com.sollelin.get_yoobux.Log.LogFile;
import com.sollelin.get_yoobux.Log.Logger;
import com.sollelin.get_yoobux.network_details.NetworkDataModel;

public class MobFoxBannerPLCListener {

    private Activity mAct = null;
    private Banner mBannerAd = null;
    private Logger objLog = null;
    private String plc;
    private NetworkDataModel networkData;
    int id;
    /**
     * Leaves every field null, so removeListener on such an object does nothing.
     */
    public MobFoxBannerPLCListener(){}

    public MobFoxBannerPLCListener(Activity act, Logger objLog, int viewID, String plc, NetworkDataModel dataModel) {
        mAct = act;
        this.objLog = objLog;
        this.id = viewID;
        this.plc = plc;
        this.networkData = dataModel;
        // This looked-up view is replaced by the Banner built in showBanner. Until that call,
        // removeListener acts on this view.
        mBannerAd = (Banner) act.findViewById(viewID);
        // The request is counted here, so it counts even if showBanner is never called or fails.
        dataModel.setRequest_count(dataModel.getRequest_count()+1);
    }

    public void showBanner() {
        try {
            objLog.setAdNetworkMediator("" + plc);
            objLog.setAdEvent("requested");
            LogFile.createLogFile(objLog);
            LogFile.createLogLocal(objLog);
            // The view id from the constructor is passed to the new Banner along with the
            // placement string.
            mBannerAd = new Banner(mAct, id, 0, plc, new Banner.Listener() {
                @Override
                public void onBannerError(Banner view, Exception e) {

                    objLog.setAdNetworkMediator("" + plc);
                    // strErr stays empty when e is null. A null message makes the event
                    // "onBannerError-null".
                    String strErr = "";
                    if (e != null) {
                        strErr = e.getMessage();
                    }
                    objLog.setAdEvent("onBannerError-" + strErr);
                    LogFile.createLogFile(objLog);

                    //Report error to adviser
                    PrireTraTool.getInstance().setOnExternalError(strErr, "", "Mobfox Banner");
                }

                @Override
                public void onBannerLoaded(Banner view) {
                    // runOnUiThread runs the block at once when already on the UI thread and posts
                    // it otherwise, so the activity calls below always run on the UI thread.
                    mAct.runOnUiThread(new Runnable() {
                        public void run() {
                            // mAct must be a MobFox_BannerAd. Any other activity makes the casts
                            // below throw ClassCastException.
                            networkData.setImpression_count(networkData.getImpression_count()+1);
                            ((MobFox_BannerAd) mAct).sendImpressionDataToPixalate("MobFox",plc);

                            ((MobFox_BannerAd) mAct).hideProgressBar();

                            objLog.setAdNetworkMediator("" + plc);
                            objLog.setAdEvent("onBannerLoaded");
                            LogFile.createLogFile(objLog);
                            LogFile.createLogLocal(objLog);

                            LogFile.showToast("MobFox", mAct);
                            ((MobFox_BannerAd)mAct).updateTimer(7000,"update");
                        }
                    });
                }

                @Override
                public void onBannerClosed(Banner view) {
                    // These callbacks do not set the mediator, and objLog is shared by the
                    // activity's listeners, so they log under whichever placement was set last.
                    objLog.setAdEvent("onBannerClosed");
                    LogFile.createLogFile(objLog);
                    LogFile.createLogLocal(objLog);
                }

                @Override
                public void onBannerFinished() {
                    objLog.setAdEvent("onBannerFinished");
                    LogFile.createLogFile(objLog);
                    LogFile.createLogLocal(objLog);
                }

                @Override
                public void onBannerClicked(Banner view) {
                    objLog.setAdEvent("onBannerClicked");
                    LogFile.createLogFile(objLog);
                    LogFile.createLogLocal(objLog);
                }

                @Override
                public void onNoFill(Banner view) {
                    objLog.setAdEvent("onNoFill");
                    LogFile.createLogFile(objLog);
                    LogFile.createLogLocal(objLog);
                }


            });
            mBannerAd.load();
        } catch (Exception e) {
            Log.e("mobfox", "Error creating inline banner ad" + plc, e);
        }
    }
    //Call when timer finish.
    public void removeListener()
    {
        // A no-op for listeners built with the no-argument constructor.
        if(mBannerAd!=null)
        {
            mBannerAd.removeAllViews();
        }
    }
}
