package com.garrotor.advert;

import android.app.Application;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.Nullable;

/**
 * Starts a load round of the ad types on a fresh AdLoadHandler, at once or after a delay. The
 * listener hears whether the requested type loaded; a round that cannot start counts as failed.
 */
final class ConnectionRetryTask {

    private final Application application;
    @Nullable
    private final AdLoader2.InitResultListener listener;

    ConnectionRetryTask(Application application) {
        this(application, null);
    }

    ConnectionRetryTask(Application application, @Nullable AdLoader2.InitResultListener listener) {
        this.application = application;
        this.listener = listener;
    }

    /**
     * Loads only the given type.
     */
    void start(int type) {
        AdLoadHandler handler = new AdLoadHandler(application, listener, type);
        if (!handler.loadAdType()) {
            reportFailure();
        }
    }

    /**
     * Runs a full round, with the configuration first, after the delay.
     */
    void scheduleAfter(long delayMillis) {
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                AdLoadHandler handler = new AdLoadHandler(application, listener, 1000);
                if (!handler.loadAllAdTypes()) {
                    reportFailure();
                }
            }
        }, delayMillis);
    }

    private void reportFailure() {
        if (listener != null) {
            listener.onResult(false);
        }
    }
}
