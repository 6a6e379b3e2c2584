package com.priretra.foundation;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.BadParcelableException;
import android.os.Handler;
import android.os.Looper;

/**
 * This class provide the API related functionality with URL creation and variable assignment, all
 * the URL request and response management through this class
 */
final class PrireTraApiCalling implements APIMethodListener {

    /**
     * Lazily created singleton shared by every caller.
     */
    private static APIMethodListener prireTraApiCalling;

    // private constructor here
    private PrireTraApiCalling() {
    }

    // static method to create instance of Singleton class
    public static APIMethodListener getInstance() {
        if (prireTraApiCalling == null)
            prireTraApiCalling = new PrireTraApiCalling();

        return prireTraApiCalling;
    }

    /**
     * This method use to initialize the PrireTra SDK with sendingg the server information
     *
     * @param application Application class get in the constructor for context
     * @param paramJson   Parameter json object which is using as a parma=eter
     * @param appKey      App key of the project
     * @param apiResponse APIResponse interface which is used for success full response of SDK
     *                    initialization
     */
    @Override
    public void initializeSdk(Application application, String paramJson, String appKey, HttpTaskListener apiResponse) {
        try {
            // The validation call sends empty device id and app key extras. isSdk true makes
            // APICallingService cache the ad id.
            startApiService(PrireTraConstant.SDK_Validate_Api, application, paramJson, apiResponse, true, "", "");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Start an API service to complete the requested and get the response from the server making
     * the request class get the instance of the JobIntentService class to complete the request
     * in the background thread
     *
     * @param url         String instance which is used for assigning the API URL
     * @param application Application class get in the constructor for context
     * @param paramJson   Parameter json object which is using as a parmeter
     * @param apiResponse APIResponse interface which is used for success full response of SDK
     *                    initialization
     * @param isSdk       Boolean instance which is used for Sdk type(Tracking/ SDK initialization)
     */
    private synchronized void startApiService(String url, Context application, String paramJson, HttpTaskListener apiResponse, boolean isSdk, String unique_device_id, String appkey) {
        // With no connection the request is only logged and the listener is never called.
        try {
            if (Utils.isConnected(application)) {
                PrireTraLog.createLogFile(SubErrorType.VERBOSE, "Api Url==" + url);
                PrireTraLog.createLogFile(SubErrorType.VERBOSE, "Api Parameter==" + paramJson);
                Intent mServiceIntent = new Intent(application.getApplicationContext(), APICallingService.class);
                // The Handler binds to the calling thread's Looper, and results arrive on that
                // thread. On a thread without one, results arrive on the main thread instead.
                Looper resultLooper = Looper.myLooper() != null ? Looper.myLooper() : Looper.getMainLooper();
                APIResultReceiver apiResultReceiver = new APIResultReceiver(new Handler(resultLooper), apiResponse);
                // ResultReceiver is Parcelable, which lets it travel to the service inside the
                // intent.
                mServiceIntent.putExtra(PrireTraConstant.RECEIVER, apiResultReceiver);
                mServiceIntent.putExtra("URL", url);
                // Every request carries the fixed Sdk product list.
                mServiceIntent.putExtra("sdk", PrireTraConstant.Sdk);
                mServiceIntent.putExtra("paramJson", paramJson);
                mServiceIntent.putExtra("unique_device", unique_device_id);
                mServiceIntent.putExtra("appkey", appkey);
                mServiceIntent.putExtra("isSDK", isSdk);
                APICallingService.enqueueWork(application,mServiceIntent);

            } else {
                PrireTraLog.printLog("Network issue", SubErrorType.ERROR);

            }
        } catch (BadParcelableException ee) {
            ee.printStackTrace();
        } catch (NullPointerException ee) {
            ee.printStackTrace();
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Method use to send device information to server
     *
     * @param application Application class get in the constructor for context
     * @param paramJson   Parameter json object which is using as a parameter
     * @param apiResponse APIResponse interface which is used for success full response
     * @param uniqueKey   String instance which is a unique key for creating the URL for device info
     *                    sending
     * @param appkey      App key using for creating the URL
     */
    @Override
    public void sendInfo(Application application, String paramJson, HttpTaskListener apiResponse, String uniqueKey, String appkey) {
        // Device info, user status and location calls all pass isSdk false, so they never refresh
        // the cached ad id.
        startApiService(PrireTraConstant.SDK_device_info_Api, application, paramJson, apiResponse, false, uniqueKey, appkey);
    }

    @Override
    public void setUserStatus(Application application, String paramJson, HttpTaskListener apiResponse, String uniqueKey, String appkey) {
        startApiService(PrireTraConstant.User_status_Api, application, paramJson, apiResponse, false, uniqueKey, appkey);
    }

    /**
     * Send entire user location information to the server.
     *
     * @param application Application class get in the constructor for context
     * @param paramJson   Parameter json object which is using as a parameter
     * @param apiResponse APIResponse interface which is used for success full response
     * @param uniqueKey   String instance which is a unique key for creating the URL for device info
     *                    sending
     * @param appkey      App key using for creating the URL
     */
    @Override
    public void sendLocation(Context application, String paramJson, HttpTaskListener apiResponse, String uniqueKey, String appkey) {
        startApiService(PrireTraConstant.User_Location_Api, application, paramJson, apiResponse, false, uniqueKey, appkey);
    }
}
