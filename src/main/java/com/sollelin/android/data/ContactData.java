package com.sollelin.android.data;

/**
 * One phone contact in the invite list: display name, number and whether the user ticked it.
 */
public class ContactData {

	private String name;
	private String number;
	private boolean ischecked;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getNumber() {
		return number;
	}

	public void setNumber(String number) {
		this.number = number;
	}

	public boolean isIschecked() {
		return ischecked;
	}

	public void setIschecked(boolean ischecked) {
		this.ischecked = ischecked;
	}
}
