/*
 * Parses one vendor JSON object into id, coupon, name, image, wallet and remote fields, and can
 * later clear its string references. Missing keys fall back to the JSONObject opt defaults, so
 * strings become empty and numbers become 0 rather than null. A null object leaves every field at
 * its default, and an exception is printed with the remaining fields left unset.
 */
package com.sollelin.android.data;

import com.sollelin.android.utils.API;

import java.io.Serializable;

import org.json.JSONObject;

public class VendorData implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * Keys read by the JSONObject constructor; the private constructor prevents instances.
	 */
	final public class JSONKeys {

		public static final String ID = "id";
		public static final String COUPON_URL = "coupon_url";
		public static final String COUPON_MINI_URL = "coupon_mini_url";
		public static final String NAME = "name";
		public static final String IMAGE_URL = "image";
		public static final String WALLET_URL = "wallet_url";
		public static final String UNUSED = "unused";
		public static final String REMOTE = "remote";

		private JSONKeys() {
		}
	}

	private int mId;
	private String mCouponURL;
	private String mCouponMiniURL;
	private String mName;
	private String mImageURL;
	private String mWalletURL;
	private int mUnused;
	private String mRemote;

	public VendorData() {

	}

	public VendorData(JSONObject vendorJSON) {

		if (vendorJSON != null) {

			try {

				// optInt yields 0 when the key is missing or its value cannot be read as a number.
				mId = vendorJSON.optInt(JSONKeys.ID);

				mCouponURL = vendorJSON.optString(JSONKeys.COUPON_URL);

				mCouponMiniURL = vendorJSON.optString(JSONKeys.COUPON_MINI_URL);

				mName = vendorJSON.optString(JSONKeys.NAME);

				mImageURL = vendorJSON.optString(JSONKeys.IMAGE_URL);

				mWalletURL = vendorJSON.optString(JSONKeys.WALLET_URL);

				mUnused = vendorJSON.optInt(JSONKeys.UNUSED);

				mRemote = vendorJSON.optString(JSONKeys.REMOTE);

				// Any non-empty value not starting with "http" gets the API root in front. An
				// empty string stays empty.
				if (mImageURL != null && mImageURL.length() > 0 && !mImageURL.startsWith("http")) {

					mImageURL = API.getAPIRoot() + mImageURL;
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	public int getId() {
		return mId;
	}

	public void setId(int id) {
		this.mId = id;
	}

	public String getCouponURL() {
		return mCouponURL;
	}

	public void setCouponURL(String couponURL) {
		this.mCouponURL = couponURL;
	}

	public String getCouponMiniURL() {
		return mCouponMiniURL;
	}

	public void setCouponMiniURL(String couponMiniURL) {
		this.mCouponMiniURL = couponMiniURL;
	}

	public String getName() {
		return mName;
	}

	public void setName(String name) {
		this.mName = name;
	}

	public String getImageURL() {
		return mImageURL;
	}

	public void setImageURL(String imageURL) {
		this.mImageURL = imageURL;
	}

	public String getWalletURL() {
		return mWalletURL;
	}

	public void setWalletURL(String walletURL) {
		this.mWalletURL = walletURL;
	}

	public int getUnused() {
		return mUnused;
	}

	public void setUnused(int unused) {
		this.mUnused = unused;
	}

	public String getRemote() {
		return mRemote;
	}

	public void setRemote(String remote) {
		this.mRemote = remote;
	}

	@Override
	public String toString() {
		return "VendorData [mId=" + mId + ", mCouponURL=" + mCouponURL
				+ ", mCouponMiniURL=" + mCouponMiniURL + ", mName=" + mName
				+ ", mImageURL=" + mImageURL + ", mWalletURL=" + mWalletURL
				+ ", mUnused=" + mUnused + ", mRemote=" + mRemote + "]";
	}
	
	/**
	 * Nulls only the five URL and name strings, so their getters return null afterwards; mId,
	 * mUnused and mRemote keep their values.
	 */
	public void releaseObjects() {
		
		mCouponURL = null;
		mCouponMiniURL = null;
		mName = null;
		mImageURL = null;
		mWalletURL = null;
	}

}
