package com.elmelia.ads.lw.mraid;

import java.util.Locale;

/**
 * Builds the properties MVDOWebView sends that have no class of their own.
 */
class MVDOPropertyFactory {

	/**
	 * "placementType: 'inline'" or "placementType: 'interstitial'".
	 */
	static MVDOProperty createPlacementTypeProperty(final MVDOWebView.PlacementType placementType) {
		return new MVDOProperty() {
			@Override
			public String toString() {
				return "placementType: " + quote(placementType.toString().toLowerCase(Locale.US));
			}
		};
	}
}
