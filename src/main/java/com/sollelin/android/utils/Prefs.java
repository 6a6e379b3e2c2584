/*
 * Keeps the app's small persistent settings, counters, flags and cached strings in the app's
 * default shared preferences, with one static getter and setter pair per key and no instance state
 * of its own. Each setter opens an editor, puts one value and calls commit, which writes
 * synchronously and returns whether the write reached storage. Each getter reads its key with a
 * typed default that stands for "never stored". A few derived checks combine stored counters or
 * flags instead of keeping their own state. Only the four cycle methods are synchronized, and they
 * lock on the class object.
 */
package com.sollelin.android.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.telephony.TelephonyManager;
import android.view.View;

import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.util.Locale;

/**
 * Every member is static and no constructor is declared, so callers use the class name and pass a
 * Context on each call to reach the shared preferences.
 */
public class Prefs {
    private static final String SALT = "lotto-A";
    /**
     * Each constant holds the exact key string written to the preferences file. Changing a string
     * here leaves values already stored under the old key unreadable, and the getter then falls
     * back to its default.
     */
    private static final String REFERRAL_CODE = "referralCode";
    private static final String GENDER = "gender";

    private static final String FB_TOKEN = "fbToken";
    private static final String FB_USER_NAME = "fbUserName";
    private static final String DRAWING_NOTIFICATION_ENABLED = "drawingNotificationEnabled";

    private static final String NOTIFICATION_TOKEN = "notificationToken";
    private static final String SCAN_SHARING_ENABLED = "scanSharingEnabled";
    private static final String SCAN_COPY_TO_GALLERY_ENABLED = "scanCopyToGalleryEnabled";
    private static final String JSON_PROVIDER_LIST_DATA = "jsonproviderlistdata";
    private static final String HAS_SHOWN_INTRO_POP_UPS = "hasshownintropopups";

