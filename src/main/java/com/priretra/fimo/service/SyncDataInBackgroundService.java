/*
 * Runs queued POST requests off the main thread as a JobIntentService. Each time the service is
 * created it first tries to reverse-geocode the device location and store it. Each work item then
 * maps its type to an endpoint and reads the device and app keys from preferences. The request is
 * posted, and the response is sent back through the ResultReceiver carried in that item's Intent.
 * The resultReceiver field is overwritten per item, so deliverResultToReceiver always answers the
 * item currently being handled.
 */
package com.priretra.fimo.service;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.location.Address;
import android.os.Bundle;
import android.os.ResultReceiver;
import android.support.annotation.NonNull;
import android.support.v4.app.JobIntentService;

import com.priretra.fimo.database.DatabaseQuery;
import com.priretra.fimo.model.LocationBean;
import com.priretra.fimo.utils.ApiUrl;
import com.priretra.fimo.utils.ConvertLatlongtoAddress;
import com.priretra.fimo.utils.DTLog;
import com.priretra.fimo.utils.MethodType;
import com.priretra.foundation.HttpClient;
import com.priretra.foundation.SubErrorType;

public class SyncDataInBackgroundService extends JobIntentService {

    private ResultReceiver resultReceiver;

    /**
     * JobIntentService needs the same job id for all work enqueued to one service class, so 1001
     * must stay fixed.
     */
    public static void enqueueWork(Context context, Intent work) {
        enqueueWork(context, SyncDataInBackgroundService.class, 1001, work);
    }


    /**
     * on create method get call when service first time run.
     */
    @Override
    public void onCreate() {
        super.onCreate();
        // Runs before any queued work is handled. Its failures are swallowed, so the service
        // proceeds even when location lookup fails.
        insertLocationInDatabase();
    }


    @Override
    protected void onHandleWork(@NonNull Intent workingIntent) {
        resultReceiver = workingIntent.getParcelableExtra("Receiver");
        String url = "";
        int type = workingIntent.getIntExtra("Type", 0);
        String parameters = workingIntent.getStringExtra("paramString");
        // INITIALIZATION, SEND_DEVICE_INFO, a missing Type (default 0 unless it matches a case)
        // and unknown types leave url as "". hitApi is still called with that empty url.
        switch (type) {
            case MethodType.CUSTOM_ERROR:
                url = ApiUrl.custom_error;
                break;
            case MethodType.DE_INITIALIZATION:
                url = ApiUrl.deactivate;
                break;
            case MethodType.ERROR:
                url = ApiUrl.error_info;
                break;
            case MethodType.SEND_CRASH_INFO:
                url = ApiUrl.crash_info;
                break;
            case MethodType.SEND_APP_STATUS:
                url = ApiUrl.send_app_status;
                break;
            case MethodType.INITIALIZATION:
                break;
            case MethodType.SEND_DEVICE_INFO:
                break;
        }
        DTLog.printLog("Api url==" + url, SubErrorType.VERBOSE);


        // Both keys are read from the "PrireTraConstant" preferences. Missing values are sent as
        // empty strings.
        SharedPreferences preferences = getSharedPreferences("PrireTraConstant", Context.MODE_PRIVATE);
        String device_unique_key = preferences.getString("device_unique_key", "");
        preferences = getSharedPreferences("PrireTraConstant", Context.MODE_PRIVATE);
        String app_key = preferences.getString("app_key", "");

        hitApi(url, parameters, device_unique_key, app_key);
    }

    @Override
    public void onTaskRemoved(Intent rootIntent) {
        super.onTaskRemoved(rootIntent);
    }

    /**
     * on destroy method called when service is killed.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
    }


    private void hitApi(String url, String jsonData, String device_unique_key, String app_key) {
        String response = null;
        try {
            // A successful call is always reported with result code 0. Any exception is only
            // logged, and the receiver gets no callback, so listeners cannot observe failures.
            response = HttpClient.executeHttpPost(url, jsonData, device_unique_key, app_key, false, ApiUrl.Sdk);
            DTLog.printLog(response, SubErrorType.INFO);
            deliverResultToReceiver(0, response);
        } catch (Exception e) {
            DTLog.printLog("pre-init: Error: " + e.getMessage() + "  " + e, SubErrorType.ERROR);
            e.printStackTrace();
        }
    }


    private void deliverResultToReceiver(int resultCode, String response) {
        Bundle bundle = new Bundle();
        bundle.putString("com.PrireTra.RESULT_API_DATA_KEY", response);
        // The receiver is null when the Intent had no "Receiver" extra. The response is then
        // dropped.
        if (resultReceiver != null) {
            resultReceiver.send(resultCode, bundle);
        }
    }


    private void insertLocationInDatabase() {
        try {
            // Nothing is stored when the lookup returns null. Coordinates become strings by
            // concatenation, so 12.5 is stored as "12.5".
            Address address = new ConvertLatlongtoAddress().getLocationData(SyncDataInBackgroundService.this);
            LocationBean mLocationBean = new LocationBean();
            if (address != null) {
                mLocationBean.setAddress_detail(address.getAddressLine(0));
                mLocationBean.setCity(address.getLocality());
                mLocationBean.setCountry(address.getCountryName());
                mLocationBean.setLandmark(address.getSubLocality());
                mLocationBean.setLatitude(address.getLatitude() + "");
                mLocationBean.setLongitude(address.getLongitude() + "");
                mLocationBean.setState(address.getAdminArea());
                mLocationBean.setZipcode(address.getPostalCode());

                DatabaseQuery.getIns(SyncDataInBackgroundService.this).insertLoctionDetail(mLocationBean);
            }

        } catch (Exception e) {

        }
    }
}
