/*
 * Callback through which an ad view reports a parsed priority and CPM.
 */
package com.elmelia.ads.mediation;

interface CpmBidderListener {
	
	void onPriorityReceived(int priority);

	void onCpmReceived(float cpmValue);
}
