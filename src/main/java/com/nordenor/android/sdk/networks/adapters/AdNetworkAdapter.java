package com.nordenor.android.sdk.networks.adapters;

import android.content.Context;

import com.nordenor.android.sdk.type.AdNetworkParams;
import com.nordenor.android.sdk.type.AdNetworkType;
import com.nordenor.android.sdk.type.AdType;
import com.nordenor.android.sdk.view.AbstractAdClientView;
import com.nordenor.android.sdk.view.ProvidedBannerView;
import com.nordenor.android.sdk.view.ProvidedInterstitialView;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Base of the adapters that show one network's banners and full screen ads in an ad view.
 */
public abstract class AdNetworkAdapter {

	private final AdNetworkType adNetworkType;

	protected AdNetworkAdapter(AdNetworkType adNetworkType) {
		this.adNetworkType = adNetworkType;
	}

	/**
	 * @return the adapter for the network the ad server chose, or null when the SDK has none.
	 */
	public static AdNetworkAdapter create(AdNetworkType type, JSONObject parameters) throws JSONException {
		switch (type) {
			case SMAATO:
				return new SmaatoSupport(type, parameters);
			default:
				return null;
		}
	}

	public AdNetworkType getAdNetworkType() {
		return adNetworkType;
	}

	protected static String getAdNetworkParameter(JSONObject parameters, AdNetworkParams param) throws JSONException {
		return parameters.getString(param.name());
	}

	public abstract ProvidedBannerView getProvidedView(Context context, AdType adType, AbstractAdClientView adClientView, boolean dueToVisibilityChange) throws Exception;

	public abstract ProvidedInterstitialView getProvidedInterstitial(Context context, AbstractAdClientView adClientView) throws Exception;
}
