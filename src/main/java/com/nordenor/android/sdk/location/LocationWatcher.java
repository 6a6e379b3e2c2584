package com.nordenor.android.sdk.location;

import android.content.Context;
import android.location.Location;

/**
 * Keeps one ad view registered with LocationTracker while it is shown and gives the last fix.
 */
public class LocationWatcher {

	private final Context context;
	private final long identifier;

	public LocationWatcher(Context context, long identifier) {
		this.context = context.getApplicationContext();
		this.identifier = identifier;
	}

	public void start() {
		LocationTracker.getInstance(context).watch(context, identifier);
	}

	public void stop() {
		LocationTracker.getInstance(context).unwatch(identifier);
	}

	public Location getLocation() {
		return LocationTracker.getInstance(context).getLastLocation();
	}
}
