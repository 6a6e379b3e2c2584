/*
 * Forwards VAST tracking calls to a `VastAdContentData` and enforces the order of progress events.
 * Quartile events go out only in the chain start, first quartile, midpoint, third quartile,
 * complete: each step checks the flag set by the one before it. Start, midpoint and complete also
 * send a `RemoteLog` event. `trackRewind` clears the quartile flags but keeps `started`, so after
 * a rewind the chain resumes from the first quartile.
 */
package tv.melsadex.sdk.adContent.video;

import android.content.Context;

import tv.melsadex.adserver.adData.VastAdContentData;
import tv.melsadex.logger.RemoteLog;

class BillableTrackingManager {
    private VastAdContentData adData;

    /**
     * Each flag, once true, stays true until `trackRewind` clears it (`started` is never cleared).
     * Repeated calls to one step therefore track again each time.
     */
    private boolean started;
    private boolean firstQuartileReached;
    private boolean midpointReached;
    private boolean thirdQuartileReached;

    BillableTrackingManager(VastAdContentData adData) {
        this.adData = adData;
        started = false;
        firstQuartileReached = false;
        midpointReached = false;
        thirdQuartileReached = false;
    }

    void trackMute(Context context) {
        adData.trackMute(context);
    }

    void trackUnmute(Context context) {
        adData.trackUnmute(context);
    }

    void trackSkip(Context context) {
        adData.trackSkip(context);

    }

    void trackExpand(Context context) {
        adData.trackVastExpand(context);

    }

    void trackCollapse(Context context) {
        adData.trackVastCollapse(context);
    }

    void trackImpression(Context context) {
        adData.trackImpression(context);
    }

    void trackCreativeView(Context context) {
        adData.trackCreativeView(context);
    }

    void trackStart(Context context) {

        // The start event has no precondition and opens the chain.
        started = true;
        adData.trackStart(context);
        RemoteLog.getInstance(context).sendEvent("start", false);
    }

    void trackFirstQuartile(Context context) {
        // Example: calling `trackMidpoint` before `trackFirstQuartile` does nothing, because
        // `firstQuartileReached` is still false.
        if (started) {
            firstQuartileReached = true;
            adData.trackFirstQuartile(context);
        }
    }

    void trackMidpoint(Context context) {
        if (firstQuartileReached) {
            midpointReached = true;
            adData.trackMidPoint(context);
            RemoteLog.getInstance(context).sendEvent("midpoint", false);

        }
    }

    void trackThirdQuartile(Context context) {
        if (midpointReached) {
            thirdQuartileReached = true;
            adData.trackThirdQuartile(context);
        }
    }

    void trackComplete(Context context) {
        // Complete is tracked only after the third quartile, so a skip or rewind before it
        // suppresses complete.
        if (thirdQuartileReached) {
            adData.trackComplete(context);
            RemoteLog.getInstance(context).sendEvent("complete", false);
        }
    }

    void trackPause(Context context) {
        adData.trackPause(context);
    }

    void trackResume(Context context) {
        adData.trackResume(context);
    }

    void trackProgress(Context context, long timeElapsed) {
        adData.trackProgressEvent(context, timeElapsed);
    }

    void trackClick(Context context) {
        adData.trackClick(context);
    }

    void trackRewind(Context context) {
        adData.trackRewind(context);
        // `started` is left true, so `trackFirstQuartile` can fire again right after a rewind.
        firstQuartileReached = false;
        midpointReached = false;
        thirdQuartileReached = false;
    }
}
