package com.garrotor.advert;

import android.content.Context;

import com.garrotor.advert.collectors.RequestInfo;
import com.garrotor.advert.config.ComponentRegistry;

/**
 * Wraps a loader and turns its typed success or failure into the boolean result of a round.
 */
public class AdLoaderHolder<P, S extends AdLoader2.AdLoadSuccess, F extends AdLoader2.AdLoadFailure,
        L extends AdLoader2<P, AdLoader2.AdLoadCallback<S, F>>> {

    private final L loader;

    public AdLoaderHolder(L loader) {
        this.loader = loader;
    }

    /**
     * @return whether the loader started; only then does the listener hear of the result
     */
    public boolean load(Context context, ComponentRegistry registry, RequestInfo info, long now,
                        final AdLoader2.InitResultListener listener) {
        return loader.load(context, registry, info, now, new AdLoader2.AdLoadCallback<S, F>() {
            @Override
            public void onSuccess(S result) {
                listener.onResult(true);
            }

            @Override
            public void onFailure(F result) {
                listener.onResult(false);
            }
        });
    }
}
