package tv.melsadex.sdk.adContent;

import android.support.annotation.Nullable;

/**
 * Events of an ad content towards the ad that owns it.
 */
public interface AdContentListener {

    void adWillLoad();

    void adDidLoad();

    void adIsReady();

    void adDidOpenBrowser();

    void adDidCloseBrowser();

    void adWillExpand();

    void adDidExpand();

    void adRequestShowContainer();

    void adRequestHideContainer();

    void adWillCollapse();

    /**
     * @param playbackTime how far the ad was played when collapsed, in percent of its duration
     *                     for a video, in seconds for a display ad.
     */
    void adDidCollapse(int playbackTime);

    void adPlayerError(@Nullable Exception e);

    void adDidSkip();
}
