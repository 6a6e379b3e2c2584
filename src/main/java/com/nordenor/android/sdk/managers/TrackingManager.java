package com.nordenor.android.sdk.managers;

import android.content.Context;
import android.content.Intent;

import com.nordenor.android.sdk.synchronization.AdClientSynchronizerCopy;
import com.nordenor.android.sdk.synchronization.SyncData;
import com.nordenor.android.sdk.type.ParamsType;
import com.nordenor.android.sdk.type.SyncType;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Reads the beacon sets of an ad response and hands them to AdClientSynchronizerCopy.
 */
public class TrackingManager {

	/**
	 * Beacons are in the "BEACONS" object of the response, one array per set; missing sets are
	 * empty.
	 */
	public SyncData getSyncData(JSONObject response) {
		JSONObject beacons = response != null ? response.optJSONObject("BEACONS") : null;
		if (beacons == null) {
			return new SyncData();
		}
		return new SyncData(toArray(beacons.optJSONArray("IMPRESSION")),
				toArray(beacons.optJSONArray("NO_IMPRESSION")),
				toArray(beacons.optJSONArray("CLICK")),
				toArray(beacons.optJSONArray("AD_OPPORTUNITY")));
	}

	/**
	 * Starts the synchronizer service sending one beacon set.
	 */
	public void sync(Context context, String adServerUrl, SyncData syncData, SyncType syncType) {
		Intent intent = new Intent(context, AdClientSynchronizerCopy.class);
		intent.putExtra(ParamsType.AD_SERVER_URL.getUrlField(), adServerUrl);
		intent.putExtra("syncData", syncData);
		intent.putExtra("syncType", syncType);
		context.startService(intent);
	}

	private static String[] toArray(JSONArray array) {
		if (array == null) {
			return new String[0];
		}
		String[] result = new String[array.length()];
		for (int i = 0; i < array.length(); i++) {
			result[i] = array.optString(i);
		}
		return result;
	}
}
