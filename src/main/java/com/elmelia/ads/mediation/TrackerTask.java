/*
 * Sends tracking requests off the calling thread. track hands the URLs to a background runnable,
 * and sendTrackers resolves each URL's macros and signature through UrlBuilder2 before sending it.
 * A null or empty list does nothing, and a failure on one URL is logged without stopping the rest.
 */
package com.elmelia.ads.mediation;

import android.content.Context;

class TrackerTask {
    private Context context;

    TrackerTask(Context context) {
        this.context = context;
    }

    private Void sendTrackers(String... trackerUrls) {
        if (trackerUrls == null || trackerUrls.length <= 0) {
            return null;
        }
        LVDOAdUtil.log("MVDOTrackerTask", "Tracker URL Size : " + trackerUrls.length);
        for (String trackerUrl : trackerUrls) {
            try {
                trackerUrl = UrlBuilder2.resolveMacros(trackerUrl, context);
                LVDOAdUtil.sendRequest(trackerUrl, "chocolate", null);
            } catch (Exception e) {
                LVDOAdUtil.log("MVDOTrackerTask", "Tracker Exception : " + e);
            }
        }

        return null;
    }

    void track(final String... urls) {
        LVDOAdUtil.runInBackground(new Runnable() {
            @Override
            public void run() {
                sendTrackers(urls);
            }
        });
    }

}