    private static final String GAME_URL = "gameURL";
    private static final String GIFTSENDER = "giftsender";
    private static final String FB_USER_ID = "fbUserID";
    private static final String HAS_SHOWN_2ND_POP_UPS = "hasshown2ndpopups";
    private static final String DEBUG_MODE_ENABLED = "debugModeEnabled";
    private static final String EMAIL = "email";
    private static final String EMAIL_SAVE = "email_save";
    private static final String REQUESTED_EMAIL = "requestedEmail";
    private static final String TICKET_SCAN_COUNT = "ticketScanCount";
    private static final String TICKET_CHECK_COUNT = "ticketCheckCount";
    private static final String TICKET_CONFIRM_COUNT = "ticketConfirmCount";
    private static final String UNCHECKED_TICKET_COUNT = "uncheckedTicketCount";
    private static final String TICKET_COUNT = "ticketCount";
    private static final String COIN_COUNT = "coinCount";
    private static final String COIN_COUNT_TOTAL = "coinCountTotal";
    private static final String CONTEST_EMAIL = "contestEmail";
    private static final String ADVERTISE_ID = "advertiser_id";
    /**
     * Writes under an inline key literal instead of a constant, so the getter below must repeat
     * the same spelling exactly, including case and underscores.
     */
    public static boolean setHyprMXUserID(Context context, String userID) {
        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(context).edit();
        editor.putString("hyprmx_user_id", userID);
        return editor.commit();
    }
    /**
     * Returns null until the setter above has committed a value.
     */
    public static String getHyprMXUserID(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context).getString("hyprmx_user_id", null);
    }

    private static final String CAMERA_CLICK = "camera_click";
    private static final String OFFERWALL_OVERLAY_COUNT = "offerwall_overlay_count";

    private static final String PHY_TCKT_REQ_COINS = "physical_ticket_req_check_coins";

    /**
     * Passing null to putString removes the entry, so after storing null the getter returns its
     * null default again.
     */
    public static boolean setGender(Context context, String gender) {
        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(context).edit();
        editor.putString(GENDER, gender);
        return editor.commit();
    }

    /**
     * Returns null both when no gender has been stored and after a null was stored, so callers
     * must handle null.
     */
    public static String getGender(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context).getString(GENDER, null);
    }

    /**
     * Only ever writes true. No method in this class writes false to this key, so once set,
     * isCameraClick keeps returning true until the preferences are cleared.
     */
    public static boolean setCameraClick(Context context) {
        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(context).edit();
        editor.putBoolean(CAMERA_CLICK, true);
        return editor.commit();
    }

    /**
     * Reads the same key as getJsonProviderScanListDAta, so both getters return whatever either
     * setter committed last, or null if neither has run.
     */
    public static String getJsonProviderListDAta(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context).getString(JSON_PROVIDER_LIST_DATA, null);
    }

    /**
     * Overwrites the single entry shared with the scan-list setter, replacing any data stored
     * through it.
     */
    public static boolean setJsonProviderListDAta(Context context, String jsondata) {
        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(context).edit();
        editor.putString(JSON_PROVIDER_LIST_DATA, jsondata);
        return editor.commit();
    }

    /**
     * Reads the same key as getJsonProviderListDAta, so there is no separate scan-list entry in
     * the file.
     */
    public static String getJsonProviderScanListDAta(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context).getString(JSON_PROVIDER_LIST_DATA, null);
    }

    /**
     * Writes the same entry as setJsonProviderListDAta. A later call to either setter replaces
     * this value.
     */
    public static boolean setJsonProviderScanListDAta(Context context, String jsondata) {
        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(context).edit();
        editor.putString(JSON_PROVIDER_LIST_DATA, jsondata);
        return editor.commit();
    }

    /**
     * Defaults to an empty string rather than null, so callers test for emptiness instead of null
     * when no id has been stored.
     */
    public static String getAdvertiseid(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context).getString(ADVERTISE_ID, "");

    }

    /**
     * Stores the id string as given. Passing null removes the entry, and the getter then returns
     * its empty default.
     */
    public static boolean setAdvertiseid(Context context, String advertiser_id) {
        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(context).edit();
        editor.putString(ADVERTISE_ID, advertiser_id);
        return editor.commit();
    }

    /**
     * Returns false until setCameraClick has committed.
     */
    public static boolean isCameraClick(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context).getBoolean(CAMERA_CLICK, false);
    }

    /**
     * Stores the count exactly as passed. This class has no increment for it, so callers read the
     * getter, add to it and pass the new total.
     */
    public static boolean setOfferWallOverlayClicked(Context context, int count) {
        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(context).edit();
        editor.putInt(OFFERWALL_OVERLAY_COUNT, count);
        return editor.commit();
    }

    /**
     * Returns 0 when nothing has been stored, which is also the starting point for a caller that
     * increments it.
     */
    public static int getOfferWallOverlayClicked(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context).getInt(OFFERWALL_OVERLAY_COUNT, 0);
    }

    /**
     * Key for a click counter that is kept apart from the overlay counter above.
     */
    private static final String GIF_APPROMOTERS_CLICK_COUNT = "appromoter_count";

    /**
     * Stores the count as given. The caller computes the next value from the getter.
     */
    public static boolean setGifAppromoterClickedCount(Context context, int count) {
        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(context).edit();
        editor.putInt(GIF_APPROMOTERS_CLICK_COUNT, count);
        return editor.commit();
    }

    /**
     * Defaults to 0 when the counter has never been written.
     */
    public static int getGifAppromoterClickedCount(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context).getInt(GIF_APPROMOTERS_CLICK_COUNT, 0);
    }

    /**
     * Key for one of two separate captcha flags. The other flag has its own key further down.
     */
    private static final String CAPTCHA_FOR_FYBER = "captcha_fyber";

    /**
     * Overwrites the flag with whatever boolean is passed, so the same method both sets and clears
     * it.
     */
    public static boolean setCapctchaFyber(Context context, boolean capcha) {
        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(context).edit();
        editor.putBoolean(CAPTCHA_FOR_FYBER, capcha);
        return editor.commit();
    }

    /**
     * Returns false until a true value has been committed.
     */
    public static boolean getCapctchaFyber(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context).getBoolean(CAPTCHA_FOR_FYBER, false);
    }


    /**
     * Key for the second captcha flag. It is independent of the first, so setting one does not
     * affect the other.
     */
    private static final String CAPTCHA_FOR_ADTOAPP = "captcha_adtoapp";

    /**
     * Writes only this flag's key. The earlier captcha setter writes a different one.
     */
    public static boolean setCapctchaAdtoApp(Context context, boolean capcha) {
        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(context).edit();
        editor.putBoolean(CAPTCHA_FOR_ADTOAPP, capcha);
        return editor.commit();
    }

    /**
     * Returns false when the flag has never been written.
     */
    public static boolean getCapctchaAdToApp(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context).getBoolean(CAPTCHA_FOR_ADTOAPP, false);
    }

    /**
     * The stored key string is "isReferel", so anything reading the file directly must use that
     * exact spelling.
     */
    private static final String IS_REFERAL_FRIEND = "isReferel";

    /**
     * Stores the passed boolean as is, so this method also clears the flag when given false.
     */
    public static boolean setReferelBoolean(Context context, boolean bool) {
        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(context).edit();
        editor.putBoolean(IS_REFERAL_FRIEND, bool);
        return editor.commit();
    }

    /**
     * Defaults to false until true is committed.
     */
    public static boolean getReferelBoolean(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context).getBoolean(IS_REFERAL_FRIEND, false);
    }

    /**
     * Key for a stored int counter whose value comes entirely from callers.
     */
    private static final String FYBER_VIDEO_COUNT_SECOND_TIME = "fyber_video_count";

    /**
     * Stores the count unchanged. There is no increment helper, so callers read, add and write
     * back.
     */
    public static boolean setVideoPlayAwardForSecondTimes(Context context, int count) {
        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(context).edit();
        editor.putInt(FYBER_VIDEO_COUNT_SECOND_TIME, count);
        return editor.commit();
    }

    /**
     * Returns 0 until a count has been stored.
     */
    public static int getVideoPlayAwardForSecondTimes(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context).getInt(FYBER_VIDEO_COUNT_SECOND_TIME, 0);
    }

    /**
     * The key keeps the spelling "recommened" used in the constant, and the getter and setter
     * depend on that exact string.
     */
    private static final String RECOMMENED_OFFER_CLICK_COUNT = "recommened_offer_click_count";

    /**
     * Stores the click count as given.
     */
    public static boolean setRecommenedOfferClicked(Context context, int count) {
        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(context).edit();
        editor.putInt(RECOMMENED_OFFER_CLICK_COUNT, count);
        return editor.commit();
    }

    /**
     * Defaults to 0.
     */
    public static int getRecommenedOfferClicked(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context).getInt(RECOMMENED_OFFER_CLICK_COUNT, 0);
    }

    /**
     * The getter for this key sits further down, after the email-source pair.
     */
    private static final String APPTHIS_PAYOUT_RATE = "appthis_payout_rate";

    /**
     * Stores the int unchanged, and its getter defaults to 0.
     */
    public static boolean setAppThisPayoutRate(Context context, int count) {
        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(context).edit();
        editor.putInt(APPTHIS_PAYOUT_RATE, count);
        return editor.commit();
    }

    /**
     * The key "email_source_value" is a different entry from the "email_source" key used by
     * getEmailSource, so the two values are independent.
     */
    private static final String SOURCE_EMAIL_VALUE = "email_source_value";

    /**
     * Returns null until setSocialMediaEmailSource has committed a value.
     */
    public static String getSocialMediaEmailSource(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context).getString(SOURCE_EMAIL_VALUE, null);
    }

    /**
     * Writes only the "email_source_value" entry and leaves the one read by getEmailSource
     * untouched.
     */
    public static boolean setSocialMediaEmailSource(Context context, String sourceEmail) {
        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(context).edit();
        editor.putString(SOURCE_EMAIL_VALUE, sourceEmail);
        return editor.commit();
    }


    /**
     * Returns 0 when no payout rate has been stored.
     */
    public static int getAppThisPayoutRate(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context).getInt(APPTHIS_PAYOUT_RATE, 0);
    }

    /**
     * The constant's Java name differs in style from the others, but only its string value,
     * "first_party_data", reaches storage.
     */
    private static final String FirstPartyData = "first_party_data";

    /**
     * Overwrites the flag with the passed value, so false clears it.
     */
    public static boolean setFirstTimeDataAvailable(Context context, boolean value) {
        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(context).edit();
        editor.putBoolean(FirstPartyData, value);
        return editor.commit();
    }

    /**
     * Defaults to false until true is stored.
     */
    public static boolean getFirstTimeDataAvailable(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context).getBoolean(FirstPartyData, false);
    }


    /**
     * Uses the caller's id string directly as the preference key, so each id gets its own entry.
     * For example, after storing 42 under "x", reading "x" gives 42 and reading "y" gives 0. An id
     * equal to a key that holds a non-long value makes getLong throw ClassCastException.
     */
    public static long getFC_Time(Context context, String id) {
        return PreferenceManager.getDefaultSharedPreferences(context).getLong(id, 0L);
    }

    /**
     * The value comes before the key in the parameter list, the reverse of the usual order here.
     * Any id string, including one that matches another constant's key, overwrites that entry.
     */
    public static boolean setFC_Time(Context context, long time_value, String id) {
        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(context).edit();
        editor.putLong(id, time_value);
        return editor.commit();
    }

    /**
     * Key for a flag recording whether the country value has been updated.
     */
    private static final String UserCountryUpdated = "user_country_updated";

    /**
     * Stores the passed boolean as is.
     */
    public static boolean setCountryUpdated(Context context, boolean value) {
        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(context).edit();
        editor.putBoolean(UserCountryUpdated, value);
        return editor.commit();
    }

    /**
     * Returns false until true is committed.
     */
    public static boolean getCountryUpdated(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context).getBoolean(UserCountryUpdated, false);
    }

    /**
     * The age is kept as a string, not a number, so callers parse it themselves.
     */
    private static final String AGE = "age";

    /**
     * Returns null when no age has been stored.
     */
    public static String getAge(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context).getString(AGE, null);
    }

    /**
     * Stores the string unchanged, and null removes the entry.
     */
    public static boolean setAge(Context context, String age) {
        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(context).edit();
        editor.putString(AGE, age);
        return editor.commit();
    }

    /**
     * Key for the stored city name.
     */
    private static final String CITY = "city";

    /**
     * Returns null until a city has been stored.
     */
    public static String getCity(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context).getString(CITY, null);
    }

    /**
     * Stores the city string as passed.
     */
    public static boolean setCity(Context context, String city) {
        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(context).edit();
        editor.putString(CITY, city);
        return editor.commit();
    }

    /**
     * The key string ends with a space, "user_state ", so it must be matched exactly. It is a
     * different entry from the "state " key used by getState.
     */
    private static final String USERSTATE = "user_state ";

    /**
     * Returns null when no value has been stored under the trailing-space key.
     */
    public static String getUserState(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context).getString(USERSTATE, null);
    }

    /**
     * Writes only "user_state ". setState writes a separate entry.
     */
    public static boolean setUserState(Context context, String state) {
        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(context).edit();
        editor.putString(USERSTATE, state);
        return editor.commit();
    }

    /**
     * The key "Appromoters" is an inline literal that the getter repeats, and the match is
     * case-sensitive.
     */
    public static boolean setAppromotersPayoutRate(Context context, int count) {
        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(context).edit();
        editor.putInt("Appromoters", count);
        return editor.commit();
    }

    /**
     * Defaults to 0 when no rate has been stored.
     */
    public static int getAppromotersPayoutRate(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context).getInt("Appromoters", 0);
    }

    /**
     * Key for a stored total of campaigns, kept as an int.
     */
    private static final String APPTHIS_TOTAL_CAMPAIGNS = "appthis_total_campaigns";

    /**
     * Stores the count unchanged.
     */
    public static boolean setAppThisTotalCampaigns(Context context, int count) {
        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(context).edit();
        editor.putInt(APPTHIS_TOTAL_CAMPAIGNS, count);
        return editor.commit();
    }

    /**
     * Returns 0 when the total has never been stored.
     */
    public static int getAppThisTotalCampaigns(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context).getInt(APPTHIS_TOTAL_CAMPAIGNS, 0);
    }

    /**
     * This constant holds the key "country_name", and COUNTRY_NAME holds "country_code". Each
     * getter and setter pair uses one constant, so the values still round-trip, but reading the
     * file by raw key finds the name under "country_code".
     */
    private static final String COUNTRY_CODE = "country_name";

    /**
     * Writes through COUNTRY_NAME, so the value lands under the key "country_code". It is read
     * back by getCountryName, not getCountryCode.
     */
    public static boolean setCountryName(Context context, String countryname) {
        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(context).edit();
        editor.putString(COUNTRY_NAME, countryname);
        return editor.commit();
    }

    /**
     * Key for a stored login data string.
     */
    private static final String LOGIN_DATA = "login_data";

    /**
     * Defaults to an empty string rather than null.
     */
    public static String getLoginData(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context).getString(LOGIN_DATA, "");
    }

    /**
     * Stores the login data string as given.
     */
    public static boolean setLoginData(Context context, String loginData) {
        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(context).edit();
        editor.putString(LOGIN_DATA, loginData);
        return editor.commit();
    }

    /**
     * Holds the key "country_code", shared by setCountryName and getCountryName.
     */
    private static final String COUNTRY_NAME = "country_code";

    /**
     * Returns an empty string when no name has been stored.
     */
    public static String getCountryName(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context).getString(COUNTRY_NAME, "");
    }

    /**
     * Writes through COUNTRY_CODE, whose key string is "country_name".
     */
    public static boolean setCountryCode(Context context, String countryCode) {
        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(context).edit();
        editor.putString(COUNTRY_CODE, countryCode);
        return editor.commit();
    }

    /**
     * Returns an empty string until setCountryCode has committed a value.
     */
    public static String getCountryCode(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context).getString(COUNTRY_CODE, "");
    }

    /**
     * Does not use the preferences file. It asks the telephony service for the device id each time
     * and caches nothing.
     */
    public static String getUUID(Context context) {
        String uuid = null;
        // Any exception from the lookup, such as a SecurityException when the phone-state
        // permission is missing, is printed and swallowed, and the method then returns null.
        try {
            TelephonyManager TM = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            uuid = TM.getDeviceId();

        } catch (Exception e) {
            e.printStackTrace();
        }
        // Null means either the lookup threw or the service returned no id, so callers must handle
        // null.
        return uuid;
    }

    /**
     * Key for the jackpot animation switch.
     */
    private static final String JACKPOT_ANIMATION_ENABLED = "jackpotAnimationEnabled";

    /**
     * Defaults to true, so animations are on until false is stored.
     */
    public static boolean areJackpotAnimationsEnabled(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context).getBoolean(JACKPOT_ANIMATION_ENABLED, true);
    }

    /**
     * Stores the passed flag. Passing true restores the default behaviour explicitly.
     */
    public static boolean setJackpotAnimationsEnabled(Context context, boolean enabled) {
        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(context).edit();
        editor.putBoolean(JACKPOT_ANIMATION_ENABLED, enabled);
        return editor.commit();
    }

    /**
     * A separate email entry from EMAIL, EMAIL_SAVE, REQUESTED_EMAIL and CONTEST_EMAIL. Each is
     * read and written independently.
     */
    private static final String LOGIN_EMAIL = "fb_twitter_email";

    /**
     * Returns null until setLoginEmail has stored a value.
     */
    public static String getLoginEmail(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context).getString(LOGIN_EMAIL, null);
    }

    /**
     * Stores only this login email entry and leaves the other email keys untouched.
     */
    public static boolean setLoginEmail(Context context, String email) {
        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(context).edit();
        editor.putString(LOGIN_EMAIL, email);
        return editor.commit();
    }

    /**
     * The key string is "testorserver", which differs from the constant's name.
     */
    private static final String RUNNING_APP_STATUS = "testorserver";

    /**
     * Defaults to an empty string when no status has been stored.
     */
    public static String getAppStatus(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context).getString(RUNNING_APP_STATUS, "");
    }

    /**
     * Stores the status string as given.
     */
    public static boolean setAppStatus(Context context, String appStatus) {
        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(context).edit();
        editor.putString(RUNNING_APP_STATUS, appStatus);
        return editor.commit();
    }

    /**
     * Reads the current count through getHintScanCount and commits that value plus one. Starting
     * from the default 0, the first call stores 1, after which shouldShowHint returns false.
     */
    public static boolean incrementHintCount(Context context) {
        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(context).edit();
        editor.putInt(HINT_COUNT, getHintScanCount(context) + 1);
        return editor.commit();
    }

    /**
     * Read by getHintScanCount further down. Java allows the forward reference because it is used
     * only inside method bodies.
     */
    private static final String HINT_COUNT = "hint_count";

    /**
     * True only while the stored count is below 1. With the default of 0 and only
     * incrementHintCount raising it, this holds until the first increment commits.
     */
    public static boolean shouldShowHint(Context context) {
        return getHintScanCount(context) < 1;
    }


    /**
     * Returns null until a user id has been stored.
     */
    public static String getFacebookUserID(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context).getString(FB_USER_ID, null);
    }

    /**
     * Stores the id string as passed.
     */
    public static boolean setFacebookUserID(Context context, String facebookUserID) {
        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(context).edit();
        editor.putString(FB_USER_ID, facebookUserID);
        return editor.commit();
    }

    /**
     * Returns null when no email has been stored, unlike getSaveEmail, which defaults to an empty
     * string.
     */
    public static String getEmail(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context).getString(EMAIL, null);
    }

    /**
     * Writes only the "email" entry. The saved, requested, contest and login emails are separate
     * keys.
     */
    public static boolean setEmail(Context context, String email) {
        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(context).edit();
        editor.putString(EMAIL, email);
        return editor.commit();
    }

    /**
     * Defaults to an empty string rather than null.
     */
    public static String getSaveEmail(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context).getString(EMAIL_SAVE, "");
    }

    /**
     * Stores the value under "email_save", independent of setEmail.
     */
    public static boolean setSaveEmail(Context context, String email) {
        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(context).edit();
        editor.putString(EMAIL_SAVE, email);
        return editor.commit();
    }

    /**
     * Returns null until set. shouldShowRequestEmail treats both null and an empty string as "not
     * requested".
     */
    public static String getRequestedEmail(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context).getString(REQUESTED_EMAIL, null);
    }

    /**
     * Storing a non-empty string here makes shouldShowRequestEmail return false from then on.
     */
    public static boolean setRequestedEmail(Context context, String requestedEmail) {
        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(context).edit();
        editor.putString(REQUESTED_EMAIL, requestedEmail);
        return editor.commit();
    }


    /**
     * The key "email_source" is distinct from "email_source_value" used by the social-media email
     * source pair.
     */
    private static final String SOURCE_EMAIL = "email_source";

    /**
     * Returns null until setEmailSource has stored a value.
     */
    public static String getEmailSource(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context).getString(SOURCE_EMAIL, null);
    }

    /**
     * Writes only the "email_source" entry.
     */
    public static boolean setEmailSource(Context context, String sourceEmail) {
        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(context).edit();
        editor.putString(SOURCE_EMAIL, sourceEmail);
        return editor.commit();
    }


    /**
     * Returns null when no contest email has been stored.
     */
    public static String getContestEmail(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context).getString(CONTEST_EMAIL, null);
    }

    /**
     * Stores the contest email under its own key.
     */
    public static boolean setContestEmail(Context context, String contestEmail) {
        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(context).edit();
        editor.putString(CONTEST_EMAIL, contestEmail);
        return editor.commit();
    }

    /**
     * Key for the stored password string.
     */
    private static final String PASSWORD = "password";

    /**
     * Returns null until setPassword has committed a value.
     */
    public static String getPassword(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context).getString(PASSWORD, null);
    }


    /**
     * Stores the string exactly as passed, and null removes the entry.
     */
    public static boolean setPassword(Context context, String password) {
        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(context).edit();
        editor.putString(PASSWORD, password);
        return editor.commit();
    }

    /**
     * Defaults to an empty string, unlike the other token getters here, which default to null.
     */
    public static String getFacebookToken(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context).getString(FB_TOKEN, "");
    }

    /**
     * Stores the token string as given.
     */
    public static boolean setFacebookToken(Context context, String facebookToken) {
        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(context).edit();
        editor.putString(FB_TOKEN, facebookToken);
        return editor.commit();
    }

    /**
     * Returns null when no user name has been stored.
     */
    public static String getFacebookUserName(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context).getString(FB_USER_NAME, null);
    }

    /**
     * Stores the user name as passed.
     */
    public static boolean setFacebookUserName(Context context, String facebookUserName) {
        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(context).edit();
        editor.putString(FB_USER_NAME, facebookUserName);
        return editor.commit();
    }

    /**
     * Key for the logged-in user's name, separate from the social-account name keys.
     */
    private static final String LOGIN_USER_NAME = "loginUserName";

    /**
     * Returns null until setLoginUserName has stored a value.
     */
    public static String getLoginUserName(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context).getString(LOGIN_USER_NAME, null);
    }

    /**
     * Stores the name string unchanged.
     */
    public static boolean setLoginUserName(Context context, String loginUserName) {
        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(context).edit();
        editor.putString(LOGIN_USER_NAME, loginUserName);
        return editor.commit();
    }

    /**
     * Uses LOGIN_USER_ADDRESS, which is declared below the setter. The forward reference is legal
     * inside method bodies.
     */
    public static String getLoginUserAddress(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context).getString(LOGIN_USER_ADDRESS, null);
    }

    /**
     * Stores the address string as given.
     */
    public static boolean setLoginUserAddress(Context context, String loginUserAddress) {
        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(context).edit();
        editor.putString(LOGIN_USER_ADDRESS, loginUserAddress);
        return editor.commit();
    }

    /**
     * Key shared by the address getter and setter above it.
     */
    private static final String LOGIN_USER_ADDRESS = "loginUserAddress";

    /**
     * Returns null when no phone number has been stored. LOGIN_USER_PHONE is declared just below.
     */
    public static String getLoginUserPhone(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context).getString(LOGIN_USER_PHONE, null);
    }

    /**
     * Stores the phone string unchanged.
     */
    public static boolean setLoginUserPhone(Context context, String loginUserPhone) {
        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(context).edit();
        editor.putString(LOGIN_USER_PHONE, loginUserPhone);
        return editor.commit();
    }

    /**
     * Key shared by the phone getter and setter above it.
     */
    private static final String LOGIN_USER_PHONE = "loginUserPhone";

    /**
     * Key for one of the social-account tokens.
     */
    private static final String TWITTER_TOKEN = "twitterToken";

    /**
     * Returns null until a token has been stored.
     */
    public static String getTwitterToken(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context).getString(TWITTER_TOKEN, null);
    }

    /**
     * Stores the token string unchanged.
     */
    public static boolean setTwitterToken(Context context, String twitterToken) {
        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(context).edit();
        editor.putString(TWITTER_TOKEN, twitterToken);
        return editor.commit();
    }

    private static final String TWITTER_USER_NAME = "twitterUserName";

    /**
     * Returns null when no user name has been stored.
     */
    public static String getTwitterUserName(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context).getString(TWITTER_USER_NAME, null);
    }

    /**
     * Stores the user name as passed.
     */
    public static boolean setTwitterUserName(Context context, String twitterUserName) {
        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(context).edit();
        editor.putString(TWITTER_USER_NAME, twitterUserName);
        return editor.commit();
    }

    /**
     * Returns null until setTwitterUserURL has stored a value. The key constant is declared below.
     */
    public static String getTwitterUserURL(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context).getString(TWITTER_USER_URL, null);
    }

    /**
     * Stores the URL string as given.
     */
    public static boolean setTwitterUserURL(Context context, String twitterUserURL) {
        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(context).edit();
        editor.putString(TWITTER_USER_URL, twitterUserURL);
        return editor.commit();
    }

    /**
     * Key shared by the URL getter and setter above it.
     */
    private static final String TWITTER_USER_URL = "twitterUserURL";

    /**
     * Pure string check with no preference access. It returns true when Double.parseDouble accepts
     * the string: "1.5" and " 2 " give true because surrounding whitespace is trimmed, and "NaN"
     * gives true. "abc" and null give false, because the NumberFormatException or
     * NullPointerException is caught.
     */
    public static boolean isDouble(String str) {
        boolean istype = false;
        try {
            double v = Double.parseDouble(str);
            istype = true;
        } catch (Exception e) {

        }
        return istype;
    }

    /**
     * Key for the stored dollar amount, kept as a formatted string.
     */
    private static final String DOLLOR_AMOUNT = "dollor_amount";

    /**
     * Returns the text "0.0" when nothing has been stored, so a caller can parse the result
     * without a null check.
     */
    public static String getDollor_ammount(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context).getString(DOLLOR_AMOUNT, "0.0");
    }

    /**
     * Throws NumberFormatException for non-numeric text and NullPointerException for null before
     * anything is written, because the parse is outside any try block.
     */
    public static boolean setDollor_ammount(Context context, String dollarAmount) {
        double dbl_dollor = Double.parseDouble(dollarAmount);


        // "#.##" keeps at most two decimals and drops trailing zeros, and FLOOR rounds toward
        // negative infinity. For example, 12.349 becomes "12.34", 5.10 becomes "5.1", 5 becomes
        // "5" and -1.234 becomes "-1.24". The separator follows the default locale's symbols.
        DecimalFormat decimalFormat = new DecimalFormat("#.##");
        decimalFormat.setRoundingMode(RoundingMode.FLOOR);
        String s = decimalFormat.format(dbl_dollor);

        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(context).edit();
        editor.putString(DOLLOR_AMOUNT, s);
        return editor.commit();
    }

    /**
     * Key for the per-coin dollar rate, stored as text.
     */
    private static final String DOLLOR_PER_YOO_COINS = "dollor_per_yoo_coin";

    /**
     * Defaults to the text "0.0" when no rate has been stored.
     */
    public static String getDollor_perYooCoin(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context).getString(DOLLOR_PER_YOO_COINS, "0.0");
    }

    /**
     * Unlike setDollor_ammount, this stores the string exactly as passed, with no parsing or
     * rounding.
     */
    public static boolean setDollor_perYooCoin(Context context, String dollarPerYooCoin) {
        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(context).edit();
        editor.putString(DOLLOR_PER_YOO_COINS, dollarPerYooCoin);
        return editor.commit();
    }

    /**
     * Defaults to true, so the intro counts as first-time until false is stored. The key constant
     * is declared further down.
     */
    public static boolean getBooleanFirstTimeSecondChanceIntoScreen(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context).getBoolean(FIRST_TIME_INTRO_BOOLEAN_FOR_SECOND_CHANCE, true);
    }

    /**
     * Storing false marks the intro as seen, and storing true makes the getter report first-time
     * again.
     */
    public static boolean setBooleanFirstTimeSecondChanceIntoScreen(Context context, boolean isFirst) {
        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(context).edit();
        editor.putBoolean(FIRST_TIME_INTRO_BOOLEAN_FOR_SECOND_CHANCE, isFirst);
        return editor.commit();
    }

    /**
     * Defaults to true until false is stored under "cashout_intro".
     */
    public static boolean getBooleanFirstTimeCashOutIntro(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context).getBoolean("cashout_intro", true);
    }

    /**
     * Writes the passed flag under the inline key the getter above repeats.
     */
    public static boolean setBooleanFirstTimeCashOutIntro(Context context, boolean isFirst) {
        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(context).edit();
        editor.putBoolean("cashout_intro", isFirst);
        return editor.commit();
    }

    /**
     * Defaults to true until false is stored.
     */
    public static boolean getBooleanFirstTimeEarnCashIntro(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context).getBoolean("earncash_intro", true);
    }

    /**
     * Writes under the inline key "earncash_intro", which must match the getter's literal.
     */
    public static boolean setBooleanFirstTimeEarnCashIntro(Context context, boolean isFirst) {
        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(context).edit();
        editor.putBoolean("earncash_intro", isFirst);
        return editor.commit();
    }

    /**
     * Returns true until false has been stored.
     */
    public static boolean getBooleanFirstTimeInviteFriend(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context).getBoolean("invite_friend", true);
    }

    /**
     * Stores the passed flag under "invite_friend".
     */
    public static boolean setBooleanFirstTimeInviteFriend(Context context, boolean isFirst) {
        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(context).edit();
        editor.putBoolean("invite_friend", isFirst);
        return editor.commit();
    }

    /**
     * Unlike the intro flags around it, this flag defaults to false.
     */
    public static boolean getBooleanApp_CR(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context).getBoolean("app_cr", false);
    }

    /**
     * Stores whatever boolean is passed, despite the parameter's name.
     */
    public static boolean setBooleanApp_CR(Context context, boolean isFirst) {
        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(context).edit();
        editor.putBoolean("app_cr", isFirst);
        return editor.commit();
    }

    /**
     * Defaults to false when the flag has never been written.
     */
    public static boolean getHCVideoPlay(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context).getBoolean("hc", false);
    }

    /**
     * Stores the passed flag under the inline key "hc".
     */
    public static boolean setHCVideoPlay(Context context, boolean isHCVideoPlay) {
        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(context).edit();
        editor.putBoolean("hc", isHCVideoPlay);
        return editor.commit();
    }

    /**
     * Returns 0 when no count has been stored.
     */
    public static int getHCVideoPlayCount(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context).getInt("hcVideoCount", 0);
    }

    /**
     * Stores the count unchanged. Callers supply the updated total.
     */
    public static boolean setHCVideoPlayCount(Context context, int count) {
        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(context).edit();
        editor.putInt("hcVideoCount", count);
        return editor.commit();
    }

    /**
     * A separate counter from the one above, and it also defaults to 0.
     */
    public static int getServerVideoPlayCount(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context).getInt("serverVideoCount", 0);
    }

    /**
     * Stores the count as passed under "serverVideoCount".
     */
    public static boolean setServerVideoPlayCount(Context context, int count) {
        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(context).edit();
        editor.putInt("serverVideoCount", count);
        return editor.commit();
    }

    /**
     * Defaults to true until false is stored.
     */
    public static boolean getBooleanFirstTimeShareOnSocail(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context).getBoolean("social_share", true);
    }

    /**
     * Stores the passed flag under "social_share".
     */
    public static boolean setBooleanFirstTimeShareOnSocail(Context context, boolean isFirst) {
        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(context).edit();
        editor.putBoolean("social_share", isFirst);
        return editor.commit();
    }

    /**
     * Returns true until false has been stored.
     */
    public static boolean getBooleanFirstTimeAppThisDirect(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context).getBoolean("appthis_direct", true);
    }

    /**
     * Writes the flag under the inline key "appthis_direct".
     */
    public static boolean setBooleanFirstTimeAppThisDirect(Context context, boolean isFirst) {
        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(context).edit();
        editor.putBoolean("appthis_direct", isFirst);
        return editor.commit();
    }


    /**
     * Defaults to true, like the other first-time flags.
     */
    public static boolean getBooleanFirstTimeAppThisOffer(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context).getBoolean("appthis_offer", true);
    }

    /**
     * Writes the flag under "appthis_offer", distinct from the direct flag above.
     */
    public static boolean setBooleanFirstTimeAppThisOffer(Context context, boolean isFirst) {
        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(context).edit();
        editor.putBoolean("appthis_offer", isFirst);
        return editor.commit();
    }

    /**
     * Holds the key "secondChanceIntro" for the pair near the dollar methods, which refers to it
     * before this declaration.
     */
    private static final String FIRST_TIME_INTRO_BOOLEAN_FOR_SECOND_CHANCE = "secondChanceIntro";

    /**
     * Defaults to true until false is stored.
     */
    public static boolean getBooleanFirstTimeYooBuxIntro(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context).getBoolean("get_yoobux", true);
    }

    /**
     * Stores the passed flag under "get_yoobux".
     */
    public static boolean setBooleanFirstTimeYooBuxIntro(Context context, boolean isFirst) {
        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(context).edit();
        editor.putBoolean("get_yoobux", isFirst);
        return editor.commit();
    }

    /**
     * The balance is stored as a float, so values come back with float precision. The default is 0
     * when nothing has been stored.
     */
    public static float getCoinCount(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context).getFloat(COIN_COUNT, 0);
    }

    /**
     * Rounds to two decimals before storing. Formatting with Locale.US keeps a dot as the
     * separator, so Float.parseFloat can read the text back. For example, 10.456 becomes "10.46"
     * and then 10.46f. Any exception returns false without writing.
     */
    public static boolean setCoinCount(Context context, double coinCount) {
        try {
            float s_coin = Float.parseFloat(String.format(Locale.US, "%.2f", coinCount));

            SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(context).edit();
            editor.putFloat(COIN_COUNT, s_coin);
            return editor.commit();
        } catch (Exception ex) {
            return false;
        }
    }

    /**
     * Reads the float entry under "trackYoobux" and returns 0 when it is absent.
     */
    public static float getYooBuxTrack(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context).getFloat("trackYoobux", 0);
    }

    /**
     * Uses the same two-decimal Locale.US rounding as setCoinCount. For example, 3.005 becomes
     * "3.01" under half-up formatting of the double's value. It returns false on any exception.
     */
    public static boolean setYooBuxTrack(Context context, double coinCount) {
        try {
            float s_coin = Float.parseFloat(String.format(Locale.US, "%.2f", coinCount));

            SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(context).edit();
            editor.putFloat("trackYoobux", s_coin);
            return editor.commit();
        } catch (Exception ex) {
            return false;
        }
    }

    /**
     * Returns -1 when no value has been stored.
     */
    public static float getPixalateFroudProb(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context).getFloat("FroudProb", -1);
    }

    /**
     * Stores the float unchanged. An exception during the edit returns false instead of
     * propagating.
     */
    public static boolean setPixalateFroudProb(Context context, float froudProb) {
        try {
            SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(context).edit();
            editor.putFloat("FroudProb", froudProb);
            return editor.commit();
        } catch (Exception ex) {
            return false;
        }
    }

    /**
     * Defaults to false until true is stored under "isKeyPix".
     */
    public static boolean getPixalateKey(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context).getBoolean("isKeyPix", false);
    }

    /**
     * Any exception while editing is caught and reported as a false return.
     */
    public static boolean setPixalateKey(Context context, boolean isKeyPix) {
        try {
            SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(context).edit();
            editor.putBoolean("isKeyPix", isKeyPix);
            return editor.commit();
        } catch (Exception ex) {
            return false;
        }
    }

    /**
     * Returns false when "smart_req" has never been written.
     */
    public static boolean getSRKey(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context).getBoolean("smart_req", false);
    }

    /**
     * Stores the flag and returns the commit result, or false if an exception occurs.
     */
    public static boolean setSRKey(Context context, boolean sr) {
        try {
            SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(context).edit();
            editor.putBoolean("smart_req", sr);
            return editor.commit();
        } catch (Exception ex) {
            return false;
        }
    }

    /**
     * Defaults to false, so randomization is off until enabled.
     */
    public static boolean isEnableRandomization(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context).getBoolean("enable_randomization", false);
    }

    /**
     * Stores the passed flag. Exceptions become a false return.
     */
    public static boolean setIsEnableRandomization(Context context, boolean enable_randomization) {
        try {
            SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(context).edit();
            editor.putBoolean("enable_randomization", enable_randomization);
            return editor.commit();
        } catch (Exception ex) {
            return false;
        }
    }

    /**
     * Returns 0 when no threshold has been stored.
     */
    public static float getPhysical_ticket_req_check_coins(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context).getFloat(PHY_TCKT_REQ_COINS, 0);
    }

    /**
     * Parses the text into a float first. Input such as "2.5" is stored as 2.5f, while null or
     * non-numeric text throws inside the try, returns false and leaves the old value in place.
     */
    public static boolean setPhysical_ticket_req_check_coins(Context context, String coin) {
        try {
            float coinFloat = Float.parseFloat(coin);
            SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(context).edit();
            editor.putFloat(PHY_TCKT_REQ_COINS, coinFloat);
            return editor.commit();
        } catch (Exception ex) {
            return false;
        }
    }

    /**
     * Reads an int under "coinCountTotal", a separate entry from the float balance under
     * "coinCount".
     */
    public static int getIncrementedCoinCount(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context).getInt(COIN_COUNT_TOTAL, 0);
    }

    /**
     * Stores the total unchanged. Callers compute the new sum themselves.
     */
    public static boolean setIncrementedCoinsTotal(Context context, int coinCount) {
        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(context).edit();
        editor.putInt(COIN_COUNT_TOTAL, coinCount);
        return editor.commit();
    }

    /**
     * Returns 0 when no ticket count has been stored.
     */
    public static int getTicketCount(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context).getInt(TICKET_COUNT, 0);
    }

    /**
     * Stores the count as passed.
     */
    public static boolean setTicketCount(Context context, int ticketCount) {
        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(context).edit();
        editor.putInt(TICKET_COUNT, ticketCount);
        return editor.commit();
    }

    /**
     * Key for an int status value.
     */
    private static final String YOO_PRIZE_STATUS = "yoo_prize_status";

    /**
     * Defaults to 0, while the games status below defaults to 1.
     */
    public static int getYooPrizeStatus(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context).getInt(YOO_PRIZE_STATUS, 0);
    }

    /**
     * Stores the status int unchanged.
     */
    public static boolean setYooPrizeStatus(Context context, int status) {
        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(context).edit();
        editor.putInt(YOO_PRIZE_STATUS, status);
        return editor.commit();
    }

    /**
     * The stored key string is "yoo_games_ststus", so raw-key readers must use that exact
     * spelling.
     */
    private static final String YOO_GAMES_STATUS = "yoo_games_ststus";

    /**
     * Returns 1 when no status has been stored.
     */
    public static int getYooGamesStatus(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context).getInt(YOO_GAMES_STATUS, 1);
    }

    /**
     * Stores the passed status, replacing the default of 1.
     */
    public static boolean setYooGamesStatus(Context context, int status) {
        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(context).edit();
        editor.putInt(YOO_GAMES_STATUS, status);
        return editor.commit();
    }


    /**
     * Returns 0 until a count has been stored.
     */
    public static int getUncheckedTicketCount(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context).getInt(UNCHECKED_TICKET_COUNT, 0);
    }

    /**
     * Stores the count as given, with no increment helper.
     */
    public static boolean setUncheckedTicketCount(Context context, int uncheckedTicketCount) {
        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(context).edit();
        editor.putInt(UNCHECKED_TICKET_COUNT, uncheckedTicketCount);
        return editor.commit();
    }

    /**
     * Returns null when no URL has been stored.
     */
    public static String getGameURL(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context).getString(GAME_URL, null);
    }

    /**
     * Stores the URL string unchanged.
     */
    public static boolean setGameURL(Context context, String gameURL) {
        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(context).edit();
        editor.putString(GAME_URL, gameURL);
        return editor.commit();
    }

    /**
     * Returns null until a referral code has been stored.
     */
    public static String getReferralCode(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context).getString(REFERRAL_CODE, null);
    }

    /**
     * Stores the code string as passed.
     */
    public static boolean setReferralCode(Context context, String referralCode) {
        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(context).edit();
        editor.putString(REFERRAL_CODE, referralCode);
        return editor.commit();
    }

    /**
     * Key for a jackpot-check animation flag, separate from JACKPOT_ANIMATION_ENABLED.
     */
    private static final String ANIMATES_JACKPOT_CHECK = "animatesJackpotCheck";

    /**
     * Defaults to true until false is stored.
     */
    public static boolean getAnimatesJackpotCheck(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context).getBoolean(ANIMATES_JACKPOT_CHECK, true);
    }

    /**
     * Stores the passed flag under its own key.
     */
    public static boolean setAnimatesJackpotCheck(Context context, boolean animatesJackpotCheck) {
        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(context).edit();
        editor.putBoolean(ANIMATES_JACKPOT_CHECK, animatesJackpotCheck);
        return editor.commit();
    }

    /**
     * Key for a double stored as its raw long bits.
     */
    private static final String LATITUDE = "latitude";

    /**
     * Shared preferences have no double type, so the value is read as a long and converted back
     * bit for bit. The default of 0 bits decodes to 0.0.
     */
    public static double getLatitude(Context context) {
        long longBits = PreferenceManager.getDefaultSharedPreferences(context).getLong(LATITUDE, 0);
        return Double.longBitsToDouble(longBits);
    }

    /**
     * Stores the exact bit pattern of the double, so any value, including NaN or negative zero,
     * round-trips unchanged through getLatitude.
     */
    public static boolean setLatitude(Context context, double latitude) {
        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(context).edit();
        editor.putLong(LATITUDE, Double.doubleToRawLongBits(latitude));
        return editor.commit();
    }

    /**
     * Key for the longitude, stored the same way as the latitude.
     */
    private static final String LONGITUDE = "longitude";

    /**
     * Decodes the stored long bits back into a double. With nothing stored, the result is 0.0.
     */
    public static double getLongitude(Context context) {
        long longBits = PreferenceManager.getDefaultSharedPreferences(context).getLong(LONGITUDE, 0);
        return Double.longBitsToDouble(longBits);
    }

    /**
     * Stores the double as raw long bits for an exact round-trip.
     */
    public static boolean setLongitude(Context context, double longitude) {
        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(context).edit();
        editor.putLong(LONGITUDE, Double.doubleToRawLongBits(longitude));
        return editor.commit();
    }

    /**
     * Only writes true. No method here resets this flag, so it stays set until the preferences are
     * cleared.
     */
    public static boolean setThatIntroPopupsHaveBeenShown(Context context) {
        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(context).edit();
        editor.putBoolean(HAS_SHOWN_INTRO_POP_UPS, true);
        return editor.commit();
    }

    /**
     * Returns false until setThatIntroPopupsHaveBeenShown has committed.
     */
    public static boolean getIfIntroPopupsHaveBeenShown(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context).getBoolean(HAS_SHOWN_INTRO_POP_UPS, false);
    }

    /**
     * One-way flag: only true is written, and nothing in this class writes false.
     */
    public static boolean set2ndPopupsHaveBeenShown(Context context) {
        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(context).edit();
        editor.putBoolean(HAS_SHOWN_2ND_POP_UPS, true);
        return editor.commit();
    }

    /**
     * Defaults to false until the second popups have been recorded.
     */
    public static boolean getIf2ndPopupsHaveBeenShown(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context).getBoolean(HAS_SHOWN_2ND_POP_UPS, false);
    }

    /**
     * The debug flag also gates scan sharing, gallery copying and tools-button visibility below.
     */
    public static boolean setDebugModeEnabled(Context context, boolean enabled) {
        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(context).edit();
        editor.putBoolean(DEBUG_MODE_ENABLED, enabled);
        return editor.commit();
    }

    /**
     * Defaults to false, so debug-only features stay off until this is enabled.
     */
    public static boolean isDebugModeEnabled(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context).getBoolean(DEBUG_MODE_ENABLED, false);
    }

    /**
     * Maps the debug flag to a view visibility constant: VISIBLE when enabled and GONE, which also
     * frees the layout space, when disabled.
     */
    public static int getToolsButtonVisibility(Context context) {
        return isDebugModeEnabled(context) ? View.VISIBLE : View.GONE;
    }

    /**
     * Returns 0 before any scan. This count drives three of the shouldShow checks below.
     */
    public static int getTicketScanCount(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context).getInt(TICKET_SCAN_COUNT, 0);
    }

    /**
     * Reads the counter that incrementHintCount raises, and returns 0 when it is unset.
     */
    public static int getHintScanCount(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context).getInt(HINT_COUNT, 0);
    }

    /**
     * Overwrites the counter. Setting it back to 0 makes shouldShowTicketScanHelp, shouldShow and
     * shouldShowStateSelection return true again.
     */
    public static boolean setTicketScanCount(Context context, int count) {
        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(context).edit();
        editor.putInt(TICKET_SCAN_COUNT, count);
        return editor.commit();
    }

    /**
     * Key for a JSON string read and written only through the synchronized pair below.
     */
    private static final String JSON_CYCLE = "json_cycle";

    /**
     * Static synchronized, so it locks on the class object. It excludes only the other
     * synchronized cycle methods, not the unsynchronized accessors. Any exception yields null,
     * just as a missing entry does.
     */
    public static synchronized String getJsonCycle(Context context) {

        try {
            return PreferenceManager.getDefaultSharedPreferences(context).getString(JSON_CYCLE, null);
        } catch (Exception e) {
            return null;
        }

    }

    /**
     * Shares the class lock with the other cycle methods. An exception during the edit returns
     * false and leaves the stored JSON unchanged.
     */
    public static synchronized boolean setJsonCycle(Context context, String json) {

        try {
            SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(context).edit();
            editor.putString(JSON_CYCLE, json);
            return editor.commit();
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Key for a long time value used by the synchronized cycle-run pair.
     */
    private static final String TIME_CYCLE_RUN = "cycle_run";

    /**
     * Returns 0 both when nothing is stored and when the read throws, for example with
     * ClassCastException if the key holds a non-long. The exception is printed first.
     */
    public static synchronized long getTimeOFCycleRun(Context context) {
        try {
            return PreferenceManager.getDefaultSharedPreferences(context).getLong(TIME_CYCLE_RUN, 0);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 0;
    }

    /**
     * Returns the commit result, or false after printing the exception if the edit throws.
     */
    public static synchronized boolean setTimeOFCycleRun(Context context, long time) {

        try {
            SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(context).edit();
            editor.putLong(TIME_CYCLE_RUN, time);
            return editor.commit();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Reads the current scan count and commits it plus one. Starting at 0, one call stores 1 and
     * turns off all three scan-count checks below.
     */
    public static boolean incrementTicketScanCount(Context context) {
        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(context).edit();
        editor.putInt(TICKET_SCAN_COUNT, getTicketScanCount(context) + 1);
        return editor.commit();
    }

    /**
     * True only while the scan count is below 1, which means before the first increment with the
     * default of 0.
     */
    public static boolean shouldShowTicketScanHelp(Context context) {
        return getTicketScanCount(context) < 1;
    }

    /**
     * Same condition as shouldShowTicketScanHelp, so both flip together after one scan.
     */
    public static boolean shouldShow(Context context) {
        return getTicketScanCount(context) < 1;
    }

    /**
     * Also tests the scan count, so state selection is offered only before the first scan is
     * counted.
     */
    public static boolean shouldShowStateSelection(Context context) {
        return getTicketScanCount(context) < 1;
    }

    /**
     * Returns 0 before any confirmation has been counted.
     */
    public static int getTicketConfirmCount(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context).getInt(TICKET_CONFIRM_COUNT, 0);
    }

    /**
     * Overwrites the counter. Resetting it re-enables the confirmation checks below.
     */
    public static boolean setTicketConfirmCount(Context context, int count) {
        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(context).edit();
        editor.putInt(TICKET_CONFIRM_COUNT, count);
        return editor.commit();
    }

    /**
     * Reads the current count and stores it plus one. For example, 2 becomes 3, after which
     * shouldShowTicketConfirmation returns false.
     */
    public static boolean incrementTicketConfirmCount(Context context) {
        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(context).edit();
        editor.putInt(TICKET_CONFIRM_COUNT, getTicketConfirmCount(context) + 1);
        return editor.commit();
    }

    /**
     * True for counts 0, 1 and 2, so confirmation is shown for the first three confirmations only.
     */
    public static boolean shouldShowTicketConfirmation(Context context) {
        return getTicketConfirmCount(context) < 3;
    }

    /**
     * Stricter than the check above: true only while the count is 0.
     */
    public static boolean shouldShowTicketConfirmationInstructions(Context context) {
        return getTicketConfirmCount(context) < 1;
    }

    /**
     * Both conditions must hold: no non-empty requested email is stored, and no confirmation has
     * been counted yet. For example, with an empty string stored and a count of 0 it returns true,
     * and a count of 1 makes it false.
     */
    public static boolean shouldShowRequestEmail(Context context) {
        String requestedEmail = getRequestedEmail(context);
        return (requestedEmail == null || requestedEmail.length() == 0) && getTicketConfirmCount(context) < 1;
    }

    /**
     * Returns 0 until checks are counted.
     */
    public static int getTicketCheckCount(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context).getInt(TICKET_CHECK_COUNT, 0);
    }

    /**
     * Overwrites the check counter with the given value.
     */
    public static boolean setTicketCheckCount(Context context, int count) {
        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(context).edit();
        editor.putInt(TICKET_CHECK_COUNT, count);
        return editor.commit();
    }

    /**
     * Reads the current value and commits it plus one.
     */
    public static boolean incrementTicketCheckCount(Context context) {
        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(context).edit();
        editor.putInt(TICKET_CHECK_COUNT, getTicketCheckCount(context) + 1);
        return editor.commit();
    }

    /**
     * True only before the first check has been counted.
     */
    public static boolean shouldShowJackpotConfirmation(Context context) {
        return getTicketCheckCount(context) < 1;
    }

    /**
     * Returns null until a token has been stored.
     */
    public static String getNotificationToken(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context).getString(NOTIFICATION_TOKEN, null);
    }

    /**
     * Stores the token string unchanged.
     */
    public static boolean setNotificationToken(Context context, String notificationToken) {
        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(context).edit();
        editor.putString(NOTIFICATION_TOKEN, notificationToken);
        return editor.commit();
    }

    /**
     * Defaults to true, so notifications are on until false is stored.
     */
    public static boolean isDrawingNotificationEnabled(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context).getBoolean(DRAWING_NOTIFICATION_ENABLED, true);
    }

    /**
     * Stores the passed flag.
     */
    public static boolean setDrawingNotificationEnabled(Context context, boolean enabled) {
        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(context).edit();
        editor.putBoolean(DRAWING_NOTIFICATION_ENABLED, enabled);
        return editor.commit();
    }

    /**
     * Key for a second notification switch, independent of the drawing one.
     */
    private static final String FRENZY_NOTIFICATION_ENABLED = "frenzyNotificationEnabled";

    /**
     * Defaults to true until false is stored.
     */
    public static boolean isFrenzyNotificationEnabled(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context).getBoolean(FRENZY_NOTIFICATION_ENABLED, true);
    }

    /**
     * Stores the passed flag under its own key.
     */
    public static boolean setFrenzyNotificationEnabled(Context context, boolean enabled) {
        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(context).edit();
        editor.putBoolean(FRENZY_NOTIFICATION_ENABLED, enabled);
        return editor.commit();
    }

    /**
     * Requires debug mode as well as the stored flag. With debug off it returns false whatever is
     * stored, and with debug on an unset flag counts as true.
     */
    public static boolean isScanSharingEnabled(Context context) {
        return isDebugModeEnabled(context) && PreferenceManager.getDefaultSharedPreferences(context).getBoolean(SCAN_SHARING_ENABLED, true);
    }

    /**
     * Storing true has no visible effect unless debug mode is also enabled.
     */
    public static boolean setScanSharingEnabled(Context context, boolean enabled) {
        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(context).edit();
        editor.putBoolean(SCAN_SHARING_ENABLED, enabled);
        return editor.commit();
    }

    /**
     * Gated by debug mode in the same way as scan sharing, and the stored flag defaults to true.
     */
    public static boolean isScanCopyToGalleryEnabled(Context context) {
        return isDebugModeEnabled(context) && PreferenceManager.getDefaultSharedPreferences(context).getBoolean(SCAN_COPY_TO_GALLERY_ENABLED, true);
    }

    /**
     * Stores the flag, which the getter ignores while debug mode is off.
     */
    public static boolean setScanCopyToGalleryEnabled(Context context, boolean enabled) {
        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(context).edit();
        editor.putBoolean(SCAN_COPY_TO_GALLERY_ENABLED, enabled);
        return editor.commit();
    }

    /**
     * The key string is "dversion " with a trailing space, and it must be matched exactly.
     */
    private static final String VERSION = "dversion ";

    /**
     * Returns null until a version string has been stored.
     */
    public static String getDeviceVersion(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context).getString(VERSION, null);
    }


    /**
     * Stores the version text under the trailing-space key.
     */
    public static boolean setDeviceVersion(Context context, String version) {
        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(context).edit();
        editor.putString(VERSION, version);
        return editor.commit();
    }

    /**
     * The key "state " ends with a space and is a separate entry from "user_state " used by
     * getUserState.
     */
    private static final String STATE = "state ";

    /**
     * Returns null when no state has been stored.
     */
    public static String getState(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context).getString(STATE, null);
    }

    /**
     * Writes only the "state " entry.
     */
    public static boolean setState(Context context, String state) {
        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(context).edit();
        editor.putString(STATE, state);
        return editor.commit();
    }

    /**
     * Key for the abbreviated state, stored separately from the full state name.
     */
    private static final String STATEABBREVATION = "stateAbbreviation";

    /**
     * Returns null until an abbreviation has been stored.
     */
    public static String getStateAbrevation(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context).getString(STATEABBREVATION, null);
    }

    /**
     * Stores the abbreviation string as passed.
     */
    public static boolean setStateAbbrevation(Context context, String stateabb) {
        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(context).edit();
        editor.putString(STATEABBREVATION, stateabb);
        return editor.commit();
    }

    /**
     * The date is kept as a plain string, and callers choose its format.
     */
    private static final String DATE = "date";

    /**
     * Returns null when no date has been stored.
     */
    public static String getDate(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context).getString(DATE, null);
    }

    /**
     * Stores the date text unchanged.
     */
    public static boolean setDate(Context context, String date) {
        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(context).edit();
        editor.putString(DATE, date);
        return editor.commit();
    }

    /**
     * Returns false until true is stored under the inline key "isFirst".
     */
    public static boolean getStateBooleanForFirstTime(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context).getBoolean("isFirst", false);
    }

    /**
     * Stores the passed flag. The key literal must match the getter's.
     */
    public static boolean setStateBooleanForFirstTime(Context context, boolean isFirstTime) {
        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(context).edit();
        editor.putBoolean("isFirst", isFirstTime);
        return editor.commit();
    }

    /**
     * Key for a counter that is stored as a string, not an int.
     */
    private static final String GAMECOUNTER = "gamecounter";

    /**
     * Returns null when nothing has been stored. Callers parse the string if they need a number.
     */
    public static String getGameCounter(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context).getString(GAMECOUNTER, null);
    }

    /**
     * Stores the string as given, with no numeric check.
     */
    public static boolean setGameCounter(Context context, String game) {
        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(context).edit();
        editor.putString(GAMECOUNTER, game);
        return editor.commit();
    }

    /**
     * Returns null until a sender has been stored.
     */
    public static String getFiftSender(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context).getString(GIFTSENDER, null);
    }

    /**
     * Stores the sender string under "giftsender".
     */
    public static boolean setFiftSender(Context context, String giftSender) {
        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(context).edit();
        editor.putString(GIFTSENDER, giftSender);
        return editor.commit();
    }

    /**
     * The key string is "ticket_id", which differs from the constant's name.
     */
    private static final String UNIQUE_TICKET_ID = "ticket_id";

    /**
     * Returns null when no ticket id has been stored.
     */
    public static String getTicketIDBefore(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context).getString(UNIQUE_TICKET_ID, null);
    }

    /**
     * Overwrites any previously stored id.
     */
    public static boolean setTicketIDBefore(Context context, String ticketID) {
        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(context).edit();
        editor.putString(UNIQUE_TICKET_ID, ticketID);
        return editor.commit();
    }

    /**
     * Key for a flag tied to the cash-out screen on app update.
     */
    private static final String ON_APP_UPDATE_CASH_OUT = "on_app_update_cash_out";

    /**
     * Defaults to false.
     */
    public static boolean getOnAppUpdateCashOut(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context).getBoolean(ON_APP_UPDATE_CASH_OUT, false);
    }

    /**
     * Stores the passed flag.
     */
    public static boolean setOnAppUpdateCashOut(Context context, boolean OnAppUpdate) {
        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(context).edit();
        editor.putBoolean(ON_APP_UPDATE_CASH_OUT, OnAppUpdate);
        return editor.commit();
    }

    /**
     * Key for a flag separate from VOLUME_STATUS.
     */
    private static final String VOLUME_UPDATE = "volume_update";

    /**
     * Returns false until true is stored.
     */
    public static boolean getVolumeUpdate(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context).getBoolean(VOLUME_UPDATE, false);
    }

    /**
     * Stores the passed flag under "volume_update".
     */
    public static boolean setVolumeUpdate(Context context, boolean VolumeUpdate) {

        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(context).edit();
        editor.putBoolean(VOLUME_UPDATE, VolumeUpdate);
        return editor.commit();
    }

    /**
     * Key for a second volume flag, independent of VOLUME_UPDATE.
     */
    private static final String VOLUME_STATUS = "volume_status";

    /**
     * Defaults to false.
     */
    public static boolean getVolumeStatus(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context).getBoolean(VOLUME_STATUS, false);
    }

    /**
     * Stores the passed flag under "volume_status".
     */
    public static boolean setVolumeStatus(Context context, boolean volumeStatus) {

        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(context).edit();
        editor.putBoolean(VOLUME_STATUS, volumeStatus);
        return editor.commit();
    }

    /**
     * Key for a user id string received from the backend.
     */
    private static final String APPTHIS_USERID = "appthis_user_id";

    /**
     * Returns null until setUserIdFromBackEnd has stored a value.
     */
    public static String getUserIdFromBackEnd(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context).getString(APPTHIS_USERID, null);
    }

    /**
     * Stores the id string unchanged.
     */
    public static boolean setUserIdFromBackEnd(Context context, String appthisUserid) {
        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(context).edit();
        editor.putString(APPTHIS_USERID, appthisUserid);
        return editor.commit();
    }

    /**
     * Defaults to false when the inline key has never been written.
     */
    public static boolean getIsNewVersionCancleFlagLoncher(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context).getBoolean("new_version_loncher", false);
    }

    /**
     * Stores the flag under "new_version_loncher", which the getter repeats exactly.
     */
    public static boolean setIsNewVersionCancleFlagLoncher(Context context, boolean flag_loncher) {
        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(context).edit();
        editor.putBoolean("new_version_loncher", flag_loncher);
        return editor.commit();
    }

    /**
     * Key for a float total, separate from the rounded coin balance and from the tracking value.
     */
    private static final String TOTAL_YOOBUX = "total_yoobux";

    /**
     * Returns 0 when no total has been stored.
     */
    public static float getTotalYoobux(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context).getFloat(TOTAL_YOOBUX, 0);
    }

    /**
     * Stores the float as passed, with none of the two-decimal rounding setCoinCount applies.
     */
    public static boolean setTotalYoobux(Context context, float yoobux) {
        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(context).edit();
        editor.putFloat(TOTAL_YOOBUX, yoobux);
        return editor.commit();
    }

    /**
     * Stores the passed flag under an inline key that its getter repeats.
     */
    public static boolean set_new_user_cashout_basis(Context context, boolean value) {
        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(context).edit();
        editor.putBoolean("new_user_cashout_basis", value);
        return editor.commit();
    }

    /**
     * Defaults to false until true is stored.
     */
    public static boolean get_new_user_cashout_basis(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context).getBoolean("new_user_cashout_basis", false);
    }

    /**
     * Key for a stored int index.
     */
    private static final String ADPROVIDERS = "adprovidersprefindex";

    /**
     * Stores the index as given, with no range check against any list.
     */
    public static boolean setAdProvidersPrefrenceIndex(Context context, int index) {
        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(context).edit();
        editor.putInt(ADPROVIDERS, index);
        return editor.commit();
    }

    /**
     * Returns 0 when no index has been stored, so callers start from the first position.
     */
    public static int getAdProvidersPrefrenceIndex(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context).getInt(ADPROVIDERS, 0);
    }

    /**
     * Key for a launch flag.
     */
    private static final String APPLAUNCH = "applaunch";

    /**
     * Stores the passed flag, so the same method both sets and clears it.
     */
    public static boolean setApplaunch(Context context, boolean applaunch) {
        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(context).edit();
        editor.putBoolean(APPLAUNCH, applaunch);
        return editor.commit();
    }

    /**
     * Returns false until true has been committed.
     */
    public static boolean getApplaunch(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context).getBoolean(APPLAUNCH, false);
    }
}
