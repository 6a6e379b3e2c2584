package com.nordenor.android.sdk.networks.adapters.settings;

import android.content.Context;

import com.applovin.sdk.AppLovinSdkSettings;
import com.nordenor.android.sdk.Configuration;

/**
 * AppLovin settings of this SDK: verbose logging follows the SDK's debug switch.
 */
public class AppLovinSdkSettingsProvider extends AppLovinSdkSettings {

	public AppLovinSdkSettingsProvider(Context context) {
		setVerboseLogging(Configuration.isDebug());
	}
}
