/*
 * Thin wrapper over FlurryAgent: onStartSession initialises the agent and opens a session with one
 * key, onEndSession closes it, and the public event methods each pick a fixed event name and
 * parameter value. Most of them delegate to one of four private builders (couponTapped, mapShown,
 * pageShown, apiCall), which fill a fresh HashMap of string parameters and pass it to
 * FlurryAgent.logEvent. Apart from the string constants, the methods share no state.
 */
package com.sollelin.android.utils;

import android.content.Context;
import android.os.Build;

import com.flurry.android.FlurryAgent;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.NameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

public class Flurry {

	/**
	 * The same key is passed to both FlurryAgent.init and onStartSession.
	 */
	private static String FLURRY_APP_ID = "YOUR_FLURRY_API_KEY";

	private static String EVENT_OCR_TIME = "OCR_TIME";
	
	private static String EVENT_ADDTICKET_UNKNOWN_ERROR = "ADDTICKET_UNKNOWN_ERROR";
	
	/**
	 * Coupon taps use one name for the event and its parameter; the value records which screen the
	 * tap came from, and the MAP_SHOWN constants below follow the same scheme.
	 */
	private static String EVENT_COUPON_TAP = "COUPON_TAP";
	private static String PARAM_COUPON_TAP = "COUPON_TAP";
	private static String COUPON_TAP_DEALS = "from:deals-for-you";
	private static String COUPON_TAP_DYW = "from:did-you-win";
	
	private static String EVENT_MAP_SHOWN = "MAP_SHOWN";
	private static String PARAM_MAP_SHOWN = "MAP_SHOWN";
	private static String MAP_SHOWN_DEALS = "from:deals-for-you";
	private static String MAP_SHOWN_DYW = "from:did-you-win";
	
	/**
	 * Values stored under PAGE_SHOWN by pageShown, one for each public *Shown method.
	 */
	private static String EVENT_PAGE_SHOWN = "PAGE_SHOWN";
	private static String PARAM_PAGE_SHOWN = "PAGE_SHOWN";
	private static String PAGE_SHOWN_HELP_OVERLAY = "homeHelpOverlay";
	private static String PAGE_SHOWN_DIDYOOWIN = "didYooWin";
	private static String PAGE_SHOWN_CUSTOM_CAMERA = "customCamera";
	private static String PAGE_SHOWN_DEFAULT_CAMERA = "defaultCamera";
	private static String PAGE_SHOWN_HELP = "help";
	private static String PAGE_SHOWN_DEALS4YOO = "dealsForYoo";
	private static String PAGE_SHOWN_MANUAL_ENTRY = "manualEntry";
	private static String PAGE_SHOWN_CONFIRM_TICKET = "confirmTicket";
	private static String PAGE_SHOWN_GAME_SETTINGS = "gameSettings";
	private static String PAGE_SHOWN_SETTINGS = "settings";
	private static String PAGE_SHOWN_MAP = "map";
	
	/**
	 * Parameter keys and callName values for the API_CALL event that apiCall builds.
	 */
	private static String EVENT_API_CALL = "API_CALL";
	private static String PARAM_API_CALL_TIME = "apiCallTime";
	private static String PARAM_API_ERROR = "apiError";
	private static String PARAM_API_ERROR_MESSAGE = "apiErrorMessage";
	private static String PARAM_API_CALL_NAME = "callName";
	private static String PARAM_API_CONNECTION_ERROR = "connectionError";
	private static String PARAM_API_REQUEST_PREP_TIME = "requestPrepTime";
	private static String API_CALL_ADDTICKET = "addTicket";
	private static String API_CALL_FETCHTICKETS = "fetchTickets";
	private static String API_CALL_GETAD = "fetchCoupons";
	private static String API_CALL_SIGNIN = "ensureLogin";
	private static String API_CALL_FETCHLOCATIONS = "fetchLocations";
	private static String API_CALL_FACEBOOKLOGIN = "facebookSignIn";
	private static String API_CALL_FACEBOOKLOGOUT = "facebookSignOut";
	
	/**
	 * Initialises the agent and then opens a session with the same key; onEndSession closes it.
	 */
	public static void onStartSession(Context context) {
		FlurryAgent.init(context, FLURRY_APP_ID);
		FlurryAgent.onStartSession(context, FLURRY_APP_ID);
	}
	
