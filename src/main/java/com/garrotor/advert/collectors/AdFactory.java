package com.garrotor.advert.collectors;

import android.content.Context;
import android.location.Location;
import android.os.Build;
import android.support.annotation.Nullable;

import com.garrotor.advert.AdLoader2;
import com.garrotor.advert.AdLoaderHolder;
import com.garrotor.advert.VerveAdSDK;
import com.garrotor.advert.config.CollectionConfig;
import com.garrotor.advert.config.ComponentRegistry;
import com.garrotor.advert.config.LocationDetailsConfig;
import com.garrotor.advert.data.SdkStore;
import com.garrotor.advert.location.LocationAdapter;
import com.garrotor.advert.permissions.PermissionChecker;

/**
 * Makes the loaders of the collected data types and the location payload.
 */
public final class AdFactory {

	private static final String LOCATION_KEY = "lkjdsfaa893";
	// keeps a pending reverse geocoding's result deliverable
	private static final AdSdkInitializer GEOCODE_OWNER = new AdSdkInitializer() { };

	private AdFactory() {
	}

	/**
	 * The loader of a collector type (2000 battery, 2001 device, 2002 settings, 2005
	 * demographics, 2006 application details) or of the delivery (2008); null for other types.
	 */
	@Nullable
	public static AdLoaderHolder getLoader(int type) {
		if (type == 2008) {
			return new AdLoaderHolder<>(new PayloadUploader());
		}
		if (type == 2000 || type == 2001 || type == 2002 || type == 2005 || type == 2006) {
			return new AdLoaderHolder<>(new CollectorLoader(type));
		}
		return null;
	}

	@Nullable
	static BaseCollector<?> createCollector(Context context, int type, CollectionConfig config) {
		switch (type) {
			case 2000:
				return new BatteryCollector(context, 0, config.batteryConfig);
			case 2001:
				return new DeviceCollector(context, 0, config.deviceConfig);
			case 2002:
				return new SettingsCollector(context, 0, config.settingsConfig);
			case 2005:
				return new DemographicsCollector(context, 0, config.demographicsConfig);
			case 2006:
				return new ApplicationDetailsCollector(context, 0, config.applicationDetailsConfig);
			default:
				return null;
		}
	}

	/**
	 * Location is off: the location payload not yet delivered is dropped.
	 */
	public static void dropPendingLocation(Context context) {
		PayloadUploader.remove(context, LOCATION_KEY);
	}

	/**
	 * Keeps the last location fix, limited to what the policy allows, for delivery.
	 */
	public static void dispatch(final Context context, long requestTime, final LocationDetailsConfig policy) {
		final Location location = LocationAdapter.getLocation(context);
		if (location == null) {
			return;
		}
		final LocationInfo info = new LocationInfo(requestTime);
		if (policy.isLatitude()) info.latitude = String.valueOf(location.getLatitude());
		if (policy.isLongitude()) info.longitude = String.valueOf(location.getLongitude());
		if (policy.isAltitude() && location.hasAltitude()) info.altitude = String.valueOf(location.getAltitude());
		if (policy.isHorizontalAccuracy() && location.hasAccuracy()) info.horizontalAccuracy = String.valueOf(location.getAccuracy());
		if (policy.isVerticalAccuracy() && Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && location.hasVerticalAccuracy()) {
			info.verticalAccuracy = String.valueOf(location.getVerticalAccuracyMeters());
		}
		if (policy.isSpeed() && location.hasSpeed()) info.speed = String.valueOf(location.getSpeed());
		if (policy.isCourse() && location.hasBearing()) info.course = String.valueOf(location.getBearing());
		if (policy.isPermission()) info.permission = PermissionChecker.hasFineLocationPermission(context) ? "fine" : "coarse";
		if (policy.isSource()) info.source = String.valueOf(location.getProvider());
		if (policy.isReverseGeocode()) {
			ReverseGeocoder.reverseGeocode(context, location.getLatitude(), location.getLongitude(), new ReverseGeocoder.GeocodeCallback() {
				@Override
				public void onGeocoded(boolean isSuccess, String address) {
					if (isSuccess) {
						info.address = address;
					}
					PayloadUploader.save(context, LOCATION_KEY, "location", info);
				}
			}, GEOCODE_OWNER);
		} else {
			PayloadUploader.save(context, LOCATION_KEY, "location", info);
		}
	}

	/**
	 * Without network the delivery waits: it is marked pending for the next round.
	 */
	public static void onNetworkUnavailable(Context context) {
		SdkStore store = VerveAdSDK.getSdkStore(context);
		if (store != null) {
			store.getPayloadSettings(context).edit(context).setPending(2008, true).save();
		}
	}

	/**
	 * Runs one collector with its section of the configuration.
	 */
	static final class CollectorLoader implements AdLoader2<Object, AdLoader2.AdLoadCallback<PayloadUploader.Result, PayloadUploader.Result>> {
		private final int type;

		CollectorLoader(int type) {
			this.type = type;
		}

		@Override
		public boolean load(Context context, ComponentRegistry registry, RequestInfo info, long now,
							AdLoadCallback<PayloadUploader.Result, PayloadUploader.Result> callback) {
			BaseCollector<?> collector = createCollector(context, type, registry.getCollectionConfig());
			if (collector == null) {
				return false;
			}
			if (collector.collectNow()) {
				callback.onSuccess(new PayloadUploader.Result());
			} else {
				callback.onFailure(new PayloadUploader.Result());
			}
			return true;
		}

		@Override
		public int getLoaderId() {
			return type;
		}
	}
}
