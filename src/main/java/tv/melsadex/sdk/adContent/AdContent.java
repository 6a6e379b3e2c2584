/*
 * Base class for one ad's content, holding its ad data, configuration, view, listeners and
 * close-button countdown. loadAd stores the data, setView attaches an AdContentView and wires the
 * close button's countdown display to the CountdownManager, and when the countdown ends,
 * countdownListener makes the close button clickable. Subclasses override the empty lifecycle
 * hooks. Click-throughs go through openUrl. An http(s) URL opens in the in-app BrowserActivity,
 * and any other scheme goes to an external app, with the in-app browser as fallback. reset clears
 * the view, data and request flags, so loadAd has to run again before reuse.
 */
package tv.melsadex.sdk.adContent;

import android.annotation.TargetApi;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;
import android.view.ViewGroup;

import tv.melsadex.adserver.adData.AdContentData;
import tv.melsadex.logger.ConsoleLog;
import tv.melsadex.sdk.adContainer.activity.BrowserActivity;
import tv.melsadex.sdk.adContent.util.CountdownListener;
import tv.melsadex.sdk.adContent.util.CountdownManager;
import tv.melsadex.sdk.adContent.views.AdContentView;
import tv.melsadex.sdk.publisher.MelsadexConfiguration;

public abstract class AdContent implements AdContentInterface  {
    /**
     * Set by requestClose and cleared only by reset.
     */
    protected boolean closeRequested = false;

    /**
     * Set by requestSkip and cleared by reset or stopCountdown.
     */
    protected boolean skipRequested = false;
    protected boolean closeEnabled = true;
    protected int adContentId;
    public AdContentData contentData;
    protected MelsadexConfiguration configuration;
    protected AdContentListener adContentListener;
    @Nullable
    protected ExternalAdContentListener externalListener;
    protected CountdownManager countdownManager;

    /**
     * Invoked by CountdownManager when the countdown ends; it makes the close button clickable if
     * the view still has one.
     */
    protected CountdownListener countdownListener = new CountdownListener() {
        @TargetApi(Build.VERSION_CODES.HONEYCOMB_MR1)
        @Override
        public void onCountdownFinished() {
            if (adContentView != null && adContentView.getCloseButton() != null) {
                adContentView.getCloseButton().configureClickableButton(true);
            }
        }
    };

    @Nullable
    protected AdContentView adContentView;
    private int type;
    protected Context context;

    protected AdContent(Context context, @NonNull MelsadexConfiguration melsadexConfiguration) {
        this.context = context;
        this.configuration = melsadexConfiguration;
    }

    public AdContentData getContentData() {
        return contentData;
    }

    public void setContentData(AdContentData adContentData) {
        this.contentData = adContentData;
    }

    /**
     * Notifies adWillLoad before the new data is stored, so the listener still sees the previous
     * data.
     */
    public void loadAd(AdContentData adContentData, boolean shouldBePlaying) {
        if (adContentListener != null) {
            adContentListener.adWillLoad();
        }
        setContentData(adContentData);
    }

    /**
     * Sets the view containing the content.
     */
    public void setView(ViewGroup viewGroup) {
        ConsoleLog.d("AdContent", "setView");
        // Views that are not an AdContentView are ignored, and the previous adContentView is kept.
        if (viewGroup instanceof AdContentView) {
            this.adContentView = (AdContentView) viewGroup;
            // A running countdown that is not yet drawing on this view's countdown display is
            // moved onto it. If it already is, and the countdown has finished, the close button is
            // shown instead.
            if (countdownManager != null && ((AdContentView) viewGroup).getCloseButton() != null
                    && !countdownManager.hasCountDownView(((AdContentView) viewGroup).getCloseButton().getCountDownView())) {
                ((AdContentView) viewGroup).getCloseButton().getCountDownView().setVisibility(View.VISIBLE);
                countdownManager.setCountDownView(((AdContentView) viewGroup).getCloseButton().getCountDownView(), countdownListener);
            } else if (countdownManager != null && ((AdContentView) viewGroup).getCloseButton() != null &&
                    countdownManager.isFinished()) {
                ((AdContentView) viewGroup).getCloseButton().showButton();
            }
        }
    }

    @Nullable
    public ViewGroup getView() {
        return this.adContentView;
    }

    /**
     * Sets if the ad can be closed or not
     */
    public void setCloseEnabled(boolean closeEnabled) {
        this.closeEnabled = closeEnabled;
    }

    /**
     * Subclasses react to the hosting view becoming visible or invisible.
     */
    abstract public void onViewVisibilityChanged(boolean isInvisible);

    public enum PlaybackControl {
        EXTERNAL,
        AUTOMATIC
    }

    /**
     * Defines the type of placement the ad content corresponds to.
     */
    public enum PlacementAdType {
        PlacementAdTypeBanner,
        PlacementAdTypeInterstitial,
        PlacementAdTypeTab,
        PlacementAdTypeNativeVideo;

