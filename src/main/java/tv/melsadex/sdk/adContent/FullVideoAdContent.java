/*
 * Video ad content that opens web links in a Chrome Custom Tab when it can, and otherwise in the
 * internal BrowserActivity. loadAd creates the tab manager unless the configuration disables
 * custom tabs. onPlaybackStarted binds it and onDetach unbinds it. reset unbinds and drops it, so
 * the next loadAd builds a fresh one. Links that do not start with "http" still go to external
 * apps, as in the base class.
 */
package tv.melsadex.sdk.adContent;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import tv.melsadex.adserver.adData.AdContentData;
import tv.melsadex.sdk.adContainer.activity.BrowserActivity;
import tv.melsadex.sdk.adContent.video.VideoAdContent;
import tv.melsadex.sdk.publisher.MelsadexConfiguration;
import tv.melsadex.sdk.util.CompatibilityUtils;
import tv.melsadex.sdk.util.chromeTabs.ChromeCustomManager;

public class FullVideoAdContent extends VideoAdContent {
    @Nullable
    protected ChromeCustomManager chromeTabManager;

    public FullVideoAdContent(Context context, @NonNull MelsadexConfiguration melsadexConfiguration) {
        super(context, melsadexConfiguration);
    }

    @Override
    public void loadAd(AdContentData contentData, boolean shouldBePlaying) {
        super.loadAd(contentData, shouldBePlaying);
        // The manager is created only at load time. Before loadAd, or with custom tabs disabled,
        // chromeTabManager stays null and links use the internal browser.
        if (!getConfiguration().disableChromeCustomTab) {
            chromeTabManager = new ChromeCustomManager(context, getConfiguration().activityTransition,
                    getConfiguration().actionBarBackgroundColor);
        }
    }

    @Override
    public void onPlaybackStarted() {
        if (chromeTabManager != null) {
            chromeTabManager.bind();
        }
    }

    @Override
    public void onDetach() {
        if (chromeTabManager != null) {
            chromeTabManager.unbind();
        }
    }

    @Override
    public void reset() {
        super.reset();
        if (chromeTabManager != null) {
            chromeTabManager.unbind();
            chromeTabManager = null;
        }
    }

    @Override
    protected void openUrl(Context context, @NonNull String url, boolean forceBrowser) {
        // Open external links if not forcing browser
        if (context != null) {
            if (!url.startsWith("http") && !forceBrowser) {
                openExternalUrl(context, url);
            } else {
                // Fall back to the internal browser when the custom tab is unavailable or fails
                if (CompatibilityUtils.canUseChromeCustomTab(this.context)
                        && chromeTabManager != null && chromeTabManager.isConnected()
                        && !getConfiguration().disableChromeCustomTab
                        ? !chromeTabManager.openUrl(url) : true) {
                    final Intent intent = new Intent(context, BrowserActivity.class);
                    intent.putExtra("extra_url", url);
                    intent.putExtra("open_show_back", true);
                    intent.putExtra("open_show_forward", true);
                    intent.putExtra("open_show_refresh", true);
                    intent.putExtra("adcontent_id", adContentId);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    // The intent is started with this object's own context, not the context
                    // parameter.
                    this.context.startActivity(intent);
                }
            }
        }
    }
}
