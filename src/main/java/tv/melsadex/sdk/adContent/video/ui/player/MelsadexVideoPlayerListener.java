package tv.melsadex.sdk.adContent.video.ui.player;

/**
 * Events of a video player towards the ad content that plays through it.
 */
public interface MelsadexVideoPlayerListener {

    /** The media is prepared and can start. */
    void onPlayerLoaded();

    /** The player's view was added to the ad view. */
    void onPlayerViewAttached();

    void onPlayerError(Exception e);

    void onPlayerImpression();

    void onPlayerStarted();

    void onPlayerPaused();

    void onPlayerResumed();

    void onPlayerFirstQuartile();

    void onPlayerMidpoint();

    void onPlayerThirdQuartile();

    /**
     * @param manual false when the touch was on the video, true when it was around it.
     */
    void onPlayerTouched(boolean manual);

    /**
     * A touch on a player that shows a still creative; it is handled as a touch on the player.
     */
    default void onDisplayPlayerTouched(boolean closable) {
        onPlayerTouched(closable);
    }

    void onPlayerSurfaceDestroyed();

    /**
     * @param scale screen density, to turn the video size into pixels.
     */
    void onPlayerSizeChanged(int width, int height, float scale);

    void onPlayerFinished();

    /**
     * @param position playback position in ms.
     */
    void onPlayerProgress(long position);

    /**
     * The video is about to end: a frame can be taken for the end screen background.
     */
    void onBlurRequested();

    void onAdEvent(String eventName, String... args);
}
