package com.garrotor.advert.collectors;

import android.content.Context;

import com.garrotor.advert.VerveAdSDK;
import com.garrotor.advert.data.IntegrationDetailsEntity;
import com.garrotor.advert.data.SdkStore;

import org.json.JSONObject;

import java.util.Map;

/**
 * Records how the mediation adapters are integrated: per adapter and ad size, the parameters the
 * mediating SDK passed. The records go to the integration details store under
 * "IntegrationDetailsData" + network + adapter + size.
 */
public final class AdEventTracker {

	private static final AdEventTracker INSTANCE = new AdEventTracker();

	private AdEventTracker() {
	}

	public static AdEventTracker getInstance() {
		return INSTANCE;
	}

	/**
	 * A Google ad manager adapter: its tag id and partner keyword.
	 */
	public void saveDfpDetails(Context context, String tagId, String partnerKeyword, String adapter, String size) {
		JSONObject details = new JSONObject();
		put(details, "tagId", tagId);
		put(details, "partnerKeyword", partnerKeyword);
		save(context, "dfp", adapter, size, details);
	}

	/**
	 * An AppNexus adapter: its server parameter and label.
	 */
	public void saveAppNexusDetails(Context context, String adapter, String serverParameter, String label, String size) {
		JSONObject details = new JSONObject();
		put(details, "serverParameter", serverParameter);
		put(details, "label", label);
		save(context, "appnexus", adapter, size, details);
	}

	/**
	 * A MoPub adapter: its server extras.
	 */
	public void saveMopubDetails(Context context, String adapter, Map<String, String> serverExtras, String size) {
		JSONObject details = new JSONObject();
		if (serverExtras != null) {
			for (Map.Entry<String, String> entry : serverExtras.entrySet()) {
				put(details, entry.getKey(), entry.getValue());
			}
		}
		save(context, "mopub", adapter, size, details);
	}

	private static void put(JSONObject json, String key, String value) {
		try {
			json.put(key, value != null ? value : "N/A");
		} catch (Exception ignored) {
		}
	}

	private static void save(Context context, String network, String adapter, String size, JSONObject details) {
		SdkStore store = VerveAdSDK.getSdkStore(context);
		if (store == null) {
			return;
		}
		IntegrationDetailsEntity entity = store.getIntegrationSettings(context).edit(context);
		entity.putString("IntegrationDetailsData" + network + "_" + adapter + "_" + size, details.toString(), true);
		entity.save();
	}
}
