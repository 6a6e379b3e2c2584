/*
 * Builds an offer from server JSON in one of two shapes and can release its references afterwards.
 * Both constructors look up the offer type from the integer type key, defaulting to 0. A REMOTE
 * type reads only the vendor; any other type reads the id, redeem state and display fields and
 * builds the redeem URL. The two-argument form reads display fields from the offer object itself
 * and takes fake_redeemed from its caller, while the one-argument form reads them from a nested
 * parent object along with the liked and disliked flags. An exception while parsing is printed and
 * leaves the object partly filled.
 */
package com.sollelin.android.data;

import com.sollelin.android.data.enumerations.OfferTypeEnum;
import com.sollelin.android.utils.API;
import com.sollelin.android.utils.JSONUtils;

import java.io.Serializable;

import org.json.JSONObject;

public class OfferData implements Serializable {

	private static final long serialVersionUID = 1L;

	private String offerId;
	private String title;
	private String imageURL;
	private String finePrint;
	private String fake_redeemed;
	private String redeemURL;
	private String user_selected_coupon_id;

	private OfferTypeEnum offerType;
	private VendorData vendor;
	private boolean liked;
	private boolean disliked;
	private boolean activated;

	public OfferData() {

	}

	/**
	 * Reads the selected coupon id from coupon_id and never sets liked or disliked.
	 */
	public OfferData(JSONObject offerObject, String fake_redeem) {

		try {
			if (offerObject != null) {
				this.offerType = OfferTypeEnum
						.getForApiKey(offerObject.optInt("type",0));

				// Remote
				if (this.offerType.getEnumName().equalsIgnoreCase("REMOTE")) {

					this.vendor = new VendorData(
							offerObject.optJSONObject("vendor"));

					// Non-Remote
				} else {

					// Any non-empty redeemed value marks the offer activated.
					this.activated = JSONUtils.optString(offerObject, "redeemed")
							.length() > 0;

					this.offerId = JSONUtils.optString(offerObject, "id");

					// For id 42 this gives the API root directly followed by coupon/42/redeem,
					// with no separator added between them.
					this.redeemURL = String.format("%scoupon/%s/redeem",
							API.getAPIRoot(), this.offerId);

					this.title = JSONUtils.optString(offerObject, "title");
					this.imageURL = JSONUtils.optString(offerObject, "image");

					this.finePrint = JSONUtils.optString(offerObject,
							"description");
					this.user_selected_coupon_id=JSONUtils.optString(offerObject,
							"coupon_id");
					this.fake_redeemed=fake_redeem;
					this.vendor = new VendorData(
							offerObject.optJSONObject("vendor"));
					// Relative image paths get the API base URL in front, while VendorData uses
					// the API root for its images; values starting with http are kept as they are.
					if (this.imageURL != null && this.imageURL.length() > 0
							&& !this.imageURL.startsWith("http")) {

						this.imageURL = API.getAPIBaseURL() + this.imageURL;
					}
				}
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Display fields come from the parent object; when parent is missing, title, image, fine
	 * print, the selected coupon id and the vendor all stay null.
	 */
	public OfferData(JSONObject offerObject) {

		try {
			if (offerObject != null) {
				this.offerType = OfferTypeEnum
						.getForApiKey(offerObject.optInt("type",0));

				// Remote
				if (this.offerType.getEnumName().equalsIgnoreCase("REMOTE")) {

					this.vendor = new VendorData(
							offerObject.optJSONObject("vendor"));

					// Non-Remote
				} else {

					this.activated = JSONUtils.optString(offerObject, "redeemed")
							.length() > 0;

					this.offerId = JSONUtils.optString(offerObject, "id");

					// Missing liked or disliked keys read as false.
					this.liked = offerObject.optBoolean("liked");

					// A missing fake_redeemed is left null and the remaining fields are still read.
					this.fake_redeemed = offerObject.optString("fake_redeemed", null);

					this.disliked = offerObject.optBoolean("disliked");

					this.redeemURL = String.format("%scoupon/%s/redeem",
							API.getAPIRoot(), this.offerId);

					JSONObject parentObject = offerObject
							.optJSONObject("parent");

					if (parentObject != null) {

						this.title = JSONUtils.optString(parentObject, "title");
						
						this.imageURL = JSONUtils.optString(parentObject, "image");

						this.finePrint = JSONUtils.optString(parentObject,
								"description");
						
						// Here the selected coupon id comes from user_selected_coupon_id inside
						// parent, not from coupon_id.
						this.user_selected_coupon_id=JSONUtils.optString(parentObject,
								"user_selected_coupon_id");
						
						this.vendor = new VendorData(
								parentObject.optJSONObject("vendor"));
					}
					if (this.imageURL != null && this.imageURL.length() > 0
							&& !this.imageURL.startsWith("http")) {

						this.imageURL = API.getAPIBaseURL() + this.imageURL;
					}
				}
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public String getFake_redeemed() {
		return fake_redeemed;
	}

	public void setFake_redeemed(String fake_redeemed) {
		this.fake_redeemed = fake_redeemed;
	}

	public boolean isActivated() {
		return activated;
	}

	public void setActivated(boolean activated) {
		this.activated = activated;
	}

	public String getOfferId() {
		return offerId;
	}

	public void setOfferId(String offerId) {
		this.offerId = offerId;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getImageURL() {
		return imageURL;
	}

	public void setImageURL(String imageURL) {
		this.imageURL = imageURL;
	}

	public String getFinePrint() {
		return finePrint;
	}

	public void setFinePrint(String finePrint) {
		this.finePrint = finePrint;
	}

	public String getRedeemURL() {
		return redeemURL;
	}

	public void setRedeemURL(String redeemURL) {
		this.redeemURL = redeemURL;
	}

	public OfferTypeEnum getOfferType() {
		return offerType;
	}

	public void setOfferType(OfferTypeEnum offerType) {
		this.offerType = offerType;
	}

	public VendorData getVendor() {
		return vendor;
	}

	public void setVendor(VendorData vendor) {
		this.vendor = vendor;
	}

	public boolean isLiked() {
		return liked;
	}

	public void setLiked(boolean liked) {
		this.liked = liked;
	}

	public boolean isDisliked() {
		return disliked;
	}

	public void setDisliked(boolean disliked) {
		this.disliked = disliked;
	}

	public String getUser_selected_coupon_id() {
		return user_selected_coupon_id;
	}

	public void setUser_selected_coupon_id(String user_selected_coupon_id) {
		this.user_selected_coupon_id = user_selected_coupon_id;
	}

	@Override
	public String toString() {
		return "OfferData [offerId=" + offerId + ", title=" + title
				+ ", imageURL=" + imageURL + ", finePrint=" + finePrint
				+ ", redeemURL=" + redeemURL + ", offerType=" + offerType
				+ ", vendor=" + vendor + ", liked=" + liked + ", disliked="
				+ disliked + ", activated=" + activated + ",fake_redeemed="
				+ fake_redeemed + ",user_selected_coupon_id="+ user_selected_coupon_id+"]";
	}
	
	/**
	 * Drops the string, type and vendor references, asking the vendor to release its own first;
	 * the liked, disliked and activated flags keep their values.
	 */
	public void releaseObjects() {
		offerId = null;
		title = null;
		imageURL = null;
		user_selected_coupon_id=null;
		finePrint = null;
		redeemURL = null;
		offerType = null;
		fake_redeemed=null;
		
		if (vendor != null) {
			vendor.releaseObjects();
		}
		vendor = null;
	}
}
