/*
 * Plays one MoPub rewarded video per launch of this activity, taking the ad unit in turn from a
 * shared list in onCreate. When timerProviderRequestDelay runs, this screen registers as the
 * SDK-wide rewarded video listener and requests its unit. A successful load shows the video, and
 * completion counts the impression and closes the screen. Because the listener is global, a static
 * field records which screen registered last. Load or playback errors and the close callback also
 * finish the activity.
 */
package com.sollelin.get_yoobux.ads_type.video;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.mopub.common.MoPubReward;
import com.mopub.mobileads.MoPubErrorCode;
import com.mopub.mobileads.MoPubRewardedVideoListener;
import com.mopub.mobileads.MoPubRewardedVideos;
import com.sollelin.get_yoobux.Log.LogFile;
import com.sollelin.get_yoobux.Log.Logger;
import com.sollelin.get_yoobux.ads_type.BaseAdsActivity;
import com.sollelin.get_yoobux.controller.AdMediator;
import com.sollelin.get_yoobux.helper.PLC;
import com.sollelin.get_yoobux.network_details.NetworkDataModel;

import java.util.Set;

public class MobPubVideo extends BaseAdsActivity implements MoPubRewardedVideoListener {

    public static final int RESULT_CODE = 1000;
    private volatile String buyerName = "mopub";
    private String proPlc;
    /**
     * Static rotation position shared by all launches; it moves on by one each time onCreate reads
     * a unit.
     */
    private static int index_video;
    /**
     * The screen last set as the SDK's listener; only it clears the listener when destroyed.
     */
    private static MobPubVideo listeningScreen;

    @Nullable
    private String testPlc = "YOUR_MOPUB_AD_UNIT_ID";


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        boolean superCreated = false;
        try {
            // Wraps the rotation back to 0 when it passes the end of the list; with an empty list,
            // get still throws and the catch path runs.
            if (index_video >= PLC.mopubVideoList.size()) {
                index_video = 0;
            }
            proPlc = PLC.mopubVideoList.get(index_video++);

            init(new Logger("video", "MobPub", "mopub", "requested", proPlc + ""), 70 * 1000, AdMediator.requestTimerDelay, AdMediator.videoProviders.MopubVideo, NetworkDataModel.AdType.Video);
            super.onCreate(savedInstanceState);
            superCreated = true;
        } catch (Exception e) {
            e.printStackTrace();
            if (!superCreated) {
                // super.onCreate must run before the activity can finish, so it is called here
                // only if the failure came first.
                super.onCreate(savedInstanceState);
            }
            finishAllActitiity();

        }
    }


    @Override
    public void onRewardedVideoLoadSuccess(@NonNull String adUnitId) {

        // The global listener can report units that other screens requested; only a match with
        // this screen's unit is shown, and any other id closes this screen.
        if (adUnitId.equals(proPlc)) {
            if (proPlc != null) {
                MoPubRewardedVideos.showRewardedVideo(proPlc);
                LogFile.showToast("MoPub-Video", this);

            } else {
                finishAllActitiity();
            }
        } else {
            finishAllActitiity();
        }
        // The progress hide and the onFetched log run on every branch above, including the ones
        // that finish the activity.
        customProgressBar.hide();
        objLog.setAdEvent("onFetched");
        LogFile.createLogFile(objLog);
        LogFile.createLogLocal(objLog);

    }

    @Override
    public void onRewardedVideoLoadFailure(@NonNull String adUnitId, @NonNull MoPubErrorCode errorCode) {
        objLog.setAdEvent("onRewardedVideoLoadFailure" + errorCode);
        LogFile.createLogFile(objLog);
        LogFile.createLogLocal(objLog);
        finishAllActitiity();


    }

    @Override
    public void onRewardedVideoStarted(@NonNull String adUnitId) {
        objLog.setAdEvent("onRewardedVideoStarted");
        LogFile.createLogFile(objLog);
        LogFile.createLogLocal(objLog);

    }

    @Override
    public void onRewardedVideoPlaybackError(@NonNull String adUnitId, @NonNull MoPubErrorCode errorCode) {
        objLog.setAdEvent("onRewardedVideoPlaybackError" + errorCode);
        LogFile.createLogFile(objLog);
        LogFile.createLogLocal(objLog);
        finishAllActitiity();

    }

    @Override
    public void onRewardedVideoClicked(@NonNull String adUnitId) {
        objLog.setAdEvent("onRewardedVideoClicked");
        LogFile.createLogFile(objLog);
        LogFile.createLogLocal(objLog);

    }

    @Override
    public void onRewardedVideoClosed(@NonNull String adUnitId) {
        objLog.setAdEvent("onRewardedVideoClosed");
        LogFile.createLogFile(objLog);
        LogFile.createLogLocal(objLog);
        finishAllActitiity();

    }

    @Override
    public void onRewardedVideoCompleted(@NonNull Set<String> adUnitIds, @NonNull MoPubReward reward) {
        // The impression is counted when playback completes, not when it starts, and the screen
        // then closes.
        sendImpressionDataToPixalate("mopub", proPlc);
        networkData.setImpression_count(1);
        objLog.setAdEvent("onRewardedVideoCompleted");
        LogFile.createLogFile(objLog);
        LogFile.createLogLocal(objLog);
        finishAllActitiity();

    }


    @Override
    public void timerProviderRequestDelay() {
        try {
            // Example: screen A registers, then screen B registers; when A is destroyed it finds B
            // stored here and leaves B's listener in place.
            listeningScreen = this;
            MoPubRewardedVideos.setRewardedVideoListener(this);
            MoPubRewardedVideos.loadRewardedVideo(proPlc);
        } catch (Exception e) {
            finishAllActitiity();
        }
    }

    @Override
    public void timerFinished() {
        finishAllActitiity();
    }

    @Override
    protected void onDestroy() {
        // A MoPub screen that followed this one may have set its listener already; that one stays.
        if (listeningScreen == this) {
            listeningScreen = null;
            MoPubRewardedVideos.setRewardedVideoListener(null);
        }
        super.onDestroy();
    }
}
