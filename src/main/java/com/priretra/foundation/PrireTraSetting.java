package com.priretra.foundation;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentCallbacks2;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;

import com.priretra.foundation.model.DeviceInfoModel;
import com.priretra.foundation.model.ResultsSecurityCheck;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import org.json.JSONObject;

/**
 * This class used for device information collection and sending that information to server
 */
class PrireTraSetting implements BaseClassInterface {

    /**
     * Lazily created singleton.
     */
    private static PrireTraSetting prireTraSetting = null;

    static PrireTraSetting getIns() {
        if (prireTraSetting == null)
            prireTraSetting = new PrireTraSetting();
        return prireTraSetting;
    }

    /**
     * For SDK initialization and validation from project site. This method used
     *
     * @param application  is application class used as a context
     * @param appKey       is User unique key for the application, User add it's project
     *                     and generate the key for the project
     * @param taskListener is HTTPTaskListener for success or failure response
     */
    @Override
    public void fetchConfig(Application application, String appKey, HttpTaskListener taskListener) {
        try {
            // The host app's targetSdkVersion, sent as App_deployment_version.
            int targetSdkVersion = application.getApplicationInfo().targetSdkVersion;
            String sdkVersion = "1.0";
            // The validation request body. Any exception is printed and no request is made.
            JSONObject requestJson = new JSONObject();
            requestJson.put("app_key", appKey);
            requestJson.put("sdk_version", sdkVersion);
            requestJson.put("App_deployment_version", targetSdkVersion);
            requestJson.put("mobile_application_id", Utils.getPackageName(application));
            requestJson.put("device_id", Utils.getAndroidID(application));
            requestJson.put("device_type", "android");
            requestJson.put("app_version_name", Utils.getApplicationVersionName(application));
            requestJson.put("app_version_code", Utils.getApplicationVersionCode(application));
            PrireTraApiCalling.getInstance().initializeSdk(application, requestJson.toString(), appKey, taskListener);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Session validation flow implemented here: whenever an activity starts while the stored state says
     * the application was in background, the foreground status is sent and the session timer restarts.
     *
     * @param application is application class used as a context
     */
    @Override
    public void userFlow(final Application application) {

        // The thread only registers the callbacks and ends. The lifecycle callbacks themselves run
        // on the main thread.
        new Thread(new Runnable() {
            @Override
            public void run() {

                application.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
                    @Override
                    public void onActivityCreated(Activity activity, Bundle bundle) {

                    }

                    @Override
                    public void onActivityStarted(Activity activity) {
                        // Defaults to true, so when nothing is stored yet, the first started
                        // activity counts as a return from background.
                        boolean isAppInBackground = application.getSharedPreferences(PrireTraConstant.Pref, Context.MODE_PRIVATE).getBoolean(PrireTraConstant.UserStatus, true);
                        if (isAppInBackground) {
                            // Both calls do nothing until the session timer has been created.
                            PrireTraSessionManager.getInstance().appForegroundStatus(application);
                            PrireTraSessionManager.getInstance().startTimer();
                        }
                    }

                    @Override
                    public void onActivityResumed(Activity activity) {

                    }

                    @Override
                    public void onActivityPaused(Activity activity) {


                    }

                    @Override
                    public void onActivityStopped(Activity activity) {

                    }

                    @Override
                    public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {

                    }

                    @Override
                    public void onActivityDestroyed(Activity activity) {

                    }
                });
            }
        }).start();
    }

    /**
     * Registers component callbacks; when the UI is hidden (TRIM_MEMORY_UI_HIDDEN) and the application
     * is not yet marked as in background, the background status is sent and the timer paused.
     *
     * @param application is application class used as a context
     */
    @Override
    public void componentCallBack(final Application application) {
        application.registerComponentCallbacks(new ComponentCallbacks2() {
            @Override
            public void onTrimMemory(int level) {
                // TRIM_MEMORY_UI_HIDDEN arrives when all of the app's UI is hidden. The flag check
                // keeps repeated trim events from re-sending; an unset flag counts as foreground.
                if (level == TRIM_MEMORY_UI_HIDDEN && !application.getSharedPreferences(PrireTraConstant.Pref, Context.MODE_PRIVATE).getBoolean(PrireTraConstant.UserStatus, false)) {
                    PrireTraSessionManager.getInstance().appBackgroundStatus(application);
                    PrireTraSessionManager.getInstance().pauseTimer();
                }
            }

            @Override
            public void onConfigurationChanged(Configuration configuration) {


            }

            @Override
            public void onLowMemory() {


            }

        });
    }

    /**
     * Method using as a device related information hold and send device information to URL
     *
     * @param validationResponse JSON response of the SDK validation, holding the device keys
     * @param appKey             App key of the project
     */
    @Override
    public void sendDeviceInfo(Application application, String validationResponse, String appKey, HttpTaskListener taskListener) {
        // Every call registers another set of lifecycle and component callbacks, so this must run
        // once.
        try {
            //component call back
            userFlow(application);
            componentCallBack(application);

            // If the validation response has no "data", optJSONObject returns null,
            // the call throws, and no request is made.
            JSONObject jsonObject = new JSONObject(validationResponse);
            DeviceInfoModel deviceInfoModel = setDeviceInfo(application, appKey, validationResponse);
            // serializeNulls keeps fields such as ad_id as explicit nulls when nothing has been
            // cached yet.
            Gson gson = new GsonBuilder().serializeNulls().create();
            String jsonparm = gson.toJson(deviceInfoModel);
            PrireTraApiCalling.getInstance().sendInfo(application, jsonparm, taskListener, jsonObject.optJSONObject("data").optString("device_unique_key"), appKey);
        } catch (Exception e) {
            e.getMessage();
        }
    }

