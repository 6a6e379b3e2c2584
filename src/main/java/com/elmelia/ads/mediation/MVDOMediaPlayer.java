/*
 * Plays a VAST video ad inside this FrameLayout, either as a preroll or as an interstitial, and
 * reports its progress to the ad's tracking URLs and to the Moat and AVID measurement SDKs. For a
 * preroll, loadAd fetches the VAST response, and startPrerollAd then showVideoAd build the video
 * view; the host starts playback through startPlayback. For an interstitial, showInterstitialAd
 * builds the view, attaches it and starts it at once. When the video view reports it is prepared,
 * a 250 ms progress timer waits for playback to pass 500 ms, then fires the impression and starts
 * a one-second countdown timer that drives the skip label and the quartile and progress trackers.
 * Completion, skip, error and detach each tear the ad down, and boolean flags keep each one-shot
 * tracker from firing twice. vastParser must be set before the video view calls back, and the
 * context must be an Activity.
 */
package com.elmelia.ads.mediation;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.integralads.avid.library.elmelia.session.AvidAdSessionManager;
import com.integralads.avid.library.elmelia.session.AvidManagedVideoAdSession;
import com.integralads.avid.library.elmelia.session.ExternalAvidAdSessionContext;
import com.integralads.avid.library.elmelia.utils.AvidLogs;
import com.integralads.avid.library.elmelia.video.AvidVideoPlaybackListener;
import com.moat.analytics.mobile.vdp.MoatAdEvent;
import com.moat.analytics.mobile.vdp.MoatAdEventType;
import com.moat.analytics.mobile.vdp.MoatFactory;
import com.moat.analytics.mobile.vdp.NativeVideoTracker;
import com.elmelia.ads.mediation.LVDOConstants.LVDOErrorCode;
import com.elmelia.ads.lw.mraid.MVDOWebView;
import com.elmelia.ads.lw.mraid.VDOBrowserActivity;

import java.math.BigDecimal;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Registers itself as the video view's click, prepared, completion and error listener and as the
 * volume observer's callback target, so every playback and volume event arrives through the
 * overrides below.
 */
