package com.garrotor.advert.collectors;

import android.content.Context;
import android.support.annotation.Nullable;

import com.garrotor.advert.VerveAdSDK;
import com.garrotor.advert.data.SdkStore;

/**
 * The SDK's stores and state as the collectors see them.
 */
final class SdkAccessor {

	private SdkAccessor() {
	}

	@Nullable
	static SdkStore getSdkStore(Context context) {
		return VerveAdSDK.getSdkStore(context);
	}

	static AppConfig getAppConfig() {
		return new AppConfig();
	}

	/**
	 * The state of the running SDK.
	 */
	static final class AppConfig {
		BackgroundConfig getBackgroundConfig() {
			return new BackgroundConfig();
		}
	}

	static final class BackgroundConfig {
		/**
		 * 1 while the running SDK is on, 0 while off, -1 when the SDK is not running.
		 */
		int getMode() {
			try {
				VerveAdSDK.instance();
			} catch (IllegalStateException e) {
				return -1;
			}
			Context context = com.garrotor.advert.internal.AdUtils.getAppContext();
			return context == null ? -1 : VerveAdSDK.isOn(context) ? 1 : 0;
		}
	}
}
