/*
 * Runs as a lazily created singleton whose init, called from DXManager, first installs the crash
 * handler. Then, if the validation JSON enables the SDK, init stores the device keys and a random
 * delay value in the PrireTraConstant preferences, syncs locally queued errors through DXError and
 * uploads any crash ExceptionHandler saved. isSDKEnable is the point where server responses turn
 * the static initialized flag on or off, and both success callbacks defined here call it. Requests
 * go out through the inherited startService with a MethodType. init and each success callback
 * overwrite the shared jsonObject field.
 */
package com.priretra.fimo;

import android.annotation.SuppressLint;
import android.app.Application;
import android.content.Context;

import com.priretra.fimo.database.DatabaseQuery;
import com.priretra.fimo.model.CrashErrorModel;
import com.priretra.fimo.model.LocationBean;
import com.priretra.fimo.service.StartService;
import com.priretra.fimo.utils.DTLog;
import com.priretra.fimo.utils.MethodType;
import com.priretra.foundation.HttpTaskListener;
import com.priretra.foundation.SubErrorType;
import com.priretra.foundation.Utils;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.util.Random;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds the process-wide enable flag and runs the startup work: storing device keys, uploading a
 * stored crash and sending the de-init notice. The MethodType passed to startService selects the
 * request.
 */
public class DXSetting extends StartService {
    /*
     * Instance object for DXSetting class
     * */
    private static DXSetting dxSetting;

    /*
     * User can initialized DetecXure SDK only initialized value is true.
     * */
    public static boolean initialized = false;

    /*
     * Random object to generate single digit random number.
     * */
    private Random random = new Random();

    /*
     * Json object to parse the json
     * */
    private JSONObject jsonObject = null;

    /*
     * Instance of DXSetting class
     * */
    protected static DXSetting getInstance() {
        if (dxSetting == null) {
            dxSetting = new DXSetting();
        }
        return dxSetting;
    }

    /*
     * Generate single random digit random number.
     * */
    private int randomBetween() {
        // nextInt(9) returns 0 to 8, so the result is always 1 to 9; for example a draw of 0 gives
        // 1. It is stored as delay_api_hit.
        return random.nextInt(9) + 1;
    }

    void init(Application application, String validationJson) {
        // Installed before parsing, so crashes are still captured when the JSON is malformed or
        // turns the SDK off.
        detectANRAndCrash(application);
        try {
            // validationJson holds response JSON text. Malformed text is printed and the rest of init is
            // skipped.
            jsonObject = new JSONObject(validationJson);
            if (initialized) {
                // isSDKEnable rewrites the static flag from this response. A disabling response
                // therefore also turns logging off and skips the key storage and uploads below.
                if (isSDKEnable(jsonObject) && jsonObject.optJSONObject("data") != null) {
                    //Get device keys from the response data and store them in shared preference
                    JSONObject dataJson = jsonObject.optJSONObject("data");
                    // optString returns an empty string for a missing key, so the stored values
                    // are never null once this branch runs.
                    String device_info_key = dataJson.optString("device_info_key");
                    String device_unique_key = dataJson.optString("device_unique_key");
                    application.getSharedPreferences("PrireTraConstant", Context.MODE_PRIVATE).edit().putInt("delay_api_hit", randomBetween()).apply();
                    application.getSharedPreferences("PrireTraConstant", Context.MODE_PRIVATE).edit().putString("device_unique_key", device_unique_key).apply();
                    application.getSharedPreferences("PrireTraConstant", Context.MODE_PRIVATE).edit().putString("device_info_key", device_info_key).apply();

                    // The stored crash is read after device_info_key is written, because
                    // getCrashDataFromLocalDataBase copies that key from preferences into the
                    // upload.
                    new DXError().syncDataFromLocalDatabase(application);
                    fetchConfigCrash(application);
                    DTLog.printLog("device_app_key==" + device_info_key, SubErrorType.INFO);
                }
            } else DTLog.printLog("DetecXure SDK Not Initialized " + validationJson, SubErrorType.ERROR);
        } catch (JSONException e) {
            // A parse failure only prints the trace; the handler stays installed, but nothing is
            // stored or uploaded.
            e.printStackTrace();
        }
    }

