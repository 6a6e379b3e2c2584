package com.elmelia.ads.mediation;

import android.content.Context;
import android.preference.PreferenceManager;

/**
 * SDK-wide settings, device values found at run time, and the codes the SDK reports.
 */
public class LVDOConstants {

	/** Google advertising id, read once in the background by the mediation managers. */
	static String advertisingId;
	/** The user's limit-ad-tracking choice that came with the advertising id. */
	static boolean limitAdTrackingEnabled;
	/** Device id sent as [vdo_di]; found by LVDOAdUtil.getDeviceId on first use. */
	static String deviceId;
	/** Sent as dnt=1 in ad URLs; follows the limit-ad-tracking choice. */
	static boolean doNotTrack;

	/** true: getconfig goes to the auction server; false: to getConfigUrl with path parameters. */
	static boolean useAuctionServer = true;
	/** true: the auction request is a JSON body; needs useAuctionServer. */
	static boolean isBodyRequest = true;
	/** true: the house ad reads the bundled VAST (R.raw.vdo_vast) instead of fetching one. */
	static boolean useLocalVast = false;

	/** User id put in the reward callback when the app gives none. */
	static final String DEFAULT_USER_ID = "guest";

	private static final String CONFIG_URL = "https://ssp.ads.example";
	private static final String AUCTION_URL = "https://serve.ads.example";

	/**
	 * Default preferences key of the base address of a build that uses another ad server; it
	 * serves the init config, getconfig and the auction alike.
	 */
	static final String CONFIG_URL_KEY = "com.elmelia.ads.lw.CONFIG_URL";

	/**
	 * Base address of the init config and of the getconfig call when the auction server is not
	 * used.
	 */
	static String getConfigUrl(Context context) {
		return PreferenceManager.getDefaultSharedPreferences(context).getString(CONFIG_URL_KEY, CONFIG_URL);
	}

	/**
	 * Base address of the auction server.
	 */
	static String getAuctionUrl(Context context) {
		return PreferenceManager.getDefaultSharedPreferences(context).getString(CONFIG_URL_KEY, AUCTION_URL);
	}

	/**
	 * Why an ad could not be loaded or shown.
	 */
	public enum LVDOErrorCode {
		INTERNAL_ERROR,
		NETWORK_ERROR,
		NO_FILL,
		INVALID_REQUEST,
		SECURITY_ERROR,
		AD_EXPIRED,
		AD_ALREADY_SHOWN
	}

	/**
	 * What happened to one partner in an auction, or an event on the winning ad. The code is the
	 * measure written to the tracker and put in the MEASURE macro; the status is the outcome put
	 * in the STATUS macro: "1" the partner had an ad, "0" it had none, "-1" it was blocked or
	 * rejected, "e" for an event on a shown ad.
	 */
	public enum AuctionResult {
		WON("win", "1"),
		AD_AVAILABLE("si", "1"),
		AD_AVAILABLE_AFTER_AUCTION("si_to", "1"),
		AD_NOT_AVAILABLE("ui", "0"),
		AD_NOT_AVAILABLE_AFTER_AUCTION("ui_to", "0"),
		TIMEOUT("to", "0"),
		CONCURRENT_REJECT("cr", "-1"),
		BLKED_AD_CONTROL("blk_ac", "-1"),
		BLKED_CAP("blk_cap", "-1"),
		BLKED_PACING("blk_pace", "-1"),
		CLICK_IMPRESSION("ci", "e"),
		VIEW_IMPRESSION("vi", "e"),
		RECYCLED("rc", "e"),
		AD_EXPIRE_EVENT("exp", "e");

		private final String code;
		private final String status;

		AuctionResult(String code, String status) {
			this.code = code;
			this.status = status;
		}

		String getValue() {
			return code;
		}

		String getCode() {
			return code;
		}

		String getMeasure() {
			return code;
		}

		String getStatus() {
			return status;
		}
	}

	/**
	 * Partner names as the server sends them in partner_name.
	 */
	public enum PARTNER {
		CHOCOLATE("chocolate"),
		ALL("all");

		private final String serverName;

		PARTNER(String serverName) {
			this.serverName = serverName;
		}

		@Override
		public String toString() {
			return serverName;
		}
	}
}
