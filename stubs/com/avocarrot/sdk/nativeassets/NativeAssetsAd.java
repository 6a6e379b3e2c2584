// Stand-in for the Avocarrot SDK, which cannot be had here: only the members this project calls.
package com.avocarrot.sdk.nativeassets;

import android.view.View;

import com.avocarrot.sdk.nativeassets.listeners.NativeAssetsAdCallback;

import java.util.List;

/** An ad that never loads: views registered on it get no tracking. */
public class NativeAssetsAd {

    private NativeAssetsAdCallback callback;

    NativeAssetsAd(NativeAssetsAdCallback callback) {
        this.callback = callback;
    }

    NativeAssetsAdCallback getCallback() {
        return callback;
    }

    public void setCallback(NativeAssetsAdCallback callback) {
        this.callback = callback;
    }

    public void registerAdChoiceViewForClick(View view) {
    }

    public void registerViewsForClick(List<View> views) {
    }

    public void registerViewForImpression(View view) {
    }

    public void unregisterViews() {
    }

    public void destroy() {
        callback = null;
    }
}