	public static void onEndSession(Context context) {
		FlurryAgent.onEndSession(context);
	}
	
	public static void couponTappedFromDeals()
	{
		couponTapped( COUPON_TAP_DEALS );
	}
	
	public static void couponTappedFromDidYooWin()
	{
		couponTapped( COUPON_TAP_DYW );
	}
	
	/**
	 * Builds a one-entry map, e.g. couponTappedFromDeals logs COUPON_TAP with {COUPON_TAP:
	 * "from:deals-for-you"}.
	 */
	private static void couponTapped( String fromPage )
	{
		Map<String, String> params = new HashMap<String, String>();
		params.put(PARAM_COUPON_TAP, fromPage);		
		FlurryAgent.logEvent(EVENT_COUPON_TAP,params);		
	}
	
	public static void mapShownFromDeals()
	{
		mapShown( MAP_SHOWN_DEALS );
	}
	
	public static void mapShownFromDidYooWin()
	{
		mapShown( MAP_SHOWN_DYW );
	}
	
	private static void mapShown( String fromPage )
	{
		Map<String, String> params = new HashMap<String, String>();
		params.put(PARAM_MAP_SHOWN, fromPage);		
		FlurryAgent.logEvent(EVENT_MAP_SHOWN,params);
	}
	
	private static void pageShown( String page )
	{
		Map<String, String> params = new HashMap<String, String>();
		params.put(PARAM_PAGE_SHOWN, page);
		FlurryAgent.logEvent(EVENT_PAGE_SHOWN,params);
	}

	public static void settingsPageShown()
	{
		pageShown( PAGE_SHOWN_SETTINGS );
	}
	public static void helpPageShown()
	{
		pageShown( PAGE_SHOWN_HELP );
	}
	public static void dealsPageShown()
	{
		pageShown( PAGE_SHOWN_DEALS4YOO );
	}
	public static void didYooWinPageShown()
	{
		pageShown( PAGE_SHOWN_DIDYOOWIN );
	}

	public static void confirmTicketPageShown()
	{
		pageShown( PAGE_SHOWN_CONFIRM_TICKET );
	}

	/**
	 * Logs PAGE_SHOWN with the value "map", unlike the private mapShown(String) overload, which
	 * logs the separate MAP_SHOWN event.
	 */
	public static void mapShown()
	{
		pageShown( PAGE_SHOWN_MAP );
	}

	public static void helpOverlayShown()
	{
		pageShown( PAGE_SHOWN_HELP_OVERLAY );
	}
	
	public static void customCameraShown()
	{
		pageShown( PAGE_SHOWN_CUSTOM_CAMERA );
	}
	
	public static void defaultCameraShown()
	{
		pageShown( PAGE_SHOWN_DEFAULT_CAMERA );
	}
	
	public static void manualEntryShown()
	{
		pageShown( PAGE_SHOWN_MANUAL_ENTRY );
	}
	
	public static void gameSettingsShown()
	{
		pageShown( PAGE_SHOWN_GAME_SETTINGS );
	}
	
	/**
	 * Summarises one backend call: callName, call time and request preparation time are always
	 * added as decimal strings, and the outcome is read from returnObject as below.
	 */
	private static void apiCall( String callName, long callTime, long requestPrepTime, JSONObject returnObject )
	{
		Map<String, String> params = new HashMap<String, String>();
		params.put(PARAM_API_CALL_NAME, callName);
		params.put(PARAM_API_CALL_TIME, Long.toString( callTime ));
		
		// A null response is recorded as a connection error; apiError and apiErrorMessage are then
		// left out.
		if ( returnObject == null )
		{
			params.put(PARAM_API_CONNECTION_ERROR, "YES" );
		}
		else
		{
			// The message is added only when the response carries both keys; if getString fails,
			// the event is still logged without it.
			if ( returnObject.has( "error" ) && returnObject.has( "message" ) )
			{
				try {
					params.put(PARAM_API_ERROR_MESSAGE, returnObject.getString( "message" ));
				} catch (JSONException e) {
				}				
			}
			
			// Only the presence of an "error" key decides YES or NO, whatever its value, so
			// {"error": false} still counts as YES.
			params.put(PARAM_API_ERROR, returnObject.has( "error" ) ? "YES" : "NO" );
		}
		
		params.put(PARAM_API_REQUEST_PREP_TIME, Long.toString( requestPrepTime ) );
		
		FlurryAgent.logEvent(EVENT_API_CALL,params);
	}
	
