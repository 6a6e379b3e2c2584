package com.sollelin.android.utils;

import android.content.Context;

/**
 * Callback through which asynchronous operations report their results.<br>
 * The constants identify the operation whose result is delivered.
 * 
 */
public interface Notify {

	/**
	 * Codes are compared by value only. Two names sharing a value cannot be told apart by a
	 * receiver, and a switch may list only one name of each such pair as a case label.
	 */
	int FETCH_TICKETS = 8193;
	int FETCH_GAMES = 8197;
	int FETCH_VENDORS = 8198;
	int GET_COUPONS = 8199;
	/**
	 * Same value as FETCH_VENDORS (8198), so either name delivers the same code.
	 */
	int GET_VENDORS = 8198;
	int USER_SIGNUP = 4096;
	int VOTE_COUPON = 8200;
	int FETCH_PREFERENCES = 8203;
	int UPDATE_PREFERENCES = 8202;
	int FETCH_LOCATIONS = 8201;
	int GET_AD = 8204;
	int COUPON_EMAIL_REGISTER = 8205;
	int USER_LOGOUT = 8209;
	int COINS_DETECTIONS = 8210;
	int TIMER_AD = 8211;
	int SHARE_COUPON_COUNT = 8213;
	int SHARE_ADS = 8214;
	int CHECK_EDIT_TICKET = 8217;
	int CHECK_DELETE_TICKET = 8225;
	int GAME_RESULT = 8215;
	int GAME_RESULT_RANGE = 8216;
	int CHECK_TICKET = 8195;
	int SHARE_TICKET = 8196;
	int ADD_TICKET = 8194;
	int YOO_GAMES = 8226;
	int FANTACY_LOTTERY_ENUMARATED_DATA = 8228;
	int FANTACY_SECOND_CHANCE_SUBMIT_DATA = 8229;
	int FANTACY_SECOND_CHANCE_PICK_NUMBERS = 8230;
	int FANTACY_SECOND_CHANCE_REMAINS_TIME = 8231;
	int PROFILE_INFO = 8232;
	int PROFILE_GAME_INFO = 8233;
	int LOTTERY_WINNER = 8227;
	int PROFILE_HELP_INFO = 8240;
	int FYBER_ADD_COINS = 8241;
	int PROFILE_YOOCOINES_INFO = 8242;
	int SOUCIAL_LOGIN = 8243;
	int DWOLLA_INFO = 8244;
	int RULES_INFO = 8245;
	int WINNER_TEST_MONIALES_INFO = 8246;
	int FANTASY_WINNER = 8247;
	int FAQ_INFO = 8248;
	int REFFARAL_TRACKING = 8249;
	int DWOLLA_FAQ = 8256;
	int APPTHIS_OFFER = 8257;
	int APPTHIS_HISTORY = 8258;
	int APPTHIS_FAQ = 8259;
	int APPTHIS_INSTRUCTION_FAQ = 8260;
	int GIFTCARD_CASHOUT = 8261;
	int TRANSACTION_HISTORY = 8262;
	int CLICK_ID_DETAILS = 8263;
	int CARD_INFO = 8289;
	int SURVEY_INFO = 8290;
	int PREMIUM_CONTENT_LIST = 8291;

	int DAILY_BONUS = 8276;
	int FETCH_FAQ = 8208;
	int OPENX_COUPONS = 8208; // shares its value with FETCH_FAQ
	int OPENX_AD = 8212;
	/**
	 * Same value as GET_COUPONS (8199), so either name delivers the same code.
	 */
	int FETCH_COUPONS = 8199;
	int REFERAL_CODE = 8281;
	int UPDATE_HOME = 8192;
	int SAVE_CHANEL_INFO = 8288;
	int PREMIUM_CONTENT_CATEGORY_LIST = 8292;

	/**
	 * @param messageCode
	 *            code identifying the operation
	 * @param payload
	 *            result of the operation
	 */
	void onSuccess(int messageCode, Object payload);

	/**
	 * @param messageCode
	 *            code identifying the operation
	 * @param error
	 *            error message
	 */
	void onFailure(int messageCode, String error);

	/**
	 * Context in which the callback runs
	 */
	Context getContext();

}
