package com.elmelia.ads.mediation;

import android.content.Context;
import android.content.Intent;
import android.preference.PreferenceManager;
import android.support.v4.app.JobIntentService;

import java.net.HttpURLConnection;
import java.util.List;

import org.json.JSONObject;

import com.elmelia.ads.mediation.HttpClient2.HttpResponse2;
import com.elmelia.ads.mediation.TrackingDatabase.AuctionRecord;

/**
 * A work enqueuer/executor for the tracking package
 */
public class TrackingManager extends JobIntentService {

    /**
     * Due at most once every 30 minutes (1,800,000 ms), based on a timestamp in default shared
     * preferences. The timestamp is written before enqueueing, so a failed job is not retried
     * until the window passes. JobIntentService needs one job id per service class, here 1001.
     */
    static void scheduleIfDue(Context context) {
        long lastTrackedTs = PreferenceManager.getDefaultSharedPreferences(context).getLong("com.elmelia.ads.lw.LAST_TRACKER_TS", 0);
        // at most once every 30 minutes
        if (System.currentTimeMillis() - lastTrackedTs > 1800000L) {
            // update ts
            PreferenceManager.getDefaultSharedPreferences(context).edit().putLong("com.elmelia.ads.lw.LAST_TRACKER_TS", System.currentTimeMillis()).apply();

            // enqueue job otw
            enqueueWork(context, TrackingManager.class, 1001, new Intent());
        }
    }

    /**
     * Handle the work from the job enqueued. Posts the tracking payload to the tracker url of the first
     * stored auction and clears the stored data when the post succeeds.
     *
     * @param intent The parent intent
     */
    @Override
    protected void onHandleWork(Intent intent) {
        try {
            // so we assure we don't collect multiple times at the same time
            synchronized (TrackingDatabase.getInstance(this)) {
                // The URL comes only from the first item of the first stored auction. The payload
                // is built separately from that record.
                List<AuctionRecord> auctionRecords = TrackingDatabase.getInstance(this).getAllAuctions();
                if (auctionRecords != null && !auctionRecords.isEmpty()) {

                    // we only track to a previously saved tracker url
                    if (auctionRecords.get(0).items != null && !auctionRecords.get(0).items.isEmpty()) {
                        String trackerUrl = auctionRecords.get(0).items.get(0).extra1;

                        JSONObject payload = TrackingHelper.buildPayload(this);

                        // send the payload, clear all data on success
                        HttpResponse2 res = new HttpClient2(trackerUrl).post(payload.toString());
                        ElmeliaLogger.d("TrackerManager", "onHandleWork: tracking result: " + res);
                        // Only status 200 clears the stored data. Any other status keeps it for
                        // the next due run.
                        if (res.code == HttpURLConnection.HTTP_OK) {
                            TrackingDatabase.getInstance(this).clearAll();
                        }

                    } else {
                        ElmeliaLogger.d("TrackerManager", "onHandleWork: no tracking work to do (222)");

                    }
                } else {
                    ElmeliaLogger.d("TrackerManager", "onHandleWork: no tracking work to do (111)");
                }
            }
        } catch (Throwable t) {
            // Throwable is caught so the job never crashes. Stored data stays in place after a
            // failure.
            ElmeliaLogger.e("TrackerManager", "onHandleWork() failed", t);
        }
    }
}
