/*
 * Implements the SDK's public entry point as a lazily created singleton. It keeps the application,
 * app key and log flag given to setDXInitialization, then forwards calls to DXSetting, DXError,
 * ExceptionHandler and DTLog. The static DXSetting.initialized flag gates DeInit and the calls
 * that pass errors to DXError. That flag is set by setDXInitialization, can be cleared by
 * deliverResultToReceiver and sdkEnable(false), and is rewritten by DXSetting.isSDKEnable from
 * server responses. setDXInitialization must run first: until then getApplicationContext returns
 * null, and sdkEnable dereferences the stored application directly.
 */
package com.priretra.fimo;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.location.Address;
import android.os.Build;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.priretra.fimo.database.DatabaseQuery;
import com.priretra.fimo.model.ApiErrorModel;
import com.priretra.fimo.model.CustomizeError;
import com.priretra.fimo.model.LocationBean;
import com.priretra.fimo.utils.ConvertLatlongtoAddress;
import com.priretra.fimo.utils.DTLog;
import com.priretra.fimo.utils.ErrorType;
import com.priretra.foundation.PrireTraManager;
import com.priretra.foundation.SubErrorType;

import java.net.HttpURLConnection;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Response;

public class DXManager implements DXListener {
    /*
     * Instance for this SDK class
     * */
    @SuppressLint("StaticFieldLeak")
    private static DXListener dxManager = null;

    private boolean log;
    /**
     * Set only by setDXInitialization and null before it, so every method that uses it needs
     * initialization to have happened first.
     */
    private Application applicationContext;
    /**
     * App key from setDXInitialization; sdkEnable(true) restarts the SDK only when this is
     * non-empty.
     */
    private String key;

    /*
     * Instance for this SDK class
     * */
    public static DXListener getInstance() {
        // Created on the first call and then reused for the life of the process, exposed through
        // the DXListener interface.
        if (dxManager == null) {
            dxManager = new DXManager();
        }
        return dxManager;
    }

    @Override
    public Context getApplicationContext() {
        return applicationContext;
    }

    @Override
    public void DeInit() {
        // The de-init request goes out only while the SDK is enabled; DXSetting builds it from the
        // app_key and device_info_key stored in preferences.
        if (DXSetting.initialized) {
            DTLog.printLog("DetecXure SDK start de-init", SubErrorType.VERBOSE);
            (DXSetting.getInstance()).sendDeInit(getApplicationContext());
        } else {
            DTLog.printLog("DetecXure SDK Not initialized.", SubErrorType.VERBOSE);
        }
    }

    @Override
    public void deliverResultToReceiver(String resultString) {
        // Malformed JSON lands in the empty catch and leaves the flag as it was.
        try {
            // Empty text, or a call before setDXInitialization, is ignored.
            if (!TextUtils.isEmpty(resultString) && applicationContext != null) {
                JSONObject resultJson = new JSONObject(resultString);
                // Only a disable is applied: a false value clears DXSetting.initialized, but true
                // never sets it, so a response cannot re-enable the SDK here. For example,
                // {"data":{"is_sdk_enable":false}} disables it.
                if (resultJson.has("data") && !resultJson.isNull("data")) {
                    JSONObject dataJsonObject = resultJson.optJSONObject("data");
                    // A nested sdk_enable object takes precedence over a top-level is_sdk_enable.
                    // If is_detecxure_enable is missing inside it, optBoolean yields false and the
                    // SDK is disabled.
                    if (dataJsonObject.has("sdk_enable")) {
                        JSONObject sdkObj = dataJsonObject.optJSONObject("sdk_enable");
                        boolean flag = sdkObj.optBoolean("is_detecxure_enable");
                        if (!flag)
                            DXSetting.initialized = false;
                    } else if (dataJsonObject.has("is_sdk_enable")) {
                        boolean flag = dataJsonObject.optBoolean("is_sdk_enable");
                        if (!flag)
                            DXSetting.initialized = false;
                    }
                }
            }
        } catch (JSONException e) {
        }
    }

    @Override
    public void setOnError(@NonNull ApiErrorModel error, @NonNull String apiUrl) {
        if (DXSetting.initialized)
            DXError.getInstance().init(getApplicationContext(), error, apiUrl);
        else DTLog.printLog("DetecXure SDK Not initialized.", SubErrorType.VERBOSE);
    }

    @Override
    public void setOnErrorRetrofit(@NonNull Response errorResponse, @NonNull String url) {
        if (DXSetting.initialized)
            DXError.getInstance().setRetrofitError(getApplicationContext(), errorResponse, url);
        else DTLog.printLog("DetecXure SDK Not initialized.", SubErrorType.VERBOSE);
    }

    @Override
    public void setOnErrorHttpUrlConnection(@NonNull HttpURLConnection connection, String requestParams) {
        // Unlike the other two error paths, no context is passed, only the connection and the
        // request parameters.
        if (DXSetting.initialized)
            DXError.getInstance().setErrorFrommUrlConnection(connection, requestParams);
        else DTLog.printLog("DetecXure SDK Not initialized.", SubErrorType.VERBOSE);
    }

    @Override
    public void setOnExternalError(String errorDescription, Object errorCode, @NonNull String error_title, @NonNull SubErrorType subErrorType, @NonNull ErrorType errorType) {
        // Internal and external errors share one builder; only the errorType and subErrorType the
        // caller passes tell them apart.
        setInternalExternalError(errorDescription, errorCode, error_title, subErrorType, errorType);
    }

    @Override
    public void setOnInternalError(String errorDescription, Object errorCode, @NonNull String error_title, @NonNull SubErrorType subErrorType, @NonNull ErrorType errorType) {
        setInternalExternalError(errorDescription, errorCode, error_title, subErrorType, errorType);
    }

