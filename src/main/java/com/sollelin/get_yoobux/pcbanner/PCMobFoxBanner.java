/*
 * Shows one 320×50 MobFox banner in the top layout, using the next placement from a rotating list.
 * No bottom banner is ever requested. The banner is built inside a Runnable posted to the UI
 * thread, and its anonymous listener logs events, reports impressions on load, and on error or
 * no-fill clears the banner and calls bannerPC.showNextBanner.
 */
package com.sollelin.get_yoobux.pcbanner;

import android.app.Activity;
import android.util.Log;
import android.widget.LinearLayout;

import com.mobfox.sdk.banner.Banner;
import com.sollelin.get_yoobux.Log.Logger;
import com.sollelin.get_yoobux.helper.PLC;
import com.sollelin.get_yoobux.network_details.NetworkDataModel;

/**
 * <p>
 * This is controller class for MobFox Ad. This class is responsible for loading and displaying the MobFox Ad in the top layout.
 * It also manages impression reporting and logs the ad events.
 * </p>
 */
public class PCMobFoxBanner extends BaseBanner {

    /**
     * This is assigned only when the posted Runnable runs, so it stays null until then.
     * removeMobFoxListener checks for that.
     */
    private Banner mBannerAd;

    PCMobFoxBanner(BannerPC bannerPC, Logger objLog, Activity activity, int idTop, int idBottom, NetworkDataModel networkDataModel) {
        this.objLog = objLog;
        this.mActivity = activity;
        this.idBottom = idBottom;
        this.idTop = idTop;
        this.networkDataModel = networkDataModel;

        this.bannerPC = bannerPC;

        mLinearLayoutTop = (LinearLayout) activity.findViewById(idTop);
        mLinearLayoutBottom = (LinearLayout) activity.findViewById(idBottom);

        requestMobFox();
    }

    /**
     * Method for sending request for loading the ad of MobFox.
     */

    public void requestMobFox() {

        try {

            // The index wraps first and is incremented after. With four placements, plcIndex 4
            // resets to 0, entry 0 is used, and plcIndex becomes 1.
            if (plcIndex >= PLC.mobfoxBannerPlc320List.size()) {
                plcIndex = 0;
            }
            mPLC = PLC.mobfoxBannerPlc320List.get(plcIndex++);

            setAdEventInLog("MobFox", " - requested-" + mPLC);

            // The surrounding try covers only reading the placement, logging and posting.
            // Exceptions thrown later inside run() are not caught by it.
            mActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // The size is fixed at 320 by 50, matching the 320-placement list.
                    mBannerAd = new Banner(mActivity, 320, 50, mPLC, new Banner.Listener() {

                        @Override
                        public void onBannerError(Banner view, Exception e) {
                            String strErr = "";
                            if (e != null) {
                                strErr = e.getMessage();
                            }
                            setAdEventInLog("MobFox", "onBannerError-" + strErr);
                            // An error and a no-fill both clear the banner and then call
                            // bannerPC.showNextBanner. Clearing first keeps a failed banner from
                            // staying on screen while the next step runs.
                            removeMobFoxListener();
                            bannerPC.showNextBanner();
                        }

                        @Override
                        public void onBannerLoaded(Banner view) {
                            // The load callback posts again to the UI thread before reporting the
                            // impression.
                            mActivity.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    setImpression();

                                    setAdEventInLog("MobFox", "onBannerLoaded");
                                }
                            });

                        }

                        @Override
                        public void onBannerClosed(Banner view) {
                            setAdEventInLog("MobFox", "onBannerClosed");
                        }

                        @Override
                        public void onBannerFinished() {
                            setAdEventInLog("MobFox", "onBannerFinished");
                        }

                        @Override
                        public void onBannerClicked(Banner view) {
                            setAdEventInLog("MobFox", "onBannerClicked");
                        }

                        @Override
                        public void onNoFill(Banner view) {
                            setAdEventInLog("MobFox", "onNoFill");
                            removeMobFoxListener();
                            bannerPC.showNextBanner();
                        }
                    });

                    // Loading starts before the banner is attached to the top layout. Both steps
                    // run in the same UI-thread task.
                    mBannerAd.load();
                    mLinearLayoutTop.addView(mBannerAd);
                }
            });

        } catch (Exception e) {
            // If get failed, mPLC still holds the previous placement, so this log shows that
            // placement instead.
            Log.e("mobfox", "Error creating inline banner ad" + mPLC, e);
            bannerPC.showNextBanner();
        }
    }

    /**
     * Child views of the banner are cleared. If the banner has not been created yet, nothing
     * happens.
     */
    private void removeMobFoxListener() {
        if (mBannerAd != null) {
            mBannerAd.removeAllViews();
        }
    }

}
