package com.elmelia.ads.mediation;

/**
 * Result of ChocolateInternal.init: onSuccess once the partners are set up, onError with a
 * message when the init config could not be had.
 */
interface InitCallback {
	void onSuccess();

	void onError(String error);
}
