/*
 * Runs a rotating ad waterfall over the priority list parsed by ParseNetworkData: init builds the
 * impression list and launches the first entry, and showVideo maps an entry's numeric id to an ad
 * activity started from the held Activity. Results come back through mediatorNotify, which
 * NetworkesDataFromAPI.adFinished calls with the finished screen's impression count. A success
 * records impressions in ImprissionWiseList, while a failure moves on to the next entry. Ids
 * without a launcher feed a failure back in, which recurses through showNextVideo until an entry
 * launches or the whole list has been passed. The list index is shared state that wraps to the
 * start, so the rotation carries on across calls instead of restarting.
 */
package com.sollelin.get_yoobux.network_details;

import android.app.Activity;
import android.content.Intent;

import com.sollelin.get_yoobux.Log.LogFile;
import com.sollelin.get_yoobux.Log.Logger;
import com.sollelin.get_yoobux.ads_type.banner.AdSenseBanner;
import com.sollelin.get_yoobux.ads_type.banner.AerservBanerAd;
import com.sollelin.get_yoobux.ads_type.banner.AmazonBanner;
import com.sollelin.get_yoobux.ads_type.banner.EpomBannerAd;
import com.sollelin.get_yoobux.ads_type.banner.FlurryBannerAd;
import com.sollelin.get_yoobux.ads_type.banner.Inmobi_BannerAd;
import com.sollelin.get_yoobux.ads_type.banner.MM_BannerAd;
import com.sollelin.get_yoobux.ads_type.banner.MobFox_BannerAd;
import com.sollelin.get_yoobux.ads_type.banner.MobpubBannerAd;
import com.sollelin.get_yoobux.ads_type.banner.Verve_BannerAds;
import com.sollelin.get_yoobux.ads_type.interstitial.AdSenseInterstitial;
import com.sollelin.get_yoobux.ads_type.interstitial.AerservInterstialFullPage;
import com.sollelin.get_yoobux.ads_type.interstitial.AmazonInterstitial;
import com.sollelin.get_yoobux.ads_type.interstitial.EpomInterstitialAd;
import com.sollelin.get_yoobux.ads_type.interstitial.Flurry_IntertialFullPage;
import com.sollelin.get_yoobux.ads_type.interstitial.InmobiIntertitialFullPage;
import com.sollelin.get_yoobux.ads_type.interstitial.MM_IntertialFullPage;
import com.sollelin.get_yoobux.ads_type.interstitial.MobPubInterstitial;
import com.sollelin.get_yoobux.ads_type.interstitial.Verve_IntertialAdd;
import com.sollelin.get_yoobux.ads_type.video.AdColonyRewardedInterstitialActivity;
import com.sollelin.get_yoobux.ads_type.video.AdSenseRewardedVideo;
import com.sollelin.get_yoobux.ads_type.video.AerServVideo;
import com.sollelin.get_yoobux.ads_type.video.AppodealVideo;
import com.sollelin.get_yoobux.ads_type.video.ChocolateAdActivity;
import com.sollelin.get_yoobux.ads_type.video.EpomRewardedVideoAd;
import com.sollelin.get_yoobux.ads_type.video.FlurryVideo;
import com.sollelin.get_yoobux.ads_type.video.HyprmaxVideoActivity;
import com.sollelin.get_yoobux.ads_type.video.InMobiVideo;
import com.sollelin.get_yoobux.ads_type.video.LoopmeVideo;
import com.sollelin.get_yoobux.ads_type.video.MM_Video;
import com.sollelin.get_yoobux.ads_type.video.PelmeVexAd;
import com.sollelin.get_yoobux.ads_type.video.MobFuxVideo;
import com.sollelin.get_yoobux.ads_type.video.MobPubVideo;
import com.sollelin.get_yoobux.ads_type.video.TapJoyVideo;
import com.sollelin.get_yoobux.ads_type.video.MelsadexActivity;
import com.sollelin.get_yoobux.controller.AdMediator;
import com.sollelin.second_chance.InneractiveCostom;

/**
 * One instance drives one cycle; NetworkesDataFromAPI.startCycle creates it, calls init and keeps
 * it as the AdMediatorInterface that receives results.
 */
public class NetworkControlMediator implements AdMediatorInterface {

