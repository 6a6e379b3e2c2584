package tv.melsadex.sdk.adContent;

import android.widget.TextView;

import tv.melsadex.sdk.adContent.util.CountdownListener;

/**
 * Capabilities of an ad content. The defaults describe a content without sound, fullscreen or
 * countdown display.
 */
public interface AdContentInterface {

    default boolean isMuted() {
        return false;
    }

    default boolean isFullscreen() {
        return false;
    }

    default boolean canShowSoundButton() {
        return false;
    }

    /**
     * Whether the content handles mute and unmute requests itself, outside the player state.
     */
    default boolean canExpand() {
        return false;
    }

    default boolean canCollapse() {
        return true;
    }

    default boolean canReplay() {
        return true;
    }

    /**
     * Shows the close countdown in the given text view, for content that has one.
     */
    default void registerTextView(TextView textView, CountdownListener listener) {
    }

    /** Hook: the media is ready. */
    default void onVideoReady() {
    }

    /** Hook: playback progress, in ms. */
    default void onProgress(long progress) {
    }
}
