/*
 * Runs queued HTTP POST requests off the main thread and hands each response back through the
 * ResultReceiver carried in the work intent. The intent extras supply the URL, JSON body, device
 * id, app key, SDK name and an isSDK flag. The response string and the flag go into a Bundle for
 * the receiver. When isSDK is true, the advertising id and HTTP agent are cached in shared
 * preferences before delivery. Any failure is reported as an empty string with the same flag.
 */
package com.priretra.foundation;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.ResultReceiver;
import android.support.annotation.NonNull;
import android.support.v4.app.JobIntentService;

import com.google.android.gms.ads.identifier.AdvertisingIdClient;
import com.google.android.gms.common.GooglePlayServicesRepairableException;

/**
 * It is class used as a service class to make the background network call while making the API based
 * request to any URL
 */
public class APICallingService extends JobIntentService {

    /**
     * JobIntentService requires the same job id for all work enqueued for this class, so every
     * caller goes through enqueueWork below.
     */
    private static final int JOB_ID = 1023483;
    Context context;
    ResultReceiver mReceiver;

    @Override
    public void onCreate() {
        super.onCreate();
        this.context = this;
    }

    public static void enqueueWork(Context context, Intent work) {
        enqueueWork(context, APICallingService.class, JOB_ID, work);
    }

    @Override
    protected void onHandleWork(@NonNull Intent intent) {
        String result = "";

        try {
            // Field is overwritten per work item; JobIntentService handles items one at a time, so
            // each delivery uses its own intent's receiver.
            mReceiver = intent.getParcelableExtra(PrireTraConstant.RECEIVER);
            result = HttpClient.executeHttpPost(intent.getStringExtra("URL"), intent.getStringExtra("paramJson"), intent.getStringExtra("unique_device"), intent.getStringExtra("appkey"), intent.getBooleanExtra("isSDK", false), intent.getStringExtra("sdk"));
            if (intent.getBooleanExtra("isSDK", false)) {
                // Runs before delivery so the cached values are already written when the
                // receiver's handler reacts.
                storeAdvertisingId();
                deliverResultToReceiver(result, true);
            } else {
                deliverResultToReceiver(result, false);
            }


        } catch (Exception e) {
            if (intent.getBooleanExtra("isSDK", false)) {
                deliverResultToReceiver("", true);
            } else {
                deliverResultToReceiver("", false);
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /*
     * Method to deliver response to the ServiceReceiver
     * and sending the entire response to the responseReceiver
     * */
    private void deliverResultToReceiver(String result, boolean isSDK) {
        try {
            PrireTraLog.createLogFile(SubErrorType.INFO, "ApiResponse==" + result);
            Bundle mBundle = new Bundle();
            mBundle.putString(PrireTraConstant.RESULT_API_DATA_KEY, result);
            mBundle.putBoolean(PrireTraConstant.RESULT_API_BOOLEAN_KEY, isSDK);
            // Without a receiver the result is only logged and dropped.
            if (mReceiver != null)
                mReceiver.send(0, mBundle);
            else
                PrireTraLog.createLogFile(SubErrorType.ERROR, "mReceiver is null");
        } catch (Exception exc) {
        }
    }

    public void storeAdvertisingId() throws GooglePlayServicesRepairableException {
        try {
            // If this lookup throws, neither value is stored and later reads get their defaults.
            AdvertisingIdClient.Info adInfo = AdvertisingIdClient.getAdvertisingIdInfo(getApplicationContext());
            getSharedPreferences(PrireTraConstant.Pref, Context.MODE_PRIVATE).edit().putString("ad_id", adInfo.getId()).apply();
            getSharedPreferences(PrireTraConstant.Pref, Context.MODE_PRIVATE).edit().putString("device_agent", System.getProperty("http.agent")).apply();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
