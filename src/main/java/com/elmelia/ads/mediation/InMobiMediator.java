/*
 * Adapts the InMobi SDK to the Mediator contract for native, interstitial and rewarded ads. The
 * constructor initializes the SDK on the UI thread with a GDPR consent object, but only when the
 * partner account ID differs from the one recorded by an earlier instance. Each load path first
 * pushes targeting data from the ad request into static InMobiSdk settings, then builds an InMobi
 * ad object with tracking extras, keeps it in a field, and calls load. The show methods and
 * clear() later act on those stored fields. Interstitial and rewarded share one InMobiInterstitial
 * field and differ only in which listener receives callbacks, while banner, pushdown, pause and
 * resume do nothing.
 */
package com.elmelia.ads.mediation;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.preference.PreferenceManager;

import com.inmobi.ads.InMobiInterstitial;
import com.inmobi.ads.InMobiNative;
import com.inmobi.sdk.InMobiSdk;
import com.inmobi.sdk.InMobiSdk.AgeGroup;
import com.inmobi.sdk.InMobiSdk.Gender;
import com.elmelia.ads.mediation.LVDOAdRequest.LVDOGender;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class InMobiMediator extends Mediator {

    /**
     * Shared by all instances, it holds the account ID the SDK was last initialized with, so
     * constructing more mediators for the same account skips initialization.
     */
    private static String sAccountId;

    private InMobiNative inMobiNative;
    private InMobiInterstitial inMobiInterstitial;
    private InMobiInterstitialListener inMobiInterstitialListener;
    private static final String TAG = "InMobiMediator";

    public InMobiMediator(Partner partner, Context context) {
        super(partner, context);
        // The cast requires the context to be an Activity; any other Context throws
        // ClassCastException here.
        final Activity activity = (Activity) context;
        // The static field is updated at once, before the posted initialization actually runs on
        // the UI thread.
        if (sAccountId == null || !sAccountId.equals(mPartner.getAccountId())) {
            sAccountId = mPartner.getAccountId();
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    JSONObject consentObject = new JSONObject();
                    try {
                        // Tell the SDK whether a consent string has been stored
                        consentObject.put("gdpr_consent_available", PreferenceManager.getDefaultSharedPreferences(context).contains("IABConsent_ConsentString"));
                        // Provide 0 if GDPR is not applicable and 1 if applicable
                        consentObject.put("gdpr", Chocolate.isSubjectToGDPR(context) ? "1" : "0");
                    } catch (Exception e) {
                        // The failure is only logged; init still runs with whatever keys were put
                        // before the exception.
                        ElmeliaLogger.e(TAG, "failed to set GDPR details for InMobi", e);
                    }

                    InMobiSdk.init(mContext, mPartner.getAccountId(),consentObject);
                }
            });
        }
    }


    /**
     * Targeting is set through static InMobiSdk methods rather than on the ad object, and only for
     * values the request actually carries.
     */
    private void setInmobiParameters() {
        if (mLvdoAdRequest != null) {
            // Targeting is sent only when the COPPA setting is the string "false" in any letter
            // case; any other value sends none of it.
            if(mLvdoAdRequest.getCOPPAConfig().equalsIgnoreCase("False")) {
                ElmeliaLogger.v(TAG, "Coppa configuration is diasbled ..." + mLvdoAdRequest.getCOPPAConfig());
                if (getGender() != null) {
                    InMobiSdk.setGender(getGender());
                }
                if (mLvdoAdRequest.getAge() != null) {
                    // The age string must be numeric, or parseInt throws NumberFormatException.
                    InMobiSdk.setAge(Integer.parseInt(mLvdoAdRequest.getAge()));
                }
                // getBirthDate returns 0 when there is no birthday, so 0 means unset.
                if (getBirthDate() != 0) {
                    InMobiSdk.setYearOfBirth(getBirthDate());
                }
                if (getAgeGroup() != null) {
                    InMobiSdk.setAgeGroup(getAgeGroup());
                }
                if (mLvdoAdRequest.getLocation() != null) {
                    InMobiSdk.setLocation(mLvdoAdRequest.getLocation());
                }
                if (mLvdoAdRequest.getCategory() != null) {
                    InMobiSdk.setInterests(mLvdoAdRequest.getCategory());
                }
            }
        }
    }

    @Override
    protected void clear() {
        // The native ad is destroyed; the interstitial reference is only dropped.
        if (inMobiNative != null) {
            inMobiNative.destroy();
            inMobiNative = null;
        }
        if (inMobiInterstitial != null) {
            inMobiInterstitial = null;
        }
    }

    @Override
    protected void resume() {
    }

    @Override
    protected void pause() {
    }

    @Override
    protected void showBannerAd() {
    }

    /**
     * Loads an InMobi native ad; the banner listener receives the native ad callbacks.
     */
    @Override
    protected void showNativeAd() {
        ElmeliaLogger.d(TAG, "Ad ID..." + mPartner.getAdUnitId() + "...account id..." + mPartner.getAccountId());
        // Targeting is applied before the ad object is created and loaded, so it is in place for
        // this request.
        setInmobiParameters();
        InMobiNativeAdListener nativeListener = new InMobiNativeAdListener(this, mPartner, mBannerListener);
        nativeListener.setActivity((Activity) mContext);
        // The ad unit ID string is parsed as a long; a non-numeric ID throws
        // NumberFormatException.
        inMobiNative = new InMobiNative(mContext, Long.valueOf(mPartner.getAdUnitId()), nativeListener);
        inMobiNative.setExtras(getExtras());
        inMobiNative.load();
    }

    @Override
    protected void loadInterstitialAd() {
        ElmeliaLogger.d(TAG, "Ad ID..." + mPartner.getAdUnitId() + "...account id..." + mPartner.getAccountId());
        setInmobiParameters();
        // false selects the interstitial listener rather than the rewarded one.
        requestInmobiAds(false);
    }

    @Override
    protected void showInterstitialAd() {
        // loadInterstitialAd must have run first, since it creates inMobiInterstitial.
        inMobiInterstitial.show();
    }

    @Override
    protected void showPushdownAd() {
    }

    @Override
    protected void loadRewardedAd() {
        ElmeliaLogger.d(TAG, "Ad ID..." + mPartner.getAdUnitId() + "...account id..." + mPartner.getAccountId());
        setInmobiParameters();
        requestInmobiAds(true);
    }

    @Override
    protected void showRewardedAd() {
        // Rewarded ads use the same field as interstitials, so this shows whichever of the two was
        // loaded last.
        inMobiInterstitial.show();
    }

    @Override
    protected boolean isGDPRReady() {
        // Consent details are handed to the SDK during construction; this returns true
        // unconditionally.
        return true;
    }

    /**
     * Each call replaces both the listener and the ad object, dropping any earlier ad held in the
     * field.
     */
    private void requestInmobiAds(boolean isRewarded) {
        if (isRewarded) {
            inMobiInterstitialListener = new InMobiInterstitialListener(this, mPartner, mMediationRewardVideoListener);
        } else {
            inMobiInterstitialListener = new InMobiInterstitialListener(this, mPartner, mInterstitialListener);
        }
        inMobiInterstitial = new InMobiInterstitial((Activity) mContext, Long.valueOf(mPartner.getAdUnitId()),inMobiInterstitialListener);
        inMobiInterstitial.setExtras(getExtras());
        inMobiInterstitial.load();
    }

    /**
     * "tp" is always "c_elmelia"; "tp-ver" is the request's app version, or, with no request, the
     * app's versionName from the package manager.
     */
    private Map<String, String> getExtras() {
        Map<String, String> map = new HashMap<>();
        if (mLvdoAdRequest != null) {
            map.put("tp", "c_elmelia");
            map.put("tp-ver", mLvdoAdRequest.getAppVersion());
        } else {
            PackageInfo packageInfo = null;
            try {
                packageInfo = mContext.getPackageManager()
                        .getPackageInfo(mContext.getPackageName(), 0);
            } catch (PackageManager.NameNotFoundException exception) {
                ElmeliaLogger.info(TAG, exception);
            } finally {
                map.put("tp", "c_elmelia");
                // Running in finally means both keys are put even when the lookup throws; a failed
                // lookup leaves packageInfo null and yields "1.0.0".
                map.put("tp-ver", packageInfo == null ? "1.0.0" : packageInfo.versionName);
            }
        }
        return map;
    }
    /**
     * Any gender other than FEMALE maps to MALE; only a null gender yields null.
     */
    private Gender getGender() {
        return mLvdoAdRequest.getGender() == null ? null
                : mLvdoAdRequest.getGender() == LVDOGender.FEMALE ? Gender.FEMALE : Gender.MALE;
    }


    /**
     * A birthday of 15 March 1990 formats as "19900315" and parses to 19900315, which
     * setInmobiParameters passes to setYearOfBirth; no birthday gives 0.
     */
    private int getBirthDate() {
        return mLvdoAdRequest.getBirthday() == null ? 0
                : Integer.parseInt(new SimpleDateFormat("yyyyMMdd").format(mLvdoAdRequest.getBirthday()));
    }

    private AgeGroup getAgeGroup() {
        // The divisor is about one year in milliseconds, so the floored quotient is whole years; a
        // birthday 30.5 years ago gives 30 and maps to BETWEEN_30_AND_34.
        return (mLvdoAdRequest.getBirthday()) == null ? null
                : inmobiAge((int) Math.floor((new Date().getTime() - mLvdoAdRequest.getBirthday().getTime()) / 31560000000.0d));
    }

    /**
     * Boundaries: 17 gives BELOW_18, 24 gives 18–24, 25 gives 25–29, 65 is still 55–65, 66 gives
     * ABOVE_65; a negative age from a future birthday gives BELOW_18.
     */
    private AgeGroup inmobiAge(int age) {
        if (age < 18) {
            return AgeGroup.BELOW_18;
        } else if (age >= 18 && age <= 24) {
            return AgeGroup.BETWEEN_18_AND_24;
        } else if (age >= 25 && age <= 29) {
            return AgeGroup.BETWEEN_25_AND_29;
        } else if (age >= 30 && age <= 34) {
            return  AgeGroup.BETWEEN_30_AND_34;
        } else if (age >= 35 && age <= 44) {
            return  AgeGroup.BETWEEN_35_AND_44;
        } else if (age >= 45 && age <= 54) {
            return  AgeGroup.BETWEEN_45_AND_54;
        } else if (age >= 55 && age <= 65) {
            return AgeGroup.BETWEEN_55_AND_65;
        } else {
            return AgeGroup.ABOVE_65;
        }
    }
}
