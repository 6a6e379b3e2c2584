// Stand-in for the Tapjoy SDK, which cannot be had here: only the members this project calls.
package com.tapjoy;

import android.os.Handler;
import android.os.Looper;

/**
 * A placement that never gets content: a request reports failure to its listener.
 */
public final class TJPlacement {

    private final String name;
    private final TJPlacementListener listener;
    private TJPlacementVideoListener videoListener;

    TJPlacement(String name, TJPlacementListener listener) {
        this.name = name;
        this.listener = listener;
    }

    public void setVideoListener(TJPlacementVideoListener videoListener) {
        this.videoListener = videoListener;
    }

    public void requestContent() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onRequestFailure(TJPlacement.this, new TJError(-1, "Tapjoy is not connected"));
                }
            }
        });
    }

    public boolean isContentAvailable() {
        return false;
    }

    /** No content was received, so nothing is shown. */
    public void showContent() {
    }
}