    /**
     * Settings for individual variable which is required to get from particular action class with
     * proper assignment for `DeviceInfoModel`
     *
     * @param application is application class get in the constructor for context
     * @param appKey             App key of the project
     * @param validationResponse JSON response of the SDK validation, holding the device info key
     * @return DeviceInfoModel object return to the from the function with variable assignment
     */
    private DeviceInfoModel setDeviceInfo(Application application, String appKey, String validationResponse) {
        DeviceInfoModel deviceInfoModel = new DeviceInfoModel();
        // On any failure the partly filled model is still returned, and fields set before the
        // error are sent.
        try {

            JSONObject jsonObject = new JSONObject(validationResponse);

            DeviceInfoModel.DeviceInfoBean deviceInfoBean = new DeviceInfoModel.DeviceInfoBean();
            deviceInfoModel.setApp_key(appKey);
            // The Android ID is used for device_unique_key, unique_device_id and imei alike.
            deviceInfoModel.setDevice_unique_key(Utils.getAndroidID(application));
            deviceInfoModel.setDevice_type("android");
            deviceInfoModel.setDevice_info_key(jsonObject.optJSONObject("data").optString("device_info_key"));

            DeviceInfoModel.DeviceInfoBean.HardwareInfoBean hardwareInfoBean = new DeviceInfoModel.DeviceInfoBean.HardwareInfoBean();

            hardwareInfoBean.setBoard(Build.BOARD);
            // Cached by APICallingService.storeAdvertisingId after validation; null before that.
            hardwareInfoBean.setDevice_agent(application.getSharedPreferences(PrireTraConstant.Pref, Context.MODE_PRIVATE).getString("device_agent", null));
            hardwareInfoBean.setAd_id(application.getSharedPreferences(PrireTraConstant.Pref, Context.MODE_PRIVATE).getString("ad_id", null));
            hardwareInfoBean.setHardware(Build.HARDWARE);
            hardwareInfoBean.setBrand(Build.BRAND);
            hardwareInfoBean.setIs_emulator(Utils.isEmulator());
            hardwareInfoBean.setIs_rooted(Utils.isDeviceRooted());
            hardwareInfoBean.setManufacturer(Build.MANUFACTURER);
            hardwareInfoBean.setModel(Build.MODEL);
            hardwareInfoBean.setProduct(Build.PRODUCT);
            hardwareInfoBean.setSerial(Utils.getSerialNumber(application));
            hardwareInfoBean.setUnique_device_id(Utils.getAndroidID(application));
            deviceInfoBean.setHardware_info(hardwareInfoBean);

            //Set Network Info
            deviceInfoBean.setNetwork_info(Utils.setNetworkInfo(application));

            deviceInfoBean.setSecurityInfoBean(setSecurityInfo(application));

            //Set Software Info
            deviceInfoBean.setSoftware_info(Utils.setSoftwareInfo());

            deviceInfoModel.setDevice_info(deviceInfoBean);

            //Set Location
            deviceInfoModel.setLocation(Utils.setLocationInDeviceInfo());

        } catch (Exception e) {
            e.printStackTrace();
        }
        return deviceInfoModel;
    }

    /**
     * Individual settings for `SecurityInfoBean` settings into the main `Setting`object,  Required
     * actions are created and executed to get the desired value
     *
     * @param context is a context current class instance
     * @return get and object to SecurityInfoBean with corrected value assign
     */
    private DeviceInfoModel.SecurityInfoBean setSecurityInfo(Context context) {
        DeviceInfoModel.SecurityInfoBean securityInfoBean = new DeviceInfoModel.SecurityInfoBean();

        securityInfoBean.setAdd_id(context.getSharedPreferences(PrireTraConstant.Pref, Context.MODE_PRIVATE).getString("ad_id", null));
        // All checks run synchronously on the calling thread.
        ResultsSecurityCheck resultsSecurityCheck = runSecurityChecks();
        securityInfoBean.setBundled_id(Utils.getPackageName(context));
        securityInfoBean.setImei(Utils.getAndroidID(context));
        securityInfoBean.setIp_address("172.21.23.12");
        securityInfoBean.setIs_encryption_decryption_type(true);
        securityInfoBean.setIs_proxy(resultsSecurityCheck.isPROXY());
        securityInfoBean.setIs_rooted(resultsSecurityCheck.isROOTED());
        securityInfoBean.setIs_simulator(resultsSecurityCheck.isEMULATOR());
        securityInfoBean.setIs_vpn(resultsSecurityCheck.isVPN());
        securityInfoBean.setUser_agent(context.getSharedPreferences(PrireTraConstant.Pref, Context.MODE_PRIVATE).getString("device_agent", null));
        securityInfoBean.setWeb_server_address("www.google.com");

        return securityInfoBean;
    }

    /**
     * All the application related security check is manage here and getting the result
     *
     * @return `ResultsSecurityCheck` object which is used to check the current application security
     * status
     */
    private static ResultsSecurityCheck runSecurityChecks() {

        // Each flag is computed fresh on every call. Emulator and rooted are computed again in
        // setDeviceInfo.
        ResultsSecurityCheck results = new ResultsSecurityCheck();
        results.setPROXY(Utils.isProxy());
        results.setVPN(Utils.isVpn());
        results.setEMULATOR(Utils.isEmulator());
        results.setROOTED(Utils.isDeviceRooted());
        return results;
    }
}
