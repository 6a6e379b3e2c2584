/*
 * Holds the beacon URLs of one ad response as four arrays, one for each SyncType. The defaults are
 * empty arrays, so an instance made with the no-argument constructor yields no beacons rather than
 * null. The four-argument constructor stores the arrays exactly as given, including null.
 */
package com.nordenor.android.sdk.synchronization;

import java.io.Serializable;

/**
 * Beacon URLs of one ad response, one set per SyncType. Serializable so it travels in an Intent
 * to AdClientSynchronizerCopy.
 */
public class SyncData implements Serializable {

	private static final long serialVersionUID = 1L;

	private String[] impressionBeacons = new String[0];
	private String[] noImpressionBeacons = new String[0];
	private String[] clickBeacons = new String[0];
	private String[] adOpportunityBeacons = new String[0];

	public SyncData() {
	}

	public SyncData(String[] impressionBeacons, String[] noImpressionBeacons, String[] clickBeacons, String[] adOpportunityBeacons) {
		this.impressionBeacons = impressionBeacons;
		this.noImpressionBeacons = noImpressionBeacons;
		this.clickBeacons = clickBeacons;
		this.adOpportunityBeacons = adOpportunityBeacons;
	}

	public String[] getImpressionBeacons() {
		return impressionBeacons;
	}

	public String[] getNoImpressionBeacons() {
		return noImpressionBeacons;
	}

	public String[] getClickBeacons() {
		return clickBeacons;
	}

	public String[] getAdOpportunityBeacons() {
		return adOpportunityBeacons;
	}
}
