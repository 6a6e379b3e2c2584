/*
 * Keeps one process-wide location tracker that requests GPS and network fixes, stores the best fix
 * and passes good fixes to weakly held listeners. setApplication must run first, since it fetches
 * the system LocationManager and registers for foreground and background changes. With no
 * listeners the tracker polls: it asks for fixes, stops after the first good one, and wakes every
 * three minutes to ask again if the stored fix is two minutes old or more. With at least one
 * listener it stays active and keeps updates running until the last listener leaves or the app
 * goes to the background.
 */
package com.sollelin.android.ctrl;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.location.LocationProvider;
import android.os.Bundle;
import android.os.Handler;

import com.sollelin.android.SolleLinApplication;
import com.sollelin.android.utils.LocationUtils;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.EventListener;

public class YLLocationManager implements LocationListener, SolleLinApplication.OnApplicationStateChangedListener {
	static private YLLocationManager mSingleton = new YLLocationManager();
	static public YLLocationManager getSingleton() {
		return mSingleton;
	}
	static public void setApplication(SolleLinApplication application) {
		getSingleton().setApplicationContext(application);
	}
	
	static private interface Timers {
		/**
		 * Both values are in milliseconds: 120000 is how long a fix counts as fresh, and 180000 is
		 * the gap between polling runs.
		 */
		static final int VALID_LOCATION = 1000 * 60 * 2; // 2 Minutes
		static final int DELAY = 1000 * 60 * 3; // 3 minutes
	}
	
	private enum ManagerState {
		POLLING,
		ACTIVE
	}
	
	public static interface OnUserLocationChangedListener extends EventListener {
		void onUserLocationChanged(Location location);
	}
	
	private LocationManager mLocationManager;
	private Location mBestLocation;
	private ManagerState mState;
	
	private ArrayList<WeakReference<OnUserLocationChangedListener>> mLocationChangedListeners;
	
	private Handler mHandler;
	private Runnable mDelayedRunnable;

	private boolean mHasNoGpsProvider;
	
	private YLLocationManager() {
		try {
			mLocationChangedListeners = new ArrayList<WeakReference<OnUserLocationChangedListener>>(); 
			// Each polling run drops cleared listeners, requests fixes if needed and schedules
			// itself again.
			mDelayedRunnable = new Runnable() {
				@Override
				public void run() {
					pruneLocationListeners();
					checkLocation();
					resetDelay();
				}
			};
			// The Handler binds to the looper of the thread that creates the singleton, and the
			// delayed runs execute on that thread.
			mHandler = new Handler();
		} catch (Exception e) {
			// This should never happen.
		}
	}
	
	private void setApplicationContext(SolleLinApplication application) {
		mLocationManager = (LocationManager)application.getSystemService(Context.LOCATION_SERVICE);
		
		application.addOnApplicationStateChangedListener(this);
		setState(ManagerState.POLLING);
	}
	
	/**
	 * Falls back from the stored best fix to the GPS last-known location, then to the network one,
	 * and may still return null.
	 */
	public Location getCurrentLocation() {
		Location lastKnownLocation = mBestLocation;
		if (lastKnownLocation == null) {
			lastKnownLocation = mLocationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
			if (lastKnownLocation == null) {
				lastKnownLocation = mLocationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
			}
		}
		return lastKnownLocation;
	}
	
	private void setState(ManagerState state) {
		mState = state;
		
		switch (mState) {
		case POLLING:
			startLocationUpdates(true);
			break;
		case ACTIVE:
			startLocationUpdates(false);
			break;
		}
	}
	
	public void addLocationUpdateListener(OnUserLocationChangedListener l) {
		if (l != null) {
			mLocationChangedListeners.add(new WeakReference<OnUserLocationChangedListener>(l));
			// A new listener receives the stored fix at once if there is one.
			reportLocation(l, mBestLocation);
			// Cleared references still count toward the size until they are pruned. The switch to
			// ACTIVE happens only when the list grows from empty to one entry.
			if (mLocationChangedListeners.size() == 1) {
				setState(ManagerState.ACTIVE);
			}
		}
	}
	
	public void removeLocationUpdateListener(OnUserLocationChangedListener l) {
		if (l != null) {
			// Iterates over a copy and removes only the first entry that holds this listener.
			ArrayList<WeakReference<OnUserLocationChangedListener>> array = new ArrayList<WeakReference<OnUserLocationChangedListener>>(mLocationChangedListeners);
			for (WeakReference<OnUserLocationChangedListener> listener : array) {
				if (listener.get() == l) {
					mLocationChangedListeners.remove(listener);
					break;
				}
			}
	
			pruneLocationListeners();
	
			if (mLocationChangedListeners.size() == 0) {
				setState(ManagerState.POLLING);
			}
		}
	}
	
