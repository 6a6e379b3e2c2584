package tv.melsadex.sdk.adContent.video.ui.views;

import android.view.ViewGroup;

import tv.melsadex.sdk.adContainer.layout.touch.TouchEventListener;

/**
 * What every ad view offers its container.
 */
public interface VideoViewInterface {

    /**
     * Inflates the layout used in fullscreen.
     */
    void setFullScreenViewHierarchy();

    /**
     * Listens to scrolls and taps of the given view.
     */
    void setTouchListener(ViewGroup touchableView, TouchEventListener touchEventListener);

    void removeTouchListener();
}