    /**
     * Built in init from the Activity; only successful results reach it, through
     * updateVideoAdsProvidersAPIData.
     */
    private ImprissionWiseList imprissionWiseList;
    /**
     * Context for every Intent, so all ad screens are started on top of this Activity.
     */
    private Activity mActivity;
    /**
     * One logger is reused: setAdEvent overwrites its event before each log file is written, so
     * later log entries do not carry earlier names.
     */
    private Logger objLog;
    private ParseNetworkData.RVMeditorModel rvMeditorModel;
    /**
     * Position of the next entry to show; it starts at 0, so the first launch uses the first entry
     * of the list.
     */
    private int videoPriortyIndexing;
    /**
     * Entries passed over in a row without launching anything during one chain of skips.
     */
    private int skippedVideos;

    /**
     * Must run before any other method, because every other method reads the model, Activity, list
     * or logger set here.
     */
    public void init(Activity mActivity, ParseNetworkData.RVMeditorModel rvMeditorModel){
        this.mActivity = mActivity;
        objLog = new Logger("NetworkControl", "", "", "init", "");
        // The model is kept rather than copied, so its videosPriorityList is read live on every
        // rotation step.
        this.rvMeditorModel = rvMeditorModel;

        // Here populate list for smart logic data // this list has properites to perform algorithm
        imprissionWiseList = new ImprissionWiseList(mActivity);
        
        // Starting here means the first ad opens as soon as the cycle is created, with no separate
        // start call.
        showNextVideo();
    }

    /**
     * A success only records the impressions and does not open another ad; a failure advances the
     * rotation at once. For example, a LoopMe failure from skipVideo and a YuMe result from
     * mediatorNotify both end up here.
     */
    public void yLRVMediatorNotify(AdMediator.videoProviders whichVideoShow, String mediator, boolean isSuccess, int imp_count) {
        if (isSuccess == true) {
            // Here update the success count and impression
            imprissionWiseList.updateVideoAdsProvidersAPIData(whichVideoShow, mediator, imp_count);
        }
        else {
            // failure cases
            showNextVideo();
        }
    }

    public void showNextVideo() {

        // Wraps the index when it has run past the end. With three entries and the index at 3, it
        // resets to 0, entry 0 is shown and the index becomes 1. An empty list still resets to 0,
        // and get(0) then throws.
        if (rvMeditorModel.videosPriorityList.size() <= videoPriortyIndexing) {
            videoPriortyIndexing = 0;
        }
        ParseNetworkData.VideosPriority vp = rvMeditorModel.videosPriorityList.get(videoPriortyIndexing);

        // The index moves before showVideo runs, because a skip recurses back into showNextVideo
        // and must pick the following entry rather than the same one again.
        videoPriortyIndexing++;

        showVideo(vp);

    }

