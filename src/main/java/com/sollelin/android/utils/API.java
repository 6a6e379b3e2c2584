/*
 * Every public method here sends one HTTP call to the app's backend. It builds a URL from
 * getAPIRoot, puts together a JSON body or a query map, wraps both in an APIRequest tied to a
 * Notify callback and a numeric request code, and adds the request to the shared queue from
 * SolleLinApplication. When a reply arrives, APIRequest's listener runs the method's Parser, often
 * one of the parse* helpers that turn JSON into DrawData, VendorData, OfferData or
 * StoreLocationData lists, and then calls notifier.onSuccess with the same code. Failures are
 * mapped to a readable message and passed to notifier.onFailure. APIRequest.getHeaders adds the
 * list from getHttpHeaders to each request: location, device and account identifiers and a SHA-1
 * token. Static fields hold shared state. context is assigned by updateHome, Login and Register
 * and read by fetchTickets, fetchGames, addTicket and the parsers, and BASE_URL is rewritten by
 * every getAPIRoot or getAPIBaseURL call outside local-build mode.
 */
package com.sollelin.android.utils;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.location.Location;
import android.os.Build;
import android.util.Base64;
import android.webkit.WebView;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkError;
import com.android.volley.NetworkResponse;
import com.android.volley.NoConnectionError;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.HttpHeaderParser;
import com.android.volley.toolbox.JsonRequest;
import com.priretra.fimo.model.ApiErrorModel;
import com.priretra.fimo.utils.ApiRequestMethod;
import com.google.gson.GsonBuilder;
import com.sollelin.PrireTraTool;
import com.sollelin.Pixalate.Pixalate;
import com.sollelin.android.R;
import com.sollelin.android.SolleLinApplication;
import com.sollelin.android.activities.SetDomain;
import com.sollelin.android.activities.login.AccountActivity;
import com.sollelin.android.activities.login.Registration;
import com.sollelin.android.ctrl.YLLocationManager;
import com.sollelin.android.data.DrawData;
import com.sollelin.android.data.OfferData;
import com.sollelin.android.data.SecondChanceCoupon;
import com.sollelin.android.data.StoreLocationData;
import com.sollelin.android.data.VendorData;
import com.sollelin.android.data.YLLineData;
import com.sollelin.android.data.YLTicketData;
import com.sollelin.android.data.config.GameConfig;
import com.sollelin.android.data.config.LineConfig;
import com.sollelin.android.data.enumerations.CAGameTypeEnum;
import com.sollelin.android.data.enumerations.DrawTimeEnum;
import com.sollelin.android.data.enumerations.GameStateEnum;
import com.sollelin.android.data.enumerations.LineTypeEnum;
import com.sollelin.android.data.enumerations.TXGameTypeEnum;
import com.sollelin.android.data.enumerations.YLEnum;
import com.sollelin.android.data.enumerations.manual.NYGameTypeEnum;
import com.sollelin.android.security.AesEncription;
import com.sollelin.dwolla.DwollaRequestObject;
import com.sollelin.get_yoobux.Log.LogFile;
import com.sollelin.get_yoobux.Log.Logger;
import com.sollelin.get_yoobux.security.DeviceInfo;
import com.sollelin.get_yoobux.security.NetworkInformation;
import com.sollelin.get_yoobux.security.RootUtil;
import com.sollelin.second_chance.ClickIDDetails;
import com.sollelin.second_chance.collection.SecondChanceTicketData;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.math.BigDecimal;
import java.net.URLEncoder;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

/**
 * Lint's default-locale warning is silenced for the whole class. The relevant calls are the
 * String.format uses that put numbers and paths into URLs, such as the ad URL in getAd and the
 * coin-game URL stored by updateHome.
 */
@SuppressLint("DefaultLocale")
public class API {

    public static String CURRENT_STATE_ABREVATION = null;
    public static boolean IS_MAIN_ACTIVITY_STARTED = false;
    public static boolean CLICK_EVENT = false;
    public static int  TIME;
    /**
     * Shared application context used by most helpers that take no Context argument, including
     * fetchTickets, fetchGames, addTicket and both response parsers. In this class it is assigned
     * only inside updateHome, Login and Register, from the notifier they receive, so those readers
     * see whichever context one of those three set last.
     */
    public static Context context;
    public static String AD_UNIT_ID;

    public static String CouponName;
    public static String COUPON_IMAGE_URL;
    public static String OPENX_DOMAIN = null;
    public static String OPENX_VIDEO_DOMAIN = null;
    public static boolean TWITTER_LOGIN_UPDATES = false;
    
    /**
     * Returns the API base with ENDPOINT_PREFIX appended. In local-build mode it uses whatever
     * BASE_URL currently holds. Otherwise it first overwrites BASE_URL with the test or production
     * address according to the stored app status. Unlike getAPIRoot, both branches add the prefix.
     */
    public static String getAPIBaseURL() {
        String BASE_URL_LOCAL;
        if (SetDomain.loclaBuildisEnable){
            BASE_URL_LOCAL = BASE_URL + ENDPOINT_PREFIX;
        }
        else {
            // The status check ignores case, and exactly two status values pick the test server.
            // Any other status selects production. The result is written back into the shared
            // BASE_URL, so later direct readers of that field see the same choice.
            if (Prefs.getAppStatus(context).equalsIgnoreCase("testt") || Prefs.getAppStatus(context).equalsIgnoreCase("tests")){
                BASE_URL = BASE_URL_TEST;
            }else {
                BASE_URL = BASE_URL_PRODUCTION;
            }
            BASE_URL_LOCAL = BASE_URL + ENDPOINT_PREFIX;
        }
        return BASE_URL_LOCAL;
    }
    /**
     * Gives the root that every endpoint path in this class is appended to, for example root +
     * "lottery/game". It makes the same test/production choice as getAPIBaseURL and has the same
     * side effect on BASE_URL. It differs in that the non-local branch returns BASE_URL without
     * ENDPOINT_PREFIX.
     */
    public static String getAPIRoot() {

        String strBaseapi;
        if (SetDomain.loclaBuildisEnable){
            strBaseapi = BASE_URL + ENDPOINT_PREFIX;

        }
        else {
            if (Prefs.getAppStatus(context).equalsIgnoreCase("testt") || Prefs.getAppStatus(context).equalsIgnoreCase("tests")) {
                BASE_URL = BASE_URL_TEST;
            } else {
                BASE_URL = BASE_URL_PRODUCTION;
            }
            // Both configured server addresses already end in a slash, so the endpoint strings
            // used throughout the class start without one, as in "user/home".
            strBaseapi = BASE_URL;
        }
        return strBaseapi;
    }
    /**
     * Mutable root address. It starts empty and is reassigned by getAPIRoot and getAPIBaseURL on
     * every call outside local-build mode. In local-build mode it is read as it stands and never
     * reset here.
     */
    public static String BASE_URL = "";
    public static String BASE_URL_PRODUCTION = "https://pro.service.example/";

    public static String BASE_URL_TEST = "https://test.service.example/";

    public static final boolean USE_TEST_DATA = false;
    /**
     * Separator appended by getAPIBaseURL in both modes, and by getAPIRoot only in local-build
     * mode.
     */
    private static final String ENDPOINT_PREFIX = "/";
    public static boolean isRedeemed = false;
    /**
     * Charset used by loadFromAsset to decode asset bytes, and by getParameterString to URL-encode
     * query keys and values.
     */
    private static final String DEFAULT_PARAMS_ENCODING = "UTF-8";
    /**
     * Parses text in the fixed yyyy-MM-dd pattern and throws ParseException when the text does not
     * match. A new SimpleDateFormat is built on each call because that class is not thread-safe,
     * and Locale.US keeps parsing independent of the device language.
     */
    public static Date getDateFromString(String date) throws ParseException {
        
        DateFormat df = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
        return df.parse(date);
    }
    /**
     * Formats a date as yyyy-MM-dd with ASCII digits, whatever the device locale. addTicket uses
     * it for the drawingDate field it sends to the server.
     */
    public static String getDateAsString(Date date) {

       
        DateFormat df = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
        return df.format(date);
    }


    /**
     * Day-first rendering with slashes, built per call for the same thread-safety reason as the
     * other date helpers.
     */
    public static String getDateAsDE(Date date) {
        
        DateFormat df = new SimpleDateFormat("dd/MM/yyyy", Locale.US);
        return df.format(date);
    }

    /**
     * Month-first rendering with slashes, otherwise the same as getDateAsDE.
     */
    public static String getDateAsMonthFirst(Date date) {
        
        DateFormat df = new SimpleDateFormat("MM/dd/yyyy", Locale.US);
        return df.format(date);
    }

	
	
	/**
	 * Builds the header list that APIRequest.getHeaders merges into every request. Location and
	 * country headers always come first. Identity headers follow only when the app has both a
	 * login name and a device UUID, or when the context is the Registration or AccountActivity
	 * screen. In any other case the app is sent to the exit screen and null is returned, and
	 * getHeaders then skips the whole list.
	 */
	public static ArrayList<NameValuePair> getHttpHeaders(Context context) {
        
        ArrayList<NameValuePair> headers = new ArrayList<NameValuePair>();

        // the latest location is kept for the headers below
        Location currentLocation = YLLocationManager.getSingleton().getCurrentLocation();
        // When the location manager has no fix, the stored coordinates stay as they were, so the
        // headers carry the last known position rather than nothing.
        if (currentLocation != null) {
            Prefs.setLatitude(context, currentLocation.getLatitude());
            Prefs.setLongitude(context, currentLocation.getLongitude());
        }
		// These five headers are added before the identity check. A call that takes the exit path
		// still discards them, because the whole list is replaced by null.
		headers.add(new BasicNameValuePair("YOO-COUNTRY-NAME", Prefs.getCountryName(context)));
		headers.add(new BasicNameValuePair("YOO-COUNTRY-CODE", Prefs.getCountryCode(context)));
        headers.add(new BasicNameValuePair("YOO-USER-LOCATION-LAT", Prefs.getLatitude(context) +""));
        headers.add(new BasicNameValuePair("YOO-USER-LOCATION-LON", Prefs.getLongitude(context)+""));
        headers.add(new BasicNameValuePair("YOO-DEVICE-TYPE", "ANDROID"));

		// With a null context the identity block is skipped entirely, and the result holds only
		// the five location and country headers plus the OS version.
		if (context != null) {
            
            String deviceId = Prefs.getUUID(context);
            SolleLinApplication obj_app = ((SolleLinApplication) context.getApplicationContext());
            String loginName = obj_app.loginName();
            // Both values must be non-null and non-empty. A logged-in user whose UUID has not been
            // stored yet fails this check like an anonymous one.
            boolean valid = (loginName != null && !loginName.equals("") && deviceId != null && !deviceId.equals(""));
			// The two login and registration screens pass even without identity values. That lets
			// them send requests before an account exists, with possibly empty device and email
			// headers.
			if (valid || context instanceof Registration || (context instanceof AccountActivity)) {
                // The device, email, IP address and serial-number headers are only added inside
                // this branch, after the identity check.
                headers.add(new BasicNameValuePair("YOO-DEVICE-ID", deviceId));
				headers.add(new BasicNameValuePair("YOO-EMAIL-ID", loginName));
                headers.add(new BasicNameValuePair(HeaderNames.YOO_LOCAL_IP_ADDRESS,NetworkInformation.getPrivateIpAddress(context)));
                headers.add(new BasicNameValuePair(HeaderNames.YOO_PUBLIC_IP_ADDRESS,NetworkInformation.getPublicIpAddress(context)));
                headers.add(new BasicNameValuePair(HeaderNames.SERIAL_NUMBER,DeviceInfo.getSerialNumber(context)));
                try {
                    // The auth token is the lowercase hex SHA-1 digest of the login name wrapped
                    // in a fixed prefix and suffix, so it is always 40 characters long. The server
                    // has to recompute the same wrapped digest to compare.
                    String sha1 = SHA1("<auth-salt-prefix>" + loginName + "<auth-salt-suffix>");
					headers.add(new BasicNameValuePair(HeaderNames.AUTH_TOKEN, sha1));
                } catch (NoSuchAlgorithmException e) {
					e.printStackTrace();
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				}
                try {
                    // The version name is read from the app's own package info with no extra
                    // flags. A lookup failure is logged and only drops the version header.
                    PackageInfo packageInfo = context
							.getPackageManager().getPackageInfo(
									context.getPackageName(), 0);
					headers.add(new BasicNameValuePair(HeaderNames.APP_VERSION,
							packageInfo.versionName));
                } catch (PackageManager.NameNotFoundException e) {
					Log.e("NameNotFoundException", e);
				}
			} else {
				((SolleLinApplication) context.getApplicationContext())
						.goExitScreen(context);
				// The exit screen is opened before returning null. getHeaders treats the null as
				// "no extra headers" and still sends the request.
				return null;
			}


        }
        // The OS version header is appended last, on both the null-context path and the identified
        // path.
        headers.add(new BasicNameValuePair(HeaderNames.OS_VERSION, Build.VERSION.RELEASE));
		return headers;
	}


    /**
     * Sends a coupon email/vote POST. couponData must hold "userEmail", and params must hold
     * "coupon_id", plus "vendorId" when there is no ticket; calling toString on a missing key
     * throws NullPointerException before any request is built.
     */
    public static  <T extends Notify> void couponEmail(T notifier, HashMap<String, String> couponData, Map<String, String> params) {
            String URL;
            // The URL depends on whether a ticket id is present. Ticket "7" with coupon "12" gives
            // root + "coupon/7/vote/12/". Without a ticket, vendor "3" and coupon "12" give root +
            // "coupon/1/vote/3/12" with no trailing slash.
            if (couponData.get("ticket_id") != null) {
                URL = getAPIRoot()+"coupon/" + couponData.get("ticket_id") + "/vote/" + params.get("coupon_id").toString() + "/";
        } else {
                URL = getAPIRoot() + "coupon/1/vote/" + params.get("vendorId").toString() + "/" + params.get("coupon_id").toString();
        }
        Context context = notifier.getContext();
        JSONObject jsonRequest = new JSONObject();
        JSONUtils.put(jsonRequest, "email", couponData.get("userEmail").toString());
        JSONUtils.put(jsonRequest, "ticket_id", couponData.get("ticket_id"));
        JSONUtils.put(jsonRequest, "device _id", Prefs.getUUID(context));

        // The request code is the literal 8195 rather than a Notify constant, so the notifier has
        // to test for that number. The parser hands the raw JSON object through unchanged.
        APIRequest request = new APIRequest(Request.Method.POST, URL, jsonRequest, null, notifier, 8195, new Parser<Object>() {
                @Override
                public Object parse(Object response) {
                    return response;
				}
        });
        // Declaring JSONObject as the expected type makes parseNetworkResponse turn an array or
        // bare value into a malformed-response APIError instead of a success.
        request.setExpectedResponseClass(JSONObject.class);
            // This request is tagged with the Context, while most others are tagged with the
            // notifier. A later RequestQueue.cancelAll must use the matching tag to cancel it.
            request.setTag(context);
        RequestQueue requestQueue = SolleLinApplication.getRequestQueue();
        requestQueue.add(request);
    }

    /**
     * Collects device traits into one JSON object: root status and two IP addresses at the top
     * level, and a nested "device_info" with hardware identifiers, build fields, user agent and
     * two emulator flags. The two try blocks are independent, so a failure in the first still lets
     * the second run.
     */
    public static  JSONObject setDeviceInfoJson(Context context){
        // Read once up front. The "nox_player" flag below is true when the radio version is null
        // or empty.
        String radioVersionNoxPlayer = Build.getRadioVersion();
        JSONObject jsonObject = new JSONObject();
        // Any exception here is swallowed, and the keys added so far stay in the result.
        try {
            jsonObject.put("is_rooted", RootUtil.isDeviceRooted());
            jsonObject.put("local_ip_address",NetworkInformation.getPrivateIpAddress(context));
            jsonObject.put("public_ip_address",NetworkInformation.getPublicIpAddress(context));
        }catch (Exception ex){

        }
        // device_info is filled separately and attached to the result only at the very end of this
        // block.
        JSONObject jsonObjectDeviceInfo = new JSONObject() ;
        try {
            // The four unique identifiers are grouped under "unique_id" inside device_info.
            JSONObject jsonObjectUniqueID = new JSONObject();
            jsonObjectUniqueID.put("imei_number",DeviceInfo.getImeiNumber(context));
            jsonObjectUniqueID.put("serial_number",DeviceInfo.getSerialNumber(context));
            jsonObjectUniqueID.put("wifi_mac_address",DeviceInfo.getWifiMacAdress(context));
            jsonObjectUniqueID.put("android_id",DeviceInfo.getAndroidID(context));
            jsonObjectDeviceInfo.put("unique_id",jsonObjectUniqueID);

            jsonObjectDeviceInfo.put("device_board",Build.BOARD);
            jsonObjectDeviceInfo.put("device_hardware_name",Build.HARDWARE);
            jsonObjectDeviceInfo.put("manufacture",Build.MANUFACTURER);
            jsonObjectDeviceInfo.put("brand",Build.BRAND);
            jsonObjectDeviceInfo.put("model",Build.MODEL);
            jsonObjectDeviceInfo.put("os_version",Build.VERSION.RELEASE);
            // Counts as an emulator only when Build.BRAND equals "generic", ignoring case. Any
            // other brand reports false.
            jsonObjectDeviceInfo.put("is_emulator",Build.BRAND.equalsIgnoreCase("generic"));
            jsonObjectDeviceInfo.put("bundle_id","com.sollelin.android");
            // A throwaway WebView is built only to read the default user-agent string and is
            // destroyed right after. Constructing a WebView needs the main thread, so this method
            // and updateHome must be called from it.
            WebView userAgentView = new WebView(context);
            jsonObjectDeviceInfo.put("user_agent", Pixalate.convertStringEncodeUTF8(userAgentView.getSettings().getUserAgentString()));
            userAgentView.destroy();
            jsonObjectDeviceInfo.put("nox_player", radioVersionNoxPlayer == null || radioVersionNoxPlayer.isEmpty());

            // device_info is attached last. If any step above throws, the key is missing entirely
            // rather than partly filled.
            jsonObject.put("device_info",jsonObjectDeviceInfo);
        }catch (Exception ex){

        }

        // Never null. In the worst case the object is empty, when every put in both blocks has
        // failed.
        return jsonObject;
    }
	