        /**
         * The default branch is unreachable for these four constants, but without it typeString
         * would not be definitely assigned and the method would not compile.
         */
        public String toString() {
            String typeString;
            switch (this) {
                case PlacementAdTypeBanner:
                    typeString = "Banner";
                    break;
                case PlacementAdTypeInterstitial:
                    typeString = "Interstitial";
                    break;
                case PlacementAdTypeTab:
                    typeString = "Tab";
                    break;
                case PlacementAdTypeNativeVideo:
                    typeString = "NativeVideo";
                    break;
                default:
                    typeString = "unknown";
                    break;
            }
            return typeString;
        }
    }

    public void setAdContentListener(AdContentListener adContentListener) {
        this.adContentListener = adContentListener;
    }

    @NonNull
    public MelsadexConfiguration getConfiguration() {
        // Never returns null: without a configuration it returns a new default
        // MelsadexConfiguration on each call.
        return configuration != null ? configuration : new MelsadexConfiguration();
    }

    public void setAdContentId(int adContentId) {
        this.adContentId = adContentId;
    }

    public void setExternalListener(@Nullable ExternalAdContentListener externalListener) {
        this.externalListener = externalListener;
    }

    /**
     * Clears the view and data. The content needs loadAd again before it is reused.
     */
    public void reset() {
        // Dropping the view and data without detaching anything; the countdown is stopped but the
        // manager object stays in the field.
        this.adContentView = null;
        this.contentData = null;
        if (countdownManager != null) {
            countdownManager.stop();
        }
        closeRequested = false;
        skipRequested = false;
    }

    /**
     * Needs contentData set, since the countdown length comes from its close button components.
     * With a view, the close button and its countdown view must exist.
     */
    public void startCountdown() {
        if (adContentView != null) {
            adContentView.getCloseButton().getCountDownView().setVisibility(View.VISIBLE);
            countdownManager = new CountdownManager(
                    getContentData().getContentComponents().getCloseButton().getCountdown(),
                    adContentView.getCloseButton().getCountDownView(), countdownListener);
        } else {
            // In case if we don't have the adContentView,
            // we launch the countdown thread without graphic circle
            countdownManager = new CountdownManager(getContentData().getContentComponents()
                    .getCloseButton().getCountdown());
        }
    }

    /**
     * Does nothing when no countdown exists, so skipRequested is cleared only when a manager was
     * actually stopped.
     */
    public void stopCountdown() {
        if (countdownManager != null) {
            skipRequested = false;
            countdownManager.stop();
            countdownManager = null;
        }
    }

    public void requestClose() {
        ConsoleLog.d("AdContent", "requesClose");
        closeRequested = true;
    }

    public void requestSkip() {
        ConsoleLog.d("AdContent", "requestSkip");
        skipRequested = true;
    }

    public void setType(int type) {
        this.type = type;
    }

    /**
     * The notify methods below call adContentListener without a null check, so it must be set
     * first.
     */
    public void notifyWillExpand() {
        adContentListener.adWillExpand();
    }

    public void notifyDidExpand() {
        adContentListener.adDidExpand();
    }

    public void notifyWillCollapse() {
        adContentListener.adWillCollapse();
    }

    public void collapse() {
    }

    public void onVideoResumed() {
    }

    public void onVideoEnded() {
    }

    public void onVideoMuted() {
    }

    public void onVideoUnmuted() {
    }

    public void notifyDidCloseBrowser() {
        adContentListener.adDidCloseBrowser();
    }

    public void onPlaybackStarted() {
    }

    public void onDetach() {
    }

    /**
     * Opens the given url and notifies the listener that the browser was opened.
     *
     * @param url The url to open.
     */
    protected void openBrowser(@NonNull String url, boolean userAction, boolean trackAction) {
        // Always allows the external app route (forceBrowser false), then tells the listener a
        // browser was opened.
        openUrl(this.context, url, false);
        if (adContentListener != null) {
            adContentListener.adDidOpenBrowser();
        }
    }

    /**
     * Opens the given url either internally or externally.
     *
     * @param context        Activity context.
     * @param url            The url to open.
     * @param forceBrowser Opens the URL in browser in any case.
     */
    protected void openUrl(Context context, @NonNull String url, boolean forceBrowser) {
        // Open external links if not forcing browser
        if (!url.startsWith("http") && !forceBrowser) {
            openExternalUrl(context, url);
        } else {
            Intent intent = new Intent(context, BrowserActivity.class);
            intent.putExtra("extra_url", url);
            intent.putExtra("open_show_back", true);
            intent.putExtra("open_show_forward", true);
            intent.putExtra("open_show_refresh", true);
            // Passes the id set by setAdContentId along to the browser activity.
            intent.putExtra("adcontent_id", adContentId);
            // NEW_TASK is required because context need not be an Activity.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }
    }

    /**
     * Opens the given url using external application.
     *
     * @param context Activity context.
     * @param url     The url to open.
     */
    protected void openExternalUrl(Context context, @NonNull String url) {
        Intent intent;
        try {
            intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            // The retry uses forceBrowser true, which skips the external branch, so this fallback
            // cannot loop.
            ConsoleLog.w("AdContent", "Unable to startActivity for given url: " + url + ", falling back to browser");
            // No application handles the url, open it in the internal browser instead
            openUrl(context, url, true);
        }
    }
}
