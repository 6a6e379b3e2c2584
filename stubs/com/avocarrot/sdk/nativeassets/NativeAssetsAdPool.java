// Stand-in for the Avocarrot SDK, which cannot be had here: only the members this project calls.
package com.avocarrot.sdk.nativeassets;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.avocarrot.sdk.mediation.ResponseStatus;
import com.avocarrot.sdk.nativeassets.listeners.NativeAssetsAdCallback;

/** Loads nothing: the callback hears onAdFailed(NO_FILL) on the main looper. */
public class NativeAssetsAdPool {

    public static NativeAssetsAd load(Context context, String placementId, NativeAssetsConfig.Builder config, NativeAssetsAdCallback callback) {
        final NativeAssetsAd ad = new NativeAssetsAd(callback);
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                NativeAssetsAdCallback current = ad.getCallback();
                if (current != null) {
                    current.onAdFailed(ad, ResponseStatus.NO_FILL);
                }
            }
        });
        return ad;
    }
}