public class MVDOMediaPlayer extends FrameLayout implements AbstractVideoAdsView.AbstractVideoViewClickListener,
        AbstractVideoAdsView.AbstractVideoViewCompletionListener,
        AbstractVideoAdsView.AbstractVideoViewErrorListener, AbstractVideoAdsView.AbstractVideoViewPreparedListener,
        VolumeChangeListener {

    private static final String TAG = "MVDOMediaPlayer";
    private AbstractVideoAdsView videoView;
    private TextView skipLabel;
    /**
     * Set only by skipAd; afterwards onWindowFocusChanged no longer pauses or resumes, and
     * onDetachedFromWindow skips its AVID and playback teardown.
     */
    private boolean skipped = false;
    private Timer skipTimer;
    private Timer progressTimer;
    /**
     * Set when focus is lost mid-play, so a later focus gain resumes only a video that this class
     * itself paused.
     */
    private boolean paused = false;
    /**
     * Highest playback position in milliseconds seen by the countdown timer; it is only written to
     * the pause and resume logs.
     */
    private int stopPosition;
    /**
     * Guards fireImpression so the impression URLs and the AVID impression are sent at most once
     * per instance.
     */
    private boolean impressionFired = false;
    private boolean startFired = false;
    /**
     * These three flags make each quartile fire once, even though trackQuartiles is evaluated on
     * every countdown tick.
     */
    private boolean firstQuartileFired = false;
    private boolean midpointFired = false;
    private boolean thirdQuartileFired = false;
    /**
     * Set by onCompletion; it blocks later pause and resume handling and the stop-and-end branch
     * in onDetachedFromWindow.
     */
    private boolean completed = false;
    /**
     * Makes click trackers fire once per focus cycle; onWindowFocusChanged clears it whenever the
     * window regains focus, so a click after returning from the browser is tracked again.
     */
    private boolean clickTracked = false;
    /**
     * Set by onError so that later focus changes neither pause nor resume the failed video.
     */
    private boolean errored = false;
    private MVDOVastXmlParser vastParser;
    private AdFetcherTask2 vastLoader;
    private ElmeliaPrerollAdListener prerollListener;
    private LVDOInterstitialListener interstitialListener;
    private String adUrl;
    private MoatFactory moatFactory;
    private NativeVideoTracker moatTracker;
    /**
     * Volume as a fraction rounded to one decimal, updated by onPrepared(int) and onVolumeChange
     * and attached to every Moat event.
     */
    private double moatVolume;
    private AvidVideoPlaybackListener avidPlaybackListener;
    private AvidManagedVideoAdSession avidSession;
    private MediaPlayer mediaPlayer = new MediaPlayer();
    private VolumeContentObserver volumeObserver;
    private MVDOWebView adViewCompanion;
    /**
     * Receives the priority and price read from the parser each time showVideoAd runs.
     */
    private CpmBidderListener bidderListener;

    /**
     * Both this constructor and startAvidSession cast the context to Activity, so building the
     * player with any other Context throws ClassCastException.
     */
    public MVDOMediaPlayer(Context context) {
        super(context);
        initLayout();
        moatFactory = MoatFactory.create((Activity) context);
    }

    /**
     * Must be called before loadAd, which passes this URL to the fetch task.
     */
    public void setAdUrl(String adUrl) {
        this.adUrl = adUrl;
    }

    /**
     * Builds the preroll view without starting playback. The loaded callback fires before the view
     * is added and before its listeners are attached. An empty or null media URL reports NO_FILL,
     * but the view is still added to the layout.
     */
    private void showVideoAd(String mediaUrl) {
        ElmeliaLogger.i(TAG, "Media AD URL : " + mediaUrl);

        // Watches Settings.System, descendants included, so system volume changes reach
        // onVolumeChange; onWindowFocusChanged and onDetachedFromWindow later unregister this
        // observer.
        volumeObserver = new VolumeContentObserver(getContext(), new Handler(), this);
        getContext().getApplicationContext().getContentResolver().registerContentObserver(
                android.provider.Settings.System.CONTENT_URI, true,
                volumeObserver);

        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);

        videoView = AbstractVideoAdsView.create(getContext());
        videoView.getView().setLayoutParams(layoutParams);

        // The session must exist before the loaded event is recorded, because startAvidSession is
        // what sets avidPlaybackListener.
        startAvidSession();

        if(avidPlaybackListener!= null){

            avidPlaybackListener.recordAdLoadedEvent();
            ElmeliaLogger.v(TAG, "Avid recordAdLoadedEvent");
            AvidLogs.d("Avid recordAdLoadedEvent");
        }

        // Dereferences vastParser without a null check; startPrerollAd only calls here after
        // confirming the parser is non-null.
        int priorityLevel= vastParser.getPriority();
        float cpmValues= vastParser.getPrice();

        Log.v(TAG, "Player priorityLevel ..."+priorityLevel+"..and CPM Price ..."+cpmValues);
        if(bidderListener!= null) {

            bidderListener.onPriorityReceived(priorityLevel);
            bidderListener.onCpmReceived(cpmValues);
        }


        if (mediaUrl != null && !mediaUrl.isEmpty()) {
            videoView.setVideoPath(mediaUrl);
            if (prerollListener != null) {
                prerollListener.onPrerollAdLoaded(this);
            }
        } else {
            if (prerollListener != null) {
                prerollListener.onPrerollAdFailed(this, LVDOErrorCode.NO_FILL);
            }
        }
        addView(videoView.getView());

        videoView.setOnClickListener(this);
        videoView.setOnPreparedListener(this);
        videoView.setOnCompletionListener(this);
        videoView.setOnErrorListener(this);
    }

    /**
     * Runs when the visible Skip label is tapped. Timers are cancelled first so that no further
     * countdown tick touches the removed views. The close tracker (code 12) fires before the skip
     * tracker (code 13). The preroll listener hears a skip as onPrerollAdCompleted. The AVID
     * session is ended and nulled here, which is why onDetachedFromWindow checks skipped before
     * ending it again.
     */
    private void skipAd() {
        skipped = true;
        cancelTimers();
        fireEventTracker(12, "close");
        fireEventTracker(13, "skip");
        if(moatTracker != null) {
            dispatchMoatEvent(MoatAdEventType.AD_EVT_SKIPPED, moatVolume, moatTracker);
            dispatchMoatEvent(MoatAdEventType.AD_EVT_STOPPED, moatVolume, moatTracker);
        }
        if (skipLabel != null) {
            removeView(skipLabel);
        }
        // Stops playback only while the video is playing; a paused video is dropped by
        // removeAllViews alone.
        if (videoView != null && videoView.isPlaying()) {
            videoView.stopPlayback();
        }
        removeAllViews();
        if (prerollListener != null) {
            prerollListener.onPrerollAdCompleted(this);

        }

        if (avidPlaybackListener != null) {
            avidPlaybackListener.recordAdSkippedEvent();
            ElmeliaLogger.v(TAG, "Avid recordAdSkippedEvent");
            AvidLogs.d("Avid recordAdSkippedEvent");
            avidPlaybackListener.recordAdStoppedEvent();
            ElmeliaLogger.v(TAG, "Avid recordAdStoppedEvent");
            AvidLogs.d("Avid recordAdStoppedEvent");
            avidPlaybackListener = null;
        }
        if (avidSession != null) {
            avidSession.endSession();
            ElmeliaLogger.v(TAG, "Avid endSession");
            AvidLogs.d("Avid endSession");
            avidSession = null;
        }

        if (interstitialListener != null) {
            interstitialListener.onInterstitialDismissed(null);
        }
    }

    /**
     * Starts at most one countdown, because the skipTimer == null guard blocks a second one, and
     * only for a positive length. The skip offset is converted against the duration in whole
     * seconds, and the cast applies before the division. Example: skipSeconds 5 and position 2300
     * ms give seconds 2, so the label reads "Skip Ad in 3 Sec". From 5000 ms on it reads "Skip"
     * and becomes clickable.
     */
    private void startSkipCountdown(final int videoLength) {
        final int skipSeconds = vastParser.convertProgressOffsetToSeconds(((int) videoView.getDuration() / 1000),
                vastParser.getSkipOffset());
        if (videoLength > 0 && skipTimer == null) {
            // The start tracker fires here, on the first countdown, and not when playback begins;
            // the flag keeps it to one call.
            if (!startFired) {
                startFired = true;
                fireEventTracker(2, "start");
            }
            skipTimer = new Timer();
            // Ticks every 1000 ms starting immediately, on the Timer's own thread. Any exception
            // is logged so one bad tick cannot kill the timer thread.
            skipTimer.schedule(new TimerTask() {
                @Override
                public void run() {

                    try {
                        final int position = (int) videoView.getCurrentPosition();
                        // Integer division truncates, so 2999 ms counts as second 2 for both the
                        // label and the quartiles.
                        final int seconds = position / 1000;
                        if (position > stopPosition) {
                            stopPosition = position;
                        }
                        // View changes must happen on the UI thread, so the label update and
                        // quartile checks are posted there; the position captured above travels
                        // with the posted work.
                        LVDOAdUtil.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    if (skipLabel != null) {
                                        skipLabel.bringToFront();
                                        if (seconds < skipSeconds) {
                                            skipLabel.setText("Skip Ad in " + (skipSeconds - seconds) + " Sec");
                                        } else {
                                            skipLabel.setText("Skip");
                                            // Once the threshold is reached, each later tick
                                            // installs the click listener again, which simply
                                            // replaces the previous one.
                                            skipLabel.setOnClickListener(new OnClickListener() {
                                                @Override
                                                public void onClick(View v) {
                                                    skipAd();
                                                }
                                            });
                                        }
                                        skipLabel.setVisibility(View.VISIBLE);
                                    }
                                    trackQuartiles(seconds, videoLength);
                                } catch (Exception e) {
                                    ElmeliaLogger.e(TAG, "skipCountdown failed: ", e);
                                }
                            }
                        });
                        ElmeliaLogger.d(TAG, "Inside video ad countdown. Playing? " + videoView.isPlaying()
                                + "  curr pos: " + videoView.getCurrentPosition());
                        // For a 30 second video both timers stop when seconds reaches 29. After
                        // that no quartile or progress check runs here, and the end of the ad is
                        // handled by onCompletion.
                        if (seconds >= videoLength - 1) {
                            cancelTimers();
                        }
                    } catch (Exception e) {
                        ElmeliaLogger.e(TAG, "startSkipCountDown() failed", e);
                    }
                }
            }, 0, 1000);
        }
    }

    /**
     * Thresholds use integer division on whole seconds. For a 30 second video the first quartile
     * fires at 7 (30/4), the midpoint at 15 and the third quartile at 22 (90/4). If the position
     * jumps past several thresholds in one tick, all of those quartiles fire together. The
     * progress trackers are then checked on every call.
     */
    private void trackQuartiles(int currPos, int videoLength) {

        if (currPos >= videoLength / 4 && !firstQuartileFired) {
            ElmeliaLogger.d(TAG, "executeQuartileTracker start first q");
            firstQuartileFired = true;
            fireEventTracker(3, "First Quartile");

            if (avidPlaybackListener != null) {
                avidPlaybackListener.recordAdVideoFirstQuartileEvent();
                ElmeliaLogger.v(TAG, "Avid recordAdVideoFirstQuartileEvent");
                AvidLogs.d("Avid recordAdVideoFirstQuartileEvent");
            }
        }

        if (currPos >= videoLength / 2 && !midpointFired) {
            ElmeliaLogger.d(TAG, "executeQuartileTracker start midpoint");
            midpointFired = true;
            fireEventTracker(4, "mid point");

            if (avidPlaybackListener != null) {
                avidPlaybackListener.recordAdVideoMidpointEvent();
                ElmeliaLogger.v(TAG, "Avid recordAdVideoMidpointEvent");
                AvidLogs.d("Avid recordAdVideoMidpointEvent");
            }
        }

        if (currPos >= videoLength * 3 / 4 && !thirdQuartileFired) {
            ElmeliaLogger.d(TAG, "executeQuartileTracker start third q");
            thirdQuartileFired = true;
            fireEventTracker(5, "Third Quartile");

            if (avidPlaybackListener != null) {
                avidPlaybackListener.recordAdVideoThirdQuartileEvent();
                ElmeliaLogger.v(TAG, "Avid recordAdVideoThirdQuartileEvent");
                AvidLogs.d("Avid recordAdVideoThirdQuartileEvent");
            }
        }

        trackProgress(currPos, videoLength);
    }

    /**
     * Builds a web view from the parser's template HTML only when that HTML is non-empty. This
     * class never adds the web view to a layout; onDetachedFromWindow destroys it.
     */
    private void loadCompanionHtml() {
        if (vastParser != null) {
            // Now, load companion template
            String templatesData = vastParser.getTemplatesData();
            if (!TextUtils.isEmpty(templatesData)) {
                adViewCompanion = new MVDOWebView(getContext());
                adViewCompanion.loadDataWithBaseURL(null, templatesData, "text/html", "UTF-8", null);
            }
        }
    }

    /**
     * Fetches the VAST response asynchronously from adUrl. Success goes to startPrerollAd with no
     * URL override, and a no-ad result reports INTERNAL_ERROR. The task is kept in vastLoader
     * because startPrerollAd asks it whether the response was secure.
     */
    void loadAd() {
        ElmeliaLogger.d(TAG, "MVDOMediaPlayer.loadAd() " + adUrl);
        vastLoader = new AdFetcherTask2(getContext(), new AdFetcherTask2.FetchCallback() {
            @Override
            public void onAdLoaded(final MVDOVastXmlParser parser) {
                startPrerollAd(parser, null);
            }

            @Override
            public void onNoAd() {
                if (prerollListener != null) {
                    prerollListener.onPrerollAdFailed(MVDOMediaPlayer.this, LVDOErrorCode.INTERNAL_ERROR);
                }
            }
        });
        vastLoader.execute(adUrl);
    }

    /**
     * The two overloads fill separate fields, and callbacks check each listener for null
     * independently, so either listener or both may be set.
     */
    void setAdListener(ElmeliaPrerollAdListener listener) {
        this.prerollListener = listener;
    }

    void setAdListener(LVDOInterstitialListener listener) {
        this.interstitialListener = listener;
    }

    /**
     * The layout rule only takes effect when the parent is a RelativeLayout; other parents ignore
     * CENTER_IN_PARENT.
     */
    private void initLayout() {
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
        setLayoutParams(layoutParams);
    }

    /**
     * Repeats the showVideoAd setup without the bidder or preroll callbacks. It attaches this
     * player to the given container before starting playback, so the video runs immediately. A
     * null parser or a missing media URL reports onInterstitialFailed instead.
     */
    void showInterstitialAd(ViewGroup attachCloseButtonTo, MVDOVastXmlParser parser) {
        vastParser = parser;
        LVDOAdUtil.log(TAG, "mVastXmlParser: " + vastParser);
        if (vastParser != null && !TextUtils.isEmpty(vastParser.getMediaFileUrl())) {
            LVDOAdUtil.log(TAG, "URL for media file: " + vastParser.getMediaFileUrl());
            // Now, load companion template
            loadCompanionHtml();

            String mediaFileUrl = vastParser.getMediaFileUrl();

            volumeObserver = new VolumeContentObserver(getContext(), new Handler(), this);
            getContext().getApplicationContext().getContentResolver().registerContentObserver(
                    android.provider.Settings.System.CONTENT_URI, true,
                    volumeObserver);


            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);

            videoView = AbstractVideoAdsView.create(getContext());
            videoView.getView().setLayoutParams(layoutParams);
            videoView.setVideoPath(mediaFileUrl);
            startAvidSession();

            if (avidPlaybackListener != null) {
                avidPlaybackListener.recordAdLoadedEvent();
                ElmeliaLogger.v(TAG, "Avid recordAdLoadedEvent");
                AvidLogs.d("Avid recordAdLoadedEvent");
            }
            addView(videoView.getView());

            videoView.setOnClickListener(this);
            videoView.setOnPreparedListener(this);
            videoView.setOnCompletionListener(this);
            videoView.setOnErrorListener(this);

            attachCloseButtonTo.addView(this);
            videoView.start();
        } else if (interstitialListener != null) {
            interstitialListener.onInterstitialFailed(null, LVDOErrorCode.INTERNAL_ERROR);
        }
    }

    /**
     * A non-null mediaUrlProgrammatic overrides the parser's media URL; loadAd always passes null,
     * so the parser's URL is used there. When the media URL is missing, the error code depends on
     * the fetch task: a secure response gives INTERNAL_ERROR and a non-secure one gives
     * SECURITY_ERROR.
     */
    private void startPrerollAd(MVDOVastXmlParser parser, String mediaUrlProgrammatic) {
        vastParser = parser;
        LVDOAdUtil.log(TAG, "mVastXmlParser: " + vastParser);

        if (vastParser != null && !TextUtils.isEmpty(vastParser.getMediaFileUrl())) {
            LVDOAdUtil.log(TAG, "URL for media file: " + vastParser.getMediaFileUrl());
            // Now, load companion template
            loadCompanionHtml();

            String mediaFileUrl = (mediaUrlProgrammatic == null) ? vastParser.getMediaFileUrl() : mediaUrlProgrammatic;
            showVideoAd(mediaFileUrl);

            LVDOAdUtil.log(TAG, "result.getTemplatesData(): " + vastParser.getTemplatesData());

        } else {
            LVDOErrorCode errorCode = LVDOErrorCode.INTERNAL_ERROR;
            // Reads the task created by loadAd, so this branch relies on the ad having been loaded
            // through loadAd.
            if(vastLoader.isSecure()){
                ElmeliaLogger.e(TAG, "11 Invalid media file");
                errorCode = LVDOErrorCode.INTERNAL_ERROR;

            }else{
                ElmeliaLogger.e(TAG, "Vast ad is not secure please check response");
                errorCode = LVDOErrorCode.SECURITY_ERROR;
            }

            if (prerollListener != null) {
                prerollListener.onPrerollAdFailed(MVDOMediaPlayer.this, errorCode);
            }
        }
    }

    /**
     * Each call opens a new managed video session, registers this view against the hosting
     * Activity and replaces the stored session and playback listener. Later AVID events go to
     * whichever session was opened last.
     */
    private void startAvidSession() {

        ExternalAvidAdSessionContext sessionContext = new ExternalAvidAdSessionContext("2.7.0");
        avidSession = AvidAdSessionManager.startAvidManagedVideoAdSession((Context) getContext(), sessionContext);

        avidSession.registerAdView(this, (Activity) getContext());

        avidPlaybackListener = avidSession.getAvidVideoPlaybackListener();
        ElmeliaLogger.v(TAG, "Avid Video session is registered with id..." + avidSession.getAvidAdSessionId());
        AvidLogs.d("Avid Video session is registered with id..." + avidSession.getAvidAdSessionId());
    }

    /**
     * Does nothing until showVideoAd or showInterstitialAd has created the video view.
     */
    void startPlayback() {
        if (videoView != null) {
            ElmeliaLogger.d(TAG, "Chocolate Ad Started... mAdVideoView.start()   playing: " + videoView.isPlaying() + "  curr pos: " + videoView.getCurrentPosition());
            videoView.start();
        }
    }

    public void setBidderListener(CpmBidderListener bidderListener) {

        this.bidderListener = bidderListener;
    }


    /**
     * Despite the parameter name, this receives the raw volume value passed to onVolumeChange, not
     * the rounded fraction sent to Moat.
     */
    private void recordAvidVolumeChange(int keyCode) {

        if (avidPlaybackListener != null && avidSession != null) {
            avidPlaybackListener.recordAdVolumeChangeEvent(keyCode);
            ElmeliaLogger.v(TAG, "Avid recordAdVolumeChangeEvent with keycode..." + keyCode);
            AvidLogs.d("Avid recordAdVolumeChangeEvent with keycode..." + keyCode);
        }
    }

    /**
     * Losing focus pauses an active ad, fires the pause tracker, records an AVID pause and
     * unregisters the volume observer. Regaining focus undoes each of these, but only when this
     * method caused the pause. Completed, errored and skipped ads are left alone.
     */
    @Override
    public void onWindowFocusChanged(boolean hasWindowFocus) {
        super.onWindowFocusChanged(hasWindowFocus);
        if (!skipped) {
            if (hasWindowFocus) {
                if (videoView != null && paused && !completed && !errored) {
                    LVDOAdUtil.log(TAG, "Resume stopPosition : " + stopPosition);
                    paused = false;
                    if (!videoView.isPlaying()) {
                        videoView.start();
                        videoView.getView().requestFocus();
                    }
                    if (avidPlaybackListener != null) {
                        avidPlaybackListener.recordAdPlayingEvent();
                        ElmeliaLogger.v(TAG, "Avid recordAdPlayingEvent");
                        AvidLogs.d("Avid recordAdPlayingEvent");
                    }

                    if (volumeObserver != null) {
                        getContext().getApplicationContext().getContentResolver().registerContentObserver(
                                android.provider.Settings.System.CONTENT_URI, true,
                                volumeObserver);
                    }
                    fireEventTracker(10, "resume");
                }
            } else {
                if (videoView != null && !completed && !errored) {
                    LVDOAdUtil.log(TAG, "Pause stopPosition : " + stopPosition);
                    paused = true;
                    // The pause tracker fires even when the video was not actually playing at the
                    // moment focus was lost.
                    fireEventTracker(9, "pause");
                    if (videoView.isPlaying()) {
                        videoView.pause();
                    }
                    if (avidPlaybackListener != null) {
                        avidPlaybackListener.recordAdPausedEvent();
                        ElmeliaLogger.v(TAG, "Avid recordAdPausedEvent");
                        AvidLogs.d("Avid recordAdPausedEvent");
                    }

                    if (volumeObserver != null) {
                        getContext().getApplicationContext().getContentResolver().unregisterContentObserver(volumeObserver);
                    }
                }
            }
        } else {
            ElmeliaLogger.v(TAG, "Video has been skipped...");
        }

        // Runs for skipped ads too, so a click tracked before a skip is also reset on the next
        // focus gain.
        if (hasWindowFocus) {
            clickTracked = false;
        }
    }

    /**
     * Timers are cancelled first so their background ticks stop touching the view. The volume
     * observer and the companion's web view are always dropped here. The AVID session is closed
     * here only when neither skip nor completion has already ended it.
     */
    @Override
    protected void onDetachedFromWindow() {
        ElmeliaLogger.v(TAG, "Video AD onDetachedFromWindow...");
        cancelTimers();
        if (volumeObserver != null) {
            getContext().getApplicationContext().getContentResolver().unregisterContentObserver(volumeObserver);
        }
        if (adViewCompanion != null) {
            adViewCompanion.destroy();
            adViewCompanion = null;
        }
        // Errored ads still take this branch, because onError sets neither skipped nor completed.
        if (!skipped && !completed) {
            if (avidPlaybackListener != null) {
                avidPlaybackListener.recordAdStoppedEvent();
                ElmeliaLogger.v(TAG, "Avid recordAdStoppedEvent");
                AvidLogs.d("Avid recordAdStoppedEvent");
                avidPlaybackListener = null;
            }
            if (avidSession != null) {
                avidSession.endSession();
                ElmeliaLogger.v(TAG, "Avid endsession");
                AvidLogs.d("Avid endsession");
                avidSession = null;
            }

            if (videoView != null) {
                videoView.stopPlayback();
            }
        }

        super.onDetachedFromWindow();
    }

    /**
     * Fields are nulled after cancel so that startSkipCountdown's skipTimer == null guard would
     * let a fresh countdown start. This method is called both from the countdown's timer thread
     * and from the UI thread.
     */
    private void cancelTimers() {
        try {
            if (skipTimer != null) {
                skipTimer.cancel();
                skipTimer = null;
            }

            if (progressTimer != null) {
                progressTimer.cancel();
                progressTimer = null;
            }
        } catch (Exception e) {
            ElmeliaLogger.info(TAG, e);
        }
    }

    /**
     * The flag is set before any work, so a second call does nothing even when the parser was null
     * the first time. The AVID impression precedes the URL pings. The interstitial listener hears
     * onInterstitialShown whether or not a parser exists.
     */
    private void fireImpression() {
        LVDOAdUtil.log(TAG, "Start calling impression tracker");
        if (!impressionFired) {
            impressionFired = true;
            if (vastParser != null) {
                if (avidPlaybackListener != null) {
                    avidPlaybackListener.recordAdImpressionEvent();
                    ElmeliaLogger.v(TAG, "Avid recordAdImpressionEvent");
                    AvidLogs.d("Avid recordAdImpressionEvent");
                }
                List<String> impressionUrls = vastParser.getImpressionUrls();
                if (impressionUrls != null) {
                    LVDOAdUtil.log(TAG, "list size: " + impressionUrls.size());
                    // Copies the list into an array and pings each entry in order through
                    // LVDOAdUtil.fireTrackingUrl.
                    String[] arrImpressionUrls = new String[impressionUrls.size()];
                    impressionUrls.toArray(arrImpressionUrls);
                    for (int i = 0; i < arrImpressionUrls.length; i++) {
                        LVDOAdUtil.fireTrackingUrl(arrImpressionUrls[i], "chocolate", null);
                    }
                }
            }
            if (interstitialListener != null) {
                interstitialListener.onInterstitialShown(null);
            }
        }
    }

    /**
     * Fires a progress URL when the current whole second exactly equals its converted offset. For
     * example, an offset that converts to 10 fires on the countdown tick where seconds is 10. No
     * flag records the firing.
     */
    private void trackProgress(int position, int videoLength) {
        if (vastParser != null) {
            List<MVDOVastXmlParser.Tracking> trackerList = vastParser.getTrackingEvents();

            for (MVDOVastXmlParser.Tracking trackingEvent : trackerList) {
                // 14 is the progress tracking event
                if (trackingEvent.getEventType() == 14) {
                    if (position == vastParser.convertProgressOffsetToSeconds(videoLength, trackingEvent.getOffset())) {
                        LVDOAdUtil.log(TAG, "Progress Tracker : " + trackingEvent.getUrl());
                        new TrackerTask(getContext()).track(trackingEvent.getUrl());
                    }
                }
            }
        }
    }

    /**
     * Hands every URL registered for the event code to one TrackerTask. Any exception from the
     * lookup or the send is logged and swallowed, so the caller's teardown or countdown continues.
     */
    private void fireEventTracker(int eventType, String eventName) {
        LVDOAdUtil.log(TAG, "Start Calling Event Tracker = = = " + eventName);
        if (vastParser != null) {
            try {
                List<String> eventUrls = vastParser.getTrackingUrls(eventType);
                String[] arrEventUrls = new String[eventUrls.size()];
                eventUrls.toArray(arrEventUrls);
                new TrackerTask(getContext()).track(arrEventUrls);
            } catch (Exception e) {
                ElmeliaLogger.d(TAG, "Exception : " + e);
            }
        }
    }


    /**
     * Returns early when this focus cycle has already been tracked; the flag is set even when no
     * parser exists.
     */
    private void fireClickTrackers() {
        if (clickTracked) {
            return;
        }
        clickTracked = true;
        LVDOAdUtil.log(TAG, "Start calling click tracker");
        if (vastParser != null) {
            List<String> trackers = vastParser.getClickTrackingUrls();
            String[] arrClickTrackingUrl = new String[trackers.size()];
            trackers.toArray(arrClickTrackingUrl);
            new TrackerTask(getContext()).track(arrClickTrackingUrl);
        }
    }

    /**
     * Maps the parser's advertiser, campaign, line item and creative to the Moat level keys, and
     * site/app and placement to the slicer keys. Without a parser it returns an empty map.
     */
    private Map<String, String> buildSlicerParams() {
        Map<String, String> videoData = new HashMap<>();
        if (vastParser != null) {
            videoData.put("level1", vastParser.getAdvertiser());
            videoData.put("level2", vastParser.getCampaign());
            videoData.put("level3", vastParser.getLineItem());
            videoData.put("level4", vastParser.getCreative());
            videoData.put("slicer1", vastParser.getSiteApp());
            videoData.put("slicer2", vastParser.getPlacement());
        }
        return videoData;
    }

    /**
     * Creates the tracker only when the parser's Moat switch equals "On", ignoring case, and only
     * once, because an existing tracker is kept.
     */
    private void initMoatTracker() {
        boolean shouldMoatTrack = vastParser != null && vastParser.getMoatOnOff() != null &&
                "On".equalsIgnoreCase(vastParser.getMoatOnOff());
        if (moatTracker == null && shouldMoatTrack) {
            moatTracker = moatFactory.createNativeVideoTracker(vastParser.getMoatPartnerCode());
        }
    }

    private void dispatchMoatComplete() {
        if (moatTracker != null) {
            dispatchMoatEvent(MoatAdEventType.AD_EVT_COMPLETE, moatVolume, moatTracker);
        }
    }

    /**
     * Sends the current playback position in milliseconds, or MoatAdEvent.TIME_UNAVAILABLE when no
     * video view exists, together with the volume the caller passes.
     */
    private void dispatchMoatEvent(MoatAdEventType moatAdEventType, double moatVolume, NativeVideoTracker moatTracker) {

        int currentPos = MoatAdEvent.TIME_UNAVAILABLE;

        if (videoView != null) {
            currentPos = (int) videoView.getCurrentPosition();
            ElmeliaLogger.v(TAG, "Position of player..." + currentPos);
        }

        ElmeliaLogger.v("Moat Trackers", "moatAdEventType..." + moatAdEventType + "...Moat volume..." + moatVolume);
        moatTracker.dispatchEvent(new MoatAdEvent(moatAdEventType, currentPos, (Double) moatVolume));
    }

    /**
     * Hands Moat the video view's own MediaPlayer and its View together with the slicer map; does
     * nothing when Moat tracking is off.
     */
    private void trackMoatVideo(MediaPlayer mediaPlayer2) {
        if (moatTracker != null) {
            Map<String, String> vastData = buildSlicerParams();
            moatTracker.trackVideoAd(vastData, mediaPlayer2, videoView.getView());
        }
    }

    /**
     * Example: a raw value of 7 gives 7/15 ≈ 0.467, which rounds to 0.5 for Moat. AVID then
     * receives the raw 7.
     */
    @Override
    public void onVolumeChange(int volumeValue) {

        moatVolume = roundVolume(volumeValue / 15.0f);
        ElmeliaLogger.v(TAG, "moat volume on change..." + moatVolume);

        if (moatTracker != null) {
            dispatchMoatEvent(MoatAdEventType.AD_EVT_VOLUME_CHANGE, moatVolume, moatTracker);
        }

        ElmeliaLogger.v(TAG, "avid volume..." + volumeValue);

        recordAvidVolumeChange(volumeValue);
    }

    /**
     * Sets the initial volume that Moat events carry before any change is observed, using the same
     * division and rounding as onVolumeChange.
     */
    @Override
    public void onPrepared(int volumeValue) {
        moatVolume = roundVolume(volumeValue / 15.0f);
        ElmeliaLogger.v(TAG, "Moat volume on Prepared..." + moatVolume);
    }

    /**
     * BigDecimal.valueOf rounds the double's decimal string form half-up to one place, so
     * 0.46666666865 becomes 0.5 and 0.2000000029 becomes 0.2.
     */
    private double roundVolume(double volume) {
        BigDecimal bigD = BigDecimal.valueOf(volume);
        bigD = bigD.setScale(1, BigDecimal.ROUND_HALF_UP);
        return bigD.doubleValue();
    }

    /**
     * Assumes vastParser is set, because it is dereferenced directly. The skip label is created
     * only when the skip offset is non-empty, starts hidden, and is shown by the countdown. The
     * progress timer starts on every prepared callback.
     */
    @Override
    public void onPrepared() {

        ElmeliaLogger.v(TAG, "setOnPreparedListener...");

        initMoatTracker();

        // skip button
        if (!"".equals(vastParser.getSkipOffset()) && vastParser.getSkipOffset() != null) {
            if (skipLabel == null) {
                skipLabel = new TextView(getContext());
                skipLabel.setText("");
                skipLabel.setPadding(10, 10, 10, 10);
                skipLabel.setTextColor(Color.BLACK);
                skipLabel.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
                skipLabel.setBackgroundColor(0x88FFFFFF);
                skipLabel.setVisibility(GONE);
                LayoutParams lp = new LayoutParams(
                        ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT,
                        Gravity.TOP | Gravity.RIGHT
                );
                skipLabel.setLayoutParams(lp);
                addView(skipLabel);

                // Registers the label with the AVID session as a friendly obstruction, since it
                // sits on top of the video.
                if (avidSession != null) {
                    avidSession.registerFriendlyObstruction(skipLabel);
                } else {
                    ElmeliaLogger.v(TAG, "Avid managed Video Ad Session is null");
                }
            }
        }
        ElmeliaLogger.d(TAG, " mAdVideoView onPrepared()  playing: " + videoView.isPlaying() + "  curr pos: " + videoView.getCurrentPosition());
        startProgressTimer();
    }

    /**
     * Polls every 250 ms. The first tick past 500 ms cancels the timer and, on the UI thread,
     * starts Moat video tracking, fires the impression, records the AVID start, reports
     * onPrerollAdShown and starts the skip countdown. If playback never passes 500 ms, polling
     * continues until cancelTimers runs.
     */
    private void startProgressTimer() {
        progressTimer = new Timer();
        progressTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                if (videoView != null && videoView.getCurrentPosition() > 500) {
                    progressTimer.cancel();
                    LVDOAdUtil.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            trackMoatVideo(videoView.getMediaPlayer());
                            fireImpression();
                            if (avidPlaybackListener != null) {
                                avidPlaybackListener.recordAdVideoStartEvent();
                                avidPlaybackListener.recordAdStartedEvent();
                                ElmeliaLogger.v(TAG, "Avid recordAdVideoStartEvent");
                                AvidLogs.d("Avid recordAdVideoStartEvent");
                            }
                            if (prerollListener != null) {
                                prerollListener.onPrerollAdShown(MVDOMediaPlayer.this);
                            }
                            if (skipLabel != null) {
                                skipLabel.bringToFront();
                            }

                            // Duration is truncated to whole seconds, so 30500 ms gives 30; a
                            // duration under 1000 ms gives 0, and startSkipCountdown then starts
                            // no countdown.
                            int videoLength = (int) videoView.getDuration() / 1000;
                            ElmeliaLogger.v(TAG, "Video ad playing? " + videoView.isPlaying()
                                    + "  curr pos: " + videoView.getCurrentPosition());
                            startSkipCountdown(videoLength);
                        }
                    });
                }
            }
        }, 0, 250);
    }

    /**
     * Acts only when the click-through URL is non-empty. It fires click trackers, notifies both
     * listeners and records the AVID click-through and stop. It then opens VDOBrowserActivity with
     * the URL under "extra_url", and falls back to an ACTION_VIEW intent when that activity is not
     * declared. Playback is not paused here; the resulting focus loss pauses it.
     */
    @Override
    public void onClick(View v) {
        if (!"".equals(vastParser.getClickThroughUrl()) && vastParser.getClickThroughUrl() != null) {
            fireClickTrackers();
            if (prerollListener != null) {
                prerollListener.onPrerollAdClicked(this);
            }
            if (interstitialListener != null) {
                interstitialListener.onInterstitialClicked(null);
            }
            if (avidPlaybackListener != null) {
                avidPlaybackListener.recordAdClickThruEvent();
                avidPlaybackListener.recordAdStoppedEvent();
                ElmeliaLogger.v(TAG, "Avid recordAdClickThruEvent and recordAdStoppedEvent");
                AvidLogs.d("Avid recordAdClickThruEvent and recordAdStoppedEvent");
            }

            try {
                Intent in = new Intent(getContext(), VDOBrowserActivity.class);
                in.putExtra("extra_url", "" + vastParser.getClickThroughUrl());
                getContext().startActivity(in);
            } catch (ActivityNotFoundException e) {
                ElmeliaLogger.e(TAG, "BrowserActivity must be define in Manifest file" + e);
                Uri uri = Uri.parse(vastParser.getClickThroughUrl());
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                getContext().startActivity(intent);
            }
        }
    }

    @Override
    public void onCompletion() {
        ElmeliaLogger.v(TAG, "Completed...");
        cancelTimers();
        // The Moat complete event is sent on every call, while the complete URL tracker is limited
        // to one call by the completed flag.
        dispatchMoatComplete();

        if (!completed) {
            completed = true;
            fireEventTracker(6, "complete");
        }
        if (skipLabel != null) {
            removeView(skipLabel);
        }
        removeAllViews();
        if (prerollListener != null) {
            prerollListener.onPrerollAdCompleted(this);
        }

        // This is the MediaPlayer created with the instance, not the video view's player that Moat
        // receives.
        if(mediaPlayer != null){
            mediaPlayer.stop();
            mediaPlayer.release();
        }

        if (avidPlaybackListener != null) {
            avidPlaybackListener.recordAdCompleteEvent();
            ElmeliaLogger.v(TAG, "Avid recordAdCompleteEvent");
            AvidLogs.d("Avid recordAdCompleteEvent");
        }

        // Nulling the session matters because onDetachedFromWindow only ends it when neither
        // completed nor skipped is set.
        if (avidSession != null) {
            avidSession.endSession();
            ElmeliaLogger.v(TAG, "Avid endSession");
            AvidLogs.d("Avid endSession");
            avidSession = null;

        }

        if (interstitialListener != null) {
            interstitialListener.onInterstitialDismissed(null);
        }
    }

    /**
     * Marks the ad as errored, cancels the timers, records the AVID error, stops and removes the
     * video, and reports INTERNAL_ERROR to whichever listeners are set. The AVID session itself is
     * ended later in onDetachedFromWindow.
     */
    @Override
    public boolean onError(Exception e) {
        ElmeliaLogger.e(TAG, "Playback failed for Ad: error..");

        cancelTimers();
        errored = true;
        if (avidPlaybackListener != null) {
            avidPlaybackListener.recordAdError("Playback failed for Ad: error ");
            ElmeliaLogger.v(TAG, "Avid recordAdError");
            AvidLogs.d("Avid recordAdError");
        }
        if (videoView != null) {
            videoView.stopPlayback();
        }

        removeAllViews();

        if (prerollListener != null) {
            prerollListener.onPrerollAdFailed(this, LVDOErrorCode.INTERNAL_ERROR);
        }

        if (interstitialListener != null) {
            interstitialListener.onInterstitialFailed(null, LVDOErrorCode.INTERNAL_ERROR);
        }

        return true;
    }

    public interface CloseAdListener {
        void onCloseAd();
    }

    public interface SkipListener {
        void onSkipAd();
    }

    public interface PlayAdListener {
        void onPlayAd(String url, String clickUrl);
    }

    public interface AutoCloseAdListener {
        void onAutoCloseAd(boolean isExpanded);
    }

    public interface WrapperClickListener {
        void onWrapperClick();
    }
}