    /**
     * Has a side effect: it assigns the static flag rather than only reading it. Without a data
     * key, the current flag is returned unchanged.
     */
    static boolean isSDKEnable(JSONObject jsonObjectEnable) {
        if (jsonObjectEnable.has("data")) {
            // If data is not an object, dataJson is null; the exception that follows is swallowed
            // and the previous flag is returned.
            try {
                JSONObject dataJson = jsonObjectEnable.optJSONObject("data");
                // Example: {"data":{"sdk_enable":{"is_detecxure_enable":false}}} sets the flag
                // false and disables logging. {"data":{}} also gives false, since optBoolean
                // defaults to false.
                if (dataJson.has("sdk_enable")) {
                    JSONObject sdk_enable = dataJson.optJSONObject("sdk_enable");
                    initialized = sdk_enable.optBoolean("is_detecxure_enable");
                    if (!initialized)
                        DTLog.setLogLevel(initialized);
                } else {
                    initialized = dataJson.optBoolean("is_sdk_enable");
                    if (!initialized)
                        DTLog.setLogLevel(initialized);
                }
            } catch (Exception ignored) {
            }
        }
        return initialized;
    }

    /**
     * Add exception listener to the thread inside application
     */
    private void detectANRAndCrash(Context mContext) {
        // The instanceof check keeps repeated init calls from wrapping one ExceptionHandler in
        // another, which would save each crash once per layer.
        if (!(Thread.getDefaultUncaughtExceptionHandler() instanceof ExceptionHandler)) {
            //Set the ExceptionHander for the uncaught exception
            ExceptionHandler exceptionHandlerCustom = new ExceptionHandler(mContext);
            // The new handler captured the previous default in its constructor, so it forwards to
            // that handler after saving.
            Thread.setDefaultUncaughtExceptionHandler(exceptionHandlerCustom);
        }
    }

