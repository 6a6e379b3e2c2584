package com.sollelin.dwolla;

/**
 * The Class DwollaRequestObject.
 */
public class DwollaRequestObject {

	/** The dwolla_amount. */
	private String dwolla_amount;
	
	/** The dwolla_email. */
	private String dwolla_email;

	/** The dwolla_pin. */
	private String dwolla_pin;
	
	/** The source. */
	private String source;
	
	/** The ticket_id. */
	private String ticket_id;
	
	/** The name. */
	private String name;
	
	/** The phone. */
	private String phone;
	
	/** The isDwollaUser. */
	private int isDwollaUser;
	
	/** The reqID. */
	private String reqID;
	
	/** The email_source. */
	private String email_source;
	
	/** The appEmail. */
	
	private String appEmail;
	
	/** The isEmail. */
	private boolean isEmail;
	
	
	/**
	 * True when the email dialog was used and false for the phone dialog. Only DwollaLoginActivity
	 * sets it.
	 */
	public boolean isEmail() {
		return isEmail;
	}

	public void setEmail(boolean isEmail) {
		this.isEmail = isEmail;
	}

	/**
	 * Set to 1 by the PIN flow in APIGoodness and to 0 by the email and phone flow in
	 * DwollaLoginActivity.
	 */
	public int getIsDwollaUser() {
		return isDwollaUser;
	}

	public void setIsDwollaUser(int isDwollaUser) {
		this.isDwollaUser = isDwollaUser;
	}

	/**
	 * Set only after requestMoneyWithPIN returns a non-null ID, and stays null otherwise.
	 */
	public String getReqID() {
		return reqID;
	}

	public void setReqID(String reqID) {
		this.reqID = reqID;
	}

	/**
	 * Filled with the application's login name before each cash-out request.
	 */
	public String getAppEmail() {
		return appEmail;
	}

	public void setAppEmail(String appEmail) {
		this.appEmail = appEmail;
	}

	/**
	 * Gets the email_source.
	 * 
	 * @return the email_source
	 */
	public String getEmail_source() {
		return email_source;
	}

	/**
	 * Sets the email_source.
	 * 
	 * @param email_source
	 *            the new email_source
	 */
	public void setEmail_source(String email_source) {
		this.email_source = email_source;
	}

	/**
	 * Gets the dwolla_email.
	 * 
	 * @return the dwolla_email
	 */
	public String getDwolla_email() {
		return dwolla_email;
	}

	/**
	 * Sets the dwolla_email.
	 * 
	 * @param dwolla_email
	 *            the new dwolla_email
	 */
	public void setDwolla_email(String dwolla_email) {
		this.dwolla_email = dwolla_email;
	}

	/**
	 * Gets the name.
	 * 
	 * @return the name
	 */
	public String getName() {
		// First and last name joined by a single space, with no trimming.
		return name;
	}

	/**
	 * Sets the name.
	 * 
	 * @param name
	 *            the new name
	 */
	public void setName(String name) {
		this.name = name;
	}

	/**
	 * Gets the dwolla_amount.
	 * 
	 * @return the dwolla_amount
	 */
	public String getDwolla_amount() {
		// Kept as a string. APIGoodness calls equals on it, so it must be set before the form
		// check.
		return dwolla_amount;
	}

	/**
	 * Sets the dwolla_amount.
	 * 
	 * @param dwolla_amount
	 *            the new dwolla_amount
	 */
	public void setDwolla_amount(String dwolla_amount) {
		this.dwolla_amount = dwolla_amount;
	}

	/**
	 * Gets the dwolla_pin.
	 * 
	 * @return the dwolla_pin
	 */
	public String getDwolla_pin() {
		// Stored trimmed, so a PIN made only of spaces counts as empty.
		return dwolla_pin;
	}

	/**
	 * Sets the dwolla_pin.
	 * 
	 * @param dwolla_pin
	 *            the new dwolla_pin
	 */
	public void setDwolla_pin(String dwolla_pin) {
		this.dwolla_pin = dwolla_pin;
	}

	/**
	 * Gets the phone.
	 * 
	 * @return the phone
	 */
	public String getPhone() {
		// Stored trimmed. isValidPhone accepts it only at exactly 10 characters.
		return phone;
	}

	/**
	 * Sets the phone.
	 * 
	 * @param phone
	 *            the new phone
	 */
	public void setPhone(String phone) {
		this.phone = phone;
	}

	/**
	 * Gets the source.
	 * 
	 * @return the source
	 */
	public String getSource() {
		return source;
	}

	/**
	 * Sets the source.
	 * 
	 * @param source
	 *            the new source
	 */
	public void setSource(String source) {
		this.source = source;
	}

	/**
	 * Gets the ticket_id.
	 * 
	 * @return the ticket_id
	 */
	public String getTicket_id() {
		return ticket_id;
	}

	/**
	 * Sets the ticket_id.
	 * 
	 * @param ticket_id
	 *            the new ticket_id
	 */
	public void setTicket_id(String ticket_id) {
		this.ticket_id = ticket_id;
	}

}