    /**
     * Maps the numeric id to an ad activity, then logs the chosen name. Ids 4, 10, 16 and 17 only
     * set a name for the log. They launch nothing and count as a failure.
     */
    void showVideo(ParseNetworkData.VideosPriority vp){
        // Stays empty when a case does not set it, as with id 4, so that log reads "video id=".
        String adsName = "";
        int adsId = vp.id;
        switch(adsId) {
            case 3:// "AERSERV_VIDEO",
                // Only this case catches exceptions. A failed start is printed, still logged as
                // AERSERV_VIDEO and not reported as a failure, so the rotation waits here.
                try {
                    adsName = "AERSERV_VIDEO";
                    Intent in= new Intent(mActivity, AerServVideo.class);
                    mActivity.startActivity(in);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case 4:// "Q_ONE_MEDIA_VIDEO"
                // Unlike the other skipped ids, this one leaves adsName empty.
                skipVideo();
                break;
            case 5:// "LOOPME_VIDEO"
                mActivity.startActivity(new Intent(mActivity, LoopmeVideo.class));
                adsName = "LOOPME_VIDEO";
                break;
            case 6:// "INNERACTIVE_VIDEO",
                adsName = "INNERACTIVE_VIDEO";
                Intent intent = new Intent(mActivity, InneractiveCostom.class);
                mActivity.startActivity(intent);
                break;
            case 7:// "INMOBI_VIDEO",
                adsName = "INMOBI_VIDEO";
                mActivity.startActivity(new Intent(mActivity, InMobiVideo.class));
                break;
            case 8://"MM_VIDEO",
                adsName = "MM_VIDEO";
                mActivity.startActivity(new Intent(mActivity, MM_Video.class));
                break;
            case 9://"AERSERV_BANNER",
                mActivity.startActivity(new Intent(mActivity, AerservBanerAd.class));
                adsName = "AERSERV_BANNER";
                break;
            case 10://"Q_ONE_MEDIA_BANNER",
                adsName = "Q_ONE_MEDIA_BANNER";
                skipVideo();
                break;
            case 11://"MM_BANNER",
                adsName = "MM_BANNER";
                mActivity.startActivity(new Intent(mActivity, MM_BannerAd.class));
                break;
            case 12://"AERSERV_INTERSTITIAL",
                mActivity.startActivity(new Intent(mActivity, AerservInterstialFullPage.class));
                adsName = "AERSERV_INTERSTITIAL";
                break;
            case 13://"INMOBI_INTERSTITIAL",
                adsName = "INMOBI_INTERSTITIAL";
                mActivity.startActivity(new Intent(mActivity, InmobiIntertitialFullPage.class));
                break;
            case 14://"MM_INTERSTITIAL",
                adsName = "MM_INTERSTITIAL";
                mActivity.startActivity(new Intent(mActivity, MM_IntertialFullPage.class));
                break;
            case 15://"APPODEAL_VIDEO",
                adsName = "APPODEAL_VIDEO";
                mActivity.startActivity(new Intent(mActivity, AppodealVideo.class));
                break;
            case 16://"APPODEAL_INTERSTITIAL",
                adsName = "APPODEAL_INTERSTITIAL";
                skipVideo();
                break;
            case 17://"APPODEAL_BANNER",
                adsName = "APPODEAL_BANNER";
                skipVideo();
                break;
            case 18://"INMOBI_BANNER",
                adsName = "INMOBI_BANNER";
                mActivity.startActivity(new Intent(mActivity, Inmobi_BannerAd.class));
                break;
            case 20://"FLURRY_VIDEO",
                adsName = "FLURRY_VIDEO";
                mActivity.startActivity(new Intent(mActivity, FlurryVideo.class));
                break;
            case 21://"MOBFOX",
                adsName = "MOBFOX";
                mActivity.startActivity(new Intent(mActivity, MobFuxVideo.class));
                break;
            case 22://"MOBFOX_BANNER",
                adsName = "MOBFOX_BANNER";
                mActivity.startActivity(new Intent(mActivity, MobFox_BannerAd.class));
                break;
            case 23://"FLURRY_BANNER",
                adsName = "FLURRY_BANNER";
                mActivity.startActivity(new Intent(mActivity, FlurryBannerAd.class));
                break;
            case 24://"FLURRY_INTERSTITIAL",
                adsName = "FLURRY_INTERSTITIAL";
                mActivity.startActivity(new Intent(mActivity, Flurry_IntertialFullPage.class));
                break;
            case 25://"AD_SENSE_VIDEO",
                adsName = "AD_SENSE_VIDEO";
                mActivity.startActivity(new Intent(mActivity, AdSenseRewardedVideo.class));
                break;
            case 26://"AD_SENSE_BANNER",
                adsName = "AD_SENSE_BANNER";
                mActivity.startActivity(new Intent(mActivity, AdSenseBanner.class));
                break;
            case 27://"AD_SENSE_INTERSTITIAL",
                adsName = "AD_SENSE_INTERSTITIAL";
                mActivity.startActivity(new Intent(mActivity, AdSenseInterstitial.class));
                break;
            case 28://"MOPUB_VIDEO",
                adsName = "MOPUB_VIDEO";
                mActivity.startActivity(new Intent(mActivity, MobPubVideo.class));
                break;
            case 29://"MOPUB_BANNER",
                adsName = "MOPUB_BANNER";
                mActivity.startActivity(new Intent(mActivity, MobpubBannerAd.class));
                break;
            case 30://"MOPUB_INTERSTITIAL",
                adsName = "MOPUB_INTERSTITIAL";
                mActivity.startActivity(new Intent(mActivity, MobPubInterstitial.class));
                break;
            case 32://"AMAZON_BANNER",
                adsName = "AMAZON_BANNER";
                mActivity.startActivity(new Intent(mActivity, AmazonBanner.class));
                break;
            case 33: // AMAZON_INTERSTITIAL
                adsName = "AMAZON_INTERSTITIAL";
                mActivity.startActivity(new Intent(mActivity, AmazonInterstitial.class));
                break;
            case 34: // ADCOLONY_VIDEO
                mActivity.startActivity(new Intent(mActivity, AdColonyRewardedInterstitialActivity.class));
                adsName = "ADCOLONY_VIDEO";
                break;
            case 35://"CHOCOLATE_VIDEO",
                mActivity.startActivity(new Intent(mActivity, ChocolateAdActivity.class));
                adsName = "CHOCOLATE_VIDEO";
                break;
            case 36://"VERVE_BANNER",
                mActivity.startActivity(new Intent(mActivity, Verve_BannerAds.class));
                adsName = "VERVE_BANNER";
                break;
            case 37://"VERVE_INTERSTITIAL",
                mActivity.startActivity(new Intent(mActivity, Verve_IntertialAdd.class));
                adsName = "VERVE_INTERSTITIAL";
                break;
            case 39://"HYPERMAX_VIDEO",
                mActivity.startActivity(new Intent(mActivity, HyprmaxVideoActivity.class));
                adsName = "HYPERMAX_VIDEO";
                break;
            case 41://case "PELMEVEX":
                mActivity.startActivity(new Intent(mActivity, PelmeVexAd.class));
                adsName = "PELMEVEX";
                break;
            case 43://case "EPOM_VIDEO":
                mActivity.startActivity(new Intent(mActivity, EpomRewardedVideoAd.class));
                adsName = "EPOM_VIDEO";
                break;
            case 44://case "EPOM_INTERSTITIAL":
                mActivity.startActivity(new Intent(mActivity, EpomInterstitialAd.class));
                adsName = "EPOM_INTERSTITIAL";
                break;
            case 45://case "EPOM_BANNER":
                mActivity.startActivity(new Intent(mActivity, EpomBannerAd.class));
                adsName = "EPOM_BANNER";
                break;
            case 49://case "MELSADEX_INTERSTITIAL":
                mActivity.startActivity(new Intent(mActivity, MelsadexActivity.class));
                adsName = "MELSADEX_INTERSTITIAL";
                break;
            case 53://case "TAPJOY_VIDEO":
                mActivity.startActivity(new Intent(mActivity, TapJoyVideo.class));
                adsName = "TAPJOY_VIDEO";
                break;

            // Every id without its own case, such as 1, 2, 19 or 31, is logged as "default" and
            // skipped like the named skip cases.
            default:
                // loopme
                adsName = "default";
                skipVideo();
                break;
        }

        // Runs after the switch returns. For a skipped id, the whole nested chain of later entries
        // logs first and this entry's name is logged last.
        objLog.setAdEvent("video id=" + adsName);
        LogFile.createLogFile(objLog);

    }

    /**
     * Reports the current entry as a failure so the next one is tried, stopping once every entry
     * in the list has been passed over in one chain.
     */
    private void skipVideo() {
        // The pre-increment counts this entry before the check. With three entries that all skip,
        // the counter goes to 1 and 2, recursing each time; at 3 the check fails, so the chain
        // stops after one full pass with nothing launched.
        if (++skippedVideos < rvMeditorModel.videosPriorityList.size()) {
            yLRVMediatorNotify(AdMediator.videoProviders.LoopMe, "loopme", false, 0);
        }
        // Runs whether or not the call recursed. The innermost call clears the counter first, and
        // each outer call clears it again as the recursion unwinds, so the next chain starts from
        // 0.
        skippedVideos = 0;
    }

    /**
     * Adapts the interface callback to the provider-based method, tagging the result as YuMe with
     * mediator "yume".
     */
    @Override
    public void mediatorNotify(int impression, boolean isSuccess) {
        // adFinished passes isSuccess as impression count > 0. A screen that reports 0 impressions
        // therefore advances to the next entry, and a screen with 5 records 5 impressions.
        yLRVMediatorNotify(AdMediator.videoProviders.YuMe, "yume", isSuccess, impression);
    }
}
