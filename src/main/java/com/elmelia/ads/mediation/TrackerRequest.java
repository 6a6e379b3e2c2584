/*
 * Runnable that sends one GET to a tracking URL and logs an error when the reply equals
 * insecureValue (case ignored). It catches every Throwable.
 */
package com.elmelia.ads.mediation;

/**
 * this task sends a tracking request to the given url
 */
class TrackerRequest implements Runnable {

        private EventQueueManager callback;
	private String url;
	private String insecureValue;

	TrackerRequest(EventQueueManager callback, String url, String insecureValue) {
		this.callback = callback;
		this.url = url;
		this.insecureValue = insecureValue;
	}


	@Override
	public void run() {
		ElmeliaLogger.d("AdTrackerThread", "Start Process Command Url : " + url);
                try {
			String res = new HttpClient2(url).get();
			if (res != null && res.equalsIgnoreCase(insecureValue)) {
				ElmeliaLogger.e("AdTrackerThread", "Attempting insecure url connection..." + url);
			}
		} catch (Throwable e) {
			ElmeliaLogger.e("AdTrackerThread", "Throwable : " + e);
		}
		ElmeliaLogger.d("AdTrackerThread", "End Process Command...");

                // Reached on every path, including failures, so callback.onEventFinished runs once
                // per run.
                callback.onEventFinished();
	}
}
