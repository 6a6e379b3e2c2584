package com.garrotor.advert.internal.fullscreen;

import android.view.View;
import android.view.ViewGroup;
import android.widget.VideoView;

/**
 * Stops the playback held by a fullscreen video view that was taken down.
 */
final class ViewCleanup {

    private ViewCleanup() {
    }

    static void release(View view) {
        if (view instanceof VideoView) {
            ((VideoView) view).stopPlayback();
        } else if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                release(group.getChildAt(i));
            }
        }
    }
}
