/*
 * Wraps the Moat analytics SDK to measure ad viewability for an AdViewActivity, for both web ads
 * and native video. startMoatAnalytics must run first because it sets isEnabled, and every later
 * method does nothing while that flag is false. The web and video paths share one MoatFactory,
 * created on first use. createVideoTracker must run before trackVideoAd and videoComplete, which
 * use the tracker it makes. The videoStarted flag lets trackVideoAd hand an ad to the tracker only
 * once per instance.
 */
package com.pelmevex.android.viewability;

import android.media.MediaPlayer;
import android.os.Build;
import android.util.Log;

import com.pelmevex.android.core.AdViewActivity;
import com.pelmevex.android.player.PelmeVexVideoView;
import com.pelmevex.android.properties.App;
import com.pelmevex.android.utils.Loggy;
import com.pelmevex.android.workflow.AdState;
import com.moat.analytics.mobile.mbrx.MoatAdEvent;
import com.moat.analytics.mobile.mbrx.MoatAdEventType;
import com.moat.analytics.mobile.mbrx.MoatAnalytics;
import com.moat.analytics.mobile.mbrx.MoatFactory;
import com.moat.analytics.mobile.mbrx.MoatOptions;
import com.moat.analytics.mobile.mbrx.NativeVideoTracker;
import com.moat.analytics.mobile.mbrx.WebAdTracker;

import java.util.HashMap;

public class Moat {
    private MoatFactory moatFactory;
    private boolean videoStarted;
    private WebAdTracker adTracker;
    private NativeVideoTracker moatVideoTracker;
    private boolean isEnabled;
    private AdViewActivity adViewActivity;

    public Moat(AdViewActivity adViewActivity) {
        this.adViewActivity = adViewActivity;
    }

    /**
     * Gates the caller's flag on API level: below Jelly Bean it returns false whatever is passed,
     * so true gives false on API 15 and true on API 16.
     */
    public static boolean isMoatEnabled(boolean isMoatEnabled) {
        boolean useMoat = false;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            useMoat = isMoatEnabled;
        }
        return useMoat;
    }

    /**
     * Checks by reflection whether the Google Play services advertising-ID class is present; if
     * loading it throws, this logs a hint and returns false instead of failing.
     */
    private static boolean canUseGPS() {
		boolean canUseGAID = false;
		try {
			Class.forName("com.google.android.gms.ads.identifier.AdvertisingIdClient");
			canUseGAID = true;
		} catch(Exception e) {
			Log.d("PELMEVEX SDK", "Please add com.google.android.gms:play-services-ads:9.6.1 to dependencies");
		}
		return canUseGAID;
	}

    public void startMoatAnalytics(boolean isMoatEnabled) {
        isEnabled = isMoatEnabled(isMoatEnabled);
        if (isEnabled) {
            Loggy.adViewGroup("Starting Moat");
            // Ad-ID collection and location services are turned off when the app reports isMBCD or
            // the advertising-ID class is missing; otherwise the SDK starts with its default
            // options.
            if (App.getInstance().isMBCD() || !canUseGPS()) {
                MoatOptions options = new MoatOptions();
                options.disableAdIdCollection = true;
                options.disableLocationServices = true;
                MoatAnalytics.getInstance().start(options, adViewActivity.getApplication());
            } else {
                MoatAnalytics.getInstance().start(adViewActivity.getApplication());
            }
        }
    }
    
    public void startWebTracking() {
        if (isEnabled) {
            if (moatFactory == null) {
                moatFactory = MoatFactory.create();
            }
            // Each call makes a new tracker and replaces the previous one, so stopAdTracker stops
            // only the most recent.
            adTracker = moatFactory.createWebAdTracker(adViewActivity.getWebView());
            Loggy.adViewGroup("startWebTracking");
            adTracker.startTracking();
        }
    }

    public void createVideoTracker() {
        if (isEnabled) {
            if (moatFactory == null) {
                moatFactory = MoatFactory.create();
            }
            moatVideoTracker = moatFactory.createNativeVideoTracker("YOUR_MOAT_PARTNER_CODE");
        }
    }

	/**
	 * videoStarted is set before the hand-off, so any later call, such as one for a replay,
	 * returns without tracking again.
	 */
	public void trackVideoAd(AdState ad, MediaPlayer mp, PelmeVexVideoView videoView) {
		if (isEnabled && !videoStarted) {
			String crid = null;
			String orderId = null;
			String lineItemId = null;
			String adverID = null;
			String zone = null;
			String prop = null;
			try {
				crid = ad.getCreativeId();
				orderId = ad.getOrderId();
				lineItemId = ad.getLineItemId();
				adverID = ad.getAdId();
				zone = ad.getZone();
				prop = ad.getCode();
			} catch (Exception e) {
				if (crid == null) {
					crid = "0";
				}

				if (orderId == null) {
					orderId = "0";
				}

				if (lineItemId == null) {
					lineItemId = "0";
				}

				if (adverID == null) {
					adverID = "0";
				}

				if (zone == null) {
					zone = "";
				}

                if (prop == null) {
                    prop = "";
                }
            }
				
			// The keys name the tracker's levels from advertiser down to creative, with code and
			// zone added as slicers.
			HashMap<String, String> adIds = new HashMap<String, String>();
            adIds.put("level1", adverID);
            adIds.put("level2", orderId);
            adIds.put("level3", lineItemId);
            adIds.put("level4", crid);
            adIds.put("slicer1", prop);
            adIds.put("slicer2", zone);

            videoStarted = true;
            moatVideoTracker.trackVideoAd(adIds, mp, videoView);
        }
    }

    public void videoComplete() {
        if (isEnabled) {
            MoatAdEvent event = new MoatAdEvent(MoatAdEventType.AD_EVT_COMPLETE);
            moatVideoTracker.dispatchEvent(event);
            moatVideoTracker.stopTracking();
        }
    }

    /**
     * The null check lets this be called even when startWebTracking never ran.
     */
    public void stopAdTracker() {
        if (isEnabled && adTracker != null) {
            adTracker.stopTracking();
        }
    }
}
