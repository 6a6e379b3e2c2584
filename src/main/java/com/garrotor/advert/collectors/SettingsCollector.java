/*
 * Builds a SettingsInfo payload of device settings such as time zone, location state, language,
 * permission flags, access level and country. Each value is "N/A" when its config switch is off,
 * and booleans are encoded as "1"/"0" strings. The enabled keyboard languages are appended on
 * every call regardless of config, by walking each enabled input method's enabled subtypes.
 * isLocationEnabled picks between the LOCATION_MODE setting and the allowed-provider list by API
 * level.
 */
package com.garrotor.advert.collectors;

import android.content.Context;
import android.os.Build;
import android.provider.Settings;
import android.support.annotation.VisibleForTesting;
import android.text.TextUtils;
import android.view.inputmethod.InputMethodInfo;
import android.view.inputmethod.InputMethodManager;
import android.view.inputmethod.InputMethodSubtype;

import com.garrotor.advert.config.SettingsConfig;
import com.garrotor.advert.config.SettingsData;
import com.garrotor.advert.internal.AdUtils;
import com.garrotor.advert.permissions.PermissionChecker;

import java.util.List;
import java.util.Locale;
import java.util.TimeZone;
import java.util.concurrent.locks.ReentrantLock;

class SettingsCollector extends BaseCollector<SettingsConfig> {
	private static final ReentrantLock settingsLock = new ReentrantLock();

	SettingsCollector() {
	}

	SettingsCollector(Context context, long delay, SettingsConfig config) {
		super(context, delay, config);
	}

	@Override
	protected String getCollectorName() {
		return "settings";
	}

	@Override
	public int getTypeId() {
		return 2002;
	}

	@Override
	protected Payload collect() {
		SettingsInfo info = new SettingsInfo(timestamp);
		info.timeZone = config.isTimezone() ? getTimeZoneId() : "N/A";
		// When the flag is off, String.valueOf("N/A") yields "N/A"; otherwise it yields "1" or
		// "0".
		info.locationEnabled = String.valueOf(config.isLocationEnabledGlobal() ? isLocationEnabled(context) ? 1 : 0 : "N/A");
		info.language = config.isLanguage() ? Locale.getDefault().getDisplayLanguage() : "N/A";
		info.systemFlag = config.isProxy() ? String.valueOf(AdUtils.isSystemFlagSet() ? 1 : 0) : "N/A";
		info.permissionsGranted = config.isExternalStorage() ? String.valueOf(PermissionChecker.hasRequiredPermissions(context) ? 1 : 0) : "N/A";

		// Fine location wins over coarse, giving "2", then "1", else "0".
		String levelString = "0";
		if (PermissionChecker.hasFineLocationPermission(context)) {
			levelString = "2";
		} else if (PermissionChecker.hasCoarseLocationPermission(context)) {
			levelString = "1";
		}
		// The permission checks above run even when this field ends up "N/A".
		info.accessLevel = !config.isFineLocation() ? "N/A" : levelString;

		info.country = "N/A";
		if (config.isRegion()) {
			try {
				// getISO3Country throws MissingResourceException when no three-letter code exists,
				// so the catch falls back to the two-letter code.
				info.country = Locale.getDefault().getISO3Country();
			} catch (Exception e) {
				info.country = Locale.getDefault().getCountry();
			}
		}
		InputMethodManager imm = (InputMethodManager)context.getSystemService(Context.INPUT_METHOD_SERVICE);
		// With no input method service, no keyboard languages are added.
		if (imm != null) {
			List<InputMethodInfo> mInputMethodProperties = imm.getEnabledInputMethodList();

			for (InputMethodInfo property : mInputMethodProperties) {
				// Passing true includes implicitly enabled subtypes.
				List<InputMethodSubtype> subTypes = imm.getEnabledInputMethodSubtypeList(property, true);
				for (InputMethodSubtype subType : subTypes) {
					// The catch is per subtype, so one malformed subtype does not drop the others.
					try {
						String language;
						if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
							// getLanguageTag exists only from API 24; an empty tag gives an empty
							// language, which the check below skips.
							language = java.util.Locale.forLanguageTag(subType.getLanguageTag()).getLanguage();
						} else {
							// Older subtypes expose a locale string such as "en_US", and the part
							// before the first underscore is used.
							language = new java.util.Locale(subType.getLocale().split("_")[0]).getLanguage();
						}
						if (!TextUtils.isEmpty(language)) {
							info.keyboardLanguages.add(language);
						}
					} catch (Exception e) {
						// Ignored
					}
				}
			}
		}
		return info;
	}

	@Override
	Class getDataClass() {
		return SettingsData.class;
	}

	@Override
	Class getRequestClass() {
		return SettingsConfig.class;
	}

	@Override
	String getKey() {
		return "bfdgydsaf89";
	}

	@Override
	protected ReentrantLock getLock() {
		return settingsLock;
	}

	@VisibleForTesting
	String getTimeZoneId() {
		return TimeZone.getDefault().getID();
	}

	@VisibleForTesting
	boolean isLocationEnabled(Context context) {
		// Defaults to enabled, so only the explicit checks below report disabled.
		boolean enabled = true;
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			// If reading the setting fails, this default stays, and location is reported as
			// disabled.
			int mode = Settings.Secure.LOCATION_MODE_OFF;
			try {
				mode = Settings.Secure.getInt(context.getContentResolver(), Settings.Secure.LOCATION_MODE);
			} catch (Exception e) {
				// Ignored
			}

			if (mode == 0 /* LOCATION_MODE_OFF */) {
				enabled = false;
			}
		} else {
			// Before KitKat, a null or empty comma-separated list of allowed providers means
			// location is off.
			String locationProviders = Settings.Secure.getString(context.getContentResolver(), "location_providers_allowed");
			if (TextUtils.isEmpty(locationProviders)) {
				enabled = false;
			}
		}
		return enabled;
	}
}