    /**
     * Posts the user's profile and device details to "user/home" and, on success, caches the coin
     * balance, exchange rate, dollar amount and game URL in Prefs. Nothing is sent when the
     * notifier's context is null.
     */
    public static <T extends Notify> void updateHome(T notifier) {
        String URL;
            URL = getAPIRoot() + "user/home";
        // Overwrites the shared static context that other helpers and both parsers read later.
        context = notifier.getContext();
        if (context != null) {
            JSONObject jsonRequest = new JSONObject();
        SolleLinApplication obj = ((SolleLinApplication)    context
                .getApplicationContext());
        String email_update = obj.loginName();

        JSONUtils.put(jsonRequest, "year_of_birth", Prefs.getAge(context));
		JSONUtils.put(jsonRequest, "gender", Prefs.getGender(context));
		JSONUtils.put(jsonRequest, "email_source",
				Prefs.getEmailSource(context));
		JSONUtils.put(jsonRequest, "email", email_update);
		JSONUtils.put(jsonRequest, "pushToken",Prefs.getNotificationToken(context));
            JSONUtils.put(jsonRequest, "advertiser_id", Prefs.getAdvertiseid(context));
            JSONUtils.put(jsonRequest, "user_country", Prefs.getCountryCode(context));
            JSONUtils.put(jsonRequest, "user_city", Prefs.getCity(context));
            JSONUtils.put(jsonRequest, "user_state", Prefs.getUserState(context));
            // The whole object from setDeviceInfoJson is nested under one key.
            JSONUtils.put(jsonRequest, "device_detail", setDeviceInfoJson(context));

            APIRequest request;
            // The body is the encoded string from AesEncription rather than a JSON object.
            // APIRequest calls toString on whatever it gets, so the encoded text becomes the
            // request body as it stands.
            request = new APIRequest(Request.Method.POST, URL, AesEncription.encodeData(jsonRequest.toString()),null, notifier,
                    Notify.UPDATE_HOME, new Parser<Object>() {
						
						@Override
						public Object parse(Object response) {
                		try {
                			JSONObject responseObject = ((JSONObject) response);
                			// optDouble yields NaN when "coins" is missing, so a reply without it
                			// stores NaN as the balance.
                			Prefs.setCoinCount(context,
                					responseObject.optDouble("coins"));
                			// getString throws if either key is absent. That skips every cache
                			// write after it, while the coin count above has already been saved.
                			String str_dollar_per_yoo_coins = ((JSONObject) response)
                					.getString("dollar_exchange_rate");
                			String str_dollar_amount =  ((JSONObject) response).getString("dollar_amount");
                            // The dollar amount is cached only when Prefs.isDouble accepts the
                            // string, while the exchange rate below is cached without that check.
                            if(Prefs.isDouble(str_dollar_amount)) {
                            Prefs.setDollor_ammount(context, str_dollar_amount);
                            }
                			Prefs.setDollor_perYooCoin(context,
                					str_dollar_per_yoo_coins);

                                // For a root ending in "/", the stored game URL is the root
                                // followed by "coingames".
                                String BASE_URL_GAME = String.format("%scoingames",API.getAPIRoot());
                                Prefs.setGameURL(context, BASE_URL_GAME);

                		} catch (Exception e) {
                			e.printStackTrace();
                		}
						// The raw response is returned even after a caching failure, so the
						// notifier still gets onSuccess with UPDATE_HOME.
						return response;
					}
				});
        request.setExpectedResponseClass(JSONObject.class);
            request.setTag(context);
        RequestQueue requestQueue = SolleLinApplication.getRequestQueue();
        requestQueue.add(request);
        }
    }

    /**
     * Posts the stored credentials to "user/yoo_login/", with the body encoded by AesEncription.
     * fb_email is included only when non-null. It uses request code 8192, the same as Register, so
     * a notifier handling both must tell them apart some other way.
     */
    public static <T extends Notify> void Login(T notifier,String fb_emailID,boolean reset_date_onupdate) {
        String URL;
            URL = getAPIRoot() + "user/yoo_login/";
        // Updates the shared static context, as updateHome and Register do.
        context = notifier.getContext();
        SolleLinApplication obj = ((SolleLinApplication)  context.getApplicationContext());
        if (context != null) {
            JSONObject jsonRequest = new JSONObject();
            JSONUtils.put(jsonRequest, "email", obj.loginName());
            JSONUtils.put(jsonRequest, "password", Prefs.getPassword(context));
            JSONUtils.put(jsonRequest, "email_source",
                    Prefs.getEmailSource(context));
            // The boolean is sent as it was passed; it is not stored here.
            JSONUtils.put(jsonRequest, "reset_date_onupdate", reset_date_onupdate);

            if (fb_emailID != null) {
                JSONUtils.put(jsonRequest, "fb_email",fb_emailID);
                }
            APIRequest request = new APIRequest(Request.Method.POST, URL, AesEncription.encodeData(jsonRequest.toString()),null, notifier,
                    8192, new Parser<Object>() {
                            @Override
                            public Object parse(Object response) {
                                try {
                                    JSONObject object = ((JSONObject) response);

                                    // Login data and the referral flag are saved only when the
                                    // reply has "showReferral". getJSONObject("features_list")
                                    // throws when that key is missing, and then neither is saved.
                                    if (object.has("showReferral")) {
                                        object.getJSONObject("features_list");
                                        // The whole reply is cached as a string, not just
                                        // features_list.
                                        Prefs.setLoginData(context, object.toString());

                                        boolean bool = object.getBoolean("showReferral");
                                        Prefs.setReferelBoolean(context, bool);
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }

                                // The raw JSON object is always returned, so callers get the full
                                // login reply whatever the cache writes did.
                                return response;
                            }
                });
        request.setExpectedResponseClass(JSONObject.class);
            request.setTag(context);
            RequestQueue requestQueue = SolleLinApplication.getRequestQueue();
        requestQueue.add(request);
        }
    }


    /**
     * Posts a new account to "user/register/" with the body encoded by AesEncription. user_name
     * and phone are always sent as empty strings and dob as null. gender and year_of_birth are
     * added only when non-null.
     */
    public static <T extends Notify> void Register
            (T notifier, String userDob, String mGender, String address, String email,
             String city, String state, String camp_code, boolean isRooted) {
        String URL;
        URL = getAPIRoot() + "user/register/";
        // Another writer of the shared static context.
        context = notifier.getContext();
        if (context != null) {
            JSONObject jsonRequest = new JSONObject();
            JSONUtils.put(jsonRequest, "user_name" ,"");
            JSONUtils.put(jsonRequest, "email", email);
            if (mGender != null) {
                JSONUtils.put(jsonRequest, "gender", mGender);
            }
            JSONUtils.put(jsonRequest, "dob", null);
            if(userDob!=null) {
                JSONUtils.put(jsonRequest, "year_of_birth", userDob);
            }
            // The password comes from Prefs, so it must be stored before registering.
            JSONUtils.put(jsonRequest, "password", Prefs.getPassword(context));
            JSONUtils.put(jsonRequest, "phone", "");
            JSONUtils.put(jsonRequest, "address", address);
            JSONUtils.put(jsonRequest, "user_country", Prefs.getCountryCode(context));
            JSONUtils.put(jsonRequest, "user_city", city);
            JSONUtils.put(jsonRequest, "user_state", state);
            JSONUtils.put(jsonRequest, "camp_code", camp_code);
            JSONUtils.put(jsonRequest, "is_rooted", isRooted);

            // Uses request code 8192 like Login, and the parser returns the raw reply.
            APIRequest request = new APIRequest(Request.Method.POST, URL, AesEncription.encodeData(jsonRequest.toString()),null, notifier,
                    8192, new Parser<Object>() {
                        @Override
                        public Object parse(Object response) {
                            return response;
                        }
                    });
            request.setExpectedResponseClass(JSONObject.class);
            request.setTag(context);
            RequestQueue requestQueue = SolleLinApplication.getRequestQueue();
            requestQueue.add(request);
        }
    }



	/**
	 * Sends "division" only when the stored state abbreviation is one of the codes listed below;
	 * any other value leaves params empty and asks for tickets with no filter. For example, "NY"
	 * gives the query "?division=NY&", because getParameterString ends every pair with "&". The
	 * abbreviation is read through the shared static context.
	 */
	public static <T extends Notify> void fetchTickets(T notifier) {
        Map<String, String> params = new HashMap<String, String>();
        if (Prefs.getStateAbrevation(context).equals("TX")) {
			params.put("division","TX");
        } else if (Prefs.getStateAbrevation(context).equals("CA")) {
			params.put("division","CA");
		} else if (Prefs.getStateAbrevation(context).equals("NY")) {
			params.put("division","NY");
		}  else if (Prefs.getStateAbrevation(context).equals("AR")) {
			params.put("division","AR");
		}  else if (Prefs.getStateAbrevation(context).equals("AZ")) {
			params.put("division","AZ");
		}  else if (Prefs.getStateAbrevation(context).equals("CO")) {
			params.put("division","CO");
		}  else if (Prefs.getStateAbrevation(context).equals("CT")) {
			params.put("division","CT");
		}  else if (Prefs.getStateAbrevation(context).equals("DC")) {
			params.put("division","DC");
		}  else if (Prefs.getStateAbrevation(context).equals("DE")) {
			params.put("division","DE");
		}  else if (Prefs.getStateAbrevation(context).equals("FL")) {
			params.put("division","FL");
		}  else if (Prefs.getStateAbrevation(context).equals("GA")) {
			params.put("division","GA");
		}  else if (Prefs.getStateAbrevation(context).equals("IA")) {
			params.put("division","IA");
		}  else if (Prefs.getStateAbrevation(context).equals("ID")) {
			params.put("division","ID");
		}  else if (Prefs.getStateAbrevation(context).equals("IL")) {
			params.put("division","IL");
		}  else if (Prefs.getStateAbrevation(context).equals("IN")) {
			params.put("division","IN");
		}  else if (Prefs.getStateAbrevation(context).equals("KS")) {
			params.put("division","KS");
		}  else if (Prefs.getStateAbrevation(context).equals("KY")) {
			params.put("division","KY");
		}  else if (Prefs.getStateAbrevation(context).equals("LA")) {
			params.put("division","LA");
		}  else if (Prefs.getStateAbrevation(context).equals("MA")) {
			params.put("division","MA");
		}  else if (Prefs.getStateAbrevation(context).equals("MD")) {
			params.put("division","MD");
		}  else if (Prefs.getStateAbrevation(context).equals("ME")) {
			params.put("division","ME");
		}  else if (Prefs.getStateAbrevation(context).equals("MI")) {
			params.put("division","MI");
		}  else if (Prefs.getStateAbrevation(context).equals("MN")) {
			params.put("division","MN");
		}  else if (Prefs.getStateAbrevation(context).equals("MO")) {
			params.put("division","MO");
		}  else if (Prefs.getStateAbrevation(context).equals("MT")) {
			params.put("division","MT");
		}  else if (Prefs.getStateAbrevation(context).equals("NC")) {
			params.put("division","NC");
		}  else if (Prefs.getStateAbrevation(context).equals("ND")) {
			params.put("division","ND");
		}  else if (Prefs.getStateAbrevation(context).equals("NE")) {
			params.put("division","NE");
		}  else if (Prefs.getStateAbrevation(context).equals("NH")) {
			params.put("division","NH");
		}  else if (Prefs.getStateAbrevation(context).equals("NJ")) {
			params.put("division","NJ");
		}  else if (Prefs.getStateAbrevation(context).equals("NM")) {
			params.put("division","NM");
		}  else if (Prefs.getStateAbrevation(context).equals("OH")) {
			params.put("division","OH");
		}  else if (Prefs.getStateAbrevation(context).equals("OK")) {
			params.put("division","OK");
		}  else if (Prefs.getStateAbrevation(context).equals("OR")) {
			params.put("division","OR");
		}  else if (Prefs.getStateAbrevation(context).equals("PA")) {
			params.put("division","PA");
		}  else if (Prefs.getStateAbrevation(context).equals("RI")) {
			params.put("division","RI");
		}  else if (Prefs.getStateAbrevation(context).equals("SC")) {
			params.put("division","SC");
		}  else if (Prefs.getStateAbrevation(context).equals("SD")) {
			params.put("division","SD");
		}  else if (Prefs.getStateAbrevation(context).equals("TN")) {
			params.put("division","TN");
		}  else if (Prefs.getStateAbrevation(context).equals("VA")) {
			params.put("division","VA");
		}  else if (Prefs.getStateAbrevation(context).equals("VT")) {
			params.put("division","VT");
		}  else if (Prefs.getStateAbrevation(context).equals("WA")) {
			params.put("division","WA");
		}  else if (Prefs.getStateAbrevation(context).equals("WI")) {
			params.put("division","WI");
		}  else if (Prefs.getStateAbrevation(context).equals("WV")) {
			params.put("division","WV");
		}  else if (Prefs.getStateAbrevation(context).equals("WY")) {
			params.put("division","WY");
		}
		// Hands off to the private overload, which builds the URL and request.
		fetchTickets(notifier, params);
	}

    /**
     * Builds a query for one draw's tickets. A null drawData sends an unfiltered request.
     * String.valueOf turns a null ticket id into the text "null", which is then sent.
     */
    public static <T extends Notify> void fetchTickets(T notifier, DrawData drawData) {
        Map<String, String> params = new HashMap<String, String>();
        if (drawData != null) {
            params.put("drawId",
                    String.valueOf(drawData.getApiKey()));
            params.put("ticketId",
                    String.valueOf(drawData.getTicket_id()));
            String  str_divison = Prefs.getStateAbrevation(notifier.getContext());
            // The division comes from the draw's own game config when it has one, and from the
            // user's stored state otherwise.
            if(drawData.getGameConfig()!=null) {
                params.put("division", drawData.getGameConfig()
                        .getStateAbbreviation());
            }else
            {
                params.put("division",Prefs.getStateAbrevation(notifier.getContext()));
            }
        }
        fetchTickets(notifier, params);
    }

	/**
	 * Filters tickets by game type. Whatever the stored state, gameType is the enum's API key and
	 * division is the stored abbreviation. A null gameType sends an unfiltered request.
	 */
	public static <T extends Notify> void fetchTickets(T notifier,
													   YLEnum gameType) {
        Map<String, String> params = new HashMap<String, String>();
        if (gameType != null) {
            if (Prefs.getStateAbrevation(context).equals("TX")) {
                params.put("gameType",
                        String.valueOf(gameType.getApiKey()));
            } else if (Prefs.getStateAbrevation(context).equals("CA")) {
                params.put("gameType",
                        String.valueOf(gameType.getApiKey()));
            }else{
                params.put("gameType",
                        String.valueOf(gameType.getApiKey()));
            }
            params.put("division",Prefs.getStateAbrevation(context));
        }
		fetchTickets(notifier, params);
	}

    /**
     * GETs "lottery/yoo_ticket" with params as the query string. No expected class is set, so a
     * JSON object or an array both reach the parser, and parseTicketsFromResponse handles both
     * shapes.
     */
    private static <T extends Notify> void fetchTickets(T notifier,
                                                        Map<String, String> params) {
        String URL;
            URL = getAPIRoot() + "lottery/yoo_ticket";
        APIRequest request = new APIRequest(Request.Method.GET, URL, null,
                params, notifier, Notify.FETCH_TICKETS, new Parser<Object>() {

                    @Override
                    public Object parse(Object response) {
                        // Loads and parses the bundled lottery.json; the result is discarded
                        try {
                            String ss = loadFromAsset(notifier.getContext(),
                                    "lottery.json");
                            GsonBuilder gsonBuilder = new GsonBuilder();
                            gsonBuilder.setDateFormat("M/d/yy hh:mm a");

                            gsonBuilder.create();
                            JSONArray obj = new JSONArray(ss);
                        } catch (Exception e) {
                            e.printStackTrace();

                        }
                        // The notifier receives an ArrayList of DrawData, which is empty when no
                        // draw matches the user's state.
                        return API.parseTicketsFromResponse(response);
                    }
                });
        // Tagged with the notifier, so RequestQueue.cancelAll(notifier) cancels it.
        request.setTag(notifier);
        RequestQueue requestQueue = SolleLinApplication.getRequestQueue();
        requestQueue.add(request);
    }

	/**
	 * Reads a whole asset into a UTF-8 string. The buffer is sized from available() and filled
	 * with a single read. It returns null on an IOException, so callers must check for null.
	 */
	public static String loadFromAsset(Context activity, String jsonFileName) {
        String json = null;
        try {
            InputStream is = activity.getAssets().open(
                    jsonFileName);
            int size = is.available();
            byte[] buffer = new byte[size];
            is.read(buffer);
            is.close();
            json = new String(buffer, DEFAULT_PARAMS_ENCODING);
        } catch (IOException ex) {
            ex.printStackTrace();
            return null;
        }
        return json;
    }

    /**
     * Compresses the bitmap to JPEG at quality 70 and returns the bytes. addTicket Base64-encodes
     * these for upload.
     */
    public static byte[] getBytesFromBitmap(Bitmap bitmap) {
        ByteArrayOutputStream stream = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 70, stream);
        return stream.toByteArray();
    }

    /**
     * Posts a second-chance submission to "lottery/submit_no" as plain JSON, without
     * AesEncription. The fields, including the delete and edit play lists, are copied from
     * mTicketData as the getters return them.
     */
    public static <T extends Notify> void submitTicketsSecondChance
            (T notifier, SecondChanceTicketData mTicketData) {
        String URL;
            URL = getAPIRoot() + "lottery/submit_no";
        JSONObject parentObject = new JSONObject();
        JSONUtils.put(parentObject, "division", mTicketData.getDivision());
        JSONUtils.put(parentObject, "game_type", mTicketData.getGame_type());
        JSONUtils.put(parentObject, "lines", mTicketData.getLines());
        JSONUtils.put(parentObject, "remove_play_list", mTicketData.getJsonArraNumberDeletePlayList());
        JSONUtils.put(parentObject, "edit_play_list", mTicketData.getJsonArraNumberEditPlayList());
        JSONUtils.put(parentObject, "numbers", mTicketData.getArrJsonArraysNumbers());
        JSONUtils.put(parentObject, "ticket_id", mTicketData.getTicketID());
        APIRequest request = new APIRequest(Request.Method.POST, URL, parentObject,null, notifier,
                Notify.FANTACY_SECOND_CHANCE_SUBMIT_DATA, new Parser<Object>() {
                    @Override
                    public Object parse(Object response) {
                        return response;
                    }
                });

        request.setExpectedResponseClass(JSONObject.class);
        request.setTag(notifier);
        RequestQueue requestQueue = SolleLinApplication.getRequestQueue();
        requestQueue.add(request);
    }

