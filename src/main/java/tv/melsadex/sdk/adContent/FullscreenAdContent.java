/*
 * Fullscreen variant of video ad content. It forces threshold-based launch and video start to
 * automatic, starts the ad once a view is attached, and passes pause, resume and reset to the
 * parent only for VAST creatives. Closing notifies the video listener around a reset and sends
 * "collapse" to the external listener. Dismissal reports a watched percentage. The end screen gets
 * its own countdown, and a touch on the player opens the click-through URL in the browser when the
 * content behavior asks for it.
 */
package tv.melsadex.sdk.adContent;

import android.graphics.drawable.BitmapDrawable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import tv.melsadex.adserver.adData.AdContentData;
import tv.melsadex.logger.ConsoleLog;
import tv.melsadex.sdk.adContent.util.CountdownManager;

public class FullscreenAdContent extends FullVideoAdContent {

    private BitmapDrawable backgroundDrawable;

    /**
     * Mutates the passed AdContentData: a "threshold" value for launch or video start becomes
     * "auto" before the parent loads it.
     */
    @Override
    public void loadAd(AdContentData contentData, boolean shouldBePlaying) {
        // Switch threshold launch and video start to auto for fullscreen
        if (contentData.getContentBehavior().getLaunch().equals("threshold")) {
            contentData.getContentBehavior().setLaunch("auto");
        }
        if (contentData.getContentBehavior().getVideoStart().equals("threshold")) {
            contentData.getContentBehavior().setVideoStart("auto");
        }

        super.loadAd(contentData, shouldBePlaying);
    }

    @Override
    public void setView(ViewGroup viewGroup) {
        onViewVisibilityChanged(true);
        super.setView(viewGroup);

        // Starts preparing playback only if the player has not started yet, so attaching a view
        // again does not restart the ad.
        if (!playerState.isStarted()) {
            super.prepareAdStart();
        }
    }

    @Override
    public void resumeVideo() {
        // Only VAST creatives are resumed; every other creative type ignores the call.
        switch (contentData.getCreativeDataType()) {
            case CreativeDataVast:
                super.resumeVideo();
                break;
            default:
                break;
        }
    }

    @Override
    public void pauseVideo() {
        switch (contentData.getCreativeDataType()) {
            case CreativeDataVast:
                super.pauseVideo();
                break;
            default:
                break;
        }
    }

    @Override
    public void reset() {
        // The background drawable is cleared for every creative type, but the parent reset only
        // runs for VAST data. Without data the parent reset is skipped.
        setBackgroundDrawable(null);
        if (contentData != null) {
            switch (contentData.getCreativeDataType()) {
                case CreativeDataVast:
                    super.reset();
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    public boolean isFullscreen() {
        return true;
    }

    public BitmapDrawable getBackgroundDrawable() {
        return backgroundDrawable;
    }

    public void setBackgroundDrawable(BitmapDrawable backgroundDrawable) {
        this.backgroundDrawable = backgroundDrawable;
    }

    /**
     * Order matters: will-dismiss, then reset, then the external "collapse" event, then
     * did-dismiss with false.
     */
    @Override
    public void requestClose() {
        ConsoleLog.d("FullscrenAdContent", "requestClose");
        if (listener != null) {
            listener.videoWillDismissFullscreen();
        }
        reset();
        if (externalListener != null) {
            externalListener.onEvent("collapse");
        }
        if (listener != null) {
            listener.videoDidDismissFullscreen(false);
        }
    }

    @Override
    public void showEndScreen() {
        if (externalListener != null) {
            externalListener.onEvent("endscreen");
        }

        if (adContentView != null && !adContentView.endScreenIsVisible()) {
            adContentView.showEndScreen(configuration.endScreenMode);

            // A countdown that is still running is kept; a new one is built only when none exists
            // or the previous one has finished.
            if (endScreenCountdownManager == null || endScreenCountdownManager.isFinished()) {
                endScreenCountdownManager = new CountdownManager(adContentView.getEndScreen()
                        .getCountDown(), adContentView.getEndScreen().getDonutProgress(),
                        endScreenCountdownListener);
            }
        }
    }

    @Override
    protected void replay() {
        // After the parent replay, the sound and close buttons are hidden.
        super.replay();

        if (adContentView != null) {
            if (adContentView.getSoundButton() != null) {
                adContentView.getSoundButton().setVisibility(View.GONE);
            }
            if (adContentView.getCloseButton() != null) {
                adContentView.getCloseButton().setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void requestSkip() {
        ConsoleLog.v("FullscrenAdContent", "requestSkip");
        super.requestSkip();
    }

    @Override
    public void onViewVisibilityChanged(boolean isInvisible) {
    }

    @Override
    public void notifyWillExpand() {
        adContentListener.adWillExpand();
    }

    @Override
    public void onFullscreenDismissing() {
        adContentListener.adWillCollapse();
    }

    /**
     * Duration is converted from milliseconds to seconds. A zero duration is clamped to 1 so the
     * division never divides by zero, and the ratio is scaled by 100. Without a player the
     * reported value is 0. reset runs afterwards.
     */
    @Override
    public void onFullscreenDismissed() {
        if (this.videoPlayer != null) {
            int duration = (int) videoPlayer.getDuration() / 1000;
            adContentListener.adDidCollapse((elapsedSeconds / (duration > 0 ? duration : 1)) * 100);
        } else {
            adContentListener.adDidCollapse(0);
        }
        reset();
    }

    @Override
    public void notifyWillCollapse() {
    }

    @Override
    public void collapse() {
    }

    @Override
    public void onVideoResumed() {
    }

    @Override
    public void notifyDidCloseBrowser() {
    }

    @Override
    public void onPlayerLoaded() {
        ConsoleLog.v("FullscrenAdContent", "nativeVideoPlayerIsLoaded");
        if (adContentListener != null) {
            adContentListener.adDidLoad();
        }
    }

    @Override
    public void onDisplayPlayerTouched(boolean closable) {
        ConsoleLog.v("FullscrenAdContent", "displayPlayerDidTouch");

        // Touches are handled only while not in fullscreen mode.
        if (!fullscreen) {
            if (adContentView != null && adContentView.endScreenIsVisible()) {
                // Handle end screen touch event
                adContentView.getEndScreen().removeCountdown();
                // No inner browser while endscreen is displayed
            } else if (contentData.getContentBehavior().getPlayerClick().equals("click")
                    && !TextUtils.isEmpty(contentData.getClickThroughUrl())) {

                // Playback is paused before leaving for the browser; the closable flag is passed
                // to openBrowser.
                requestPause();
                // open ad with inner browser
                openBrowser(contentData.getClickThroughUrl(), closable, true);
            }
        }
    }

    @Override
    public void onVideoReady() {
        super.onVideoReady();
    }

    @Override
    public void onProgress(long progress) {
        super.onProgress(progress);
    }

    protected FullscreenAdContent() {
        // Passes null for both the context and the configuration to the parent constructor.
        super(null, null);
    }
}
