/*
 * Sends each user acquisition upload through one shared helper. Every send method picks an
 * endpoint and hands its JSON body to startApiService. That method packs the body, the stored
 * device and app keys and a result receiver into an Intent and queues it on APICallingService.
 * Results return through a Handler on the caller's Looper, or on the main Looper when the calling
 * thread has none. The class is a lazily created singleton, so all uploads pass through the same
 * synchronized method.
 */
package com.priretra.useracqixure.MangerClass;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.priretra.foundation.APICallingService;
import com.priretra.foundation.APIResultReceiver;
import com.priretra.foundation.HttpTaskListener;
import com.priretra.foundation.PrireTraConstant;
import com.priretra.useracqixure.security.NetworkConnectivity;

/**
 * Uploads of the user acquisition part. Each call queues one JSON POST on the SDK's
 * APICallingService, identified by the device key and app key that the validation stored, and
 * reports to the listener (on the calling thread's Looper, or the main thread).
 */
final class AXApiCalling {

    /**
     * Every endpoint below is this base plus a path, so changing it moves all six URLs at once.
     */
    private static final String BASE_URL = "https://sdk-backend.example/";
    static final String Event_Api = BASE_URL + "acquixure/event_info/";
    static final String Screen_Api = BASE_URL + "acquixure/screen_flow/";
    static final String User_Profile_Api = BASE_URL + "acquixure/user_profile/";
    static final String Notification_Token_Api = BASE_URL + "acquixure/device_token/";
    static final String Completion_Rate_Api = BASE_URL + "acquixure/message_completion/";
    static final String Deactivate_Api = BASE_URL + "acquixure/user_deactivate/";
    /**
     * Passed as the "sdk" extra on every request made from this class.
     */
    private static final String Sdk = "ACQUIXURE";

    private static AXApiCalling axApiCalling;

    private AXApiCalling() {
    }

    /**
     * Creates the instance on first use. The object carries no per-instance state, so each call
     * behaves the same whichever instance serves it.
     */
    static AXApiCalling getInstance() {
        if (axApiCalling == null)
            axApiCalling = new AXApiCalling();
        return axApiCalling;
    }

    /**
     * Body: {events:[{event_type, category, actionName}]}
     */
    void sendEventInfo(Context context, String paramJson, HttpTaskListener listener) {
        startApiService(Event_Api, context, paramJson, listener);
    }

    /**
     * Body: {flow:[{screen_class, screen_name}]}
     */
    void sendScreenInfo(Context context, String paramJson, HttpTaskListener listener) {
        startApiService(Screen_Api, context, paramJson, listener);
    }

    /**
     * Body: {user_info:{...}}
     */
    void sendUserProfile(Context context, String paramJson, HttpTaskListener listener) {
        startApiService(User_Profile_Api, context, paramJson, listener);
    }

    /**
     * Body: {device_token, device_type}
     */
    void sendNotificationToken(Context context, String paramJson, HttpTaskListener listener) {
        startApiService(Notification_Token_Api, context, paramJson, listener);
    }

    /**
     * Body: {message_ids:[id]}
     */
    void sendCompletionRate(Context context, String paramJson, HttpTaskListener listener) {
        startApiService(Completion_Rate_Api, context, paramJson, listener);
    }

    /**
     * Tells the backend that this device's user has left; the keys in the headers name the user.
     */
    void deActiveUser(Context context, HttpTaskListener listener) {
        // The body is an empty JSON object because the identifying keys travel as separate extras.
        startApiService(Deactivate_Api, context, "{}", listener);
    }

    /**
     * Synchronized on the singleton, so concurrent callers build and queue their intents one at a
     * time. The network work itself runs later in the service.
     */
    private synchronized void startApiService(String url, Context context, String paramJson, HttpTaskListener listener) {
        try {
            // With no active connection the request is dropped, not queued, and the listener is
            // never called.
            if (!NetworkConnectivity.isConnected(context)) {
                Logger.e("Network issue: " + url);
                return;
            }
            // The application context is used for the database, the intent and the enqueue, so the
            // queued work holds no Activity.
            Context application = context.getApplicationContext();
            DataBaseListener dataBase = DataBaseHelper.getInstance(application);
            // A Handler needs a Looper. A plain background thread has none, so its results are
            // delivered on the main thread instead.
            Looper looper = Looper.myLooper() != null ? Looper.myLooper() : Looper.getMainLooper();
            Intent serviceIntent = new Intent(application, APICallingService.class);
            serviceIntent.putExtra(PrireTraConstant.RECEIVER, new APIResultReceiver(new Handler(looper), listener));
            serviceIntent.putExtra("URL", url);
            serviceIntent.putExtra("sdk", Sdk);
            serviceIntent.putExtra("paramJson", paramJson);
            // The keys are read at send time, so a request made before they are stored carries
            // whatever the database holds at that moment.
            serviceIntent.putExtra("unique_device", dataBase.getDeviceUniqueKey(application));
            serviceIntent.putExtra("appkey", dataBase.getAppKey(application));
            serviceIntent.putExtra("isSDK", false);
            APICallingService.enqueueWork(application, serviceIntent);
        } catch (Exception e) {
            Logger.e(e.getMessage());
        }
    }
}
