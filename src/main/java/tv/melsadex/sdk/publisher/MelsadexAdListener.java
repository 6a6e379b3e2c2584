/*
 * Callbacks a publisher implements to follow one ad. They cover the load outcome, the internal
 * browser, fullscreen, the skip button, expand and collapse, playback start, stop, pause and
 * resume, and mute changes. Most events come in will and did pairs around a transition, and a
 * failed load carries a MelsadexError.
 */
package tv.melsadex.sdk.publisher;

import tv.melsadex.utils.MelsadexError;

/**
 * Events of a MelsadexAd, from loading to expansion, playback, fullscreen and collapse.
 */
public interface MelsadexAdListener {

    void melsadexAdDidFailLoading(MelsadexError error);

    void melsadexAdWillLoad();

    void melsadexAdDidLoad();

    void melsadexAdDidOpenInternalBrowser();

    void melsadexAdDidClickBrowserClose();

    void melsadexAdWillTakerOverFullScreen();

    void melsadexAdDidTakeOverFullScreen();

    void melsadexAdWillDismissFullscreen();

    void melsadexAdDidDismissFullscreen();

    void melsadexAdSkipButtonTapped();

    void melsadexAdSkipButtonDidShow();

    void melsadexAdWillExpand();

    void melsadexAdDidExpand();

    void melsadexAdWillCollapse();

    void melsadexAdDidCollapse();

    void melsadexAdDidClean();

    void melsadexAdNoSlotAvailable();

    void melsadexAdWillStart();

    void melsadexAdDidStart();

    void melsadexAdWillStop();

    void melsadexAdDidStop();

    void melsadexAdDidResume();

    void melsadexAdDidPause();

    void melsadexAdDidMute();

    void melsadexAdDidUnmute();
}
