/*
 * Shared constants. They cover endpoint URLs built from one base, the preferences file name and
 * keys, and the intent and bundle keys that pass requests and results between PrireTraApiCalling,
 * APICallingService and APIResultReceiver. The class also holds result codes and the SQL for a
 * location table. prireTraInitialized is the only mutable field.
 */
package com.priretra.foundation;

/**
 * Using this class there define all the constant in the PrireTra library
 */
public class PrireTraConstant {

    /**
     * All four endpoints are built from this value, so changing it moves every request.
     */
    private static final String BASE_URL = "https://sdk-backend.example/";
    static final String User_Location_Api = BASE_URL + "project/location_info/";
    static final String SDK_Validate_Api = BASE_URL + "project/project_validate/";
    static final String SDK_device_info_Api = BASE_URL + "project/device_info/";
    static final String User_status_Api = BASE_URL + "project/active_inactive_status/";
    public static final String Pref = "PrireTraConstant";
    public static final String key = "APP_KEY";
    public static final String localData = "local";
    static final String UserStatus = "user_status";
    /**
     * Sent as the sdk extra on every request.
     */
    static final String Sdk = "ACQUIXURE,DETECXURE,SECUREXURE";
    public static final String RECEIVER = "RECEIVER";
    /**
     * Both the sender and the receiver of the result Bundle read this key, so it must stay
     * identical on both sides.
     */
    public static final String RESULT_API_DATA_KEY = "com.PrireTra.RESULT_API_DATA_KEY";
    static final String RESULT_DATA_KEY = "com.PrireTra.RESULT_DATA_KEY";
    static final String RESULT_API_BOOLEAN_KEY = "com.PrireTra.RESULT_API_BOOLEAN_KEY";
    private static final String PACKAGE_NAME = "com.PrireTra";
    static final String LOCATION_DATA_EXTRA = PACKAGE_NAME + ".LOCATION_DATA_EXTRA";
    static final int SUCCESS_RESULT = 0;
    static final int FAILURE_RESULT = 1;
    /**
     * sendUserStatus posts only when this flag and AXConstant.sdkInitialization are both true.
     */
    static boolean prireTraInitialized = false;
    static final String AXLocation = "AXLocation";
    /**
     * Creates nine text or integer columns. isUpdated defaults to 0.
     */
    static final String AXLocationQuery = "create TABLE AXLocation( address_line TEXT, latitude TEXT,  longitude TEXT, city TEXT, country TEXT, state TEXT, zipcode TEXT,  landmark TEXT, isUpdated INTEGER DEFAULT 0 )";
}
