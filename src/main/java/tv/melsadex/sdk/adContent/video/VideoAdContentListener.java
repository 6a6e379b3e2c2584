package tv.melsadex.sdk.adContent.video;

/**
 * Playback events of a video ad content towards the ad that owns it.
 */
public interface VideoAdContentListener {

    void videoSurfaceDestroyed();

    void videoDidStart();

    void videoWillStop();

    void videoDidStop();

    void videoDidPause();

    void videoDidResume();

    void videoDidMute();

    void videoDidUnmute();

    void videoWillEnterFullscreen();

    void videoDidEnterFullscreen();

    void videoWillDismissFullscreen();

    /**
     * @param destroy true when the content is being dropped (a skip in fullscreen).
     */
    void videoDidDismissFullscreen(boolean destroy);
}
