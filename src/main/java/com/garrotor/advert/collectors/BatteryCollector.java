/*
 * Collects battery charge status, charge level and power-save state into a BatteryInfo. Each field
 * is gated by its config flag and set to "N/A" otherwise. Status is read from the sticky
 * battery-changed intent and reduced to a short code by parseChargeStatus. Power-save state is
 * read from PowerManager on API 21 and up. All instances share one static lock.
 */
package com.garrotor.advert.collectors;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.BatteryManager;
import android.os.Build;
import android.os.PowerManager;
import android.support.annotation.NonNull;
import android.support.annotation.VisibleForTesting;

import com.garrotor.advert.config.BatteryConfig;
import com.garrotor.advert.config.LowBatteryConfig;
import com.garrotor.advert.internal.AdUtils;

import java.util.concurrent.locks.ReentrantLock;

class BatteryCollector extends BaseCollector<BatteryConfig> {
	private static final ReentrantLock batteryLock = new ReentrantLock();

	BatteryCollector() {
	}

	BatteryCollector(Context context, long delay, BatteryConfig config) {
		super(context, delay, config);
	}

	@Override
	protected String getCollectorName() {
		return "battery";
	}

	@Override
	public int getTypeId() {
		return 2000;
	}

	@Override
	protected Payload collect() {
		final BatteryInfo info = new BatteryInfo(timestamp);
		info.status = config.isBatteryState() ? readBatteryStatus(context) : "N/A";

		final double power = AdUtils.getBatteryLevel(context);
		// The level is read even when its flag is off. AdUtils returns -1 when the level is
		// unavailable, and that case also yields "N/A".
		info.level = config.isBatteryLevel() && power != -1 ? String.valueOf(power) : "N/A";

		info.powerSaveMode = config.isLowPowerMode() ? getPowerSaveState() : "N/A";
		return info;
	}

	@VisibleForTesting
	String getPowerSaveState() {
		// For devices with API 21 or greater
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			final PowerManager powerManager = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
			if (powerManager != null) {
				return String.valueOf(powerManager.isPowerSaveMode() ? "1" : "0");
			}
		}

		return "N/A";
	}

	@Override
	Class getDataClass() {
		return LowBatteryConfig.class;
	}

	@Override
	Class getRequestClass() {
		return BatteryConfig.class;
	}

	@Override
	String getKey() {
		return "poeqwas7892";
	}

	@Override
	protected ReentrantLock getLock() {
		return batteryLock;
	}

	@VisibleForTesting
	String readBatteryStatus(@NonNull Context context) {
		final IntentFilter ifilter = new IntentFilter(Intent.ACTION_BATTERY_CHANGED);
		// Registering a null receiver only returns the current sticky battery intent, which may be
		// null. A null intent makes parseChargeStatus throw inside its try, so it returns "x".
		final Intent batteryChanged = context.registerReceiver(null, ifilter);
		return parseChargeStatus(batteryChanged);
	}

	@VisibleForTesting
	String parseChargeStatus(Intent batteryChanged) {
		String result = "x"; // Unknown as default
		try {
			final int status = batteryChanged.getIntExtra(BatteryManager.EXTRA_STATUS, -1);
			switch (status) {
				case BatteryManager.BATTERY_STATUS_CHARGING:
					final int plugged = batteryChanged.getIntExtra(BatteryManager.EXTRA_PLUGGED, -1);
					if (plugged == BatteryManager.BATTERY_PLUGGED_USB) {
						result = "cu";
					} else if (plugged == BatteryManager.BATTERY_PLUGGED_AC) {
						result = "ca";
					} else if (plugged == BatteryManager.BATTERY_PLUGGED_WIRELESS) {
						result = "cw";
					} else {
						result = "c";
					}
					break;
				case BatteryManager.BATTERY_STATUS_DISCHARGING:
					result = "u";
					break;
				case BatteryManager.BATTERY_STATUS_FULL:
					result = "f";
					break;
				default:
					break;
			}
		} catch (Exception ex) {
			// Status stays unknown
		}
		return result;
	}
}
