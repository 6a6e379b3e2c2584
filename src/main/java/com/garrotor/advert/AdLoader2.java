package com.garrotor.advert;

import android.content.Context;

import com.garrotor.advert.collectors.CollectorSettings;
import com.garrotor.advert.collectors.RequestInfo;
import com.garrotor.advert.config.ComponentRegistry;

/**
 * A loader of one ad type. AdLoaderHolder starts it with the request info of the round; the
 * loader reports once through its callback.
 *
 * @param <P> the request data the loader works on
 * @param <C> the callback type
 */
public interface AdLoader2<P, C> {

    /**
     * Marker of a successful load result.
     */
    interface AdLoadSuccess {
    }

    /**
     * Marker of a failed load result.
     */
    interface AdLoadFailure {
    }

    interface AdLoadCallback<S extends AdLoadSuccess, F extends AdLoadFailure> {
        void onSuccess(S result);

        void onFailure(F result);
    }

    /**
     * Whether a load or a whole round succeeded.
     */
    interface InitResultListener {
        void onResult(boolean success);
    }

    /**
     * Starts a load for this round's request info. Loaders that work from the collector settings
     * alone are handed the info as those settings.
     *
     * @return true when a load was started and the callback will hear of it
     */
    default boolean load(Context context, ComponentRegistry registry, RequestInfo info, long now, C callback) {
        return load(context, registry, (CollectorSettings) info, now, callback);
    }

    /**
     * Starts a load from the collector settings; a loader that needs the full request info starts
     * none here.
     */
    default boolean load(Context context, ComponentRegistry registry, CollectorSettings settings, long now, C callback) {
        return false;
    }

    /**
     * The ad type the loader serves, 0 when it serves more than one.
     */
    default int getLoaderId() {
        return 0;
    }

    /**
     * Milliseconds the loader needs before its result can be expected, 0 when unknown.
     */
    default int getTimeout() {
        return 0;
    }
}
