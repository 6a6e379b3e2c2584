/*
 * Collects storage, OS version, model, Play services and carrier details into a DeviceInfo2, each
 * gated by its config flag. The three storage reads sit in separate try blocks, so one failure
 * leaves only that field unset and the later fields are still filled. External free space is read
 * only when a secondary external files directory was found. Carrier names are reduced to letters,
 * digits and single spaces before use.
 */
package com.garrotor.advert.collectors;

import android.content.Context;
import android.os.Build;
import android.os.Environment;
import android.support.annotation.VisibleForTesting;
import android.support.v4.content.ContextCompat;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.garrotor.advert.config.DeviceConfig;
import com.garrotor.advert.config.DeviceData;

import java.io.File;
import java.util.concurrent.locks.ReentrantLock;

class DeviceCollector extends BaseCollector<DeviceConfig> {
	private static final ReentrantLock deviceLock = new ReentrantLock();

	DeviceCollector() {
	}

	DeviceCollector(Context context, long delay, DeviceConfig config) {
		super(context, delay, config);
	}

	@Override
	protected String getCollectorName() {
		return "device";
	}

	@Override
	public int getTypeId() {
		return 2001;
	}

	@Override
	protected Payload collect() {
		DeviceInfo2 info = new DeviceInfo2(timestamp);
		info.sdCard = "N/A";
		// Declared outside the try, so a failing presence check leaves it false and external space
		// is then reported as "N/A".
		boolean sdCardPresent = false;

		try {
			sdCardPresent = hasExternalStorage();
			if (config.isSdCard()) {
				info.sdCard = sdCardPresent ? "1" : "0";
			}
		} catch (Exception e) {
			// Ignored
		}

		try {
			// If getInternalFreeMb throws, this step leaves internalFree unassigned.
			info.internalFree = config.isAvailableSpace() ? String.valueOf(getInternalFreeMb()) : "N/A";
		} catch (Exception e) {
			// Ignored
		}

		try {
			if (config.isAvailableExternalSpace() && sdCardPresent) {
				long externalFree = getExternalFreeMb();
				info.externalFree = String.valueOf(externalFree);
			} else {
				info.externalFree = "N/A";
			}
		} catch (Exception e) {
			// Ignored
		}

		info.osVersion = config.isOsVersion() ? getOsVersion() : "N/A";
		info.model = config.isType() ? getDeviceModel() : "N/A";

		info.gmsVersion = config.isGooglePlayServices() ? getGmsVersion() : "N/A";

		info.carrier = "N/A";
		if (config.isMobileCarrier()) {
			String networkOperatorName = getNetworkOperator();
			if (!TextUtils.isEmpty(networkOperatorName)) {
				// Keep only letters, digits and single spaces
				String sanitizedMno = networkOperatorName.replaceAll("[^\\p{L}0-9\\s]+", " ").replaceAll("\\s+", " ").trim();
				if (!TextUtils.isEmpty(sanitizedMno)) {
					info.carrier = sanitizedMno;
				}
			}
		}

		return info;
	}

	@VisibleForTesting
	String getGmsVersion() {
		String gmsVersionString = "N/A";
		try {
			// Produces "versionName - (versionCode)", e.g. "12.3 - (1234)". Any failure, such as
			// the package not being installed, keeps "N/A".
			gmsVersionString = context.getPackageManager().getPackageInfo("com.google.android.gms", 0).versionName
					+ " - (" + String.valueOf(context.getPackageManager().getPackageInfo("com.google.android.gms", 0).versionCode) + ")";
		} catch (Exception e) {
			// Just leave it as is.
		}
		return gmsVersionString;
	}

	@VisibleForTesting
	String getNetworkOperator() {
		String networkOperatorName = null;

		try {
			TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
			networkOperatorName = tm.getNetworkOperatorName();
		} catch (Exception e) {
			// Ignored
		}
		return networkOperatorName;
	}

	@Override
	Class getDataClass() {
		return DeviceData.class;
	}

	@Override
	Class getRequestClass() {
		return DeviceConfig.class;
	}

	@Override
	String getKey() {
		return "nmcvzjka564";
	}

	@Override
	protected ReentrantLock getLock() {
		return deviceLock;
	}

	@VisibleForTesting
	long getInternalFreeMb() throws Exception {
		File internalStorage = Environment.getDataDirectory();
		// Integer division truncates: 1,610,612,736 bytes gives 1536, and 1,048,575 bytes gives 0.
		return internalStorage.getUsableSpace() / 1024 / 1024;
	}

	@VisibleForTesting
	long getExternalFreeMb() throws Exception {
		File externalStorage = Environment.getExternalStorageDirectory();
		return externalStorage.getUsableSpace() / 1024 / 1024;
	}

	@VisibleForTesting
	String getOsVersion() {
		return String.valueOf(Build.VERSION.RELEASE);
	}

	@VisibleForTesting
	String getDeviceModel() {
		return Build.MODEL;
	}

	@VisibleForTesting
	boolean hasExternalStorage() throws Exception {
		File[] externalDirs = ContextCompat.getExternalFilesDirs(context, null);
		return externalDirs.length >= 2 && externalDirs[0] != null && externalDirs[1] != null;
	}
}
