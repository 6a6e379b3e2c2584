package com.elmelia.ads.mediation;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.location.Location;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Targeting and app data sent with an ad request. The app fills what it knows; the SDK adds the
 * user agent and the COPPA setting while it loads.
 */
public class LVDOAdRequest {

	public enum LVDOGender {
		MALE,
		FEMALE
	}

	public enum COPPA {
		ENABLE,
		DISABLE
	}

	private final Context context;
	private String appStoreUrl;
	private String requester;
	private String appDomain;
	private String appName;
	private String category;
	private String publisherDomain;
	private String age;
	private LVDOGender gender;
	private Date birthday;
	private Location location;
	private String userAgent;
	private String coppa;
	private final Set<String> testDevices = new HashSet<>();
	private final List<LVDOConstants.PARTNER> partnerNames = new ArrayList<>();

	public LVDOAdRequest(Context context) {
		this.context = context;
	}

	public void setAppStoreUrl(String appStoreUrl) {
		this.appStoreUrl = appStoreUrl;
	}

	public String getAppStoreUrl() {
		return appStoreUrl;
	}

	public void setRequester(String requester) {
		this.requester = requester;
	}

	public String getRequester() {
		return requester;
	}

	public void setAppDomain(String appDomain) {
		this.appDomain = appDomain;
	}

	public String getAppDomain() {
		return appDomain;
	}

	public void setAppName(String appName) {
		this.appName = appName;
	}

	public String getAppName() {
		return appName;
	}

	public void setCategory(String category) {
		this.category = category;
	}

	public String getCategory() {
		return category;
	}

	public void setPublisherDomain(String publisherDomain) {
		this.publisherDomain = publisherDomain;
	}

	public String getPublisherDomain() {
		return publisherDomain;
	}

	/**
	 * Age in years, as text (for example "25").
	 */
	public void setAge(String age) {
		this.age = age;
	}

	public String getAge() {
		return age;
	}

	public void setGender(LVDOGender gender) {
		this.gender = gender;
	}

	public LVDOGender getGender() {
		return gender;
	}

	public Date getBirthday() {
		return birthday;
	}

	public Location getLocation() {
		return location;
	}

	/**
	 * Package name of the app.
	 */
	public String getAppBundle() {
		return context != null ? context.getPackageName() : null;
	}

	/**
	 * versionName of the app, or null if it can't be read.
	 */
	public String getAppVersion() {
		try {
			PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
			return info.versionName;
		} catch (Exception e) {
			ElmeliaLogger.e("LVDOAdRequest", "getAppVersion() failed", e);
			return null;
		}
	}

	public Set<String> getTestDevices() {
		return testDevices;
	}

	/**
	 * Partners this request is limited to; empty means every partner.
	 */
	public List<LVDOConstants.PARTNER> getPartnerNames() {
		return partnerNames;
	}

	/**
	 * True when the request takes ads from the partner of that server name: the request names no
	 * partner, names ALL, or names this one.
	 */
	boolean acceptsPartner(String partnerName) {
		if (partnerNames.isEmpty()) {
			return true;
		}
		for (int i = 0; i < partnerNames.size(); i++) {
			String name = partnerNames.get(i).toString();
			if (name.equals(LVDOConstants.PARTNER.ALL.toString()) || name.equalsIgnoreCase(partnerName)) {
				return true;
			}
		}
		return false;
	}

	void setUserAgent(String userAgent) {
		this.userAgent = userAgent;
	}

	String getUserAgent() {
		return userAgent;
	}

	/**
	 * "true" or "false" once set, null before.
	 */
	String getCOPPAConfig() {
		return coppa;
	}

	void setCOPPAConfig(COPPA coppa) {
		this.coppa = coppa == COPPA.ENABLE ? "true" : "false";
	}
}
