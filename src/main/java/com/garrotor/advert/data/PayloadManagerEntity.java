/*
 * Keeps per-ad-type scheduling values: the next event time, the last request time and the pending
 * flag each go under a key made of a fixed prefix with the type id appended, while the background
 * delivery flag and the delivery fail count are single values. Every setter passes true for the
 * encrypt flag and returns this so calls chain. Values reach the file only when save or commit
 * from PreferenceWriter runs.
 */
package com.garrotor.advert.data;

import android.support.annotation.NonNull;

/**
 * Writes next event times, pending marks and the delivery state per ad type.
 */
public final class PayloadManagerEntity extends PreferenceWriter {

    PayloadManagerEntity(@NonNull Session session) {
        super(session);
    }

    /**
     * The type is not loaded again before now + expiry.
     */
    public PayloadManagerEntity setFailure(int tid, long expiry) {
        // Stores an absolute time, not the expiry: with a clock of 1000 and an expiry of 300 the
        // key holds 1300. It writes the same key as setNextEvent, so whichever runs later wins.
        putLong(NEXT_EVENT + tid, System.currentTimeMillis() + expiry, true);
        return this;
    }

    public PayloadManagerEntity setDelivered(boolean deliver) {
        putBoolean(DELIVER_PAYLOADS, deliver, true);
        return this;
    }

    public PayloadManagerEntity setLastRequest(int tid, long time) {
        putLong(LAST_REQUEST + tid, time, true);
        return this;
    }

    public PayloadManagerEntity setNextEvent(int tid, long from, long duration) {
        // From 5000 with a duration of 60000 the stored time is 65000.
        putLong(NEXT_EVENT + tid, from + duration, true);
        return this;
    }

    // the next event of the type falls after the delay
    public PayloadManagerEntity scheduleAlarm(int tid, long delay) {
        return setNextEvent(tid, System.currentTimeMillis(), delay);
    }

    public PayloadManagerEntity setPending(int tid, boolean pending) {
        putBoolean(PENDING + tid, pending, true);
        return this;
    }

    public PayloadManagerEntity clearPending(int tid) {
        return setPending(tid, false);
    }

    public PayloadManagerEntity setDeliveryFailCount(int count) {
        putInt(API_FAIL_COUNT, count, true);
        return this;
    }

    /**
     * Unlike the other keys this one is package-visible, so other classes in the package can build
     * the same per-type key.
     */
    static final String PENDING = "PayloadManager.Pending";
    private static final String NEXT_EVENT = "PayloadManager.NextEventTime";
    private static final String LAST_REQUEST = "PayloadManager.LastRequest";
    private static final String DELIVER_PAYLOADS = "PayloadManager.DeliverInBackground";
    private static final String API_FAIL_COUNT = "PayloadManager.DeliveryFailCount";
}
