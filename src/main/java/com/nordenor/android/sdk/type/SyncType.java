package com.nordenor.android.sdk.type;

/**
 * Which beacon set of a SyncData a synchronization sends.
 */
public enum SyncType {
	IMPRESSION_BEACONS_SYNCHRONIZATION,
	NO_IMPRESSION_BEACONS_SYNCHRONIZATION,
	CLICK_BEACONS_SYNCHRONIZATION,
	AD_OPPORTUNITY_BEACONS_SYNCHRONIZATION
}
