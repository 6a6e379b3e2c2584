/*
 * Tracks, per partner and ad type, whether an ad request is pending, using a shared static map
 * from the concatenated key partnerName + adType to the request start time. setAdRequestInProgress
 * records or removes that time, and isAdRequestInProgress treats an entry older than two minutes
 * as expired and removes it. clearAdRequestInProgress clears a whole mediator list for one ad
 * type. Every map access holds the map's lock.
 */
package com.elmelia.ads.mediation;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class MediationStateManager {

	private static Map<String, Long> adRequestTimes;

	static {
		adRequestTimes = new HashMap<String, Long>(128);
	}

	public static boolean isAdRequestInProgress(String partnerName,
			String adType) {
		boolean isAdRequestInProgress;
		synchronized (MediationStateManager.adRequestTimes) {
			Long lastBannerRequest = MediationStateManager.adRequestTimes
					.get(partnerName + adType);
			if (null == lastBannerRequest) {
				isAdRequestInProgress = false;
				ElmeliaLogger.d("MediationStateManager",
						"isAdRequestInProgress(false) " + partnerName + adType);
			} else {
				// 2 * 60 * 1000 is 120000 ms; an entry set 121 s ago is dropped and reported as
				// not in progress, while one set 119 s ago still counts.
				if ((System.currentTimeMillis() - lastBannerRequest) > (2 * 60 * 1000)) {
					MediationStateManager.adRequestTimes.remove(partnerName
							+ adType);
					isAdRequestInProgress = false;
					ElmeliaLogger.d("MediationStateManager",
							"isAdRequestInProgress(false) timeout: "
									+ partnerName + adType);
				} else {
					ElmeliaLogger.d("MediationStateManager",
							"isAdRequestInProgress(true) " + partnerName
									+ adType);
					isAdRequestInProgress = true;
				}
			}
		}
		return isAdRequestInProgress;
	}

	static void setAdRequestInProgress(String partnerName, String adType,
			boolean inProgress) {
		synchronized (MediationStateManager.adRequestTimes) {
			if (inProgress) {
				ElmeliaLogger.d("MediationStateManager",
						"setAdRequestInProgress(true) " + partnerName + adType);
				MediationStateManager.adRequestTimes.put(partnerName + adType,
						System.currentTimeMillis());
			} else {
				ElmeliaLogger.d("MediationStateManager",
						"setAdRequestInProgress(false) " + partnerName + adType);
				MediationStateManager.adRequestTimes.remove(partnerName
						+ adType);
			}
		}
	}

	static void clearAdRequestInProgress(List<Mediator> mediators, String adType) {
		if ((mediators != null) && (mediators.isEmpty() == false)) {
			// An exception for any mediator ends the loop, so the mediators after it stay marked
			// until they are cleared or expire.
			try {
				for (int i = 0; i < mediators.size(); i++) {
					Mediator that = mediators.get(i);
					MediationStateManager.setAdRequestInProgress(
							MediatorNames.getPartnerName(that), adType, false);
					ElmeliaLogger.e("MediationStateManager",
							"clearAdRequestInProgress() "
									+ MediatorNames.getPartnerName(that)
									+ " adType: " + adType);
				}
			} catch (Exception ex) {
				ElmeliaLogger.e("MediationStateManager",
						"clearAdRequestInProgress() failed: ", ex);
			}
		}
	}
}