    /*
     * Send stored crash data to the server and clear it on success
     * */
    private void fetchConfigCrash(final Context context) {
        try {
            // The stored crash is cleared only when the upload succeeds and the reply still
            // reports the SDK enabled. After a failure or a disabling reply, it stays for the next
            // init.
            HttpTaskListener httpListener = new HttpTaskListener() {
                @SuppressLint("ApplySharedPref")
                @Override
                public void onHttpTaskSuccess(String output) {
                    try {
                        // If output is not valid JSON, jsonObject keeps its previous value and
                        // isSDKEnable reads that instead.
                        jsonObject = new JSONObject(output);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                    if (isSDKEnable(jsonObject)) {
                        DTLog.printLog("App Status Success- " + output, SubErrorType.VERBOSE);
                        DTLog.printLog("DetecXure SDK crash sync data from database success " + output, SubErrorType.VERBOSE);
                        DTLog.printLog("DetecXure SDK crash data delete from database", SubErrorType.VERBOSE);
                        // In SharedPreferences, writing null removes the key, so the next read
                        // finds no crash. commit makes the removal synchronous.
                        context.getSharedPreferences("PrireTraConstant", Context.MODE_PRIVATE).edit().putString("crash_error_data", null).commit();
                    }
                }

                @Override
                public void onHttpTaskFailure(String message, int taskId) {
                    DTLog.printLog("DetecXure SDK crash sync data from database not success " + message, SubErrorType.ERROR);
                }
            };


            getCrashDataFromLocalDataBase(context, httpListener);
        } catch (Exception ignored) {
            DTLog.printLog("pre-init: Error: " + ignored.getMessage() + "  " + ignored, SubErrorType.ERROR);
        }
    }

    /*
     * Get data from local database to sync the data
     * */
    private void getCrashDataFromLocalDataBase(Context context, HttpTaskListener httpListener) {
        // Holds at most one crash, because ExceptionHandler overwrites this key on every save.
        String crash_error_data = context.getSharedPreferences("PrireTraConstant", Context.MODE_PRIVATE).getString("crash_error_data", null);
        if (crash_error_data != null) {
            String requestString;
            // serializeNulls keeps unset fields in the request as explicit JSON nulls.
            Gson gson = new GsonBuilder().serializeNulls().create();
            CrashErrorModel crashErrorModel = gson.fromJson(crash_error_data, CrashErrorModel.class);
            if (crashErrorModel != null) {
                DTLog.printLog("DetecXure SDK crash sync data from database start", SubErrorType.VERBOSE);
                // Both keys are refreshed from preferences, because the crash may have been saved
                // before init stored device_info_key.
                crashErrorModel.setApp_key(context.getSharedPreferences("PrireTraConstant", Context.MODE_PRIVATE).getString("app_key", null));
                crashErrorModel.setDevice_info_key(context.getSharedPreferences("PrireTraConstant", Context.MODE_PRIVATE).getString("device_info_key", null));
                requestString = gson.toJson(crashErrorModel);
                startService(context, httpListener, requestString, MethodType.SEND_CRASH_INFO);
                DTLog.printLog("DetecXure SDK crash error request parameter:- " + crash_error_data, SubErrorType.VERBOSE);
            }
        }
    }

    /*
     * Notify the server that the SDK is de-initialized.
     * */
    void sendDeInit(Context context) {
        try {
            JSONObject requestParams = new JSONObject();
            // Keys never stored come back as null, and JSONObject.put with a null value drops the
            // key, so the request then omits it.
            requestParams.put("app_key", context.getSharedPreferences("PrireTraConstant", Context.MODE_PRIVATE).getString("app_key", null));
            requestParams.put("device_info_key", context.getSharedPreferences("PrireTraConstant", Context.MODE_PRIVATE).getString("device_info_key", null));
            requestParams.put("app_version_name", Utils.getApplicationVersionName(context));
            requestParams.put("app_version_code", Utils.getApplicationVersionCode(context));
            DTLog.printLog("DetecXure SDK De-init request parameter " + requestParams.toString(), SubErrorType.VERBOSE);
            startService(context, new HttpTaskListener() {
                @Override
                public void onHttpTaskSuccess(String output) {
                    try {
                        jsonObject = new JSONObject(output);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    // Even a successful de-init reply goes through isSDKEnable and can change the
                    // static flag.
                    if (isSDKEnable(jsonObject)) {
                        DTLog.printLog("DetecXure SDK De-init Successfully " + output, SubErrorType.VERBOSE);
                    }
                }

                @Override
                public void onHttpTaskFailure(String message, int taskId) {
                    DTLog.printLog("DetecXure SDK De-init not success " + message, SubErrorType.ERROR);
                }
            }, requestParams.toString(),MethodType.DE_INITIALIZATION);
        } catch (Exception ignored) {
            DTLog.printLog("pre-init: Error: " + ignored.getMessage() + "  " + ignored, SubErrorType.ERROR);
        }
    }

    /*
     * To update the device status.
     * */
    private void sendAppStatus(Context applicationContext, boolean status, HttpTaskListener httpListener) {
        try {
            JSONObject requestParams = new JSONObject();
            // The body is just {"status":true} or {"status":false}.
            requestParams.put("status", status);
            startService(applicationContext, httpListener, requestParams.toString(), MethodType.SEND_APP_STATUS);
            DTLog.printLog("DetecXure App Status request parameters:-" + requestParams.toString(), SubErrorType.INFO);
        } catch (Exception ignored) {
            DTLog.printLog("pre-init: Error: " + ignored.getMessage() + "  " + ignored, SubErrorType.ERROR);
        }
    }

    /*
     * To update location.
     * */
    void setCustomLocation(Context context, LocationBean locationBean) {
        // Inserted without checking the initialized flag.
        DatabaseQuery.getIns(context).insertLoctionDetail(locationBean);
    }
}
