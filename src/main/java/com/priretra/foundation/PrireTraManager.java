package com.priretra.foundation;

import android.app.Application;
import android.content.Context;
import android.text.TextUtils;

import com.priretra.fimo.DXManager;
import com.priretra.useracqixure.MangerClass.AXManager;

import org.json.JSONObject;

/**
 * Entry point of the SDK. initializeSDK validates the app key with the backend; on success it
 * starts the error reporter (DetecXure) and the user acquisition part (Acquixure) with the
 * validation response, posts the device information and starts the active/inactive session timer.
 * Every later response goes to both parts, so the backend can switch either of them off.
 */
public class PrireTraManager {

    private static PrireTraManager prireTraManager;

    private Application application;
    private String appKey;
    private int appIcon;
    private int smallIcon;
    private boolean log;
    // device_unique_key from the validation response; sent with the user status.
    private String deviceUniqueKey = "";

    private PrireTraManager() {
    }

    public static PrireTraManager getInstance() {
        if (prireTraManager == null) {
            prireTraManager = new PrireTraManager();
        }
        return prireTraManager;
    }

    /**
     * Initializes with the icons given earlier (none on the first call).
     */
    public void initializeSDK(String key, Application application, boolean log) {
        initializeSDK(key, application, appIcon, smallIcon, log);
    }

    /**
     * @param key         app key of the project
     * @param application the host application
     * @param appIcon     large icon of the notifications the SDK posts
     * @param smallIcon   small icon of those notifications
     * @param log         enables the SDK logs
     */
    public void initializeSDK(String key, final Application application, int appIcon, int smallIcon, final boolean log) {
        this.application = application;
        this.appKey = key;
        this.appIcon = appIcon;
        this.smallIcon = smallIcon;
        this.log = log;
        PrireTraLog.setLogLevel(log);
        if (TextUtils.isEmpty(key) || application == null) {
            PrireTraLog.printLog("PrireTra SDK: app key is empty", SubErrorType.ERROR);
            return;
        }
        // "local" is the host's own switch (sdkEnable); it counts as on when absent.
        if (!application.getSharedPreferences(PrireTraConstant.Pref, Context.MODE_PRIVATE).getBoolean(PrireTraConstant.localData, true)) {
            PrireTraLog.printLog("PrireTra SDK disabled by the application", SubErrorType.VERBOSE);
            return;
        }
        application.getSharedPreferences(PrireTraConstant.Pref, Context.MODE_PRIVATE).edit().putString(PrireTraConstant.key, key).apply();
        PrireTraSetting.getIns().fetchConfig(application, key, new HttpTaskListener() {
            @Override
            public void onHttpTaskSuccess(String response) {
                onValidated(response);
            }

            @Override
            public void onHttpTaskFailure(String taskResponse, int taskId) {
                PrireTraConstant.prireTraInitialized = false;
                PrireTraLog.createLogFile(SubErrorType.ERROR, "SDK validation failed (" + taskId + "): " + taskResponse);
            }
        });
    }

    private void onValidated(String response) {
        boolean detecxureEnable = true;
        boolean acquixureEnable = true;
        try {
            JSONObject data = new JSONObject(response).optJSONObject("data");
            if (data != null) {
                deviceUniqueKey = data.optString("device_unique_key");
                JSONObject sdkEnable = data.optJSONObject("sdk_enable");
                if (sdkEnable != null) {
                    detecxureEnable = sdkEnable.optBoolean("is_detecxure_enable");
                    acquixureEnable = sdkEnable.optBoolean("is_acquixure_enable");
                } else if (data.has("is_sdk_enable")) {
                    detecxureEnable = data.optBoolean("is_sdk_enable");
                    acquixureEnable = detecxureEnable;
                }
            }
        } catch (Exception e) {
            PrireTraLog.createLogFile(SubErrorType.ERROR, "Validation response: " + e.getMessage());
            return;
        }
        PrireTraConstant.prireTraInitialized = true;
        PrireTraLog.createLogFile(SubErrorType.INFO, "PrireTra SDK validated");

        DXManager.getInstance().setDXInitialization(application, response, appKey, log, detecxureEnable);
        AXManager.getInstance().sdkInitialize(application, response, appKey, appIcon, smallIcon, log, acquixureEnable);
        // the validation's in-app messages are stored like those of every later response
        AXManager.getInstance().deliverResultToReceiver(response);

        PrireTraSetting.getIns().sendDeviceInfo(application, response, appKey, resultListener);
        PrireTraSessionManager.getInstance().startTimer(application);
    }

    /**
     * Sends the active (true) or inactive (false) status of the application.
     */
    public void userStatus(String json) {
        if (application == null || !PrireTraConstant.prireTraInitialized) return;
        PrireTraApiCalling.getInstance().setUserStatus(application, json, resultListener, deviceUniqueKey, appKey);
    }

    /**
     * Hands every later response to both parts of the SDK.
     */
    private final HttpTaskListener resultListener = new HttpTaskListener() {
        @Override
        public void onHttpTaskSuccess(String response) {
            DXManager.getInstance().deliverResultToReceiver(response);
            AXManager.getInstance().deliverResultToReceiver(response);
        }

        @Override
        public void onHttpTaskFailure(String taskResponse, int taskId) {
            PrireTraLog.createLogFile(SubErrorType.ERROR, "Request failed (" + taskId + "): " + taskResponse);
        }
    };
}