    /**
     * errorCode is turned into text by concatenation, so a null code is sent as "null". Each enum
     * supplies both its numeric code and its toString name.
     */
    private void setInternalExternalError(String errorDescription, Object errorCode, @NonNull String error_title, @NonNull SubErrorType subErrorType, @NonNull ErrorType errorType) {
        if (DXSetting.initialized) {
            CustomizeError customizeError = new CustomizeError();
            customizeError.setError_description(errorDescription);
            customizeError.setError_dev_defined_code(errorCode + "");
            customizeError.setError_title(error_title);
            customizeError.setError_type(errorType.getErrorTypeNumber());
            customizeError.setSub_error_type(subErrorType.getErrorTypeNumber());
            customizeError.setError_category_name(errorType + "");
            customizeError.setSubcategory_error_name(subErrorType + "");
            DXError.getInstance().setError(getApplicationContext(), customizeError);
        } else
            DTLog.printLog("DetecXure SDK Not initialized.", SubErrorType.VERBOSE);
    }

    /**
     * Not gated by the initialized flag; DXSetting inserts the bean straight into the location
     * table.
     */
    @Override
    public void setLocation(@NonNull LocationBean locationBean) {
        (DXSetting.getInstance()).setCustomLocation(getApplicationContext(), locationBean);
    }


    @Override
    public void setLogLevel(@NonNull boolean log) {
        DTLog.setLogLevel(log);
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR2)
    @Override
    public void setHandleCrashError(@NonNull Throwable e) {
        // Records a caught throwable as "non-fatal" without checking the flag. It is saved under
        // crash_error_data, overwriting any earlier crash, and uploaded by the next
        // DXSetting.init.
        new ExceptionHandler(getApplicationContext()).setHandleCrashException(getApplicationContext(), e, "non-fatal");
    }

    @Override
    public void sdkEnable(boolean flag) {
        // Enabling acts only when a key is known and the SDK is currently off. It records
        // local=true and hands the key to PrireTraManager.initializeSDK with the current debug
        // setting.
        if (flag) {
            if (!TextUtils.isEmpty(key) && !DXSetting.initialized) {
                SharedPreferences sharedPreferences = applicationContext.getSharedPreferences("PrireTraConstant", Context.MODE_PRIVATE);
                SharedPreferences.Editor editor = sharedPreferences.edit();
                editor.putBoolean("local", true);
                editor.apply();
                PrireTraManager.getInstance().initializeSDK(key, applicationContext, DTLog.isDebugEnabled());
            }
        } else {
            // Disabling always runs: it records local=false, turns logging off, persists
            // initialized=false and clears the static flag.
            SharedPreferences sharedPreferences = applicationContext.getSharedPreferences("PrireTraConstant", Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = sharedPreferences.edit();
            editor.putBoolean("local", false);
            editor.apply();
            editor.commit();
            DTLog.setLogLevel(false);
            // commit returns whether the write succeeded, not the stored value, so this assignment
            // usually leaves the flag true; the next line is what forces it false.
            DXSetting.initialized = applicationContext.getSharedPreferences("PrireTraConstant", Context.MODE_PRIVATE).edit().putBoolean("initialized", false).commit();
            DXSetting.initialized = false;
        }
    }

    @Override
    public void deleteDetecXureLogFile(boolean flag) {
        // The deletion runs on a new thread so file work stays off the caller's thread. The file
        // is deleted only when flag is false; true does nothing.
        new Thread(new Runnable() {
            @Override
            public void run() {
                if (!flag)
                    DTLog.deleteLogFile();
            }
        }).start();
    }

    @Override
    public void setDXInitialization(Application application, String validationJson, String appKey, boolean log, boolean initialize) {
        // Stored before anything else because the location lookup and every later call read the
        // application from this field.
        this.applicationContext = application;
        // appKey is the value kept in memory and persisted under "app_key". validationJson
        // is handed to DXSetting.init, which parses it as JSON text.
        this.key = appKey;
        application.getSharedPreferences("PrireTraConstant", Context.MODE_PRIVATE).edit().putString("app_key", key).apply();
        DTLog.setLogLevel(log);
        // The caller's value sets the flag directly. When it is false, location is still
        // collected, but DXSetting.init is skipped, so no crash handler is installed, no keys are
        // stored and no crash is uploaded.
        DXSetting.initialized = initialize;
        // Runs before DXSetting.init whatever the flag is.
        insertLocationInDatabase(applicationContext);
        if (DXSetting.initialized)
            DXSetting.getInstance().init(application, validationJson);
    }

    /**
     * Find latitude and longitude and get address.
     */
    private void insertLocationInDatabase(Application applicationContext) {
        // Any exception from the geocoding or the database insert is swallowed, so a missing
        // location never stops initialization.
        try {
            ConvertLatlongtoAddress convertLatlongtoAddress = new ConvertLatlongtoAddress();
            Address address = convertLatlongtoAddress.getLocationData(applicationContext);
            LocationBean locationBean = new LocationBean();
            // A null address stores nothing. Latitude and longitude are stored as decimal text
            // through concatenation, and the first address line stands for the whole address.
            if (address != null) {
                locationBean.setAddress_detail(address.getAddressLine(0));
                locationBean.setCity(address.getLocality());
                locationBean.setCountry(address.getCountryName());
                locationBean.setLandmark(address.getSubLocality());
                locationBean.setLatitude(address.getLatitude() + "");
                locationBean.setLongitude(address.getLongitude() + "");
                locationBean.setState(address.getAdminArea());
                locationBean.setZipcode(address.getPostalCode());
                DatabaseQuery.getIns(applicationContext).insertLoctionDetail(locationBean);
            }
        } catch (Exception e) {
        }
    }
}
