package tv.melsadex.sdk.adContent.views;

import android.os.Bundle;

/**
 * Layout events of an ad view towards the container that placed it.
 */
public interface VideoViewCallback {

    void onViewAttached(AdContentView view);

    /**
     * @param state the sizes of the view, to hand back when it is attached again.
     */
    void onViewDetached(Bundle state);

    void onWidthChanged();

    void saveState();
}