	public static void addTicketCall( long callTime, long requestPrepTime, JSONObject returnObject )
	{
		apiCall( API_CALL_ADDTICKET, callTime, requestPrepTime, returnObject );
	}
	
	/**
	 * Copies the first two name/value pairs of params into returnObject, changing the caller's
	 * object, before delegating; apiCall reads only "error" and "message" from it. Needs at least
	 * two pairs and a non-null returnObject, because only JSONException is caught here.
	 */
	public static void addTicketCall( long callTime, long requestPrepTime, JSONObject returnObject, List<NameValuePair> params )
	{
		try {
			returnObject.put(params.get(0).getName(), params.get(0).getValue());
			returnObject.put(params.get(1).getName(), params.get(1).getValue());
		} catch (JSONException e) {	}
		apiCall( API_CALL_ADDTICKET, callTime, requestPrepTime, returnObject );
	}
	
	public static void fetchTicketsCall( long callTime, long requestPrepTime, JSONObject returnObject )
	{
		apiCall( API_CALL_FETCHTICKETS, callTime, requestPrepTime, returnObject );
	}
	
	public static void getAdCall( long callTime, long requestPrepTime, JSONObject returnObject )
	{
		apiCall( API_CALL_GETAD, callTime, requestPrepTime, returnObject );
	}
	
	public static void userSignupCall( long callTime, long requestPrepTime, JSONObject returnObject )
	{
		apiCall( API_CALL_SIGNIN, callTime, requestPrepTime, returnObject );
	}
	
	public static void getLocationsCall( long callTime, long requestPrepTime, JSONObject returnObject )
	{
		apiCall( API_CALL_FETCHLOCATIONS, callTime, requestPrepTime, returnObject );
	}
	
	public static void facebookSignInCall( long callTime, long requestPrepTime, JSONObject returnObject )
	{
		apiCall( API_CALL_FACEBOOKLOGIN, callTime, requestPrepTime, returnObject );
	}

	public static void facebookSignOutCall( long callTime, long requestPrepTime, JSONObject returnObject )
	{
		apiCall( API_CALL_FACEBOOKLOGOUT, callTime, requestPrepTime, returnObject );
	}

	/**
	 * Logs the given text unchanged under the "result" parameter.
	 */
	public static void addTicketUnknownError( String message )
	{
		Map<String, String> params = new HashMap<String, String>();
		params.put("result", message );
		FlurryAgent.logEvent(EVENT_ADDTICKET_UNKNOWN_ERROR, params);
	}
	
	/**
	 * Each duration is stored via String.valueOf under a key ending in MS, along with the device
	 * description from getDeviceName.
	 */
	public static void logOCRTime(final long imageToRGBATime, final long ocrCallTime, final long slicesTime, final long totalTime)
	{
		Map<String, String> params = new HashMap<String, String>();
		params.put( "imageToRGBATimeMS"	, String.valueOf(imageToRGBATime)	);
		params.put( "ocrCallTimeMS"		, String.valueOf(ocrCallTime)		);
		params.put( "slicesTimeMS"		, String.valueOf(slicesTime)		);
		params.put( "totalTimeMS"		, String.valueOf(totalTime)			);
		params.put( "deviceDescription"		, getDeviceName()					);
		FlurryAgent.logEvent( EVENT_OCR_TIME, params );
	}
	
	public static void logEventPageShown(String string) {
	}	
	
	/**
	 * Avoids repeating the maker when the model already starts with it (a case-sensitive check):
	 * manufacturer "acme" with model "acme X1" gives Utils.capitalize("acme X1"), while model "X1"
	 * gives Utils.capitalize("acme") + " X1".
	 */
	public static String getDeviceName() {
		  String manufacturer = Build.MANUFACTURER;
		  String model = Build.MODEL;
		  if (model.startsWith(manufacturer)) {
		     return Utils.capitalize(model);
		  } else {
		     return Utils.capitalize(manufacturer) + " " + model;
		  }
	}
	
	
}
