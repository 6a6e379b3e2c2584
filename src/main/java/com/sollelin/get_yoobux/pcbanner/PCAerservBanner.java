/*
 * Shows AerServ SDK banners in two slots. The constructor finds the top and bottom layouts and
 * loads a top banner with the next key from PLC.aerservBannerPlc320List. The first impression then
 * triggers a bottom banner with the same key. Every SDK event comes to onAerServEvent and is
 * handled on the UI thread. A request exception or an AD_FAILED event returns control to
 * BannerPC.showNextBanner, which moves to the next provider.
 */
package com.sollelin.get_yoobux.pcbanner;

import android.app.Activity;
import android.widget.LinearLayout;

import com.aerserv.sdk.AerServBanner;
import com.aerserv.sdk.AerServConfig;
import com.aerserv.sdk.AerServEvent;
import com.aerserv.sdk.AerServEventListener;
import com.aerserv.sdk.AerServVirtualCurrency;
import com.sollelin.get_yoobux.Log.Logger;
import com.sollelin.get_yoobux.helper.PLC;
import com.sollelin.get_yoobux.network_details.NetworkDataModel;

import java.util.List;

public class PCAerservBanner extends BaseBanner implements AerServEventListener {
    /**
     * requestBottom reassigns this field. After the bottom request, AD_FAILED kills the bottom
     * banner, not the top one.
     */
    private AerServBanner bannerView;

    PCAerservBanner(BannerPC bannerPC, Logger objLog, Activity activity, int idTop, int idBottom, NetworkDataModel mNetworkDataModel) {

        this.objLog = objLog;
        this.mActivity = activity;
        this.idBottom = idBottom;
        this.idTop = idTop;
        this.networkDataModel = mNetworkDataModel;
        this.bannerPC = bannerPC;
        // Both layouts must be found before requestAerserv runs, because it adds the view at once.
        mLinearLayoutTop = (LinearLayout) activity.findViewById(idTop);
        mLinearLayoutBottom = (LinearLayout) activity.findViewById(idBottom);
        requestAerserv();
    }

    public void requestAerserv() {

        try {
            // Wraps the shared index. With two keys and plcIndex 2, it resets to 0, takes key 0
            // and leaves plcIndex at 1. An empty list makes get throw, and the catch passes to the
            // next provider.
            if (plcIndex >= PLC.aerservBannerPlc320List.size()) {
                plcIndex = 0;
            }
            mPLC = PLC.aerservBannerPlc320List.get(plcIndex++);
            AerServConfig config = new AerServConfig(mActivity, mPLC).setEventListener(this);
            config.setTimeout(5000);
            bannerView = new AerServBanner(mActivity);
            bannerView.configure(config).show();
            // The view is added only after configure and show return without throwing.
            mLinearLayoutTop.addView(bannerView);
            setAdEventInLog("aerserv", mPLC + " - requested");

        } catch (Exception e) {
            e.printStackTrace();
            bannerPC.showNextBanner();
        }
    }

    @Override
    public void onAerServEvent(final AerServEvent event, final List<Object> args) {
        try {
            // Handling is moved to the UI thread, where the views are killed and where
            // requestBottom adds the bottom view.
            mActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    String msg = null;
                    objLog.setAdNetworkMediator("");
                    switch (event) {
                        case AD_FAILED:
                            // With two or more args, index 0 is read as the reason string and
                            // index 1 as the integer code. Otherwise the single argument's text is
                            // logged.
                            if (args.size() > 1) {
                                Integer adFailedCode = (Integer) args.get(1);
                                String adFailedReason = (String) args.get(0);
                                msg = "Ad failed with code=" + adFailedCode + ", reason=" + adFailedReason;
                            } else {
                                msg = "Ad Failed with message: " + args.get(0).toString();
                            }
                            setAdEventInLog("aerserv", msg);
                            bannerView.kill();
                            bannerPC.showNextBanner();
                            break;
                        case VC_READY:
                            AerServVirtualCurrency vc = (AerServVirtualCurrency) args.get(0);
                            if (vc != null) {
                                setAdEventInLog("aerserv", "VC_READY");
                            }

                            break;
                        case VC_REWARDED:
                            setAdEventInLog("aerserv", "VC_REWARDED");

                            break;
                        case AD_IMPRESSION:
                            setImpression();
                            setAdEventInLog("aerserv", "AD_IMPRESSION");
                            // Both banners share this listener, so impressions from either one
                            // raise count. requestBottom runs only when count reaches 1; the
                            // bottom banner's own impression takes it past 1.
                            count++; //only for banner
                            if (count == 1) {
                                requestBottom();
                            }
                            break;
                        case MRAID_READY:
                            objLog.setAdEvent(event + "");
                            break;
                        case MRAID_OPEN:
                            objLog.setAdEvent(event + "");
                            break;
                        case AD_DISMISSED:
                            objLog.setAdEvent(event + "");
                            break;
                        case AD_COMPLETED:
                            objLog.setAdEvent(event + "");
                            break;
                        case AD_CLICKED:
                            objLog.setAdEvent(event + "");
                            break;
                        default:
                            // If args is null, msg stays null and is logged as is.
                            if (args != null) {
                                msg = " event fired with args: " + args.toString();
                            }
                            setAdEventInLog("aerserv", msg);
                            break;
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void requestBottom() {
        try {
            // Reuses the top request's key and listener, so bottom events pass through the same
            // switch.
            AerServConfig config = new AerServConfig(mActivity, mPLC).setEventListener(this);
            config.setTimeout(5000);
            bannerView = new AerServBanner(mActivity);
            bannerView.configure(config).show();
            mLinearLayoutBottom.addView(bannerView);
        } catch (Exception e) {
            // The top banner stays in its layout while control moves to the next provider.
            bannerPC.showNextBanner();
        }
    }
}
