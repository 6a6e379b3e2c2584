/*
 * Requests the mediation config for an ad request and turns the JSON reply into an AuctionResponse
 * stored in the WebServiceResult. LVDOConstants.isBodyRequest decides both halves of the exchange.
 * When it is set, sendRequest POSTs params as gzip-compressed JSON and onResponse hands the reply
 * to parseResponse. When it is not set, sendRequest sends a GET with a devicetype header and
 * onResponse parses a smaller field set inline. sendRequest and onResponse read the flag
 * separately, so it must keep one value for the whole request. Otherwise a reply is parsed by the
 * wrong branch.
 */
package com.elmelia.ads.mediation;

import com.elmelia.ads.mediation.AuctionResponse.CapInterval;
import com.elmelia.ads.mediation.LVDOConstants.LVDOErrorCode;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Network request for the 'getConfig' call; parses the auction response.
 */
class GetConfigJob extends NetworkJobThread {

	/**
	 * Must be non-null in body mode, since sendRequest calls params.toJson(). parseResponse checks
	 * it for null before reading the ad unit.
	 */
	private AdRequestBuilder params;

	GetConfigJob(RemoteResponseHandler callback, String url, AdRequestBuilder params) {
		super(callback, url, 777);
		ElmeliaLogger.d("testlogs", "First Request To CHOCOLATE Server(GetConfig)");
		this.params = params;
	}

	@Override
	String sendRequest(String address) throws Exception {
		ElmeliaLogger.d("GetConfigNetworkJobThread", "Get Config URL: " + address);
		// Body mode returns only the response body and drops the HTTP status code. GET mode
		// returns the body string directly.
		return LVDOConstants.isBodyRequest ? new HttpClient2(address).post(params.toJson().toString()).body 
				: new HttpClient2(address).getWithHeader("devicetype", LVDOAdUtil.getDeviceType(Chocolate.getAppContext()));
	}

	/**
	 * Used only in body mode. The keys auction_id, secret, tracker_endpoint and partners are
	 * required: if any is missing, a JSONException makes the result ERROR with INTERNAL_ERROR. A null
	 * reply, or "insecure" in any case, gives SECURITY_ERROR instead.
	 */
	private void parseResponse(final String response, WebServiceResult result) {
		if (response == null || response.equalsIgnoreCase("insecure")) {
			result.setResult(WebServiceResult.ERROR);
			result.setErrorCode(LVDOErrorCode.SECURITY_ERROR);
			return;
		}
		try {
			ElmeliaLogger.v("medlogs", "Start parsing segments and AB response...");
			AuctionResponse ar = new AuctionResponse();

			JSONObject jResponse = new JSONObject(response);
			ar.setAuctionId(jResponse.getString("auction_id"));
			ar.setSecret(jResponse.getString("secret"));
			if (jResponse.has("coppa")) {
				ar.setCoppa(jResponse.getString("coppa"));
			}
			ar.setTrackerEndPoint(jResponse.getString("tracker_endpoint"));
			// cap is optional. Inside it, interval must be exactly "hour" or "day"
			// (case-sensitive), and any other value leaves the interval unset.
			if (jResponse.has("cap")) {
				JSONObject cap = jResponse.getJSONObject("cap");
				ElmeliaLogger.d("GetConfigNetworkJobThread", "cap: " + cap);
				if (cap.has("limit")) {
					// A limit that cannot be read as an int becomes 0 through optInt instead of
					// failing the whole parse.
					ar.setCapLimit(optInt("limit", cap));
				}
				if (cap.has("interval")) {
					String interval = cap.getString("interval");
					if (interval.equals("hour")) {
						ar.setCapInterval(CapInterval.hour);
					} else if (interval.equals("day")) {
						ar.setCapInterval(CapInterval.day);
					}
				}
			}
			if (jResponse.has("pace")) {
				ar.setPace(optInt("pace", jResponse));
			}
			if (jResponse.has("ad_enabled")) {
				// has() was already checked, so the default true applies only when the value
				// cannot be read as a boolean.
				ar.setAdEnabled(optBoolean("ad_enabled", jResponse, true));
			}
			// optJSONObject returns null for a missing or non-object ab_test, so such a value is
			// skipped instead of raising.
			JSONObject abTesting = jResponse.optJSONObject("ab_test");
			if (abTesting != null && params != null && params.getAdUnit() != null) {
				ChocolateInternal.setABTest(Chocolate.getAppContext(), params.getAdUnit(), abTesting);
			}

			if (jResponse.has("reward_ad_complete_url")) {
				String url = jResponse.getString("reward_ad_complete_url");
				ar.setRewardAdCompleteUrl(url.startsWith("http://") ? url.replace("http://", "https://") : url);
			}
			
			// Upper-case "S2S" wins, and "s2s" is read only when it is absent. A value starting
			// with t or y in any case ("Yes", "TRUE") enables it, and anything else ("1", "no")
			// disables it. With neither key present, the setter is not called.
			if (jResponse.has("S2S")) {
				String val = jResponse.getString("S2S");
				if (val.toLowerCase().startsWith("t") || val.toLowerCase().startsWith("y")) {
					ar.setS2SEnabled(true);
				} else {
					ar.setS2SEnabled(false);
				}
			} else {
				if (jResponse.has("S2S".toLowerCase())) {
					String val = jResponse.getString("S2S".toLowerCase());
					if (val.toLowerCase().startsWith("t") || val.toLowerCase().startsWith("y")) {
						ar.setS2SEnabled(true);
					} else {
						ar.setS2SEnabled(false);
					}
				}
			}
			// partners is required. The AuctionResponse is placed in result only after this call
			// succeeds, so a failure here leaves no partial data.
			ar.setPartners(PartnerParser.parsePartners(jResponse.getJSONArray("partners")));

			ElmeliaLogger.d("testlogs", "Time Taken For Parsing...");
			result.setResult(WebServiceResult.SUCCESS);
			result.setData(ar);
		} catch (JSONException e) {
			ElmeliaLogger.e("GetConfigNetworkJobThread", "Failed to convert json response to object", e);
			result.setResult(WebServiceResult.ERROR);
			result.setErrorCode(LVDOErrorCode.INTERNAL_ERROR);
			result.setException(e);
		}
	}

