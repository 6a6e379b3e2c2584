/*
 * Reads payload-delivery state from its encrypted store: the background delivery flag, a failure
 * count and, per tid, the next event time and a Lat flag. The per-tid keys are built by appending
 * the tid to a fixed prefix.
 */
package com.garrotor.advert.data;

import android.content.Context;
import android.support.annotation.NonNull;

public final class PayloadManagerSettings extends TypedSettings<PayloadManagerEntity> {

    PayloadManagerSettings(@NonNull Context appContext) {
        super(appContext,
                PayloadManagerEntity.class);
    }

    @Override
    String getSettingsName() {
        return "PayloadManager.Settings";
    }

    @Override
    String getStoreName() {
        return "gfhhgfajklsa";
    }

    public boolean shouldDeliverInBackground() {
        return getBoolean(DELIVER_PAYLOADS, false, true);
    }

    public int getDeliveryFailCount() {
        return getInt(API_FAIL_COUNT, 0, true);
    }

    public long getNextEventTime(int tid) {
        // With tid 3 the key is "PayloadManager.NextEventTime3"; -1 means no time is stored.
        return getLong(NEXT_EVENT+tid, -1, true);
    }

    public long getTimeUntilNextEvent(int tid) {
        long save = getNextEventTime(tid);
        // A stored 10000 with the clock at 4000 gives 6000, and a time already past gives a
        // negative wait. A stored -1 or 0 is returned unchanged.
        return save > 0 ? save - System.currentTimeMillis() : save;
    }

    public boolean isLatEnabledFor(int tid) {
        return getBoolean(LAT_PAYLOAD_KEY+tid, false, true);
    }

    private static final String NEXT_EVENT = "PayloadManager.NextEventTime";
    private static final String DELIVER_PAYLOADS = "PayloadManager.DeliverInBackground";
    private static final String API_FAIL_COUNT = "PayloadManager.DeliveryFailCount";
    private static final String LAT_PAYLOAD_KEY = "PayloadHandler.LAT";
}