    // Requests quick-pick numbers for second chance
    public static <T extends Notify> void pickNumbersSecondChance(T notifier,
                                    SecondChanceTicketData mTicketData) {
        // Sends only division, game type and line count to "lottery/quick_pick"; the reply is
        // passed through unchanged.
        String URL;
            URL = getAPIRoot() + "lottery/quick_pick";
        JSONObject parentObject = new JSONObject();
        JSONUtils.put(parentObject, "division", mTicketData.getDivision());
        JSONUtils.put(parentObject, "game_type", mTicketData.getGame_type());
        JSONUtils.put(parentObject, "lines", mTicketData.getLines());

        APIRequest request = new APIRequest(Request.Method.POST, URL, parentObject,null, notifier,
                Notify.FANTACY_SECOND_CHANCE_PICK_NUMBERS, new Parser<Object>() {
                    @Override
                    public Object parse(Object response) {
                        return response;
                    }
                });

        request.setExpectedResponseClass(JSONObject.class);
        request.setTag(notifier);
        RequestQueue requestQueue = SolleLinApplication.getRequestQueue();
        requestQueue.add(request);
    }

    /**
     * Posts edited lines to "lottery/edit". ticketData must be non-empty, because the draw time is
     * read from the first ticket's draw; an empty list throws IndexOutOfBoundsException before
     * anything is sent.
     */
    public static <T extends Notify> void sendUpdatedTickets(
            T notifier, List<YLTicketData> ticketData) {
        String URL;
            URL = getAPIRoot() + "lottery/edit";
        JSONObject parentObject = new JSONObject();
		// A missing draw time is sent as null rather than left out.
		if (ticketData.get(0).getDrawData().getDrawTime() == null) {
			JSONUtils.put(parentObject,
					"drawTime", null);
		} else {
			JSONUtils.put(parentObject,
					"drawTime",
					ticketData.get(0).getDrawData().getDrawTime()
							.getApiKey());

		}

        // All lines from every ticket go into one flat array; nothing marks which ticket a line
        // came from.
        JSONArray lineObjects = new JSONArray();
        for (YLTicketData yl : ticketData) {
            List<YLLineData> lineDatas = yl.getTicketLines();
            for (YLLineData lineData : lineDatas) {
                JSONObject element = new JSONObject();

                JSONUtils.put(element, "lineType",
                        lineData.getLineConfig().getLineType().getApiKey());

                JSONUtils.put(element, "amount",
                        lineData.getLineAmount());

                // Lines without a play id are sent with playid 0.
                if (lineData.getPlay_id() == null) {
                    JSONUtils.put(element, "playid", 0);
                } else {
                    JSONUtils.put(element, "playid",
                            lineData.getPlay_id());

                }
                // Numbers are encoded as follows: "X" becomes JSON null, "?" becomes "" and ends
                // the line, and anything else must parse as an int. So ["3","X","?","7"] is sent
                // as [3,null,""]. A non-numeric entry throws NumberFormatException, which nothing
                // here catches.
                JSONArray numberObjects = new JSONArray();
                for (String num : lineData.getNumbers()) {
                    if (num.equalsIgnoreCase("X")) {
                        numberObjects.put(JSONObject.NULL);
                    } else if (num.equalsIgnoreCase("?")) {
                        numberObjects.put("");
                        break;
                    } else {
                        numberObjects.put(Integer.parseInt(num));
                    }
                }
                JSONUtils.put(element, "numbers", numberObjects);
                lineObjects.put(element);
                // The same array object is put under "lines" after every line, so the final body
                // holds all of them. If there are no lines at all, the key is never set.
                JSONUtils.put(parentObject, "lines", lineObjects);
            }
        }
        // Uses request code CHECK_EDIT_TICKET; the parser returns the raw reply.
        APIRequest request = new APIRequest(Request.Method.POST, URL, parentObject,null, notifier, Notify.CHECK_EDIT_TICKET, new Parser<Object>() {
                @Override
                public Object parse(Object response) {
                    return response;
                }


        });

        request.setExpectedResponseClass(JSONObject.class);
        request.setTag(notifier);
        RequestQueue requestQueue = SolleLinApplication.getRequestQueue();
        requestQueue.add(request);
    }
	/**
	 * Holds the Base64 image between the encoding step in addTicket and the request body built
	 * further down that method; it is reset to null once put into a body.
	 */
	public static String imgString = null;
    /**
     * Posts one ticket to "lottery/play" as a one-element JSON array. The ticket carries drawing
     * date, optional draw time and image, state, game type and, for Texas users only, its lines. A
     * null ticket or draw is reported through notifyOnInvalid with api_invalid_ticket, and no
     * request is made.
     */
    @TargetApi(Build.VERSION_CODES.FROYO)
    public static <T extends Notify> void addTicket(T notifier,
                                                    YLTicketData ticketData, Bitmap imagePath) {
        if (imagePath != null) {
            Bitmap bit = imagePath;
            try {
                // The photo is turned 90 degrees only on API 16 and newer. Any failure while
                // rotating or encoding is swallowed, and imgString keeps whatever it held before.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                    bit = Utils.RotateBitmap(bit, 90);
                }
                // NO_WRAP keeps the Base64 text on one line, so it can sit in a JSON string
                // without embedded newlines.
                imgString = Base64.encodeToString(
                        getBytesFromBitmap(bit),
                        Base64.NO_WRAP);
            } catch (Exception ex) {
            }

        }
		try {
            if (ticketData == null) {
                notifyOnInvalid(notifier, Notify.ADD_TICKET,
                        R.string.api_invalid_ticket);
			} else {
                DrawData drawData = ticketData.getDrawData();
                if (drawData != null) {
                    String URL;
                    URL = getAPIRoot() + "lottery/play";
					// The server receives an array even though it only ever holds the single
					// requestObject built here.
					JSONArray jsonRequest = new JSONArray();
                    JSONObject requestObject = new JSONObject();
                    JSONUtils.put(requestObject, "drawingDate", getDateAsString(drawData
							.getDrawingDate()));
					DrawTimeEnum drawTime = drawData.getDrawTime();
                    if (drawTime != null) {
                        JSONUtils.put(requestObject, "drawTime", drawTime.getApiKey());
					}
                    // The image is attached at most once; clearing the field stops it from going
                    // out with a later ticket.
                    if (imgString != null) {
                        JSONUtils.put(requestObject, "image",imgString);
                        imgString = null;
					}
					GameConfig gameConfig = drawData.getGameConfig();
					// When the draw has no game config, neither "state" nor "gameType" is sent.
					if (gameConfig != null) {
						JSONUtils.put(requestObject, "state",
								gameConfig.getStateAbbreviation());

                        // Whatever the stored state name, gameType is the config's game-type API
                        // key.
                        if (Prefs.getState(context.getApplicationContext()).equals("Texas")) {
                            JSONUtils.put(requestObject, "gameType",
                                    gameConfig.getGameType().getApiKey());
                        } else if (Prefs.getState(context.getApplicationContext()).equals("California")) {
                            JSONUtils.put(requestObject, "gameType",
                                    gameConfig.getGameType().getApiKey());
                        } else {
                            JSONUtils.put(requestObject, "gameType",
                                    gameConfig.getGameType().getApiKey());
                        }
                    }

                    JSONArray lineObjects = new JSONArray();
                    // Lines are only serialized when the stored abbreviation is "TX"; for every
                    // other state "lines" is sent as an empty array.
                    if (Prefs.getStateAbrevation(context).equals("TX")) {
                        for (YLLineData lineData : ticketData
								.getTicketLines()) {
                            JSONObject lineObject = new JSONObject();
                            LineConfig lineConfig = lineData
									.getLineConfig();
							if (lineConfig != null) {
                                JSONUtils.put(lineObject, "lineType", lineConfig.getLineType().getApiKey());
                            }
                            JSONArray numberObjects = new JSONArray();
                            // Uses the same number encoding as sendUpdatedTickets: "X" becomes
                            // null, "?" becomes "" and ends the line, and other entries must be
                            // ints.
                            for (String num : lineData.getNumbers()) {
                                if (num.equalsIgnoreCase("X")) {
                                    numberObjects.put(JSONObject.NULL);
                                } else if (num.equalsIgnoreCase("?")) {
                                    numberObjects.put("");
                                    break;
								} else {
                                    numberObjects.put(Integer.parseInt(num));
								}
							}

                            JSONUtils.put(lineObject, "numbers", numberObjects);
                            // Here the amount is sent as a string, whereas sendUpdatedTickets puts
                            // the raw line amount.
                            JSONUtils.put(lineObject, "amount", String.valueOf(lineData.getLineAmount()));
                            // The ticket-level multiplier flag is copied onto every line.
                            JSONUtils.put(lineObject, "multiplier", ticketData.isMultiplier());
                            JSONUtils.put(lineObject, "raceTime", lineData.getRaceTime());
							lineObjects.put(lineObject);
						}
					}

					JSONUtils.put(requestObject, "lines", lineObjects);

					jsonRequest.put(requestObject);
					// The full request is written to the debug log, including the Base64 image
					// when one was attached.
					Log.d("Request data: " + jsonRequest);

                    APIRequest request = new APIRequest(Request.Method.POST, URL, jsonRequest,null, notifier,
                            Notify.ADD_TICKET, new Parser<Object>() {
								@Override
                                public Object parse(Object response) {
                                    // the coins the ticket earned, as the callers read it
                                    return ((JSONObject) response).optInt("coins");
								}
							});
                    request.setExpectedResponseClass(JSONObject.class);
					request.setTag(notifier);
                    RequestQueue requestQueue = SolleLinApplication
							.getRequestQueue();
					requestQueue.add(request);
				} else {
                    // A ticket without draw data is rejected before any URL is built.
                    notifyOnInvalid(notifier, Notify.ADD_TICKET, R.string.api_invalid_ticket);
                }
            }
        } catch (Exception e) {
            // Exceptions from building the request, such as a NumberFormatException from a line
            // number, are only printed, and the notifier gets neither onSuccess nor onFailure.
            e.printStackTrace();
        }
    }

    /**
     * Posts a ticket check to "lottery/ticket_check" and turns the reply into a map. It has the
     * same flow and keys as checkTicket, except that "winnings" is read with optInt here and so
     * holds an Integer, 0 when missing.
     */
    public static <T extends Notify> void secondChancecheckTicket(
            T notifier, YLTicketData ticketData, boolean ticketcheck_coins_deduction) {
        try {
			if (ticketData == null) {
                notifyOnInvalid(notifier, Notify.CHECK_TICKET,
						R.string.api_invalid_ticket);
			} else {
                DrawData drawData = ticketData.getDrawData();
                // The draw must have an API key, because it is sent as "draw_id".
                if ((drawData == null) || (drawData.getApiKey() == null)) {
                    notifyOnInvalid(notifier, Notify.CHECK_TICKET,
							R.string.api_invalid_ticket);
				} else {
                    String url;
                    url = getAPIRoot() + "lottery/ticket_check";
                    JSONObject jsonRequest = new JSONObject();
                    JSONUtils.put(jsonRequest, "draw_id",drawData.getApiKey());
                    JSONUtils.put(jsonRequest, "ticket_id", drawData.getTicket_id());
                    // The draw must also have a game config. Otherwise a NullPointerException here
                    // is caught by the outer handler, and the notifier hears nothing.
                    JSONUtils.put(jsonRequest, "division", drawData.getGameConfig().getStateAbbreviation());
                    JSONUtils.put(jsonRequest, "ticketcheck_coins_deduction",ticketcheck_coins_deduction);

                    APIRequest request = new APIRequest(Request.Method.POST, url, jsonRequest,null, notifier,
                            Notify.CHECK_TICKET, new Parser<Object>() {
                        @Override
                        public Object parse(Object response) {
                            // The map stays null only when the response is null. The keys it can
                            // hold are coins, winnings, coupon, couponId, couponImage, couponID
                            // and couponName.
                            Map<String, Object> data = null;
                            JSONObject responseObject = ((JSONObject) response);
                            if (responseObject != null) {
                                data = new HashMap<String, Object>();
                                data.put("coins", responseObject.optInt("coins"));
                                data.put("winnings",
                                        responseObject.optInt("winnings"));
                                // A "coupon" object in the reply is wrapped as an OfferData with
                                // "0" as its second argument.
                                JSONObject offerObject = responseObject.optJSONObject("coupon");
                                if (offerObject != null) {
                                    OfferData offer = new OfferData(offerObject,"0");
                                    data.put("coupon", offer);
                                }


                                try {

                                    // For reply {"coupon":{"vendor":{"id":"9"},"image":"a.png"}},
                                    // couponId is "9" and couponImage is the API root followed by
                                    // "a.png". A missing key throws, and the catch leaves both
                                    // unset.
                                    JSONObject jsonObject = responseObject.getJSONObject("coupon");
                                    String counponId = jsonObject
                                            .getJSONObject("vendor").getString("id");
                                    String strImag = API.getAPIRoot() + jsonObject.getString("image");
                                    data.put("couponId",counponId);
                                    data.put("couponImage", strImag);

                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                                try {
                                    // The second-chance vendor block runs after the coupon block,
                                    // so its raw image path replaces the root-prefixed couponImage
                                    // set above. Its id is stored under "couponID", with a capital
                                    // D, next to "couponId".
                                    JSONObject second_chance_jsonObject = responseObject.getJSONObject("second_chance_vendor");

                                    // getString throws instead of returning null when a key is
                                    // missing, so a missing id, image or name ends the block at
                                    // that key and leaves the later keys unset.
                                    if (second_chance_jsonObject.getString("id") != null) {
                                        String counponId = second_chance_jsonObject
                                                .getString("id");
                                        data.put("couponID", counponId);
                                    }
                                    if (second_chance_jsonObject.getString("image") != null) {
                                        String strImag = second_chance_jsonObject.getString("image");
                                        data.put("couponImage", strImag);
                                    }
                                    if (second_chance_jsonObject.getString("name") != null) {
                                        String strImag = second_chance_jsonObject.getString("name");
                                        data.put("couponName", strImag);
                                    }
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }

                            }
                            // The map, or null, is what the notifier receives with CHECK_TICKET.
                            return data;
                        }
                    });
                    request.setExpectedResponseClass(JSONObject.class);
                    request.setTag(notifier);
                    RequestQueue requestQueue = SolleLinApplication.getRequestQueue();
                    requestQueue.add(request);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Checks a ticket against its draw via "lottery/ticket_check". It validates the ticket, its
     * draw and the draw's API key first, and reports any of them missing with api_invalid_ticket.
     * ticketcheck_coins_deduction is passed through to the server as it stands.
     */
    public static <T extends Notify> void checkTicket(T notifier,
                                                      YLTicketData ticketData, boolean ticketcheck_coins_deduction) {
		try {
			if (ticketData == null) {
	            notifyOnInvalid(notifier, Notify.CHECK_TICKET,
	                        R.string.api_invalid_ticket);
			} else {
                DrawData drawData = ticketData.getDrawData();
                if ((drawData == null) || (drawData.getApiKey() == null)) {
	                    notifyOnInvalid(notifier, Notify.CHECK_TICKET,
	                            R.string.api_invalid_ticket);
				} else {
                    String url;

                    url = getAPIRoot() + "lottery/ticket_check";
                    JSONObject jsonRequest = new JSONObject();
                    JSONUtils.put(jsonRequest, "draw_id", drawData.getApiKey());
                    JSONUtils.put(jsonRequest, "ticket_id", drawData.getTicket_id());
                    // As in secondChancecheckTicket, a draw without a game config throws here; the
                    // outer catch only prints it, and no callback follows.
                    JSONUtils.put(jsonRequest, "division", drawData.getGameConfig().getStateAbbreviation());
                    JSONUtils.put(jsonRequest, "ticketcheck_coins_deduction", ticketcheck_coins_deduction);

                    APIRequest request = new APIRequest(Request.Method.POST, url, jsonRequest,null, notifier,
	                        Notify.CHECK_TICKET, new Parser<Object>() {
                                @Override
                                public Object parse(Object response) {
                                    Map<String, Object> data = null;
					                    JSONObject responseObject = ((JSONObject) response);
                                    if (responseObject != null) {
                                        data = new HashMap<String, Object>();
                                        data.put("coins", responseObject.optInt("coins"));
                                        // Winnings are kept as a string, "" when missing, so
                                        // callers of this method and of secondChancecheckTicket
                                        // receive different types under the same key.
                                        String winnings = responseObject.optString("winnings");
	                                        data.put("winnings",
                                                winnings);
                                        JSONObject offerObject = responseObject
	                                            .optJSONObject("coupon");
	                                    if (offerObject != null) {
                                            OfferData offer = new OfferData(
	                                                offerObject,"0");
	                                        data.put("coupon", offer);
	                                    }

                                        try {

                                            // Same coupon extraction as in
                                            // secondChancecheckTicket: vendor id into couponId and
                                            // the root-prefixed image into couponImage, both
                                            // skipped if any key is absent.
                                            JSONObject jsonObject = responseObject.getJSONObject("coupon");
                                            String counponId = jsonObject
							                    .getJSONObject("vendor").getString("id");
                                            String strImag = API.getAPIRoot() + jsonObject.getString("image");
                                            data.put("couponId",counponId);
                                            data.put("couponImage", strImag);
	                                    } catch (JSONException e) {
                                            e.printStackTrace();
	                                    }
                                        try {
                                            // The vendor image overwrites couponImage with an
                                            // unprefixed path, and each of id, image and name
                                            // stops the block if missing.
                                            JSONObject second_chance_jsonObject = responseObject.getJSONObject("second_chance_vendor");

                                            if (second_chance_jsonObject.getString("id") != null) {
                                                String counponId = second_chance_jsonObject
	                                                .getString("id");
                                                data.put("couponID", counponId);
	                                        }
                                            if (second_chance_jsonObject.getString("image") != null) {
                                                String strImag = second_chance_jsonObject.getString("image");
                                                data.put("couponImage", strImag);
                                            }
                                            if (second_chance_jsonObject.getString("name") != null) {
                                                String strImag = second_chance_jsonObject.getString("name");
                                                data.put("couponName", strImag);
                                            }
                                        } catch (JSONException e) {
                                            e.printStackTrace();
                                        }

                                    }

					                    return data;
					                }
				                });
                    request.setExpectedResponseClass(JSONObject.class);
		                request.setTag(notifier);
                    RequestQueue requestQueue = SolleLinApplication.getRequestQueue();
		                requestQueue.add(request);
		            }
		        }
		    } catch (Exception e) {
	            e.printStackTrace();
	        }
    }

    /**
     * Requests an ad of the given width. For width 320 and placement "home" the URL is the root
     * followed by "ad?width=320&p=home". The reply becomes a map of width, height and html, with 0
     * for a missing number and "" for missing html.
     */
    @SuppressLint("DefaultLocale")
    public static <T extends Notify> void getAd(T notifier, int width,
                                                String placement) {
        try {
            String URL = String.format(
					"%sad?width=%d&p=%s",
                    API.getAPIRoot(), width, placement);
            // The query is already in the URL, so params is null and getUrlWithParameterString
            // leaves it untouched.
            APIRequest request = new APIRequest(Request.Method.GET, URL, null,
                    null, notifier, Notify.GET_AD, new Parser<Object>() {

                        @Override
                        public Object parse(Object response) {
                            Map<String, Object> data = null;
                            JSONObject responseObject = ((JSONObject) response);
                            if (responseObject != null) {
                                data = new HashMap<String, Object>();
                                data.put("width", responseObject.optInt("width"));
                                data.put("height",
                                        responseObject.optInt("height"));
                                String html = responseObject.optString("html");

                                data.put("html", html);

                            }
                            // Returns null only for a null response; otherwise all three keys are
                            // present.
                            return data;
                        }

                    });
            request.setExpectedResponseClass(JSONObject.class);
            request.setTag(notifier);
            RequestQueue requestQueue = SolleLinApplication.getRequestQueue();
            requestQueue.add(request);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Wraps the share type, such as one of the ShareType strings, into the "type" query parameter.
     */
    public static <T extends Notify> void shareTicket(T notifier,
                                                      YLTicketData ticketData, String shareType) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("type", shareType);
        shareTicket(notifier, ticketData, params);
    }

    /**
     * GETs "draw/<apiKey>/share" with the type query. The draw's API key must be non-null, and the
     * reply's "coins" integer (0 if missing) is passed to the notifier.
     */
    private static <T extends Notify> void shareTicket(T notifier,
                                                       YLTicketData ticketData, Map<String, String> params) {
        try {
            if (ticketData == null) {
                notifyOnInvalid(notifier, Notify.SHARE_TICKET,
                        R.string.api_invalid_ticket);
            } else {
                DrawData drawData = ticketData.getDrawData();
                if ((drawData == null) || (drawData.getApiKey() == null)) {
                    notifyOnInvalid(notifier, Notify.SHARE_TICKET,
                            R.string.api_invalid_ticket);
                } else {
                    String URL = getAPIRoot()
                            + "draw/" + drawData.getApiKey()	+ "/share";
                    APIRequest request = new APIRequest(Request.Method.GET, URL,
                            null, params, notifier, Notify.SHARE_TICKET,
                            new Parser<Object>() {

                                @Override
                                public Object parse(Object response) {

                                    return ((JSONObject) response).optInt("coins");
                                }
                            });
                    request.setExpectedResponseClass(JSONObject.class);
                    request.setTag(notifier);
                    RequestQueue requestQueue = SolleLinApplication
                            .getRequestQueue();
                    requestQueue.add(request);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Picks the division for the games request. California and Texas are matched by full state
     * name ignoring case, and the rest by exact abbreviation. When nothing matches, no request is
     * sent and the notifier gets no callback, unlike fetchTickets, which then sends an unfiltered
     * request.
     */
    public static <T extends Notify> void fetchGames(T notifier) {
        Prefs.getState(context.getApplicationContext());
        if (Prefs.getState(context.getApplicationContext()).equalsIgnoreCase("California")) {
            fetchGames(notifier, "CA");
        } else if (Prefs.getState(context.getApplicationContext()).equalsIgnoreCase("Texas")) {
            fetchGames(notifier, "TX");
        } else if (Prefs.getStateAbrevation(context.getApplicationContext()).equals("NY")) {
			fetchGames(notifier, "NY");
		} else if (Prefs.getStateAbrevation(context.getApplicationContext()).equals("AR")) {
            fetchGames(notifier, "AR");
        } else if (Prefs.getStateAbrevation(context.getApplicationContext()).equals("AZ")) {
            fetchGames(notifier, "AZ");
        } else if (Prefs.getStateAbrevation(context.getApplicationContext()).equals("CO")) {
            fetchGames(notifier, "CO");
        } else if (Prefs.getStateAbrevation(context.getApplicationContext()).equals("CT")) {
            fetchGames(notifier, "CT");
        } else if (Prefs.getStateAbrevation(context.getApplicationContext()).equals("DC")) {
            fetchGames(notifier, "DC");
        } else if (Prefs.getStateAbrevation(context.getApplicationContext()).equals("DE")) {
            fetchGames(notifier, "DE");
        } else if (Prefs.getStateAbrevation(context.getApplicationContext()).equals("FL")) {
            fetchGames(notifier, "FL");
        } else if (Prefs.getStateAbrevation(context.getApplicationContext()).equals("GA")) {
            fetchGames(notifier, "GA");
        } else if (Prefs.getStateAbrevation(context.getApplicationContext()).equals("IA")) {
            fetchGames(notifier, "IA");
        } else if (Prefs.getStateAbrevation(context.getApplicationContext()).equals("ID")) {
            fetchGames(notifier, "ID");
        } else if (Prefs.getStateAbrevation(context.getApplicationContext()).equals("IL")) {
            fetchGames(notifier, "IL");
        } else if (Prefs.getStateAbrevation(context.getApplicationContext()).equals("IN")) {
            fetchGames(notifier, "IN");
        } else if (Prefs.getStateAbrevation(context.getApplicationContext()).equals("KS")) {
            fetchGames(notifier, "KS");
        } else if (Prefs.getStateAbrevation(context.getApplicationContext()).equals("KY")) {
            fetchGames(notifier, "KY");
        } else if (Prefs.getStateAbrevation(context.getApplicationContext()).equals("LA")) {
            fetchGames(notifier, "LA");
        } else if (Prefs.getStateAbrevation(context.getApplicationContext()).equals("MA")) {
            fetchGames(notifier, "MA");
        } else if (Prefs.getStateAbrevation(context.getApplicationContext()).equals("MD")) {
            fetchGames(notifier, "MD");
        } else if (Prefs.getStateAbrevation(context.getApplicationContext()).equals("ME")) {
            fetchGames(notifier, "ME");
        } else if (Prefs.getStateAbrevation(context.getApplicationContext()).equals("MI")) {
            fetchGames(notifier, "MI");
        } else if (Prefs.getStateAbrevation(context.getApplicationContext()).equals("MN")) {
            fetchGames(notifier, "MN");
        } else if (Prefs.getStateAbrevation(context.getApplicationContext()).equals("MO")) {
            fetchGames(notifier, "MO");
        } else if (Prefs.getStateAbrevation(context.getApplicationContext()).equals("MT")) {
            fetchGames(notifier, "MT");
        } else if (Prefs.getStateAbrevation(context.getApplicationContext()).equals("NC")) {
            fetchGames(notifier, "NC");
        } else if (Prefs.getStateAbrevation(context.getApplicationContext()).equals("ND")) {
            fetchGames(notifier, "ND");
        } else if (Prefs.getStateAbrevation(context.getApplicationContext()).equals("NE")) {
            fetchGames(notifier, "NE");
        } else if (Prefs.getStateAbrevation(context.getApplicationContext()).equals("NH")) {
            fetchGames(notifier, "NH");
        } else if (Prefs.getStateAbrevation(context.getApplicationContext()).equals("NJ")) {
            fetchGames(notifier, "NJ");
        } else if (Prefs.getStateAbrevation(context.getApplicationContext()).equals("NM")) {
            fetchGames(notifier, "NM");
        } else if (Prefs.getStateAbrevation(context.getApplicationContext()).equals("OH")) {
            fetchGames(notifier, "OH");
        } else if (Prefs.getStateAbrevation(context.getApplicationContext()).equals("OK")) {
            fetchGames(notifier, "OK");
        } else if (Prefs.getStateAbrevation(context.getApplicationContext()).equals("OR")) {
            fetchGames(notifier, "OR");
        } else if (Prefs.getStateAbrevation(context.getApplicationContext()).equals("PA")) {
            fetchGames(notifier, "PA");
        } else if (Prefs.getStateAbrevation(context.getApplicationContext()).equals("RI")) {
            fetchGames(notifier, "RI");
        } else if (Prefs.getStateAbrevation(context.getApplicationContext()).equals("SC")) {
            fetchGames(notifier, "SC");
        } else if (Prefs.getStateAbrevation(context.getApplicationContext()).equals("SD")) {
            fetchGames(notifier, "SD");
        } else if (Prefs.getStateAbrevation(context.getApplicationContext()).equals("TN")) {
            fetchGames(notifier, "TN");
        } else if (Prefs.getStateAbrevation(context.getApplicationContext()).equals("VA")) {
            fetchGames(notifier, "VA");
        } else if (Prefs.getStateAbrevation(context.getApplicationContext()).equals("VT")) {
            fetchGames(notifier, "VT");
        } else if (Prefs.getStateAbrevation(context.getApplicationContext()).equals("WA")) {
            fetchGames(notifier, "WA");
        } else if (Prefs.getStateAbrevation(context.getApplicationContext()).equals("WI")) {
            fetchGames(notifier, "WI");
        } else if (Prefs.getStateAbrevation(context.getApplicationContext()).equals("WV")) {
            fetchGames(notifier, "WV");
        } else if (Prefs.getStateAbrevation(context.getApplicationContext()).equals("WY")) {
            fetchGames(notifier, "WY");
        }

    }

    /**
     * Sends the given division as the only query parameter, e.g. "CA" gives
     * "lottery/game?division=CA&".
     */
    public static <T extends Notify> void fetchGames(T notifier,
                                                     String division) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("division", division);
        fetchGames(notifier, params);
    }

    /**
     * GETs "lottery/game" and expects a JSON array; any other top-level type becomes a
     * malformed-response error. The array is turned into DrawData by parseGamesFromResponse.
     */
    private static <T extends Notify> void fetchGames(T notifier,
                                                      Map<String, String> params) {
        try {
            String URL;
                URL = getAPIRoot() + "lottery/game";
            APIRequest request = new APIRequest(Request.Method.GET, URL, null,
                    params, notifier, Notify.FETCH_GAMES, new Parser<Object>() {
                @Override
                public Object parse(Object response) {
                    return API.parseGamesFromResponse(response);
                }
            });
            request.setExpectedResponseClass(JSONArray.class);
            request.setTag(notifier);
            RequestQueue requestQueue = SolleLinApplication.getRequestQueue();
            requestQueue.add(request);
		    } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Posts add_coins and gameType as strings to "second_chance/sca" under the literal request
     * code 8197. A JSONException from the two puts is caught and printed, and then nothing is
     * sent.
     */
    public static <T extends Notify> void fetchURL(T notifier,String addcoin,String gametype) {
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("add_coins",addcoin);
            jsonObject.put("gameType",gametype);
            String URL;
            URL = getAPIRoot() + "second_chance/sca";
            APIRequest request = new APIRequest(Request.Method.POST, URL,
                    jsonObject,
                    null, notifier, 8197, new Parser<Object>() {
                @Override
                public Object parse(Object response) {
                    return response;
                }
            });
            request.setExpectedResponseClass(JSONObject.class);
            request.setTag(notifier);
            RequestQueue requestQueue = SolleLinApplication.getRequestQueue();
            requestQueue.add(request);
		} catch (Exception e) {
		    e.printStackTrace();
		}
    }

    /**
     * Fetches the game list from "yoo_games"; the JSON object is passed through as it stands.
     */
    public static <T extends Notify> void fetchYooGames(T notifier) {
        try {
            String URL;
            URL = getAPIRoot() + "yoo_games";
            APIRequest request = new APIRequest(Request.Method.GET, URL,
                    null,
                    null, notifier, Notify.YOO_GAMES, new Parser<Object>() {
                @Override
                public Object parse(Object response) {
                    return response;
                }
            });
            request.setExpectedResponseClass(JSONObject.class);
            request.setTag(notifier);
            RequestQueue requestQueue = SolleLinApplication.getRequestQueue();
            requestQueue.add(request);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * GETs "coupon/vendor/" and expects an array, which is turned into VendorData entries; array
     * items that are not objects are skipped.
     */
    public static <T extends Notify> void fetchVendors(T notifier) {
        try {
            String URL;
                URL = getAPIRoot() + "coupon/vendor/";
            APIRequest request = new APIRequest(Request.Method.GET, URL, null,
                    null, notifier, Notify.FETCH_VENDORS, new Parser<Object>() {

                        @Override
                        public Object parse(Object response) {
                            return API.parseVendorsFromResponse(response);
                        }

                    });
            request.setExpectedResponseClass(JSONArray.class);
            request.setTag(notifier);
            RequestQueue requestQueue = SolleLinApplication.getRequestQueue();
            requestQueue.add(request);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * Uses the same vendor parser as fetchVendors, against the second-chance vendor path and under
     * the literal code 8198.
     */
    public static <T extends Notify> void fetchAdvertizer(T notifier) {
        try {
            String URL;
            URL = getAPIRoot() + "second_chance/vendor/";
            APIRequest request = new APIRequest(Request.Method.GET, URL, null,
                    null, notifier, 8198, new Parser<Object>() {

                @Override
                public Object parse(Object response) {
                    return API.parseVendorsFromResponse(response);
                }

            });
            request.setExpectedResponseClass(JSONArray.class);
            request.setTag(notifier);
            RequestQueue requestQueue = SolleLinApplication.getRequestQueue();
            requestQueue.add(request);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The null literal can only go to the Map overload, since an int cannot be null, so this
     * fetches all active coupons with no query string.
     */
    public static <T extends Notify> void fetchCoupons(T notifier) {
        fetchCoupons(notifier, null);
    }

    /**
     * Filters coupons by vendor, sending the id as "cv_id".
     */
    public static <T extends Notify> void fetchCoupons(T notifier,
                                                       int vendorId) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("cv_id", String.valueOf(vendorId));
        fetchCoupons(notifier, params);
    }

    /**
     * GETs "coupon/wallet/active" and expects an array, which becomes a list of OfferData.
     */
    private static <T extends Notify> void fetchCoupons(T notifier,
                                                        Map<String, String> params) {
        try {
            String URL;
            URL = getAPIRoot() + "coupon/wallet/active";
            APIRequest request = new APIRequest(Request.Method.GET, URL, null,
                    params, notifier, Notify.FETCH_COUPONS, new Parser<Object>() {
                @Override
                public Object parse(Object response) {
                    return API.parseCouponsFromResponse(response);
                }
            });
            request.setExpectedResponseClass(JSONArray.class);
            request.setTag(notifier);
            RequestQueue requestQueue = SolleLinApplication.getRequestQueue();
            requestQueue.add(request);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Fetches second-chance coupons for one vendor under code 8199. Unlike fetchCoupons it expects
     * a JSON object whose "results" array parseOpenXCouponResponse turns into SecondChanceCoupon
     * entries.
     */
    public static <T extends Notify> void fetchCouponsfromsecondchance(T notifier, int vendorId) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("cv_id", String.valueOf(vendorId));
        try {
            String URL;
            URL = getAPIRoot() + "second_chance/wallet/active";
            APIRequest request = new APIRequest(Request.Method.GET, URL, null,
                    params, notifier, 8199, new Parser<Object>() {
                @Override
                public Object parse(Object response) {
                    return API.parseOpenXCouponResponse(response);
                }
            });
            request.setExpectedResponseClass(JSONObject.class);
            request.setTag(notifier);
            RequestQueue requestQueue = SolleLinApplication.getRequestQueue();
            requestQueue.add(request);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * The two vote strings accepted by voteForCoupon's public overload.
     */
    public final class VoteType {
        private VoteType() {

        }
        public static final String LIKE = "like";
        public static final String DISLIKE = "dislike";
    }

    /**
     * Wraps the vote type into {"type": voteType} and hands it to the private overload.
     */
    public static <T extends Notify> void voteForCoupon(T notifier,
                                                        OfferData offer, String voteType) {
        JSONObject jsonRequest = new JSONObject();
        JSONUtils.put(jsonRequest, "type", voteType);
        voteForCoupon(notifier, offer, jsonRequest);
    }

    /**
     * Posts the vote to "coupon/<offerId>/vote" and rebuilds the offer from the reply using
     * OfferData's one-argument constructor. A null offer or offer id is reported with
     * api_invalid_offer, and no request is made.
     */
    private static <T extends Notify> void voteForCoupon(T notifier,
                                                         OfferData offer, Object jsonRequest) {
        try {
            if ((offer == null) || (offer.getOfferId() == null)) {
                notifyOnInvalid(notifier, Notify.VOTE_COUPON,
                        R.string.api_invalid_offer);
            } else {
                String URL;
                    URL = getAPIRoot() + String.format(
                            "coupon/%s/vote", offer.getOfferId());
                APIRequest request = new APIRequest(Request.Method.POST, URL, jsonRequest,null, notifier,
                        Notify.VOTE_COUPON, new Parser<Object>() {
                            @Override
                            public Object parse(Object response) {
                                JSONObject responseObject = ((JSONObject) response);
                                return responseObject != null ? new OfferData(responseObject)
                                        : null;
                            }
                        });
                request.setExpectedResponseClass(JSONObject.class);
                request.setTag(notifier);
                RequestQueue requestQueue = SolleLinApplication.getRequestQueue();
                requestQueue.add(request);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Coordinates go in the query as String.valueOf text, e.g. latitude 40.5 is sent as "40.5".
     */
    public static <T extends Notify> void fetchLocations(T notifier,
                                                         String offerId, double latitude, double longitude) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("latitude", String.valueOf(latitude));
        params.put("longitude", String.valueOf(longitude));
        fetchLocations(notifier, offerId, params);
    }

    private static <T extends Notify> void fetchLocations(T notifier,
                                                          String offerId, Map<String, String> params) {
        try {

            // A missing or empty offer id becomes "0", so the request goes to
            // "coupon/0/geography".
            if (offerId == null || offerId.length() == 0) {
                offerId = "0";
            }
            String URL;
                URL = getAPIRoot() + "coupon/" + offerId + "/geography";

            APIRequest request = new APIRequest(Request.Method.GET, URL, null,
                    params, notifier, Notify.FETCH_LOCATIONS,
                    new Parser<Object>() {
                        @Override
                        public Object parse(Object response) {
                            return API.parseLocationsFromResponse(response);
                        }

                    });
            // Expects an array, which becomes StoreLocationData entries.
            request.setExpectedResponseClass(JSONArray.class);
            request.setTag(notifier);

            RequestQueue requestQueue = SolleLinApplication.getRequestQueue();
            requestQueue.add(request);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Sends both notification flags read from Prefs. This uses the six-argument constructor with
     * no parser, so onSuccess receives the reply's toString() rather than a JSON object.
     */
    public static <T extends Notify> void updatePreferences(T notifier) {
        try {
            String URL;
                URL = getAPIRoot() + "user/preference";
            JSONObject jsonRequest = new JSONObject();
            JSONUtils.put(jsonRequest, "jackpot_drawing",
                    Prefs.isDrawingNotificationEnabled(notifier
                            .getContext()));
            JSONUtils.put(jsonRequest, "jackpot_frenzy",
                    Prefs.isFrenzyNotificationEnabled(notifier
                            .getContext()));
            APIRequest request = new APIRequest(Request.Method.POST, URL, jsonRequest,
                    null, notifier, Notify.UPDATE_PREFERENCES);
            request.setExpectedResponseClass(JSONObject.class);
            request.setTag(notifier);
            RequestQueue requestQueue = SolleLinApplication.getRequestQueue();
            requestQueue.add(request);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Copies the server's two notification flags into Prefs before passing the reply on.
     * optBoolean turns a missing flag into false.
     */
    public static <T extends Notify> void fetchPreferences(T notifier) {
        try {
            String URL;
                URL = getAPIRoot() + "user/preference";
            APIRequest request = new APIRequest(Request.Method.GET, URL, null,
                    null, notifier, Notify.FETCH_PREFERENCES,
                    new Parser<Object>() {

                        @Override
                        public Object parse(Object response) {
                            JSONObject responseObject = ((JSONObject) response);
                            Prefs.setDrawingNotificationEnabled(
                                    notifier.getContext(),
                                    responseObject
                                            .optBoolean("jackpot_drawing"));
                            Prefs.setFrenzyNotificationEnabled(
                                    notifier.getContext(),
                                    responseObject.optBoolean("jackpot_frenzy"));
                            return response;
                        }
                    });
            request.setExpectedResponseClass(JSONObject.class);
            request.setTag(notifier);
            RequestQueue requestQueue = SolleLinApplication.getRequestQueue();
            requestQueue.add(request);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

	/**
	 * Looks up the message from the string resource and reports it at once, on the calling thread,
	 * without any network call.
	 */
	private static <T extends Notify> void notifyOnInvalid(T notifier,
			int requestCode, int resId) {
		notifyOnInvalid(notifier, requestCode, notifier.getContext()
				.getResources().getString(resId));
	}

	/**
	 * Delivers a validation failure with the same request code the call would have used, so the
	 * notifier's onFailure handling applies.
	 */
	private static <T extends Notify> void notifyOnInvalid(T notifier,
			int requestCode, String string) {
		notifier.onFailure(requestCode, string);
	}

    /**
     * Game-type value parsed from the most recent ticket's game. Being static, it keeps its last
     * value between draws and between calls, so when parsing "gameType" fails, the branch below
     * uses whatever was stored before.
     */
    private static int gameTypeIntersection;
    /**
     * Written by parseGamesFromResponse for each active game and then passed to getDrawData.
     */
    private static GameConfig gameConfig;
    /**
     * The game state set alongside gameConfig for the game being parsed.
     */
    private static GameStateEnum gameState;
    /**
     * Free plays counted for the draw currently being parsed; reset to 0 for each draw that has
     * plays.
     */
    private static int freePlayCount;
    /**
     * Maps a draw's API key to its free-play count. It is public and is never cleared here, so
     * entries build up across calls and a later parse of the same draw overwrites its count.
     */
    public static Map<String,Integer> freePlayMap = new HashMap<>();
    /**
     * Last "gameType" read by parseGamesFromResponse; a game without the key reuses the previous
     * game's value.
     */
    private static int gametypeResponse;
    /**
     * Turns a ticket response into one DrawData per draw whose game state equals the user's stored
     * abbreviation. Each draw gets its tickets, lines, winnings and game config. A single
     * JSONObject is treated as a one-element array, and any other type yields an empty list. The
     * summed unchecked-play count of kept draws is stored in Prefs.
     */
    public static ArrayList<DrawData> parseTicketsFromResponse(Object response) {
        ArrayList<DrawData> draws = new ArrayList<DrawData>();
        
        // These values are declared outside the loop, so ticketId and the fantasy flag carry over
        // from the previous element when the current one lacks them.
        int uncheckedCount = 0;
        String ticketId = null;
		String statecheck = null;
        boolean boolFantasy=false;
        boolean boolRedAlertFantasy=false;
        if (response != null) {
            JSONArray responseArray = new JSONArray();
            // Wrapping a lone object lets both reply shapes go through the same loop.
            if (response instanceof JSONObject) {
                responseArray.put(response);
            } else if (response instanceof JSONArray) {
                responseArray = ((JSONArray) response);
            }
            for (int i = 0; i < responseArray.length(); i++) {
                JSONObject responseObject = responseArray.optJSONObject(i);
                if (responseObject != null) {
                    JSONObject drawObject = responseObject.optJSONObject("draw");
                    try {
                        // A missing "fantasy" key leaves the previous element's flag in place.
                        boolFantasy = responseObject.getBoolean("fantasy");
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    try {
                        if(responseObject.getString("ticket_id") != null) {
                            ticketId = responseObject.getString("ticket_id");
                            }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    try {
                        // A non-null "current_date" is written to the global Common.CURRENT_DATE,
                        // so the last element that has one wins.
                        if (!responseObject.isNull("current_date")) {
                            String current_date = responseObject.getString("current_date");
                            Common.CURRENT_DATE = current_date;
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                    if (drawObject != null) {
                        JSONObject gameObject = responseObject.optJSONObject("game");
                        String gameTypee = null;
                        // statecheck is reset for every element with a draw, so a game without a
                        // state is always filtered out below.
                        statecheck = null;
                        if (gameObject != null) {
                            try {
								if(!gameObject.isNull("state")) {
									statecheck = gameObject.getString("state");
									// The game's name is only read when "state" is present, so
									// gameTypee stays null for games without a state.
									gameTypee = gameObject.getString("name".trim());
								}
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                        String divison = Prefs.getStateAbrevation(context);
                        // Only draws whose game state exactly matches the stored abbreviation are
                        // kept; draws for other states are dropped without notice.
                        if (statecheck != null && statecheck.length()>0 && statecheck.equals(Prefs.getStateAbrevation(context))) {
							DrawData drawData = new DrawData(drawObject);

                            // Unchecked plays are only summed over kept draws.
                            int unchecked = drawObject.optInt("uncheckedPlayCount");
                            uncheckedCount += unchecked;
                            drawData.setTicket_id(ticketId);
                            drawData.setFantasy(boolFantasy);
                            drawData.setRedAlertFantsy(boolRedAlertFantasy);
							drawData.setWinningDollarValue(JSONUtils.optFloat(responseObject, "winnings"));
							// A missing gameState is looked up with key -1.
							drawData.setGameState(GameStateEnum.getForApiKey(responseObject.optInt("gameState", -1)));
	                        if (gameObject != null) {

	                            try {
	                                gameTypeIntersection = Integer.parseInt(gameObject.getString("gameType"));
	                            } catch (NumberFormatException e) {
	                                e.printStackTrace();
	                            } catch (JSONException e) {
	                                e.printStackTrace();
	                            }
	                            // Values above 7 are California game types stored with an offset
	                            // of 8, so gameType 10 maps to CA key 2. Otherwise the Texas enum
	                            // is used when the stored state is TX, and the NY enum for every
	                            // other state.
	                            if (gameTypeIntersection > 7){
                                                int value = gameTypeIntersection - 8;
                                                CAGameTypeEnum gameType = CAGameTypeEnum.getForApiKey(value);
                                                GameConfig gameConfig = GameConfig.getByGameType(gameType);
                                drawData.setGameConfig(gameConfig);
                                drawData.setDrawTime(DrawTimeEnum.getForApiKey(gameObject.optInt("drawTime", -1)));
                            }else if (Prefs.getStateAbrevation(context.getApplicationContext()).equals("TX")) {
                                                TXGameTypeEnum gameType = TXGameTypeEnum.getForApiKey(
                                        gameObject.optInt("gameType", 0));
                                                GameConfig gameConfig = GameConfig.getByGameType(gameType);
                                drawData.setGameConfig(gameConfig);
                                drawData.setDrawTime(DrawTimeEnum.getForApiKey(gameObject.optInt("drawTime", -1)));
                            }else{
                                                NYGameTypeEnum gameType = NYGameTypeEnum.getForApiKey(
	                                        gameObject.optInt("gameType", 0));
                                                GameConfig gameConfig = GameConfig.getByGameType(gameType);
                                drawData.setGameConfig(gameConfig);
                                drawData.setDrawTime(DrawTimeEnum.getForApiKey(gameObject.optInt("drawTime", -1)));
	                            }
	                        }

	                        JSONArray playsArray = responseObject
									.optJSONArray("plays");

                            // Counts plays whose winnings text is exactly "1.00" in a game named
                            // "Fantasy Five". For winnings 1.00, 1.00 and 5.00 the count is 2. The
                            // text comparison depends on scale, so a BigDecimal printed as "1.0"
                            // would not count.
                            if (playsArray != null) {
                                 freePlayCount = 0;
                                for (int j = 0; j < playsArray.length(); j++) {
                                    JSONObject playsObject = playsArray.optJSONObject(j);
                                    BigDecimal playWinnings = JSONUtils.optFloat(playsObject, "winnings");

                                    if (playWinnings.toString().equals("1.00") &&
                                            gameTypee.equals("Fantasy Five")){
                                        freePlayCount = freePlayCount + playWinnings.intValue();
                                    }

                                }
                                // Stored per draw key, so the ticket screens can look it up later.
                                freePlayMap.put(drawData.getApiKey(),freePlayCount);
                            }
							if (playsArray != null) {
                                YLTicketData ticketData = null;
								for (int j = 0; j < playsArray.length(); j++) {
                                    JSONObject playsObject = playsArray.optJSONObject(j);
                                    if (playsObject != null) {
                                        String playSubmission = JSONUtils.optString(playsObject,
												"submission");
                                        String play_id = JSONUtils.optString(playsObject,
                                                "play_id");
                                        String ticketImage = "";
                                       try {
                                           if (playsObject.has("image")) {
                                               if (playsObject.getString("image") != null) {
                                                   ticketImage = JSONUtils.optString(playsObject,
                                                           "image");
                                               }
                                           }
                                       }catch (JSONException e){
                                        e.printStackTrace();
                                       }

										// Consecutive plays with the same submission share one
										// YLTicketData. A submission that comes back after a
										// different one starts a new ticket, so submissions A, A,
										// B, A give three tickets.
										if (ticketData == null || !ticketData.getSubmission().equals(playSubmission)) {
                                            ticketData = new YLTicketData();
											ticketData.setSubmission(playSubmission);
                                            ticketData.setDrawData(drawData);
                                            drawData.getTickets().add(ticketData);
										}
                                        BigDecimal playWinnings = JSONUtils.optFloat(
												playsObject, "winnings");
                                        try {
                                            // A play that won exactly 1.00 sets the draw's
                                            // free-play value to the counted total instead of
                                            // adding to the ticket's winnings.
                                            if(playWinnings.toString().equals("1.00")){
                                                drawData.setFreePlayDollerValue(new BigDecimal(freePlayCount));
                                            }else{
                                            ticketData.setWinnings(playWinnings);
                                            }
                                        }catch (Exception ex){
                                            ex.printStackTrace();
                                        }
                                        JSONObject playObject = playsObject.optJSONObject("play");

										if (playObject != null) {
                                            // A missing lineType is looked up with key 0.
                                            LineTypeEnum lineType = LineTypeEnum.getForApiKey(playObject.optInt("lineType",0));

											LineConfig lineConfig = LineConfig.getForLineType(lineType);
                                            YLLineData lineData = new YLLineData();
                                            lineData.setPlay_id(play_id);
                                            // The image path is always prefixed with root +
                                            // "media/", so a play with no image still gets that
                                            // bare prefix as its image URL.
                                            ticketImage = getAPIRoot() + "media/" + ticketImage;
                                            lineData.setImage(ticketImage);
                                            lineData.setLineConfig(lineConfig);
											lineData.setLineAmount(playObject.optDouble("totalWager"));
											lineData.setWinnings(playWinnings);
                                            try {
                                                // Race times are read only when the game name
                                                // matches the daily-derby display name, ignoring
                                                // case. A missing race-time key throws and leaves
                                                // both unset.
                                                if (CAGameTypeEnum.DAILY_DERBY.getDisplayName().equalsIgnoreCase(gameTypee)) {
                                                    String result_race_time = drawObject.getString("result_race_time");
                                                    lineData.setRaceTimeResult(result_race_time);
                                                    String race_time = playObject.getString("raceTime");
                                                    lineData.setRaceTime(race_time);
                                                }
                                            }catch (JSONException e){
                                                e.printStackTrace();
                                            }

                                            JSONArray lineNumbersArray = playObject
													.optJSONArray("numbers");
											if (lineNumbersArray != null) {
												for (int k = 0; k < lineNumbersArray
														.length(); k++) {
                                                    // Null entries become "X", the same marker the send
                                                    // methods turn back into JSON null.
                                                    if (lineNumbersArray.isNull(k)) {
														lineData.getNumbers()
																.add("X");
                                                    } else {
                                                        lineData.getNumbers().add(lineNumbersArray.optString(k));
                                                    }
												}
											}
                                            ticketData.setMultiplier(playObject.optBoolean("multiplier"));
                                            ticketData.getTicketLines().add(lineData);
                                            String lineSum = JSONUtils.optString(playObject,
													"sum");
                                            // A non-empty "sum" adds a second SUM_IT_UP line with
                                            // its own wager and winnings. The main line's winnings
                                            // are then replaced by "baseWinnings", so the two
                                            // lines split the play's total.
                                            boolean shouldAddSumLine = lineSum != null && !"".equals(lineSum);

                                            if (shouldAddSumLine) {
                                                YLLineData sumLineData = new YLLineData();
												sumLineData.getNumbers().add(lineSum);
												sumLineData.setLineConfig(LineConfig.getForLineType(LineTypeEnum.SUM_IT_UP));
												sumLineData.setLineAmount(playObject.optDouble("sumWager"));
                                                sumLineData.setWinnings(JSONUtils.optFloat(
														playsObject, "sumWinnings"));
                                                ticketData.getTicketLines().add(sumLineData);
                                                lineData.setWinnings(JSONUtils.optFloat(
														playsObject, "baseWinnings"));
                                            }
                                        }
                                    }
                                }
                            }
                            draws.add(drawData);
                        }
                    }
                }
            }
            // Written only when the response was non-null; it includes 0 when no draw was kept.
            Prefs.setUncheckedTicketCount(context,
					uncheckedCount);
        }
        return draws;
    }

    /**
     * Turns the games array into a flat list of draws from active games only. For each game it
     * picks the enum family, game state and config, then lets getDrawData add one DrawData per
     * draw. A response that is not a JSONArray throws ClassCastException, which is caught, and the
     * list comes back empty.
     */
    public static ArrayList<DrawData> parseGamesFromResponse(Object response) {
        ArrayList<DrawData> draws = new ArrayList<DrawData>();
        try {
            JSONArray responseArray = ((JSONArray) response);
            if (responseArray != null) {
                for (int i = 0; i < responseArray.length(); i++) {
                    JSONObject gameObject = responseArray.optJSONObject(i);
                    if (gameObject != null
                            && gameObject.optBoolean("active")) {
                        try {
                            gametypeResponse = gameObject.getInt("gameType");
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        // The stored state name decides the enum family. California with a type
                        // above 7 uses the CA enum with the raw value, Texas with 7 or less uses
                        // the TX enum, and everything else falls through to the NY enum.
                        if (Prefs.getState(context.getApplicationContext()).equals("California") && gametypeResponse > 7){
                                                CAGameTypeEnum gameType = CAGameTypeEnum.getForApiKey(gametypeResponse);
                                                gameState = GameStateEnum.getForApiKey(gameObject.optInt("gameState", 0));
                                                gameConfig = GameConfig.getByGameType(gameType);
                            // The shared static gameState and gameConfig are passed along and then
                            // overwritten by the next game.
                            getDrawData(gameObject, draws, gameState,
                                                        gameConfig);
                        } else if (Prefs.getState(context.getApplicationContext()).equalsIgnoreCase("Texas") && gametypeResponse <= 7){
                                                TXGameTypeEnum gameType = TXGameTypeEnum.getForApiKey(
                                        gameObject.optInt("gameType", 0));
                                                gameState = GameStateEnum.getForApiKey(gameObject.optInt("gameState", 0));
                                                gameConfig = GameConfig.getByGameType(gameType);
                            getDrawData(gameObject, draws, gameState,
                                                        gameConfig);
                        }else{
                                                NYGameTypeEnum gameType = NYGameTypeEnum.getForApiKey(
                                        gameObject.optInt("gameType", 0));
                                                gameState = GameStateEnum.getForApiKey(gameObject.optInt("gameState", 0));
                                                gameConfig = GameConfig.getByGameType(gameType);
                            getDrawData(gameObject, draws, gameState,
                                                        gameConfig);
                        }
                    }

                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        return draws;
    }

	/**
	 * Builds one VendorData per object in the array and skips other entries. A non-array response
	 * ends up as an empty list.
	 */
	public static ArrayList<VendorData> parseVendorsFromResponse(Object response) {
        ArrayList<VendorData> vendors = new ArrayList<VendorData>();
        try {
            JSONArray responseArray = ((JSONArray) response);
            if (responseArray != null) {
                for (int i = 0; i < responseArray.length(); i++) {
                    JSONObject vendorObject = responseArray.optJSONObject(i);
                if (vendorObject != null) {
                        VendorData vendorData = new VendorData(vendorObject);
                        vendors.add(vendorData);
                    }

                }
            }
        } catch (Exception e) {
            e.printStackTrace();

        }
        return vendors;
    }

    /**
     * Set to true by the text-ad request's parser once a reply arrives; it is never reset in this
     * class.
     */
    public static boolean IS_TEXT_AD = false;
    public static ArrayList<SecondChanceCoupon> parseOpenXCouponResponse(Object response) {
        ArrayList<SecondChanceCoupon> arrlstSecondChanceCoupon = new ArrayList<SecondChanceCoupon>();
        try {

            JSONObject jsonObject = ((JSONObject) response);
            JSONArray dataArray;

                dataArray = jsonObject.getJSONArray("results");

                for(int i=0;i<dataArray.length();i++){
                    JSONObject obj = (JSONObject)dataArray.get(i);
                    SecondChanceCoupon coupon = new SecondChanceCoupon();
                    coupon.setAuid(obj.getString("id"));
                    String domain_name = obj.getString("domain");
                    if(domain_name.contains("http://")){
                        domain_name = domain_name.replace("http://","");
                    }
                    coupon.setDomain(domain_name);
                    coupon.setTime(obj.optString("time", null));
                    coupon.setCoins(obj.getString("coins"));
                    arrlstSecondChanceCoupon.add(coupon);
                }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return arrlstSecondChanceCoupon;
    }

    /**
     * Walks components and then draws, creating one DrawData per draw object. Each gets the game's
     * config and state plus its component's draw time, read with key 0 when missing. Errors are
     * printed, and draws added before them remain in the list.
     */
    private static void getDrawData(JSONObject gameObject,
									ArrayList<DrawData> draws, GameStateEnum gameState,
                                    GameConfig gameConfig) {
        try {
            JSONArray componentsArray = gameObject
                    .optJSONArray("components");
            if (componentsArray != null) {
                for (int j = 0; j < componentsArray.length(); j++) {
                    JSONObject componentObject = componentsArray
                            .optJSONObject(j);
                    if (componentObject != null) {
                        DrawTimeEnum drawTime = DrawTimeEnum
                                .getForApiKey(componentObject.optInt("drawTime", 0));
                        JSONArray drawsArray = componentObject.optJSONArray("draws");
                        if (drawsArray != null) {
                            for (int k = 0; k < drawsArray
                                    .length(); k++) {
                                JSONObject drawObject = drawsArray.optJSONObject(k);

                                if (drawObject != null) {

                                    DrawData drawData = new DrawData(drawObject);
                                    drawData.setGameConfig(gameConfig);

                                    drawData.setGameState(gameState);
                                    drawData.setDrawTime(drawTime);
                                    draws.add(drawData);
                                }
                            }
                        }
                    }
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Makes one OfferData per object entry, using "0" as the second constructor argument as the
     * other coupon parsers do.
     */
    public static ArrayList<OfferData> parseCouponsFromResponse(Object response) {
        ArrayList<OfferData> offers = new ArrayList<OfferData>();
        try {
            JSONArray responseArray = ((JSONArray) response);
            if (responseArray != null) {
                for (int i = 0; i < responseArray.length(); i++) {
                    JSONObject offerObject = responseArray.optJSONObject(i);
                    if (offerObject != null) {
                        OfferData offerData = new OfferData(offerObject,"0");
                        offers.add(offerData);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return offers;
    }

    /**
     * Makes one StoreLocationData per object entry. fetchLocations and fetchSecondChanceTimerAds
     * both use it.
     */
    public static ArrayList<StoreLocationData> parseLocationsFromResponse(
            Object response) {
        ArrayList<StoreLocationData> locations = new ArrayList<StoreLocationData>();
        try {
            JSONArray responseArray = ((JSONArray) response);
            if (responseArray != null) {
                for (int i = 0; i < responseArray.length(); i++) {
                    JSONObject locationObject = responseArray
                            .optJSONObject(i);
                    if (locationObject != null) {
                        StoreLocationData locationData = new StoreLocationData(
                                locationObject);
                        locations.add(locationData);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return locations;
    }

    /**
     * Header keys used by getHttpHeaders. The first five headers there are written as literals
     * that match DEVICE_TYPE and the country and location names here.
     */
    public final class HeaderNames {
        private HeaderNames() {

        }
        public static final String DEVICE_ID = "YOO-DEVICE-ID";
        public static final String EMAIL_ID = "YOO-EMAIL-ID";
        public static final String USER_LOCATION_LATITUDE = "YOO-USER-LOCATION-LAT";
        public static final String USER_LOCATION_LONGITUDE = "YOO-USER-LOCATION-LON";
        public static final String APP_VERSION = "YOO-APP-VERSION";
        public static final String AUTH_TOKEN = "YOO-AUTH-TOKEN";
        public static final String OS_VERSION = "YOO-OS-VERSION";
        public static final String COUNTRY_NAME = "YOO-COUNTRY-NAME";
        public static final String COUNTRY_CODE = "YOO-COUNTRY-CODE";
        public static final String DEVICE_TYPE = "YOO-DEVICE-TYPE";
        public static final String YOO_LOCAL_IP_ADDRESS = "YOO-LOCAL-IP-ADDRESS";
        public static final String SERIAL_NUMBER = "YOO-SERIAL-NUMBER";
        public static final String YOO_PUBLIC_IP_ADDRESS = "YOO-PUBLIC-IP-ADDRESS";

    }

    /**
     * Share-type strings passed as the "type" query parameter by shareTicket.
     */
    public final class ShareType {
        private ShareType() {

        }
        public static final String FACEBOOK = "facebook";

        public static final String TWITTER = "twitter";

        public static final String EMAIL = "email";

    }

    /**
     * Per-request callback that turns the raw JSON value into what the notifier receives in
     * onSuccess.
     */
    public interface Parser<T> {
        public Object parse(T response);
    }

	/**
	 * Marks a message meant for the user. The error listener shows its text directly instead of
	 * picking a generic resource string.
	 */
	public static class APIError extends VolleyError {

		public APIError(String exceptionMessage) {
			super(exceptionMessage);

		}
	}

    /**
     * A Volley JSON request whose body is the toString() of any object and whose reply may be any
     * JSON value. Each instance rebuilds the default headers when Volley asks for them, and can
     * reject replies of the wrong top-level type.
     */
    public static class APIRequest extends JsonRequest<Object> {

        /**
         * When null, any JSON value counts as success. When set, a reply of another type becomes a
         * malformed-response APIError.
         */
        private Class<?> mExpectedResponseClass;
        /**
         * Used for building headers and for looking up error strings; it must not be null, because
         * parseNetworkResponse calls getResources on it.
         */
        private Context mContext;

        /**
         * Raw-listener constructor. For GET the params are merged into the URL, while for other
         * methods they are ignored, as the body carries the data.
         */
        public APIRequest(int method, String url, Object jsonRequest,
                          Map<String, String> params, Context context,
                          Response.Listener<Object> listener,
                          Response.ErrorListener errorListener) {
            super(method, method == Method.GET ? getUrlWithParameterString(url,
                    params) : url,
                    jsonRequest == null ? null : jsonRequest.toString(),
                    listener, errorListener);
            this.mContext = context;

        }
        /**
         * Parser-less shortcut. With a null parser the listener passes response.toString() to
         * onSuccess.
         */
        public <T extends Notify> APIRequest(int method, String url,
				Object jsonRequest, Map<String, String> params,
                                             T notifier, int code) {
            this(method, url, jsonRequest, params, notifier, code, null);
        }
        /**
         * Writes a log entry with default ad fields and the given event, both to the local log and
         * to the log file, but only when Logger.isProBuild is false.
         */
        public void crateLogFileCustom(String event){
            if (!Logger.isProBuild){
                 Logger objLog = new Logger();

                objLog.setAdType(objLog.mDefault);
                objLog.setAdNetwork(objLog.mDefault);
                objLog.setAdNetworkMediator(objLog.mDefault);
                objLog.setAdEvent(event);
                LogFile.createLogLocal(objLog);
                LogFile.createLogFile(objLog);
            }
        }

        /**
         * Main constructor. It connects the response to the parser and notifier, turns errors into
         * a user message plus an ApiErrorModel report, and disables automatic retries.
         */
        public <T extends Notify> APIRequest(int method, String url,
                                             Object jsonRequest, Map<String, String> params,
                                             final T notifier, final int code,
                                             final Parser<Object> parser) {
            super(method, method == Method.GET ? getUrlWithParameterString(url,
                    params) : url,
                    jsonRequest == null ? null : jsonRequest.toString(),
                    new Response.Listener<Object>() {
                        @Override
                        public void onResponse(Object response) {
                            // The parser runs on Volley's delivery thread before onSuccess, so any
                            // Prefs writes it makes are done before the notifier reacts.
                            if (parser != null) {
                                Object parsedResponse = parser.parse(response);
                                notifier.onSuccess(code, parsedResponse);
								   } else {
                                notifier.onSuccess(code, response.toString());
							   }
						   }
					   },
                    new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {
                            // Server-provided messages are tried first; parseAPIError returns null
                            // when the reply has none.
                            APIError parsedError = parseAPIError(
                                    error.networkResponse,
                                    notifier.getContext());
                            ApiErrorModel apiErrorModel = new ApiErrorModel();
                            // Filling the report needs a network response. On timeouts or lost
                            // connections networkResponse is null, so the first line throws, the
                            // catch prints it, and the model keeps only the message set further
                            // down.
                            try {
                                apiErrorModel.setUser_defined_error_code("" + error.networkResponse.statusCode);
                                apiErrorModel.setStatus_code(error.networkResponse.statusCode);

                                // The int follows Volley's Request.Method values: 0 GET, 1 POST
                                // and 3 DELETE. Every other value, including 2, is recorded as
                                // PUT.
                                if (method == 1) {
                                    apiErrorModel.setMethod(ApiRequestMethod.POST);
                                } else if (method == 0) {
                                    apiErrorModel.setMethod(ApiRequestMethod.GET);
                                } else if (method == 3) {
                                    apiErrorModel.setMethod(ApiRequestMethod.DELETE);
                                } else
                                    apiErrorModel.setMethod(ApiRequestMethod.PUT);
                                apiErrorModel.setApi_name(url);
                                String responseString = new String(error.networkResponse.data, HttpHeaderParser.parseCharset(error.networkResponse.headers));
                                apiErrorModel.setError_description("" + responseString);
                                // For GET requests jsonRequest is null and this line throws after
                                // the other fields are set; the catch keeps those fields.
                                apiErrorModel.setRequest_params(jsonRequest.toString());
                            } catch (Exception ex) {
                                ex.printStackTrace();
                            }

                            if (parsedError != null) {

                                // A parsed server message replaces the Volley error, so the
                                // APIError branch below uses its text.
                                error = parsedError;
                            }
                            String message = "";
                            if (error instanceof APIError) {

                                message = error.getLocalizedMessage();
                            } else {
                                // Timeouts and connection failures, where Volley's
                                // NoConnectionError is a NetworkError, get the network message.
                                // Server errors without a body message, parse errors and auth
                                // failures get the generic one.
                                int resid = R.string.api_generic_error;
                                if (error instanceof TimeoutError) {
                                    resid = R.string.api_network_error;
                                } else if ((error instanceof NetworkError)
                                        || (error instanceof NoConnectionError)) {
                                    resid = R.string.api_network_error;
                                }
                                message = notifier.getContext().getResources()
                                        .getString(resid);
                            }
                            apiErrorModel.setError_message(message);
                            // The URL is reported relative to the API root, so "lottery/game" is
                            // logged rather than the full address.
                            PrireTraTool.getInstance().setError(apiErrorModel,url.replace(API.getAPIRoot(),""));
                            // The notifier always gets onFailure with the original request code,
                            // whatever happened while building the report.
                            notifier.onFailure(code, message);
						   }
                    });
            this.mContext = notifier.getContext();
            // 60 seconds per attempt with zero retries and backoff 1, so a slow POST is never sent
            // a second time automatically.
            setRetryPolicy(new DefaultRetryPolicy(60000, 0, 1f));
        }

        /**
         * Merges the default headers from getHttpHeaders over Volley's own. A null list, from the
         * exit path, adds nothing. Any exception makes this return null.
         */
        @Override
        public Map<String, String> getHeaders() throws AuthFailureError {
            Map<String, String> headers = null;
            try {
                headers = super.getHeaders();
                if (headers == null
                        || headers.equals(Collections.emptyMap())) {
                    headers = new HashMap<String, String>();
                }
                ArrayList<NameValuePair> defaultHeaders = getHttpHeaders(mContext);
                if (defaultHeaders != null) {
					for (NameValuePair h : defaultHeaders) {
						headers.put(h.getName(), h.getValue());
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
                headers = null;
            }
            return headers;
        }

        @Override
        protected Response<Object> parseNetworkResponse(NetworkResponse response) {
            Response<Object> response1 = null;
            try {
                String responseString = new String(response.data,
						HttpHeaderParser.parseCharset(response.headers));



                Object responseObject = new JSONTokener(responseString)
						.nextValue();

                // For example, fetchGames expects an array; if the server sends an object instead,
                // the notifier gets the malformed-response message.
                if ((mExpectedResponseClass != null)
                        && (!(mExpectedResponseClass.isInstance(responseObject)))) {
                    String message = mContext.getResources().getString(
							R.string.api_malformed_response_error);
                    response1 = Response.error(new APIError(message));
                   } else {
                    // Cache headers from the reply are kept with the success, as Volley expects
                    // for its cache.
                    response1 = Response.success(responseObject,
							HttpHeaderParser.parseCacheHeaders(response));
		        }
            } catch (UnsupportedEncodingException e) {
                response1 = Response.error(new ParseError(e));
            } catch (JSONException je) {
            	response1 = Response.error(new ParseError(je));

            } 
            return response1;
	    }

	    /**
	     * Turns an error response into a user message. 408 and 502/504 get fixed messages.
	     * Otherwise it looks for an "error" key in a JSON object body. It returns null when there
	     * is no response, the body is not such an object, or decoding fails, and the caller then
	     * falls back to generic strings.
	     */
	    private static APIError parseAPIError(NetworkResponse response,
                                              Context context) {
            try {
            if (response != null) {

                int statusCode = response.statusCode;

                if (statusCode == 408) {
                    String errorMessage = "Server is busy, please try again";
                    return new APIError(errorMessage);
                } else if(statusCode == 502 || statusCode == 504){
                    String errorMessage = "We are facing heavy traffic, please try again later";
                    return new APIError(errorMessage);
                }

                String responseString = new String(response.data,
						HttpHeaderParser.parseCharset(response.headers));
                Object responseObject = new JSONTokener(responseString)
						.nextValue();

                if (responseObject instanceof JSONObject) {
                    JSONObject returnObject = ((JSONObject) responseObject);

					// Bodies without "error", such as a plain array, get no APIError.
					if (returnObject.has("error")) {

                        String errorMessage = context.getResources().getString(
								R.string.api_unknown_response_error);
                        Object errorObject = returnObject.opt("error");

                        // A string error is used as it stands. For an object it takes the first
                        // key's first description, so {"error":{"email":["taken"]}} yields
                        // "taken". If that key does not hold an array, the unknown-error string
                        // stays.
                        if (errorObject instanceof String) {

                            errorMessage = ((String) errorObject);

                        } else if (errorObject instanceof JSONObject) {

                            Iterator<String> keys = ((JSONObject) errorObject).keys();

							if (keys.hasNext()) {
                                String key = keys.next();
                                JSONArray errorDescriptions = ((JSONObject) errorObject).optJSONArray(key);
                                if (errorDescriptions != null) {
                                    errorMessage = errorDescriptions.optString(0, errorMessage);
								}
							}
		    }
                        return new APIError(errorMessage);
                    }
			    }
			}
            } catch (UnsupportedEncodingException e) {
            } catch (JSONException je) {
            }
            return null;
        }

        /**
         * Returns the type set by setExpectedResponseClass, or null when none was set.
         */
        public Class<?> getExpectedResponseClass() {
            return mExpectedResponseClass;
        }

		/**
		 * Must be called before the request is queued, because parseNetworkResponse reads it on
		 * Volley's worker thread.
		 */
		public void setExpectedResponseClass(Class<?> expectedResponseClass) {
			this.mExpectedResponseClass = expectedResponseClass;
		}

		/**
		 * Encodes with the class's fixed UTF-8 setting.
		 */
		private static String getParameterString(Map<String, String> params) {
			return getParameterString(params, DEFAULT_PARAMS_ENCODING);
	    }

	    /**
	     * Writes each entry as key=value followed by "&", both URL-encoded, so {"division":"NY"}
	     * gives "division=NY&" and a space becomes "+". For several entries the order follows the
	     * map's iteration order. The encoding name is fixed, so the RuntimeException path only
	     * fires for an unsupported name.
	     */
	    private static String getParameterString(Map<String, String> params,
	            String paramsEncoding) {
	        StringBuilder encodedParams = new StringBuilder();
	        try {
	            for (Map.Entry<String, String> entry : params.entrySet()) {
					encodedParams.append(URLEncoder.encode(entry.getKey(),
	                        paramsEncoding));
	                encodedParams.append('=');
					encodedParams.append(URLEncoder.encode(entry.getValue(),
	                        paramsEncoding));
	                encodedParams.append('&');
	            }
				return encodedParams.toString();
	        } catch (UnsupportedEncodingException uee) {
				throw new RuntimeException("Encoding not supported: "
						+ paramsEncoding, uee);
	        }
	    }

	    /**
	     * Uses "&" when the URL already has a query and "?" otherwise. A null or empty map leaves
	     * the URL unchanged.
	     */
	    private static String getUrlWithParameterString(String url,
	            Map<String, String> params) {
	        if ((params != null) && (params.size() > 0)) {
	            String parameterString = getParameterString(params);
				url += (url.contains("?") ? "&" : "?") + parameterString;
	        }
	        return url;
	    }

    }

    /**
     * Writes each byte as two lowercase hex digits, high nibble first. The do-while runs exactly
     * twice per byte. The & 0x0F mask is needed because b is sign-extended before the shift: byte
     * -1 gives "ff" and byte 0x3F gives "3f".
     */
    private static String convertToHex(byte[] data) {
        StringBuilder buf = new StringBuilder();
        for (byte b : data) {
            int halfbyte = (b >>> 4) & 0x0F;
            int two_halfs = 0;
            do {
                buf.append((0 <= halfbyte) && (halfbyte <= 9) ? (char) ('0' + halfbyte)
                        : (char) ('a' + (halfbyte - 10)));
                halfbyte = b & 0x0F;
            } while (two_halfs++ < 1);
        }
        return buf.toString();
    }

    /**
     * Hashes the ISO-8859-1 bytes of the text. That charset has one byte per char, so
     * text.length() matches the byte count, and chars outside it become "?". The result is a
     * 40-char lowercase hex string.
     */
    public static String SHA1(String text) throws NoSuchAlgorithmException, UnsupportedEncodingException {
        MessageDigest md;
        md = MessageDigest.getInstance("SHA-1");
        md.update(text.getBytes("iso-8859-1"), 0, text.length());
        byte[] sha1hash = md.digest();
        return convertToHex(sha1hash);
    }

	/**
	 * Posts the winner's email, amount and ticket id; the float amount goes out as a JSON number.
	 */
	public static <T extends Notify> void getFantasyWinner(T notifier,String email,float winning_amount,String ticket_id) {
		try {
			String URL;
            URL = getAPIRoot() + "lottery/fantasy_winner";
			JSONObject jsonRequest = new JSONObject();
			JSONUtils.put(jsonRequest, "user_email", email);
			JSONUtils.put(jsonRequest, "winning_amount", winning_amount);
			JSONUtils.put(jsonRequest, "ticket_id", ticket_id);

			APIRequest request = new APIRequest(Request.Method.POST, URL, jsonRequest,null, notifier,
					Notify.FANTASY_WINNER, new Parser<Object>() {
						@Override
						public Object parse(Object response) {
							return response;
						}
					});
			request.setExpectedResponseClass(JSONObject.class);
			request.setTag(notifier);
			RequestQueue requestQueue = SolleLinApplication.getRequestQueue();
			requestQueue.add(request);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

    /**
     * Uses a fixed absolute URL instead of getAPIRoot. The error reporter's root-stripping leaves
     * it whole, and the same default headers are still attached. The reply must be a JSON array.
     */
    public static <T extends Notify> void fetchCoupon(T notifier) {
        try {
            String URL;
            URL = "http://ox-d.adserver.example/ma/1.0/arh?auid=YOUR_AD_UNIT_ID";

            APIRequest request = new APIRequest(Request.Method.GET, URL,
                    null, null, notifier,
                    Notify.OPENX_COUPONS, new Parser<Object>() {
                @Override
                public Object parse(Object response) {
                    return response;
                }
            });
            request.setExpectedResponseClass(JSONArray.class);
            request.setTag(notifier);
            RequestQueue requestQueue = SolleLinApplication
                    .getRequestQueue();
            requestQueue.add(request);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * Expects an array reply; the raw JSONArray is passed to the notifier.
     */
    public static <T extends Notify> void fetchFAQ(T notifier) {
        try {
            String URL;
            URL = getAPIRoot() + "second_chance/faq";
            APIRequest request = new APIRequest(Request.Method.GET, URL,
                    null,
                    null, notifier,
                    Notify.FETCH_FAQ, new Parser<Object>() {
                @Override
                public Object parse(Object response) {
                    return response;
                }
            });
            request.setExpectedResponseClass(JSONArray.class);
            request.setTag(notifier);
            RequestQueue requestQueue = SolleLinApplication
                    .getRequestQueue();
            requestQueue.add(request);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * Sends an empty JSON object, encoded like the other account calls. The server identifies the
     * user from the default headers.
     */
    public static <T extends Notify> void logout(T notifier) {
        try {
            String URL;
            URL = getAPIRoot() + "user/yoo_logout";
            JSONObject jsonRequest = new JSONObject();
            APIRequest request = new APIRequest(Request.Method.POST, URL,AesEncription.encodeData(jsonRequest.toString()),null, notifier,
                    Notify.USER_LOGOUT, new Parser<Object>() {
                @Override
                public Object parse(Object response) {
                    return response;
                }
            });
            request.setExpectedResponseClass(JSONObject.class);
            request.setTag(notifier);
            RequestQueue requestQueue = SolleLinApplication
                    .getRequestQueue();
            requestQueue.add(request);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * Posts email, new password and reset code, encoded by AesEncription, under the literal
     * request code 8209.
     */
    public static <T extends Notify> void resetPassword(T notifier,String email,String password,String code) {
        try {
            String URL;
            URL = getAPIRoot() + "user/reset_password";
            JSONObject jsonRequest = new JSONObject();
            JSONUtils.put(jsonRequest, "email", email);
            JSONUtils.put(jsonRequest, "password", password);
            JSONUtils.put(jsonRequest, "code", code);
            APIRequest request = new APIRequest(Request.Method.POST, URL,AesEncription.encodeData(jsonRequest.toString()),null, notifier,
                    8209, new Parser<Object>() {
                @Override
                public Object parse(Object response) {
                    return response;
                }
            });
            request.setExpectedResponseClass(JSONObject.class);
            request.setTag(notifier);
            RequestQueue requestQueue = SolleLinApplication
                    .getRequestQueue();
            requestQueue.add(request);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Coordinates are sent as strings inside a JSON body, unlike fetchLocations, which sends them
     * in the query. The array reply is parsed as store locations.
     */
    public static <T extends Notify> void fetchSecondChanceTimerAds(T notifier,String id,double lat,double lng) {
        try {
            String URL;
            URL = getAPIRoot() + "second_chance/timer_ad";

            JSONObject jsonRequest = new JSONObject();
            JSONUtils.put(jsonRequest, "id", id);
            JSONUtils.put(jsonRequest, "latitude", ""+lat);
            JSONUtils.put(jsonRequest, "longitude", ""+lng);

            APIRequest request = new APIRequest(Request.Method.POST, URL,
                    jsonRequest, null, notifier,
                    Notify.TIMER_AD, new Parser<Object>() {

                @Override
                public Object parse(Object response) {
                    return parseLocationsFromResponse(response);
                }

            });
            request.setExpectedResponseClass(JSONArray.class);
            request.setTag(notifier);
            RequestQueue requestQueue = SolleLinApplication
                    .getRequestQueue();
            requestQueue.add(request);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Counts are sent as strings. red_alert goes out as a boolean and share_source as it was
     * passed.
     */
    public static <T extends Notify> void shareTicketStatus(T notifier, String email, int invite_count, int share_count, int likes_count, int msg_count, boolean red_alert, String ticketID,String share_source) {
        try {
            String URL;
            URL = getAPIRoot() + "second_chance/invitation";

            JSONObject jsonRequest = new JSONObject();
            JSONUtils.put(jsonRequest, "share_source", share_source);
            JSONUtils.put(jsonRequest, "email", email);
            JSONUtils.put(jsonRequest, "invites", ""+invite_count);
            JSONUtils.put(jsonRequest, "share", ""+share_count);
            JSONUtils.put(jsonRequest, "messages", ""+msg_count);
            JSONUtils.put(jsonRequest, "red_alert", red_alert);
            JSONUtils.put(jsonRequest, "ticket_id", ticketID);

            APIRequest request = new APIRequest(Request.Method.POST, URL,
                    jsonRequest, null, notifier,
                    Notify.SHARE_COUPON_COUNT, new Parser<Object>() {

                @Override
                public Object parse(Object response) {
                    return response;
                }

            });
            request.setExpectedResponseClass(JSONObject.class);
            request.setTag(notifier);
            RequestQueue requestQueue = SolleLinApplication
                    .getRequestQueue();
            requestQueue.add(request);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The device UUID goes straight into the query without URL encoding. Receiving a reply sets
     * the global IS_TEXT_AD flag before the notifier sees it.
     */
    public static <T extends Notify> void fetchOpenXTextAds(T notifier) {
        try {
            String URL;
            URL = getAPIRoot() + "openx/adunits?platform=android&ad_type=text&device_id="+ Prefs.getUUID(context);

            APIRequest request = new APIRequest(Request.Method.GET, URL, null,
                    null, notifier, Notify.OPENX_AD, new Parser<Object>() {
                @Override
                public Object parse(Object response) {
                    IS_TEXT_AD = true;
                    return response;
                }
            });
            request.setExpectedResponseClass(JSONObject.class);
            request.setTag(notifier);
            RequestQueue requestQueue = SolleLinApplication
                    .getRequestQueue();
            requestQueue.add(request);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * Posts the chosen number and passes the reply through under GAME_RESULT.
     */
    public static <T extends Notify> void getGameResult(T notifier, int number) {
        try {
            String URL;
            URL = getAPIRoot() + "second_chance/android_game";

            JSONObject jsonRequest = new JSONObject();
            JSONUtils.put(jsonRequest, "number", number);


            APIRequest request = new APIRequest(Request.Method.POST, URL,
                    jsonRequest, null, notifier,
                    Notify.GAME_RESULT, new Parser<Object>() {

                @Override
                public Object parse(Object response) {
                    return response;
                }

            });
            request.setExpectedResponseClass(JSONObject.class);
            request.setTag(notifier);
            RequestQueue requestQueue = SolleLinApplication
                    .getRequestQueue();
            requestQueue.add(request);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * Fetches the number range for the game with GET; the reply must be a JSON object.
     */
    public static <T extends Notify> void getGameResultRange(T notifier) {
        try {
            String URL;
            URL = getAPIRoot() + "second_chance/android_numbers";


            APIRequest request = new APIRequest(Request.Method.GET, URL,
                    null, null, notifier,
                    Notify.GAME_RESULT_RANGE, new Parser<Object>() {

                @Override
                public Object parse(Object response) {
                    return response;
                }

            });
            request.setExpectedResponseClass(JSONObject.class);
            request.setTag(notifier);
            RequestQueue requestQueue = SolleLinApplication
                    .getRequestQueue();
            requestQueue.add(request);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Deletion is requested with a GET to "lottery/ticket/<id>/delete", with the id put into the
     * path without encoding.
     */
    public static <T extends Notify> void deleteTicketFromArchiveByID(T notifier, String ticketID) {
        try {
            String URL;
            URL = getAPIRoot()+"lottery/ticket/"+ticketID+"/delete";


            APIRequest request = new APIRequest(Request.Method.GET, URL,
                    null, null, notifier,
                    Notify.CHECK_DELETE_TICKET, new Parser<Object>() {

                @Override
                public Object parse(Object response) {
                    return response;
                }

            });
            request.setExpectedResponseClass(JSONObject.class);
            request.setTag(notifier);
            RequestQueue requestQueue = SolleLinApplication
                    .getRequestQueue();
            requestQueue.add(request);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Fetches the winner listing; the JSON object is passed through.
     */
    public static <T extends Notify> void getLotteryWinner(T notifier) {
        try {
            String URL;
            URL = getAPIRoot()+"lottery/winner";


            APIRequest request = new APIRequest(Request.Method.GET, URL,
                    null, null, notifier,
                    Notify.LOTTERY_WINNER, new Parser<Object>() {

                @Override
                public Object parse(Object response) {
                    return response;
                }

            });
            request.setExpectedResponseClass(JSONObject.class);
            request.setTag(notifier);
            RequestQueue requestQueue = SolleLinApplication
                    .getRequestQueue();
            requestQueue.add(request);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * Fetches enumerated lottery data; the JSON object is passed through.
     */
    public static <T extends Notify> void getFantacyLotteryEnumeratedData(T notifier) {
        try {
            String URL;
            URL = getAPIRoot()+"lottery/enumerated_data";


            APIRequest request = new APIRequest(Request.Method.GET, URL,
                    null, null, notifier,
                    Notify.FANTACY_LOTTERY_ENUMARATED_DATA, new Parser<Object>() {

                @Override
                public Object parse(Object response) {
                    return response;
                }

            });
            request.setExpectedResponseClass(JSONObject.class);
            request.setTag(notifier);
            RequestQueue requestQueue = SolleLinApplication
                    .getRequestQueue();
            requestQueue.add(request);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Fetches the remaining second-chance time as a JSON object.
     */
    public static <T extends Notify> void getSecondChanceRemainTime(T notifier) {
        try {
            String URL;
            URL = getAPIRoot()+"second_chance/time_cal";


            APIRequest request = new APIRequest(Request.Method.GET, URL,
                    null, null, notifier,
                    Notify.FANTACY_SECOND_CHANCE_REMAINS_TIME, new Parser<Object>() {

                @Override
                public Object parse(Object response) {
                    return response;
                }

            });
            request.setExpectedResponseClass(JSONObject.class);
            request.setTag(notifier);
            RequestQueue requestQueue = SolleLinApplication
                    .getRequestQueue();
            requestQueue.add(request);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * Fetches the profile's game info as a JSON object.
     */
    public static <T extends Notify> void getSecondChanceProfileGameInfo(T notifier) {
        try {
            String URL;
            URL = getAPIRoot()+"lottery/game_info";


            APIRequest request = new APIRequest(Request.Method.GET, URL,
                    null, null, notifier,
                    Notify.PROFILE_GAME_INFO, new Parser<Object>() {

                @Override
                public Object parse(Object response) {
                    return response;
                }

            });
            request.setExpectedResponseClass(JSONObject.class);
            request.setTag(notifier);
            RequestQueue requestQueue = SolleLinApplication
                    .getRequestQueue();
            requestQueue.add(request);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * Unlike the neighbouring profile calls, this one expects a JSON array.
     */
    public static <T extends Notify> void getSecondChanceProfileHelpInfo(T notifier) {
        try {
            String URL;
            URL = getAPIRoot()+"lottery/help_info";


            APIRequest request = new APIRequest(Request.Method.GET, URL,
                    null, null, notifier,
                    Notify.PROFILE_HELP_INFO, new Parser<Object>() {

                @Override
                public Object parse(Object response) {
                    return response;
                }

            });
            request.setExpectedResponseClass(JSONArray.class);
            request.setTag(notifier);
            RequestQueue requestQueue = SolleLinApplication
                    .getRequestQueue();
            requestQueue.add(request);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Posts the email in plain JSON, not encoded by AesEncription, and passes the profile object
     * through.
     */
    public static <T extends Notify> void getSecondChanceProfileInfo(T notifier,String emial) {
        try {
            String URL;
            URL = getAPIRoot()+"lottery/user_profile";
            JSONObject jsonRequest = new JSONObject();
            JSONUtils.put(jsonRequest,"email",emial);


            APIRequest request = new APIRequest(Request.Method.POST, URL,
                    jsonRequest, null, notifier,
                    Notify.PROFILE_INFO, new Parser<Object>() {

                @Override
                public Object parse(Object response) {
                    return response;
                }

            });
            request.setExpectedResponseClass(JSONObject.class);
            request.setTag(notifier);
            RequestQueue requestQueue = SolleLinApplication
                    .getRequestQueue();
            requestQueue.add(request);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Posts two reward amounts as JSON numbers with red_alert and ticket id to
     * "second_chance/add_coins".
     */
    public static <T extends Notify> void getFyberAddCoins(T notifier,String emial,double rewarded_video,double offer_wall,boolean red_alert,String ticket_id) {
        try {
            String URL;
            URL = getAPIRoot()+"second_chance/add_coins";
            JSONObject jsonRequest = new JSONObject();
            JSONUtils.put(jsonRequest,"email",emial);
            JSONUtils.put(jsonRequest,"rewarded_video",rewarded_video);
            JSONUtils.put(jsonRequest,"offer_wall",offer_wall);
            JSONUtils.put(jsonRequest,"red_alert",red_alert);
            JSONUtils.put(jsonRequest,"ticket_id",ticket_id);

            APIRequest request = new APIRequest(Request.Method.POST, URL,
                    jsonRequest, null, notifier,
	                    Notify.FYBER_ADD_COINS, new Parser<Object>() {

                @Override
                public Object parse(Object response) {
                    return response;
                }

            });
            request.setExpectedResponseClass(JSONObject.class);
            request.setTag(notifier);
            RequestQueue requestQueue = SolleLinApplication
                    .getRequestQueue();
            requestQueue.add(request);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * Posts to the same add_coins endpoint and request code as the method above, so the notifier
     * cannot tell the two apart by code. The source key is always sent with a fixed value.
     */
    public static <T extends Notify> void getFyberAddYooBux(T notifier,String email,double Yoobux,String source) {
        try {
            String URL;
            URL = getAPIRoot()+"second_chance/add_coins";
            JSONObject jsonRequest = new JSONObject();
            JSONUtils.put(jsonRequest,"email",email);
            JSONUtils.put(jsonRequest,"yoo_bux",Yoobux);
            JSONUtils.put(jsonRequest, "source", "fyber");

            APIRequest request = new APIRequest(Request.Method.POST, URL,
                    jsonRequest, null, notifier,
                    Notify.FYBER_ADD_COINS, new Parser<Object>() {

                @Override
                public Object parse(Object response) {
                    return response;
                }

            });
            request.setExpectedResponseClass(JSONObject.class);
            request.setTag(notifier);
            RequestQueue requestQueue = SolleLinApplication
                    .getRequestQueue();
            requestQueue.add(request);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * The caller builds the JSON. It is encoded with AesEncription before sending, and a null
     * object throws, which is caught and printed.
     */
    public static <T extends Notify> void getSecondChanceProfileYooCoinsInfo(T notifier,JSONObject jsonRequest) {
        try {
            String URL;
            URL = getAPIRoot()+"lottery/yoocoins_info";


            APIRequest request = new APIRequest(Request.Method.POST, URL,
                    AesEncription.encodeData(jsonRequest.toString()), null, notifier,
                    Notify.PROFILE_YOOCOINES_INFO, new Parser<Object>() {

                @Override
                public Object parse(Object response) {
                    return response;
                }

            });
            request.setExpectedResponseClass(JSONObject.class);
            request.setTag(notifier);
            RequestQueue requestQueue = SolleLinApplication
                    .getRequestQueue();
            requestQueue.add(request);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The source type is put with JSONObject.put, so a JSONException skips the request and only
     * prints.
     */
    public static <T extends Notify> void getCardInfo(T notifier, String  source_type) {
        try {
            JSONObject jsonRequest = new JSONObject();
            jsonRequest.put("source_type", source_type);
            String URL;
            URL = getAPIRoot()+"card/info/";

            APIRequest request = new APIRequest(Request.Method.POST,
                    URL, AesEncription.encodeData(jsonRequest.toString()), null,
                    notifier, Notify.CARD_INFO, new Parser<Object>() {
                        @Override
                        public Object parse(Object response) {
                            return response;
                        }
                    });
            request.setExpectedResponseClass(JSONObject.class);
            request.setTag(notifier);
            RequestQueue requestQueue = SolleLinApplication.getRequestQueue();
            requestQueue.add(request);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Posts email, name and a second email in plain JSON for social login.
     */
    public static <T extends Notify> void socialLoginSource(T notifier,String email,String userName,String fb_email) {
        try {
            String URL;
            URL = getAPIRoot()+"user/social_login";
            JSONObject jsonRequest = new JSONObject();
            JSONUtils.put(jsonRequest,"email", email);
            JSONUtils.put(jsonRequest,"name", userName);
            JSONUtils.put(jsonRequest,"fb_email", fb_email);
            APIRequest request = new APIRequest(Request.Method.POST, URL,
                    jsonRequest,null, notifier,
	                    Notify.SOUCIAL_LOGIN, new Parser<Object>() {

                @Override
                public Object parse(Object response) {
                    return response;
                }

            });
            request.setExpectedResponseClass(JSONObject.class);
            request.setTag(notifier);
            RequestQueue requestQueue = SolleLinApplication
                    .getRequestQueue();
            requestQueue.add(request);
        } catch (Exception e) {
            e.printStackTrace();
        }
	}
    /**
     * Posts cash-out details copied from the request object, encoded by AesEncription.
     * payment_mode is added only when Paymentmode equals one fixed value ignoring case; for other
     * modes the key is left out. A null Paymentmode throws, which is caught, and nothing is sent.
     */
    public static <T extends Notify> void dwollaInfo(T notifier,DwollaRequestObject objDwolla, boolean onAppUpdateFistTime,String Paymentmode) {
    try {
        String URL;
        URL = getAPIRoot()+"second_chance/yoo_cashout_apidx";
        JSONObject jsonRequest = new JSONObject();
        JSONUtils.put(jsonRequest,"isDwollaUser_apidx", objDwolla.getIsDwollaUser());
        JSONUtils.put(jsonRequest,"redeem_email_apidx", objDwolla.getDwolla_email());
        if(Paymentmode.equalsIgnoreCase("paypal")){
            JSONUtils.put(jsonRequest,"payment_mode", Paymentmode);
        }
        JSONUtils.put(jsonRequest,"name_apidx", objDwolla.getName());
        JSONUtils.put(jsonRequest,"amount_apidx", objDwolla.getDwolla_amount());
        JSONUtils.put(jsonRequest,"dwolla_pin_apidx", objDwolla.getDwolla_pin());
        JSONUtils.put(jsonRequest,"phone_apidx", objDwolla.getPhone());
        JSONUtils.put(jsonRequest,"source_apidx", objDwolla.getSource());
        JSONUtils.put(jsonRequest,"ticket_id_apidx", objDwolla.getTicket_id());
        JSONUtils.put(jsonRequest,"email_apidx", objDwolla.getAppEmail());
        JSONUtils.put(jsonRequest, "transaction_id_apidx", objDwolla.getReqID());
        JSONUtils.put(jsonRequest, "AppUpdateCashout_apidx", onAppUpdateFistTime);

        APIRequest request = new APIRequest(Request.Method.POST, URL,AesEncription.encodeData(jsonRequest.toString()),null, notifier,
	                Notify.DWOLLA_INFO, new Parser<Object>() {

            @Override
            public Object parse(Object response) {
                return response;
            }

        });
        request.setExpectedResponseClass(JSONObject.class);
        request.setTag(notifier);
        RequestQueue requestQueue = SolleLinApplication
                .getRequestQueue();
        requestQueue.add(request);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * Posts gift-card cash-out details, encoded, taking the card name from the request object's
     * name field.
     */
    public static <T extends Notify> void giftCardCashOut(T notifier, DwollaRequestObject objDwolla) {
        try {
            String URL;
            URL = getAPIRoot() + "second_chance/yoo_giftcard_apidx";
            JSONObject jsonRequest = new JSONObject();
            JSONUtils.put(jsonRequest, "source_apidx", objDwolla.getSource());
            JSONUtils.put(jsonRequest, "gift_card_name_apidx", objDwolla.getName());
            JSONUtils.put(jsonRequest, "redeem_email_apidx", objDwolla.getDwolla_email());
            JSONUtils.put(jsonRequest, "amount_apidx", objDwolla.getDwolla_amount());
            JSONUtils.put(jsonRequest, "ticket_id_apidx", objDwolla.getTicket_id());

            APIRequest request = new APIRequest(Request.Method.POST, URL, AesEncription.encodeData(jsonRequest.toString()), null, notifier,
                    Notify.GIFTCARD_CASHOUT, new Parser<Object>() {

                @Override
                public Object parse(Object response) {
                    return response;
                }

            });
            request.setExpectedResponseClass(JSONObject.class);
            request.setTag(notifier);
            RequestQueue requestQueue = SolleLinApplication
                    .getRequestQueue();
            requestQueue.add(request);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Fetches rules as a JSON array.
     */
    public static <T extends Notify> void getRulesInfo(T notifier) {
        try {
            String URL;
            URL = getAPIRoot()+"lottery/rules_and_info";


            APIRequest request = new APIRequest(Request.Method.GET, URL,
                    null, null, notifier,
	                    Notify.RULES_INFO, new Parser<Object>() {

                @Override
                public Object parse(Object response) {
                    return response;
                }

            });
            request.setExpectedResponseClass(JSONArray.class);
            request.setTag(notifier);
            RequestQueue requestQueue = SolleLinApplication
                    .getRequestQueue();
            requestQueue.add(request);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * Fetches an FAQ list as a JSON array.
     */
    public static <T extends Notify> void getFAQInfo(T notifier) {
        try {
            String URL;
            URL = getAPIRoot()+"second_chance/fantasy_faq";


            APIRequest request = new APIRequest(Request.Method.GET, URL,
                    null, null, notifier,
	                    Notify.FAQ_INFO, new Parser<Object>() {

                @Override
                public Object parse(Object response) {
                    return response;
                }

            });
            request.setExpectedResponseClass(JSONArray.class);
            request.setTag(notifier);
            RequestQueue requestQueue = SolleLinApplication
                    .getRequestQueue();
            requestQueue.add(request);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Fetches testimonials as a JSON array.
     */
    public static <T extends Notify> void getWinnerTestimonials(T notifier) {
        try {
            String URL;
            URL = getAPIRoot()+"lottery/user_testimonials";


            APIRequest request = new APIRequest(Request.Method.GET, URL,
                    null, null, notifier,
	                    Notify.WINNER_TEST_MONIALES_INFO, new Parser<Object>() {

                @Override
                public Object parse(Object response) {
                    return response;
                }

            });
            request.setExpectedResponseClass(JSONArray.class);
            request.setTag(notifier);
            RequestQueue requestQueue = SolleLinApplication
                    .getRequestQueue();
            requestQueue.add(request);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Fetches the cash-out help FAQ as a JSON array.
     */
    public static <T extends Notify> void getDwollaHelpFaq(T notifier) {
        try {
            String URL;
            URL = getAPIRoot()+"second_chance/dwolla_faq";


            APIRequest request = new APIRequest(Request.Method.GET, URL,
                    null, null, notifier,
	                    Notify.DWOLLA_FAQ, new Parser<Object>() {

                @Override
                public Object parse(Object response) {
                    return response;
                }

            });
            request.setExpectedResponseClass(JSONArray.class);
            request.setTag(notifier);
            RequestQueue requestQueue = SolleLinApplication
                    .getRequestQueue();
            requestQueue.add(request);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Posts the country code and passes the offers object through.
     */
    public static <T extends Notify> void getAppthisOffer(T notifier,String country) {
        try {
            String URL;
            URL = getAPIRoot()+"second_chance/appthis_offers";

            JSONObject jsonRequest = new JSONObject();
            JSONUtils.put(jsonRequest, "country", country);

            APIRequest request = new APIRequest(Request.Method.POST, URL,
                    jsonRequest, null, notifier,
	                    Notify.APPTHIS_OFFER, new Parser<Object>() {

                @Override
                public Object parse(Object response) {
                    return response;
                }

            });
            request.setExpectedResponseClass(JSONObject.class);
            request.setTag(notifier);
            RequestQueue requestQueue = SolleLinApplication
                    .getRequestQueue();
            requestQueue.add(request);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Fetches offer history as a JSON object.
     */
    public static <T extends Notify> void getAppthisHistory(T notifier) {
        try {
            String URL;
            URL = getAPIRoot()+"second_chance/appthis_history";

            APIRequest request = new APIRequest(Request.Method.GET, URL,
                    null, null, notifier,
	                    Notify.APPTHIS_HISTORY, new Parser<Object>() {

                @Override
                public Object parse(Object response) {
                    return response;
                }

            });
            request.setExpectedResponseClass(JSONObject.class);
            request.setTag(notifier);
            RequestQueue requestQueue = SolleLinApplication
                    .getRequestQueue();
            requestQueue.add(request);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Fetches the offer FAQ as a JSON object, unlike the array FAQ calls above.
     */
    public static <T extends Notify> void getAppthisFAQ(T notifier) {
        try {
            String URL;
            URL = getAPIRoot()+"second_chance/appthis_faq";

            APIRequest request = new APIRequest(Request.Method.GET, URL,
                    null, null, notifier,
	                    Notify.APPTHIS_FAQ, new Parser<Object>() {

                @Override
                public Object parse(Object response) {
                    return response;
                }

            });
            request.setExpectedResponseClass(JSONObject.class);
            request.setTag(notifier);
            RequestQueue requestQueue = SolleLinApplication
                    .getRequestQueue();
            requestQueue.add(request);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Posts one offer id to get its instructions as a JSON object.
     */
    public static <T extends Notify> void getAppthisInstruction_FAQ(T notifier,String offer_id) {
        try {
            String URL;
            URL = getAPIRoot()+"second_chance/appthis_instructions_faq";
            JSONObject jsonRequest = new JSONObject();
            JSONUtils.put(jsonRequest, "offer_id", offer_id);
            APIRequest request = new APIRequest(Request.Method.POST, URL,
                    jsonRequest, null, notifier,
                    Notify.APPTHIS_INSTRUCTION_FAQ, new Parser<Object>() {

                @Override
                public Object parse(Object response) {
                    return response;
                }

            });
            request.setExpectedResponseClass(JSONObject.class);
            request.setTag(notifier);
            RequestQueue requestQueue = SolleLinApplication
                    .getRequestQueue();
            requestQueue.add(request);
        } catch (Exception e) {
            e.printStackTrace();
                }
            }
    /**
     * Posts the game name so the server can deduct coins; the reply is passed through under
     * COINS_DETECTIONS.
     */
    public static <T extends Notify> void detuctionCoinsForYooGames(T notifier,String gameType) {
        try {
            String URL;
            URL = getAPIRoot()+"second_chance/coins_reduction";
            JSONObject jsonRequest = new JSONObject();
            JSONUtils.put(jsonRequest, "game", gameType);
            APIRequest request = new APIRequest(Request.Method.POST, URL,
                    jsonRequest, null, notifier,
                    Notify.COINS_DETECTIONS, new Parser<Object>() {

                @Override
                public Object parse(Object response) {
                    return response;
                }

            });
            request.setExpectedResponseClass(JSONObject.class);
            request.setTag(notifier);
            RequestQueue requestQueue = SolleLinApplication
                    .getRequestQueue();
            requestQueue.add(request);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * Paging is controlled by the body: page_no selects the page and load_more is sent as it was
     * passed.
     */
    public static <T extends Notify> void getTransactionHistory(T notifier,boolean load_more,int page_no) {
        try {
            String URL;
            URL = getAPIRoot()+"second_chance/transaction_history";
            JSONObject jsonRequest = new JSONObject();
            JSONUtils.put(jsonRequest, "load_more", load_more);
            JSONUtils.put(jsonRequest, "page_no", page_no);
            APIRequest request = new APIRequest(Request.Method.POST, URL,
                    jsonRequest, null, notifier,
                    Notify.TRANSACTION_HISTORY, new Parser<Object>() {

                @Override
                public Object parse(Object response) {
                    return response;
                }

            });
            request.setExpectedResponseClass(JSONObject.class);
            request.setTag(notifier);
            RequestQueue requestQueue = SolleLinApplication
                    .getRequestQueue();
            requestQueue.add(request);
        } catch (Exception e) {
            e.printStackTrace();
                }
            }
    /**
     * Copies four fields from the click details into a plain JSON body.
     */
    public static <T extends Notify> void clickAndOfferDetails(T notifier, ClickIDDetails objClickDetails) {
        try {
            String URL;
            URL = getAPIRoot()+"second_chance/appthis_offer_details";
            JSONObject jsonRequest = new JSONObject();
            JSONUtils.put(jsonRequest, "offer_id", objClickDetails.getOfferID());
            JSONUtils.put(jsonRequest, "click_id", objClickDetails.getClickID());
            JSONUtils.put(jsonRequest, "offer_name", objClickDetails.getOfferName());
            JSONUtils.put(jsonRequest, "android_package_name", objClickDetails.getPakageName());
            APIRequest request = new APIRequest(Request.Method.POST, URL,
                    jsonRequest, null, notifier,
                    Notify.CLICK_ID_DETAILS, new Parser<Object>() {

                @Override
                public Object parse(Object response) {
                    return response;
                        }

            });
            request.setExpectedResponseClass(JSONObject.class);
            request.setTag(notifier);
            RequestQueue requestQueue = SolleLinApplication
                    .getRequestQueue();
            requestQueue.add(request);
        } catch (Exception e) {
            e.printStackTrace();
                }

            }
    /**
     * A GET with no body; the server identifies the user from the default headers.
     */
    public static <T extends Notify> void getDailyBonusYooBux(T notifier) {
        try {
            String URL;
            URL = getAPIRoot()+"second_chance/daily_checkin_reward";
            APIRequest request = new APIRequest(Request.Method.GET, URL,
                    null, null, notifier,
                    Notify.DAILY_BONUS, new Parser<Object>() {

                @Override
                public Object parse(Object response) {
                    return response;
                }

            });
            request.setExpectedResponseClass(JSONObject.class);
            request.setTag(notifier);
            RequestQueue requestQueue = SolleLinApplication
                    .getRequestQueue();
            requestQueue.add(request);
        } catch (Exception e) {
            e.printStackTrace();
                }

            }
    /**
     * Uses the literal request code 8276 rather than a Notify constant.
     */
    public static <T extends Notify> void getCountry(T notifier) {
        try {
            String URL;
            URL = getAPIRoot()+"country_list/";
            APIRequest request = new APIRequest(Request.Method.GET, URL,
                    null, null, notifier,
                    8276, new Parser<Object>() {

                @Override
                public Object parse(Object response) {
                    return response;
                }

            });
            request.setExpectedResponseClass(JSONObject.class);
            request.setTag(notifier);
            RequestQueue requestQueue = SolleLinApplication
                    .getRequestQueue();
            requestQueue.add(request);
        } catch (Exception e) {
            e.printStackTrace();
                }

            }

    /**
     * Fetches the premium listing as a JSON object.
     */
    public static <T extends Notify> void getPremiumList(T notifier) {
        try {
            String URL;
            URL = getAPIRoot()+"premium/listing/";
            APIRequest request = new APIRequest(Request.Method.GET, URL,
                    null, null, notifier,
                    Notify.PREMIUM_CONTENT_LIST, new Parser<Object>() {

                @Override
                public Object parse(Object response) {
                    return response;
                }

            });
            request.setExpectedResponseClass(JSONObject.class);
            request.setTag(notifier);
            RequestQueue requestQueue = SolleLinApplication
                    .getRequestQueue();
            requestQueue.add(request);
        } catch (Exception e) {
            e.printStackTrace();
                }

            }

    /**
     * Posts a category and expects a JSON array of content back.
     */
    public static <T extends Notify> void getPremiumContentByCategory(T notifier,String category) {
        try {
            String URL;
            URL = getAPIRoot()+"premium/content/";

            JSONObject jsonRequest = new JSONObject();
            JSONUtils.put(jsonRequest, "category", category);

            APIRequest request = new APIRequest(Request.Method.POST, URL,
                    jsonRequest, null, notifier,
                    Notify.PREMIUM_CONTENT_CATEGORY_LIST, new Parser<Object>() {

                @Override
                public Object parse(Object response) {
                    return response;
                }

            });
            request.setExpectedResponseClass(JSONArray.class);
            request.setTag(notifier);
            RequestQueue requestQueue = SolleLinApplication
                    .getRequestQueue();
            requestQueue.add(request);
        } catch (Exception e) {
            e.printStackTrace();
                }

            }
    /**
     * Posts the referral code and device id, encoded by AesEncription.
     */
    public static <T extends Notify> void referalCode(T notifier,String code,String device_id) {
        try {
            String URL;
            URL = getAPIRoot() + "user/yoo_referral";
            JSONObject jsonRequest = new JSONObject();
            JSONUtils.put(jsonRequest, "referral_code", code);
            JSONUtils.put(jsonRequest, "device_id", device_id);
            APIRequest request = new APIRequest(Request.Method.POST, URL,
                    AesEncription.encodeData(jsonRequest.toString()),null, notifier,
                    Notify.REFERAL_CODE, new Parser<Object>() {

                @Override
                public Object parse(Object response) {
                    return response;
                }

            });
            request.setExpectedResponseClass(JSONObject.class);
            request.setTag(notifier);
            RequestQueue requestQueue = SolleLinApplication
                    .getRequestQueue();
            requestQueue.add(request);
        } catch (Exception e) {
            e.printStackTrace();
                }
            }

    /**
     * The notifier must be an Activity, because it is cast to one for the check; any other
     * notifier throws ClassCastException, which is caught. The request is sent only when
     * Utils.isNotSecurtyCheck returns false, and the caller's string is encoded as it stands.
     */
    public static <T extends Notify> void saveVideoChanalInfo(T notifier,String jsonRequest) {
        try {
            if(!Utils.isNotSecurtyCheck(((Activity)notifier).getApplicationContext())) {
                String URL;
                URL = getAPIRoot() + "second_chance/commyupo_hsdkhdfkj_vdo_bnnr_addmndsuw1";
                APIRequest request = new APIRequest(Request.Method.POST, URL,
                        AesEncription.encodeData(jsonRequest), null, notifier,
                        Notify.SAVE_CHANEL_INFO, new Parser<Object>() {

                    @Override
                    public Object parse(Object response) {
                        return response;
                    }

                });
            request.setExpectedResponseClass(JSONObject.class);
            request.setTag(notifier);
            RequestQueue requestQueue = SolleLinApplication
                    .getRequestQueue();
            requestQueue.add(request);}
        } catch (Exception e) {
            e.printStackTrace();
        }

            }

    /**
     * Posts the three survey values, encoded by AesEncription, and passes the reply through under
     * SURVEY_INFO.
     */
    public static <T extends Notify> void surveyId(T notifier,String app_id,String internal_user_id,String security_key) {
        try {
            String URL;
            URL = getAPIRoot()+"user/survey_id/";

            JSONObject jsonRequest = new JSONObject();
            JSONUtils.put(jsonRequest, "app_id", app_id);
            JSONUtils.put(jsonRequest, "internal_user_id", internal_user_id);
            JSONUtils.put(jsonRequest, "security_key", security_key);

            APIRequest request = new APIRequest(Request.Method.POST, URL,
                    AesEncription.encodeData(jsonRequest.toString()), null, notifier,
                    Notify.SURVEY_INFO, new Parser<Object>() {

                @Override
                public Object parse(Object response) {
                    return response;
                }

            });
            request.setExpectedResponseClass(JSONObject.class);
            request.setTag(notifier);
            RequestQueue requestQueue = SolleLinApplication
                    .getRequestQueue();
            requestQueue.add(request);
        } catch (Exception e) {
            e.printStackTrace();
            }
        }
    }
