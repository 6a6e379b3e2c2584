/*
 * Checks whether the device is online by passing its stored Context to
 * Utils.isConnectingToInternet.
 */
package com.sollelin.android.utils;

import android.content.Context;

/**
 * Tells whether the device is online.
 */
public class CheckNetwork {

    private final Context mContext;

    public CheckNetwork(Context context) {
        mContext = context;
    }

    public boolean isConnectingToInternet() {
        return Utils.isConnectingToInternet(mContext);
    }
}
