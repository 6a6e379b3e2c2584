package com.garrotor.advert.location;

import android.content.Context;
import android.support.annotation.NonNull;

import com.garrotor.advert.data.SdkStore;

/**
 * Fetcher that schedules self resume via {@link com.garrotor.advert.data.SdkStore}.
 */
abstract class AlarmLocationFetcher extends LocationFetcher {

    /**
     * Constructor.
     *
     * @param settings settings.
     * @param callback callback to use
     */
    AlarmLocationFetcher(@NonNull final Settings2 settings, final LocationCallback callback, final Context context) {
        super(settings, callback, context);
    }

    @Override
    protected void scheduleNext(long delay) {
        SdkStore sdkStore = SdkReflection.getSdkComponent(context);
        if (null != sdkStore) {
            // Alarm id 1001 equals LocationAdapter's loader id. If the SDK store is unavailable,
            // no next run is scheduled.
            sdkStore.getPayloadSettings(context).edit(context).scheduleAlarm(1001, delay).commit();
        }
    }
}
