package com.nordenor.android.sdk.location;

import android.Manifest;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;

import com.nordenor.android.sdk.type.ParamsType;
import com.nordenor.android.sdk.util.AdClientLog;

import java.util.Calendar;
import java.util.concurrent.CopyOnWriteArraySet;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Process-wide tracker that requests one network location fix, caches the last fix in default
 * shared preferences and shares one update request among all watcher identifiers.
 */
public class LocationTracker implements LocationListener {

	private static final String PREFS_KEY_LOCATION_AVAILABLE = "PREFS_KEY_LOCATION_AVAILABLE";
	private static final String PREFS_KEY_PROVIDER = "PREFS_KEY_PROVIDER";
	private static final String PREFS_KEY_LATITUDE = "PREFS_KEY_LATITUDE";
	private static final String PREFS_KEY_LONGITUDE = "PREFS_KEY_LONGITUDE";
	private static final String PREFS_KEY_ALTITUDE = "PREFS_KEY_ALTITUDE";
	private static final String PREFS_KEY_SPEED = "PREFS_KEY_SPEED";
	private static final String PREFS_KEY_LAST_TIME_OF_GETTING_LOCATION = "PREFS_KEY_LAST_TIME_OF_GETTING_LOCATION";
	private static final String PREFS_KEY_ACCURACY = "PREFS_KEY_ACCURACY";
	private static final String PREFS_KEY_BEARING = "PREFS_KEY_BEARING";
	private static final String PREFS_KEY_ELAPSED_REAL_TIME_NANOS = "PREFS_KEY_ELAPSED_REAL_TIME_NANOS";
	private static final String PREFS_KEY_BEARING_ACCURACY_DEGREES = "PREFS_KEY_BEARING_ACCURACY_DEGREES";
	private static final String PREFS_KEY_VERTICAL_ACCURACY_METERS = "PREFS_KEY_VERTICAL_ACCURACY_METERS";
	private static final String PREFS_KEY_SPEED_ACCURACY_METERS_PER_SECOND = "PREFS_KEY_SPEED_ACCURACY_METERS_PER_SECOND";
	// Cached location older than one hour is considered stale
	private static final long LOCATION_DELAY = 3600000L;

	private static LocationTracker instance;
	private LocationManager locationManager;
	private Location lastLocation;
	private SharedPreferences prefs;
	/**
	 * Identifiers of callers waiting on the running request; updates stop when the last one
	 * unwatches or when a fix arrives.
	 */
	private CopyOnWriteArraySet<Long> watchers = new CopyOnWriteArraySet<>();
	private AtomicBoolean updating = new AtomicBoolean(false);
	private final Object lock = new Object();

	/**
	 * The cached fix is loaded here so watch can skip a new request while it is under an hour old.
	 */
	private LocationTracker(Context context) {
		if (prefs == null) {
			prefs = PreferenceManager.getDefaultSharedPreferences(context.getApplicationContext());
		}
		lastLocation = loadLastLocation();
	}

	/**
	 * Only the first call's context is used; it serves to open preferences and is not kept.
	 */
	public static synchronized LocationTracker getInstance(Context context) {
		if (instance == null) {
			synchronized (LocationTracker.class) {
				instance = new LocationTracker(context);
			}
		}
		return instance;
	}

	@Override
	public void onLocationChanged(Location location) {
		// One fix is enough: right after it is cached, updates stop and all watchers are cleared.
		lastLocation = location;
		AdClientLog.d("AdClientSDK", "[GPSSDK] : Location update received " + lastLocation);
		saveLocation(lastLocation);
		removeUpdates();
	}

	@Override
	public void onStatusChanged(String provider, int status, Bundle extras) { }

	@Override
	public void onProviderEnabled(String provider) { }

	@Override
	public void onProviderDisabled(String provider) { }

	/**
	 * Check that location services are enabled and permission to access them is obtained
	 * @param ctx Context
	 * @return true if location services are enabled and permission obtained
	 */
	private boolean isLocationAvailable(final Context ctx) {
		// Needs both the system location setting and at least one of the coarse or fine
		// permissions.
		boolean available = true;
		{
			boolean isLocationEnabled = false;
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
				int locationMode = Settings.Secure.LOCATION_MODE_OFF;
				try {
					// A missing setting leaves the mode OFF, so it counts as disabled.
					locationMode = Settings.Secure.getInt(ctx.getContentResolver(), Settings.Secure.LOCATION_MODE);
				} catch (Settings.SettingNotFoundException e) {
					e.printStackTrace();
				}
				isLocationEnabled = locationMode != Settings.Secure.LOCATION_MODE_OFF;
			} else {
				// Before KitKat, an empty or null list of allowed providers means location is off.
				String locationProviders = Settings.Secure.getString(ctx.getContentResolver(),
						Settings.Secure.LOCATION_PROVIDERS_ALLOWED);
				isLocationEnabled = !TextUtils.isEmpty(locationProviders);
			}
			if (!isLocationEnabled) {
				available &= false;
			}
		}

