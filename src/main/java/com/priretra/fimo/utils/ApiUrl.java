/*
 * Endpoint URLs built by prefixing BaseUrl. They are public and non-final, so they can be
 * reassigned at runtime.
 */
package com.priretra.fimo.utils;

/**
 * Endpoint addresses of the backend API.
 */
public class ApiUrl {

    private static final String BaseUrl = "https://api.example/";
    /**
     * Passed by the sync service as the last argument of HttpClient.executeHttpPost.
     */
    public static final String Sdk = "DETECXURE";
    public static String error_info = BaseUrl + "error/error_data/";
    public static String custom_error = BaseUrl + "error/custom_error/";
    public static String crash_info = BaseUrl + "error/crash_data/";
    public static String deactivate = BaseUrl + "error/user_deactivate/";
    public static String send_app_status = BaseUrl + "project/active_inactive_status/";

}
