/*
 * Collects banner ids to exclude, with no duplicates and in insertion order, together with a
 * forced banner id, and turns the exclusions into a query-string fragment.
 */
package com.nordenor.android.sdk.networks;

import java.util.ArrayList;

/*Keeps exclusions and forced banner id*/
public class BannerExclusions{

	public static String MOBILE_NETWORK_NAME = "EPOM_MOBILE_NETWORK";
	
	private long forceBannerId;
	private ArrayList<Long> excludedBannerIds = new ArrayList<Long>();
	
	public void addExcludedBanner(Long bannerId){
		// contains compares with Long.equals, so an id added twice is stored only once.
		if(!excludedBannerIds.contains(bannerId)){
			excludedBannerIds.add(bannerId);
		}
	}
	
	public void clearExcludedBanners(){
		if(excludedBannerIds != null){
			excludedBannerIds.clear();
		}
	}
	
	public static boolean isMobileNetwork(String adNetworkLabel){
		return MOBILE_NETWORK_NAME.equals(adNetworkLabel);	
	}
	
	/**
	 * Returns null rather than an empty string when nothing is excluded; otherwise the given id is
	 * joined by a tilde to the excluded ids, which are separated by hyphens, e.g. bannerId 7 with
	 * exclusions 3 and 9 gives &passExcluded=7~3-9.
	 */
	public String buildExclusionParam(int bannerId){
		String exclusionParam = "";
		if(excludedBannerIds != null && excludedBannerIds.size() > 0){
			exclusionParam += "&passExcluded=" + bannerId + "~" + excludedBannerIds.get(0);
			if(excludedBannerIds.size() > 1){
				for(int i = 1; i < excludedBannerIds.size(); i++){
					exclusionParam += "-" + excludedBannerIds.get(i);
				}
			}
		} else {
			return null;
		}
		return exclusionParam;
	}
	
	public long getForceBannerId() {
		return forceBannerId;
	}

	public void setForceBannerId(long adForceBannerId) {
		this.forceBannerId = adForceBannerId;
	}

}