		{
			boolean hasCoarse = ContextCompat.checkSelfPermission(ctx,
					Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED;
			boolean hasFine = ContextCompat.checkSelfPermission(ctx,
					Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED;
			available &= (hasCoarse || hasFine);
		}

		return available;
	}


	public boolean isUpdating() {
		return updating.get();
	}

	public Location getLastLocation() {
		return lastLocation;
	}

	/**
	 * Empty string without a fix; otherwise a fragment starting with '&' holding latitude and
	 * longitude, to be appended to an existing query.
	 */
	public String buildLocationParams(){
		StringBuilder params = new StringBuilder();
		if(lastLocation != null) {
			params.append("&").append(ParamsType.LATITUDE.getUrlField()).append('=')
					.append(lastLocation.getLatitude());

			params.append("&").append(ParamsType.LONGITUDE.getUrlField()).append('=')
					.append(lastLocation.getLongitude());
		}
		return params.toString();
	}

	/**
	 * Watch location services
	 * @param ctx Context
	 * @return true if started watching
	 */
	public boolean watch(Context ctx, long identifier) {
		// Returns whether updates are running after the call. With a fresh cache no request is
		// made and the identifier is not registered.
		boolean res = true;
		if(!isLocationStale()) {
			AdClientLog.d("AdClientSDK", "[GPSSDK] : using old location");
			res = updating.get();
		} else {
			AdClientLog.d("AdClientSDK", "[GPSSDK] : watch by: " + identifier);
			if (isLocationAvailable(ctx)) {
				AdClientLog.d("AdClientSDK", "[GPSSDK] : location services enabled");
				// A request is already running, so only the identifier is added.
				if (isUpdating()) {
					// The class already watching for location updates.
					watchers.add(identifier);
                    return res;
				}

				if (locationManager == null) {
					locationManager = (LocationManager) ctx.getApplicationContext().getSystemService(Context.LOCATION_SERVICE);
				}
				// Only the network provider is used; if it is disabled nothing is requested and
				// false is returned.
				String provider = LocationManager.NETWORK_PROVIDER;
				// Requesting updates without a Looper argument needs a calling thread with a
				// Looper; otherwise the exception is caught below and false is returned.
				try {
					if (locationManager.isProviderEnabled(provider)) {
						// Zero interval and distance ask for the first available fix;
						// onLocationChanged stops updates after it.
						AdClientLog.d("AdClientSDK", "[GPSSDK] : requestLocationUpdates");
						//noinspection MissingPermission
						locationManager.requestLocationUpdates(provider, 0, 0, this);
						boolean prevValue = updating.get();
						updating.compareAndSet(prevValue, true);
						watchers.add(identifier);
					}
				} catch (SecurityException e) {
					AdClientLog.d("AdClientSDK", "[GPSSDK] Cannot get location", e);
				} catch (Exception e) {
					AdClientLog.e("AdClientSDK", "[GPSSDK] Cannot get location", e);
				}
			}

			if (!(updating.get() )) {
				AdClientLog.w("AdClientSDK", "[GPSSDK] No location aware devices were found.", null);
			}
			res = updating.get();
		}

		return res;
	}

	/**
	 * Stop watching location services
	 * @param identifier long object that was passed previously.
	 * @return true if stopped updating
	 */
	public boolean unwatch(long identifier) {
		// True only when this call stopped the updates, which happens once the last watcher is
		// removed.
		boolean res = false;
		// Also proceeds for an unknown identifier while updates run, so it can end updates when
		// the watcher set is already empty.
		if(watchers.contains(identifier) || updating.get()) {
			AdClientLog.d("AdClientSDK", "[GPSSDK] : unWatch: " + lastLocation);
			watchers.remove(identifier);
			if(watchers.isEmpty() && isUpdating()) {
				res = removeUpdates();
			}

		}
		return res;
	}

	private boolean removeUpdates(){
		// Clears all watchers and drops the manager so the next watch looks it up again; returns
		// false only if the removal threw.
		boolean res = false;
		try {
			if (locationManager != null) {
				AdClientLog.d("AdClientSDK", "[GPSSDK] : Remove updates for locationManager: " + lastLocation);
				locationManager.removeUpdates(this);
			}
			watchers.clear();
			locationManager = null;
			boolean prevValue = updating.get();
			updating.compareAndSet(prevValue, false);
			res = true;
		} catch (Exception e) {
			AdClientLog.e("AdClientSDK", e.getMessage(), e);
		}
		return res;
	}

	/**
	 * Doubles are stored as strings because SharedPreferences has no double type, and apply()
	 * writes in the background. A null location only resets the availability flag and leaves the
	 * older values in place.
	 */
	private void saveLocation(Location location) {
		synchronized (this) {
			AdClientLog.d("AdClientSDK","[GPSSDK] : saveLastTimeOfGettingLocation");
			SharedPreferences.Editor editor = prefs.edit();
			if (location != null) {
				editor.putBoolean(PREFS_KEY_LOCATION_AVAILABLE, true);
				editor.putString(PREFS_KEY_PROVIDER, location.getProvider());
				editor.putString(PREFS_KEY_LATITUDE, String.valueOf(location.getLatitude()));
				editor.putString(PREFS_KEY_LONGITUDE, String.valueOf(location.getLongitude()));
				editor.putString(PREFS_KEY_ALTITUDE, String.valueOf(location.getAltitude()));
				editor.putFloat(PREFS_KEY_SPEED, location.getSpeed());
				editor.putLong(PREFS_KEY_LAST_TIME_OF_GETTING_LOCATION, location.getTime());
				editor.putFloat(PREFS_KEY_ACCURACY, location.getAccuracy());
				editor.putFloat(PREFS_KEY_BEARING, location.getBearing());

				// getElapsedRealtimeNanos needs API 17; the accuracy getters below need API 26.
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
					editor.putLong(PREFS_KEY_ELAPSED_REAL_TIME_NANOS, location.getElapsedRealtimeNanos());
				}

				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
					editor.putFloat(PREFS_KEY_BEARING_ACCURACY_DEGREES, location.getBearingAccuracyDegrees());
					editor.putFloat(PREFS_KEY_VERTICAL_ACCURACY_METERS, location.getVerticalAccuracyMeters());
					editor.putFloat(PREFS_KEY_SPEED_ACCURACY_METERS_PER_SECOND,
							location.getSpeedAccuracyMetersPerSecond());
				}
			} else {
				editor.putBoolean(PREFS_KEY_LOCATION_AVAILABLE, false);
			}
			editor.apply();
		}
	}

	/**
	 * Rebuilds a Location from what saveLocation wrote; null when nothing is cached or the last
	 * save had no location.
	 */
	private Location loadLastLocation() {
		Location res = null;
		synchronized (this) {
			boolean locationCacheAvailable = prefs.getBoolean(PREFS_KEY_LOCATION_AVAILABLE, false);
			if (locationCacheAvailable) {
				String provider = prefs.getString(PREFS_KEY_PROVIDER, "mock");
				res = new Location(provider);
				res.setLatitude(Double.valueOf(prefs.getString(PREFS_KEY_LATITUDE, "0")));
				res.setLongitude(Double.valueOf(prefs.getString(PREFS_KEY_LONGITUDE, "0")));
				res.setAltitude(Double.valueOf(prefs.getString(PREFS_KEY_ALTITUDE, "0")));
				res.setSpeed(prefs.getFloat(PREFS_KEY_SPEED, 0));
				// Without a saved time the load moment is used, so such a fix counts as fresh for
				// up to an hour after loading.
				res.setTime(prefs.getLong(PREFS_KEY_LAST_TIME_OF_GETTING_LOCATION, Calendar.getInstance().getTimeInMillis()));
				res.setAccuracy(prefs.getFloat(PREFS_KEY_ACCURACY, 0));
				res.setBearing(prefs.getFloat(PREFS_KEY_BEARING, 0));
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {

				}

				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
					res.setElapsedRealtimeNanos(prefs.getLong(PREFS_KEY_ELAPSED_REAL_TIME_NANOS, 0));
				}

				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
					res.setBearingAccuracyDegrees(prefs.getFloat(PREFS_KEY_BEARING_ACCURACY_DEGREES, 0));
					res.setVerticalAccuracyMeters(prefs.getFloat(PREFS_KEY_VERTICAL_ACCURACY_METERS, 0));
					res.setSpeedAccuracyMetersPerSecond(prefs.getFloat(PREFS_KEY_SPEED_ACCURACY_METERS_PER_SECOND, 0));
				}
			}
		}
		return res;
	}

	private boolean isLocationStale() {
		synchronized (this) {
			// Stale when there is no fix, when its time equals the current millisecond, or when it
			// is over an hour old. A time ahead of the clock gives a negative age and counts as
			// fresh.
			final long now = Calendar.getInstance().getTimeInMillis();
			return lastLocation == null || now == lastLocation.getTime() || (now - lastLocation.getTime()) > LOCATION_DELAY;
		}
	}

}
