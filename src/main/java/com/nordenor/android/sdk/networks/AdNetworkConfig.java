/*
 * Parses a server ad response into a network id, channel, placement key and serving base URL, then
 * derives sync data through a tracking manager; the constructor runs these two steps in that order
 * and the getters expose the results.
 */
package com.nordenor.android.sdk.networks;

import com.nordenor.android.sdk.managers.TrackingManager;
import com.nordenor.android.sdk.synchronization.SyncData;
import com.nordenor.android.sdk.util.AdClientLog;
import com.nordenor.android.sdk.util.Util;
import com.nordenor.android.sdk.view.AdResponseParser;

import org.json.JSONException;
import org.json.JSONObject;

public class AdNetworkConfig {
	private String channel;
	private int networkId;
	/**
	 * Replaced by the tracking manager's result when the constructor calls initTracking.
	 */
	private SyncData syncData = new SyncData();
	private JSONObject response;
	private AdResponseParser adResponse;
	private String placementKey;
	private String baseUrl;
	private TrackingManager trackingManager;
	
	public AdNetworkConfig(JSONObject response) throws JSONException {
		parseResponse(response);
		initTracking(response);
	}
	
	public static boolean isAppNetwork(String adNetwork) {
		return "EPOM_APP".equals(adNetwork);
	}

	public void parseResponse(JSONObject response) throws JSONException {
		this.response = response;
		adResponse = AdResponseParser.parse(response);
		
		networkId = adResponse.getAdNetworkInfo().getNetworkId();
		// Channel is optional and stays null when absent, while both parameters below must exist
		// or getString throws JSONException.
		channel = response.optString("CHANNEL", null);
		
		JSONObject params = adResponse.getAdNetworkInfo().getParameters();
		placementKey = params.getString("PLACEMENT_KEY");
		baseUrl = Util.getBaseUrl(params.getString("SERVE_DOMAIN"), Util.ADS_API, false);
	}

	public void initTracking(JSONObject response) {
		// No manager is assigned anywhere else in this class, so one is created here and the
		// warning is logged on the first call.
		if(trackingManager == null){
			trackingManager = new TrackingManager();
			AdClientLog.w("AdClientSDK", "Tracking manager is not ready.", null);
		}
		syncData = trackingManager.getSyncData(response);
	}
	
	public String getPlacementKey() {
		return placementKey;
	}

	public String getBaseUrl() {
		return baseUrl;
	}

	public SyncData getSyncData() {
		return syncData;
	}

	public String getChannel() {
		return channel;
	}
}