	/*****
	 * Start all location updates for GPS and/or network locations.
	 * Returns 'true' is start was successful; 'false' if failed.
	 * This method is automatically called.
	 */
	private boolean startLocationUpdates(boolean delayed) {
		// Clearing earlier registrations and any pending delayed run first keeps a restart from
		// doubling them.
		stopLocationUpdates();
		LocationProvider locationProvider = mLocationManager.getProvider(LocationManager.GPS_PROVIDER);
		mHasNoGpsProvider = (locationProvider == null);
		if (mHasNoGpsProvider) {
			locationProvider = mLocationManager.getProvider(LocationManager.NETWORK_PROVIDER);
			if (locationProvider == null) {
				// If neither provider is present, nothing is requested and no delayed run is
				// scheduled, so polling stops until the next restart.
				return false;
			}
		}
		
		checkLocation();
		
		if (delayed) {
			resetDelay();
		}
		
		return true;
	}
	
	/*****
	 * Stop all location updates for GPS and/or network locations.
	 * This method is automatically called.
	 */
	private void stopLocationUpdates() {
		mLocationManager.removeUpdates(this);
		mHandler.removeCallbacks(mDelayedRunnable);
	}
	
	private void checkLocation() {
		try {
			// In ACTIVE, fixes are always requested. In POLLING they are requested only when there
			// is no fix or it is at least two minutes old: a 90-second-old fix skips the request,
			// while a 150-second-old one does not.
			if (mState != ManagerState.POLLING || (mBestLocation == null || System.currentTimeMillis() - mBestLocation.getTime() >= Timers.VALID_LOCATION)) {
				if (!mHasNoGpsProvider) {
					// A minimum time and distance of zero ask for updates as often as the provider
					// sends them.
					mLocationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 0L, 0.0f, this);
				}
				mLocationManager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, 0L, 0.0f, this);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	private OnUserLocationChangedListener getListener(int index) {
		WeakReference<OnUserLocationChangedListener> l = mLocationChangedListeners.get(index);
		// A cleared reference yields null, which reportLocation skips.
		return l != null ? l.get() : null;
	}
	
	private void reportLocation(OnUserLocationChangedListener l, Location location) {
		if (location != null && l != null) {
			try {
				l.onUserLocationChanged(location);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
	
	private void reportLocation(Location location) {
		if (location != null) {
			try {
				for (int j = 0; j < mLocationChangedListeners.size(); ++j) {
					reportLocation(getListener(j), location);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
	
	private void resetDelay() {
		mHandler.postDelayed(mDelayedRunnable, Timers.DELAY);
	}
	
	private void pruneLocationListeners() {
		try {
			if (mLocationChangedListeners.size() != 0) {
				ArrayList<WeakReference<OnUserLocationChangedListener>> refs = new ArrayList<WeakReference<OnUserLocationChangedListener>>();
				for (WeakReference<OnUserLocationChangedListener> l : mLocationChangedListeners) {
					if (l.get() == null) {
						refs.add(l);
					}
				}
				if (refs.size() > 0) {
					for (WeakReference<OnUserLocationChangedListener> l : refs) {
						mLocationChangedListeners.remove(l);
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	@Override
	public void onLocationChanged(Location location) {
		try {
			// A fix replaces the stored one when LocationUtils.isBetterLocation prefers it, but
			// listeners are told only if isLocationGood also passes.
			if (LocationUtils.isBetterLocation(location, mBestLocation)) {
				mBestLocation = location;
				if (LocationUtils.isLocationGood(location)) {
					reportLocation(location);
					if (mState == ManagerState.POLLING) {
						// Polling stops its requests after one good fix, but the pending delayed
						// run still fires later.
						mLocationManager.removeUpdates(this);
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onProviderDisabled(String provider) {
	}

	@Override
	public void onProviderEnabled(String provider) {
	}

	@Override
	public void onStatusChanged(String provider, int status, Bundle extras) {
	}

	@Override
	public void onApplicationStateChanged(SolleLinApplication.ApplicationState state) {
		switch (state) {
			case FOREGROUND :
				// Only POLLING resumes the three-minute cycle; ACTIVE restarts plain updates.
				startLocationUpdates(mState == ManagerState.POLLING);
				break;
			case BACKGROUND :
				// In the background, both the updates and the delayed run are cancelled.
				stopLocationUpdates();
				break;
		}
	}


}
