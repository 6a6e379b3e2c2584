package com.nordenor.android.sdk.type;

/**
 * Keys of the network parameters in an ad server response.
 */
public enum AdNetworkParams {
	PUBLISHER_ID, ADSPASE_ID, API_KEY
}
