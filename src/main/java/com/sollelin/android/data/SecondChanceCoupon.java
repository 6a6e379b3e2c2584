package com.sollelin.android.data;

import java.io.Serializable;

/**
 * A second-chance coupon: the ad unit id and ad domain from second_chance/wallet/active, plus the
 * name, image, timer minutes and coin price shown in the list. Time and coins are kept as the
 * strings the server sends; callers parse them.
 */
public class SecondChanceCoupon implements Serializable {

	private static final long serialVersionUID = 1L;

	private String auid;
	private String domain;
	private String name;
	private String couponImageUrl;
	private String time;
	private String coins;

	public String getAuid() {
		return auid;
	}

	public void setAuid(String auid) {
		this.auid = auid;
	}

	public String getDomain() {
		return domain;
	}

	public void setDomain(String domain) {
		this.domain = domain;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getCouponImageUrl() {
		return couponImageUrl;
	}

	public void setCouponImageUrl(String couponImageUrl) {
		this.couponImageUrl = couponImageUrl;
	}

	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}

	public String getCoins() {
		return coins;
	}

	public void setCoins(String coins) {
		this.coins = coins;
	}
}
