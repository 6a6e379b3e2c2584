package com.pelmevex.android.api;

import android.app.Activity;

import com.pelmevex.android.core.PelmeVex;

/**
 * The SDK's public entry: initialize with the manifest url and app id, then load and show
 * placements. Events reach the given IAdEventsListener.
 */
public class PelmevexAPI {

    private static PelmevexAPI instance;

    public static synchronized PelmevexAPI getInstance() {
        if (instance == null) {
            instance = new PelmevexAPI();
        }
        return instance;
    }

    public void initialize(Activity activity, String manifestBaseUrl, String appId, IAdEventsListener listener) {
        PelmeVex.getInstance().start(activity, manifestBaseUrl, appId, listener);
    }

    public void load(Activity activity, String placement) {
        PelmeVex.getInstance().load(placement);
    }

    public void show(Activity activity, String placement) {
        PelmeVex.getInstance().show(activity, placement);
    }

    /**
     * The resumed activity becomes the listener when it is one.
     */
    public void onResume(Activity activity) {
        if (activity instanceof IAdEventsListener) {
            PelmeVex.getInstance().setListener((IAdEventsListener) activity);
        }
    }
}
