/*
 * Records auction tracking items in the local tracking database and posts the stored batch as JSON
 * to a tracker URL. Every write and send runs as a task on the EventQueueManager queue. Each task
 * holds the database singleton's lock across its inserts, payload build and post, so no other
 * database call can run between building a payload and clearing the tables. Stored data is cleared
 * only after an HTTP 200; on any other outcome the rows stay and go out with a later batch.
 * trackEvent sends at once, the mediator-based methods only store, and sendTrackingBatch sends
 * only when no mediator won.
 */
package com.elmelia.ads.mediation;

import android.content.Context;

import com.elmelia.ads.mediation.HttpClient2.HttpResponse2;
import com.elmelia.ads.mediation.LVDOConstants.AuctionResult;
import com.elmelia.ads.mediation.TrackingDatabase.AuctionItemRecord;
import com.elmelia.ads.mediation.TrackingDatabase.AuctionRecord;

import java.net.HttpURLConnection;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class TrackingHelper {
	static void sendTrackingBatch(final Context context, final List<Mediator> mediators) {
		EventQueueManager.getInstance().enqueue(new Runnable() {
			@Override
			public void run() {
				String url = null;
				try {
					AuctionItemRecord auctionItem;
					JSONObject result;
					HttpResponse2 response;
					synchronized (TrackingDatabase.getInstance(context)) {
						for (int i = 0; mediators != null && i < mediators.size(); i++) {// save
							final Mediator mediator = mediators.get(i);
							// The post target is taken from the first mediator, while every
							// mediator's item is stored before the payload is built.
							if (url == null) {
								url = mediator.getTrackerEndpoint();
							}
							auctionItem = buildItemFromMediator(mediator);
							TrackingDatabase.getInstance(context).insertAuctionItem(auctionItem);
						}
						result = buildPayload(context);
						// A batch is posted only when no mediator reached WON and a URL was found;
						// otherwise the items stay stored for a later send.
						if (!hasWonMediator(mediators) && url != null) {
							response = new HttpClient2(url).post(result.toString());
							ElmeliaLogger.d("TrackingHelper", "trackEventSendImmediate: result: " + response);
							if (response.code == HttpURLConnection.HTTP_OK) {
								TrackingDatabase.getInstance(context).clearAll();
							}
						}
					}
				} catch (final Throwable error) {
					ElmeliaLogger.e("TrackingHelper", "trackEventSendImmediate() failed, will re-try later.", error);
				}
			}
		});
	}

	private static boolean hasWonMediator(final List<Mediator> mediators) {
		boolean won = false;
		// A mediator with a null status counts as not won. Example: if the second mediator's
		// status value equals WON's, the loop stops after two checks and returns true.
		for (int i = 0; i < mediators.size(); i++) {// check for winning
			final Mediator mediator = mediators.get(i);
			if (mediator.getStatus() != null && mediator.getStatus().getValue().equals(AuctionResult.WON.getValue())) {
				won = true;
				break;
			}
		}
		return won;
	}

	/**
	 * Track the result of a mediator, storing the data in the local tracking
	 * database.
	 */
	static void trackMediator(final Context context, final Mediator mediator) {
		// This only stores the item, which goes out with the next immediate send.
		saveAndSend(context, false, buildItemFromMediator(mediator));
	}

	/**
	 * Save the event the same as {@link #trackMediator(Context, Mediator)}, but
	 * record the given measure instead of the mediator's auction result.
	 */
	static void trackMediatorWithId(final Context context, final Mediator mediator, final String measure) {
		saveAndSend(context, false, buildItemWithAuction(mediator, measure));
	}

	/**
	 * Save the event and send all stored tracking data immediately.
	 * 
	 * @param context
	 *            application context
	 * @param auctionId
	 *            auction id
	 * @param measure
	 *            measurement string
	 * @param partnerID
	 *            partner id
	 * @param yield
	 *            the potential yield, if known
	 * @param pri
	 *            the potential PRI if known
	 * @param timeliness
	 *            how long the ad call took for this action
	 * @param secret
	 *            auction secret
	 * @param sendUrl
	 *            url the tracking data is posted to
	 */
	static void trackEvent(final Context context, final String auctionId, final String measure, final String partnerID, final String yield, final String pri,
			final String timeliness, final String secret, final String sendUrl) {
		// sendUrl is stored in extra1, which saveAndSend reads back as the post target.
		saveAndSend(context, true, buildItem(auctionId, measure, partnerID, yield, pri, timeliness, secret, sendUrl));
	}

	private static void saveAndSend(final Context context, final boolean sendImmediate, final AuctionItemRecord item) {
		EventQueueManager.getInstance().enqueue(new Runnable() {
			@Override
			public void run() { // called asynchronously
				HttpResponse2 result;

				synchronized (TrackingDatabase.getInstance(context)) {
					// The item is inserted before the payload is built, so the post carries it
					// together with every earlier unsent item.
					TrackingDatabase.getInstance(context).insertAuctionItem(item);
					if (sendImmediate) {
						try {
							final String url = item.extra1;
							final JSONObject payload = buildPayload(context);
							result = new HttpClient2(url).post(payload.toString());
							ElmeliaLogger.d("TrackingHelper", "saveAuctionItem: result: " + result);
							// A non-200 response leaves the rows in place, so a later send retries
							// them.
							if (result.code == HttpURLConnection.HTTP_OK) {
								TrackingDatabase.getInstance(context).clearAll();
							}
						} catch (final Throwable error) {
							ElmeliaLogger.e("TrackingHelper", "trackEventSendImmediate() failed", error);
						}
					}
				}
			}
		});
	}

	private static AuctionItemRecord buildItem(final String auctionId, final String measure, final String partnerID, final String yield, final String pri, final String timeliness,
			final String secret, final String sendUrl) {
		final AuctionItemRecord item = new AuctionItemRecord();
		item.auctionIdValue = auctionId;
		item.measure = measure;
		item.partnerId = partnerID;
		item.yieldValue = yield;
		item.pri = pri;
		item.responseTime = timeliness;
		// The timestamp is taken when the item is built on the caller's thread, not when the
		// queued task runs.
		item.timestamp = LVDOAdUtil.getTimestamp();
		item.auctionSecret = secret;
		item.extra1 = sendUrl;
		return item;
	}

	private static AuctionItemRecord buildItemFromMediator(final Mediator mediator) {
		// mediator.getStatus() and mPartner must be non-null here. Yield, priority and response
		// time are turned into text by string concatenation.
		return buildItem(mediator.getAuctionId(), mediator.getStatus().getValue(), mediator.mPartner.getPartnerId(), mediator.mPartner.getYield() + "", mediator.mPartner.getPriority() + "", mediator.getResponseTime() + "", mediator.getAuctionSecret(),
				mediator.getTrackerEndpoint());
	}

	private static AuctionItemRecord buildItemWithAuction(final Mediator mediator, final String measure) {
		return buildItem(mediator.getAuctionId(), measure, mediator.mPartner.getPartnerId(), mediator.mPartner.getYield() + "", mediator.mPartner.getPriority() + "", mediator.getResponseTime() + "", mediator.getAuctionSecret(),
				mediator.getTrackerEndpoint());
	}

	/**
	 * @param context
	 *            application context
	 * @return JSON formatted tracking data
	 * @throws JSONException
	 */
	static JSONObject buildPayload(final Context context) throws JSONException {
		final JSONObject result = new JSONObject();
		// The version field is a fixed string, the same one recorded on new auction rows.
		result.put("version", "2.7.0"); // SDK version on this device
		result.put("auctions", buildAuctionsJson(context));
		return result;
	}

	/**
	 * Builds one JSON object per stored auction, with its items as the trackers array. Each
	 * tracker carries only measure, timestamp, partner_id, pri, response_time and yield, and
	 * leaves out any that is null.
	 */
	private static JSONArray buildAuctionsJson(final Context context) throws JSONException {
		final JSONArray auctionArray = new JSONArray();
		final List<AuctionRecord> auctions = TrackingDatabase.getInstance(context).getAllAuctions();
		for (int i = 0; i < auctions.size(); i++) {
			final AuctionRecord auction = auctions.get(i);
			final JSONObject auctionObject = new JSONObject();
			auctionObject.put("id", auction.auctionId);
			// The auction row has no secret column, so the secret comes from the auction's first
			// stored item.
			auctionObject.put("secret", getSecret(auction));
			final JSONArray trackers = new JSONArray();
			for (int j = 0; j < auction.items.size(); j++) {
				AuctionItemRecord item;
				item = auction.items.get(j);
				JSONObject itemObject;
				itemObject = new JSONObject();
				if (item.measure != null) {
					itemObject.put("measure", item.measure);
				}
				if (item.timestamp != null) {
					itemObject.put("timestamp", item.timestamp);
				}
				if (item.partnerId != null) {
					itemObject.put("partner_id", item.partnerId);
				}
				if (item.pri != null) {
					itemObject.put("pri", item.pri);
				}
				if (item.responseTime != null) {
					itemObject.put("response_time", item.responseTime);
				}
				if (item.yieldValue != null) {
					itemObject.put("yield", item.yieldValue);
				}
				trackers.put(itemObject);
			}
			auctionObject.put("trackers", trackers);
			auctionArray.put(auctionObject);
		}
		return auctionArray;
	}

	/**
	 * @return the secret of the auction's first item, or null if it has none
	 */
	private static String getSecret(final AuctionRecord auction) {
		String secret = null;
		if (auction.items != null && !auction.items.isEmpty()) {
			final AuctionItemRecord item = auction.items.get(0);
			secret = item.auctionSecret;
		}
		return secret;
	}
}
