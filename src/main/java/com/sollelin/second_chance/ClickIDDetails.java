/*
 * Plain holder for four strings about an offer click: a click ID, offer name, offer ID and a
 * package name. Each field is read and written through its own getter and setter, and no value is
 * checked.
 */
package com.sollelin.second_chance;

public class ClickIDDetails {
	private String clickID;
	private String offerName;
	private String offerID;
	private String pakageName;
	
	
	public String getOfferName() {
		return offerName;
	}
	public void setOfferName(String offerName) {
		this.offerName = offerName;
	}
	public String getPakageName() {
		return pakageName;
	}
	public void setPakageName(String pakageName) {
		this.pakageName = pakageName;
	}
	public String getClickID() {
		return clickID;
	}
	public void setClickID(String clickID) {
		this.clickID = clickID;
	}
	public String getOfferID() {
		return offerID;
	}
	public void setOfferID(String offerID) {
		this.offerID = offerID;
	}
}