	/**
	 * Returns defaultValue when the key is absent or its value cannot be read as a boolean,
	 * swallowing the JSONException.
	 */
	private boolean optBoolean(String key, JSONObject jResponse,
			boolean defaultValue) {
		try {
			if (jResponse.has(key)) {
				return jResponse.getBoolean(key);
			}
		} catch (JSONException e) {
			// ignore this
		}
		return defaultValue;
	}

	/**
	 * Returns 0 when the key is absent. If getInt fails, the value is re-read as a string and
	 * parsed, so "12" gives 12 while "12.5" or "abc" gives 0.
	 */
	private int optInt(String key, JSONObject jResponse) {
		int value = 0;
		try {
			if (jResponse.has(key)) {
				return jResponse.getInt(key);
			}
		} catch (JSONException e) {
			// try again w/ a string version.
			try {
				value = Integer.parseInt(jResponse.getString(key));
			} catch (Exception e2) {
				// ignore again
			}
		}
		return value;
	}

	@Override
	void onResponse(String response, WebServiceResult result) {
		if (LVDOConstants.isBodyRequest) {
			parseResponse(response, result);
			return;
		}
		if (response == null || response.equalsIgnoreCase("insecure")) {
			result.setResult(WebServiceResult.ERROR);
			result.setErrorCode(LVDOErrorCode.SECURITY_ERROR);
			return;
		}
		try {
			ElmeliaLogger.v("medlogs", "Start parsing response...");
			AuctionResponse ar = new AuctionResponse();

			JSONObject jResponse = new JSONObject(response);
			// GET mode requires only auction_id and partners. It reads no cap, pace, ad_enabled,
			// ab_test, secret or tracker_endpoint.
			ar.setAuctionId(jResponse.getString("auction_id"));

			// trk_url and tracker get the same http-to-https rewrite as reward_ad_complete_url.
			if (jResponse.has("trk_url")) {
				String trk = jResponse.getString("trk_url");
				ar.setTrkUrl(trk.startsWith("http://") ? trk.replace("http://", "https://") : trk);
			}
			if (jResponse.has("coppa")) {
				ar.setCoppa(jResponse.getString("coppa"));
			}
			if (jResponse.has("tracker")) {
				String tracker = jResponse.getString("tracker");
				ar.setTracker(tracker.startsWith("http://") ? tracker.replace("http://", "https://") : tracker);
			}
			if (jResponse.has("reward_ad_complete_url")) {
				String url = jResponse.getString("reward_ad_complete_url");
				ar.setRewardAdCompleteUrl(url.startsWith("http://") ? url.replace("http://", "https://") : url);
			}
			
			if (jResponse.has("S2S")) {
				String val = jResponse.getString("S2S");
				if (val.toLowerCase().startsWith("t") || val.toLowerCase().startsWith("y")) {
					ar.setS2SEnabled(true);
				} else {
					ar.setS2SEnabled(false);
				}
			} else {
				if (jResponse.has("S2S".toLowerCase())) {
					String val = jResponse.getString("S2S".toLowerCase());
					if (val.toLowerCase().startsWith("t") || val.toLowerCase().startsWith("y")) {
						ar.setS2SEnabled(true);
					} else {
						ar.setS2SEnabled(false);
					}
				}
			}
			
			ar.setPartners(PartnerParser.parsePartners(jResponse.getJSONArray("partners")));

			ElmeliaLogger.d("testlogs", "Time Taken For Parsing...");
			result.setResult(WebServiceResult.SUCCESS);
			result.setData(ar);
		} catch (JSONException e) {
			// On a parse failure this branch logs the whole raw response, not the exception.
			ElmeliaLogger.e("GetConfigNetworkJobThread", "Failed to convert json response to object : " + response);
			result.setResult(WebServiceResult.ERROR);
			result.setErrorCode(LVDOErrorCode.INTERNAL_ERROR);
			result.setException(e);
		}
	}
}
