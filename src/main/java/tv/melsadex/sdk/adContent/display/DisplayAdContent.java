/*
 * Runs a display ad whose lifecycle is driven by a DisplayPlayer built in loadAd from the media
 * file URL. The player's callbacks (onAdLoaded, onError, onViewVisibilityChanged) trigger launch,
 * tracking and the progress timer. showContainer is guarded by containerShown, so the show request
 * and impression tracking happen once until reset clears the flag. An auto-launch ad that loads
 * before a view exists is remembered in pendingAutoLaunch and shown once setView receives an
 * AdContentView. Skip, collapse and reset stop the timer and release the player.
 */
package tv.melsadex.sdk.adContent.display;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import tv.melsadex.adserver.adData.AdContentData;
import tv.melsadex.adserver.adData.DisplayAdContentData;
import tv.melsadex.sdk.adContent.AdContent;
import tv.melsadex.sdk.adContent.ExternalAdContentListener;
import tv.melsadex.sdk.adContent.util.CountdownListener;
import tv.melsadex.sdk.adContent.util.ProgressEventHandler;
import tv.melsadex.sdk.adContent.views.AdContentView;
import tv.melsadex.sdk.publisher.MelsadexConfiguration;
import tv.melsadex.utils.MelsadexRes;

public class DisplayAdContent extends AdContent implements View.OnClickListener, DisplayPlayer.DisplayPlayerListener, ProgressEventHandler.Listener {
    private static final String TAG = DisplayAdContent.class.getSimpleName();
    protected DisplayAdContentData displayData;
    @Nullable
    protected DisplayPlayer player;
    protected boolean containerShown = false;
    protected boolean pendingAutoLaunch = false;
    /**
     * Created eagerly; reset sets it to null, and startProgressTimer recreates it with the same
     * 200L argument so the timer can run again after a reset.
     */
    private ProgressEventHandler progressHandler = new ProgressEventHandler(this, 200L);

    public DisplayAdContent(Context context, @NonNull MelsadexConfiguration config) {
        super(context, config);

    }

    @Override
    public void setContentData(AdContentData data) {
        super.setContentData(data);
        displayData = (DisplayAdContentData) data;

    }

    @Override
    public void loadAd(AdContentData data, boolean ready) {
        super.loadAd(data, ready);

        if (context != null && data != null) {
            // The player is only built when both context and data are present; otherwise any
            // earlier player is kept as is.
            player = new DisplayPlayer(context, data.getMediaFile().mediaFileURL, this);
        }
    }


    @Override
    public void setView(ViewGroup view) {
        super.setView(view);
        if (view instanceof AdContentView) {
            AdContentView adContentView = (AdContentView) view;
            if (adContentView.getCloseButton() != null) {
                adContentView.getCloseButton().setOnClickListener(this);
            }
        }
        // Completes a deferred auto launch: launchIfAuto sets pendingAutoLaunch even without a
        // view, and the container is shown here once an AdContentView arrives. The player is
        // attached only to AdContentView containers.
        if (view instanceof AdContentView) {
            if (this.pendingAutoLaunch) {
                showContainer();
            }
            if (player != null) {

                player.attachToView(view);
            }
        }
    }

    @Override
    public void setType(int type) {
        super.setType(type);

        if (displayData != null) {
            // The data object's visibility is kept in step with the content type on every call.
            displayData.setVisibility(type);
        }
    }


    @Override
    public void reset() {
        super.reset();

        stopProgressTimer();
        if (player != null) {
            player.release();
        }
        containerShown = false;
        pendingAutoLaunch = false;

        // Dropped after stopping, so getElapsedTime is no longer available until
        // startProgressTimer creates a fresh handler.
        progressHandler = null;
    }

    @Override
    public void setExternalListener(ExternalAdContentListener externalListener) {

    }

    @Override
    public boolean canExpand() {
        return false;
    }

    @Override
    public boolean canCollapse() {
        return false;
    }

    @Override
    public boolean canReplay() {
        return false;
    }

