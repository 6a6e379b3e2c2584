/*
 * Data holder for one partner entry in the mediation setup: ids, ad type, SDK keys, yield and
 * priority. Most setters are package-private, so only the mediation package fills it in. Mediator
 * uses getType to dispatch and getYield and getPriority in notify URLs, and OguryMediator picks
 * its SDK key from the app, api or sdk key. The yield is kept as text and parsed on every read.
 */
package com.elmelia.ads.mediation;

public class Partner {

	private String partnerId;
	private String adUnitId;
	private String adSpaceName;
	private String adPlacement;
	private String accountId;
	private String partnerName;
	private String type;
	/**
	 * This default makes getYield return 0.0 until setYield is called.
	 */
	private String yieldValue="0.0";
	private int priority;
	private boolean adUrlSecure = true;
	private String zoneId;
	private String secureAdUrl;

	private String apiKey;
	private String appKey;
	private String sdkKey;
	private String appId;
	/**
	 * Starts at -1 and changes only through setEfficiency.
	 */
	private float efficiency = -1;

	private String label;

	public String getPartnerId() {
		return partnerId;
	}

	void setPartnerId(String partnerId) {
		this.partnerId = partnerId;
	}

	public String getAdUnitId() {
		return adUnitId;
	}

	public void setAdUnitId(String adUnitId) {
		this.adUnitId = adUnitId;
	}

	public String getAccountId() {
		return accountId;
	}

	void setAccountId(String accountId) {
		this.accountId = accountId;
	}

	public String getPartnerName() {
		return partnerName;
	}

	void setPartnerName(String partnerName) {
		this.partnerName = partnerName;
	}

	public String getType() {
		return type;
	}

	void setType(String type) {
		this.type = type;
	}

	/**
	 * The text is parsed on each call. A null or malformed value is caught, logged and read as
	 * 0.0. For example, "2.75" gives 2.75f and "abc" gives 0.0f.
	 */
	float getYield() {
		float yield = 0.0f;
		try {
			yield = Float.valueOf(yieldValue);
		} catch (Exception e) {
			ElmeliaLogger.e("Partner", "Incorrect yield value.");
		}

		return yield;
	}

	void setYield(String yieldValue) {
		this.yieldValue = yieldValue;
	}

	int getPriority() {
		return priority;
	}

	void setPriority(int priority) {
		this.priority = priority;
	}

	public boolean isAdURLSecure() {
		return adUrlSecure;
	}

	void setAdUrlSecure(boolean adUrlSecure) {
		this.adUrlSecure = adUrlSecure;
	}

	/**
	 * Compares the parsed yields, so "1.0" and "1" with the same priority are equal. Float.compare
	 * treats NaN as equal to NaN and 0.0 as different from -0.0.
	 */
	public boolean yieldPriorityEquals(Partner partner) {
		return Float.compare(partner.getYield(), getYield()) == 0
				&& partner.getPriority() == getPriority();
	}

	public String getZoneId() {
		return zoneId;
	}

	void setZoneId(String zoneId) {
		this.zoneId = zoneId;
	}

	/**
	 * Returns the secure URL string, unlike isAdURLSecure, which returns the boolean flag.
	 */
	public String getAdURLSecure() {
		return secureAdUrl;
	}

	void setSecureAdUrl(String secureAdUrl) {
		this.secureAdUrl = secureAdUrl;
	}

	public String getAdSpaceName() {
		return adSpaceName;
	}

	void setAdSpaceName(String adSpaceName) {
		this.adSpaceName = adSpaceName;
	}

	public String getAdPlacement() {
		return adPlacement;
	}

	void setAdPlacement(String adPlacement) {
		this.adPlacement = adPlacement;
	}

	public String getSdkKey() {
		return sdkKey;
	}

	void setSdkKey(String sdkKey) {
		this.sdkKey = sdkKey;
	}

	public String getApiKey() {
		return apiKey;
	}

	public String getAppKey() {
		return appKey;
	}

	void setAppKey(String appKey) {
		this.appKey = appKey;
	}

	void setAppId(String appId) {
		this.appId = appId;
	}

	public String getAppId() {
		return appId;
	}

	void setApiKey(String apiKey) {
		this.apiKey = apiKey;
	}

	public float getEfficiency() {
		return efficiency;
	}

	public void setEfficiency(float efficiency) {
		this.efficiency = efficiency;
	}

	void setLabel(String value) {
		label = value;
	}

	String getLabel() {
		return label;
	}

	@Override
	public String toString() {
		return partnerName + " id: " + partnerId + "type: " + type + " adUnitId: ["
				+ adUnitId + "] accountId [" + accountId + "] zoneId ["+zoneId+"] adSpaceName ["
				+ adSpaceName+"] adPlacement ["+adPlacement+"]  sdkKey ["+sdkKey+"] apiKey ["+apiKey+"] appKey ["+appKey+"] appId ["+appId+"]";
	}
}
