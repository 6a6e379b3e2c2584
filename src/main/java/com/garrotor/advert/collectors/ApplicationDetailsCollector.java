/*
 * Builds an ApplicationDetailsInfo payload holding a bitmask of granted permissions and a
 * background-mode label, each replaced by "N/A" when its config flag is off. collect() reads the
 * config flags. getPermissionMask() asks PermissionChecker about each mapped permission.
 * getBackgroundMode() reads the app config's background mode and falls back to the mode saved in
 * SdkStore. Every instance returns the same static lock from getLock().
 */
package com.garrotor.advert.collectors;

import android.Manifest;
import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.VisibleForTesting;

import com.garrotor.advert.config.ApplicationDetailsConfig;
import com.garrotor.advert.config.ApplicationDetailsData;
import com.garrotor.advert.permissions.PermissionChecker;
import com.garrotor.advert.data.SdkStore;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.locks.ReentrantLock;

class ApplicationDetailsCollector extends BaseCollector<ApplicationDetailsConfig> {
	/**
	 * Static, so every instance of this collector returns this same lock from getLock().
	 */
	private static final ReentrantLock applicationLock = new ReentrantLock();

	ApplicationDetailsCollector() {
	}

	ApplicationDetailsCollector(Context context, long delay, ApplicationDetailsConfig config) {
		super(context, delay, config);
	}

	@Override
	protected String getCollectorName() {
		return "applicationDetails";
	}

	@Override
	public int getTypeId() {
		return 2006;
	}

	@Override
	protected Payload collect() {
		ApplicationDetailsInfo info = new ApplicationDetailsInfo(timestamp);
		info.capabilities = config.isCapabilities() ? getPermissionMask() : "N/A";

		info.mode = config.isMode() ? getBackgroundMode() : "N/A";

		return info;
	}

	private String getBackgroundMode() {
		int mode = getCurrentState();
		// Read before the check, so SdkStore is queried on every call even when the current state
		// is known.
		final int locallyStored = loadStoredState(context);

		// Use the locally stored state when it cannot be retrieved from the current app configuration
		if (mode == -1) {
			mode = locallyStored;
		}

		// Mode 1 maps to "on" and 0 to "off". Any other value maps to "paused", including -1 when
		// neither source has a mode.
		if (mode == 1) {
			return "on";
		}

		return mode == 0 ? "off" : "paused";
	}

	@Override
	Class getDataClass() {
		return ApplicationDetailsData.class;
	}

	@Override
	Class getRequestClass() {
		return ApplicationDetailsConfig.class;
	}

	@Override
	String getKey() {
		return "hjklaasd789";
	}

	@Override
	protected ReentrantLock getLock() {
		return applicationLock;
	}

	@VisibleForTesting
	String getPermissionMask() {
		Map<String, Integer> permissionMaskMap = new HashMap<>();
		permissionMaskMap.put(Manifest.permission.ACCESS_COARSE_LOCATION, 0x01);
		permissionMaskMap.put(Manifest.permission.ACCESS_FINE_LOCATION, 0x02);
		permissionMaskMap.put(Manifest.permission.WRITE_EXTERNAL_STORAGE, 0x04);
		permissionMaskMap.put(Manifest.permission.RECEIVE_BOOT_COMPLETED, 0x08);
		permissionMaskMap.put(Manifest.permission.ACCESS_WIFI_STATE, 0x10);
		permissionMaskMap.put(Manifest.permission.WAKE_LOCK, 0x20);
		permissionMaskMap.put(Manifest.permission.ACCESS_NETWORK_STATE, 0x40);
		// Bits 0x80 and 0x100 are not assigned, so they never appear in the result.
		permissionMaskMap.put(Manifest.permission.BATTERY_STATS, 0x200);

		// Each granted permission ORs in its bit; for example, coarse location plus Wi-Fi state
		// gives 0x01 | 0x10 = 17.
		int result = 0x00;
		for (Map.Entry<String, Integer> permission : permissionMaskMap.entrySet()) {
			if (PermissionChecker.isPermissionGranted(context, permission.getKey())) {
				result |= permission.getValue();
			}
		}

		// Returned as a decimal string, so the example above yields "17".
		return String.valueOf(result);
	}

	@VisibleForTesting
	int loadStoredState(@NonNull Context context) {
		final SdkStore store = SdkAccessor.getSdkStore(context);
		// Returns -1 when no store is available, which getBackgroundMode() turns into "paused".
		return store != null ? store.getSupportSettings(context).getSdkMode() : -1;
	}

	@VisibleForTesting
	int getCurrentState() {
		return SdkAccessor.getAppConfig().getBackgroundConfig().getMode();
	}
}
