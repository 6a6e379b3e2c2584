package com.garrotor.advert;

import android.content.Context;
import android.os.PowerManager;

import com.garrotor.advert.collectors.RequestInfo;

/**
 * Reads the device state a load round needs.
 */
class DeviceInfoLoader {

    interface DeviceInfoCallback {
        void onInfo(RequestInfo info);
    }

    /**
     * Runs on the owner's handler thread and answers at once; a released owner gets no answer.
     */
    void load(Context context, BackgroundHandlerBase owner, DeviceInfoCallback callback) {
        if (owner.handler == null || context == null) {
            return;
        }
        RequestInfo info = new RequestInfo();
        PowerManager powerManager = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
        info.canDisplay = powerManager != null && powerManager.isInteractive();
        callback.onInfo(info);
    }
}