    @Override
    public void requestSkip() {
        super.requestSkip();

        if (adContentListener != null) {
            adContentListener.adDidSkip();
        }
        if (adContentView != null) {
            adContentView.hideComponents();
        }

        // A skip records both a skip and a close event before the external listener and the
        // container hide request are notified.
        displayData.trackSkip(context);
        displayData.trackClose(context);

        if (externalListener != null) {
            externalListener.onAdSkipped();
        }
        if (adContentListener != null) {
            adContentListener.adRequestHideContainer();
        }
    }

    @Override
    public void requestClose() {
        if (adContentListener != null) {
            adContentListener.adRequestHideContainer();
        }
    }

    @Override
    public void collapse() {
        // Elapsed time must be read before reset, because reset nulls the handler; reading
        // afterwards would always give 0.
        int elpasedTime = 0;
        if (progressHandler != null) {
            elpasedTime = progressHandler.getElapsedTime();
        }

        reset();

        adContentListener.adDidCollapse(elpasedTime);

        closeRequested = false;
    }

    @Override
    public void registerTextView(TextView textView, CountdownListener countdownListener) {

    }

    @Override
    public void stopCountdown() {

    }

    @Override
    public void onViewVisibilityChanged(boolean visible) {
        // Showing is idempotent through containerShown, so repeated visibility changes only
        // restart the timer; becoming hidden pauses the timer but leaves the container shown.
        if (visible) {
            showContainer();
            startProgressTimer();
        } else {
            stopProgressTimer();
        }
    }

    private void startProgressTimer() {
        if (progressHandler == null) {
            progressHandler = new ProgressEventHandler(this, 200L);
        }
        progressHandler.start();
    }

    private void stopProgressTimer() {
        if (progressHandler != null) {
            progressHandler.stop();
        }
    }

    public void showContainer() {
        if (!containerShown) {
            containerShown = true;
            // A countdown is started only when no countdown manager exists yet, so a second show
            // does not start another.
            if (countdownManager == null) {
                startCountdown();
            }
            adContentListener.adRequestShowContainer();
            displayData.trackImpression(context);
        }
    }


    private void launchIfAuto() {
        // The launch value must equal "auto" exactly, so any other value, including different
        // letter case, leaves the ad waiting for an explicit launch.
        if (displayData != null
                && displayData.getContentBehavior().getLaunch().equals("auto")) {
            pendingAutoLaunch = true;
            if (adContentView != null) {
                showContainer();
            }
        }
    }

    @Override
    protected void openBrowser(@NonNull String clickThroughURL, boolean userAction, boolean trackAction) {
        super.openBrowser(clickThroughURL, userAction, trackAction);

        // openClickThrough always passes true here, so every click-through also records click and
        // open-expand events.
        if (trackAction) {
            displayData.trackClick(context);
            displayData.trackOpenExpand(context);
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();

        stopProgressTimer();
    }

    @Override
    public void openClickThrough(boolean userAction) {
        if (displayData != null
                && displayData.getClickThroughUrl() != null) {
            String clickUrl = displayData.getClickThroughUrl();
            openBrowser(clickUrl, userAction, true);
        }
    }

    @Override
    public void onAdLoaded() {
        if (adContentListener != null) {
            adContentListener.adDidLoad();
        }

        launchIfAuto();
    }

    @Override
    public void onError(Exception e) {
        // Error code 405 is reported only for VAST creatives; every error still reaches
        // adContentListener.
        if (displayData != null
                && displayData.getCreativeDataType() != null
                && displayData.getCreativeDataType().equals(AdContentData.CreativeDataType.CreativeDataVast)) {
            displayData.trackErrorCode(context, 405);
        }

        if (adContentListener != null) {
            adContentListener.adPlayerError(e);
        }
    }

    @Override
    public void onClick(View v) {
        if (adContentView != null && context != null) {
            // The close button is matched by a resource id looked up by name at runtime, so clicks
            // from any other view are ignored, as are all clicks when view or context is missing.
            if (v.getId() == MelsadexRes.getResId(context, "id", "melsadex_close_button")) {
                requestSkip();
            }
        }
    }

    @Override
    public void trackVisible(int visibility) {
        // The visibility value is passed through unchanged to the data object's tracking.
        displayData.trackVisible(context, visibility);
    }
}
