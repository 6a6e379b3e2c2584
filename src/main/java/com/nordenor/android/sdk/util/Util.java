package com.nordenor.android.sdk.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class Util {

	/** Path of the ad request on a serve domain. */
	public static final String ADS_API = "ads-api/v3/";

	/**
	 * Builds the base URL of an API on a serve domain. The domain may come with or without a
	 * scheme and a trailing slash.
	 */
	public static String getBaseUrl(String serveDomain, String api, boolean insecure) {
		String domain = serveDomain.trim();
		if (!domain.startsWith("http://") && !domain.startsWith("https://")) {
			domain = (insecure ? "http://" : "https://") + domain;
		}
		if (!domain.endsWith("/")) {
			domain += "/";
		}
		return domain + api;
	}

	/**
	 * @return the permissions the app declares in its manifest, empty when none or unknown.
	 */
	public static List<String> getOwnPermissions(Context context) {
		try {
			PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), PackageManager.GET_PERMISSIONS);
			if (info.requestedPermissions != null) {
				return new ArrayList<>(Arrays.asList(info.requestedPermissions));
			}
		} catch (Exception e) {
			AdClientLog.e("AdClientSDK", "Can't read own permissions", e);
		}
		return new ArrayList<>();
	}

	public static String getApplicationName(Context context) {
		try {
			ApplicationInfo applicationInfo = context.getApplicationInfo();
			CharSequence label = context.getPackageManager().getApplicationLabel(applicationInfo);
			return label != null ? label.toString() : null;
		} catch (Exception e) {
			return null;
		}
	}
}
