/*
 * A process-wide singleton that is the SDK's entry point. sdkInitialize must run first: it stores
 * the Application, icons and key, sets the global AXConstant.sdkInitialization flag and saves the
 * initialization data. Most later calls check that flag. The message, token, screen and event
 * calls also require the "local" boolean in the "PrireTraConstant" preferences, which sdkEnable
 * writes and which counts as on until written. Screen and event calls save records through
 * DataBaseHelper, whose callback returns to inAppMessage and then openActivity, which launches
 * MediaAdsShow and finishes the stored screen or event listener. Push payloads go to
 * handleDataMessage in the base class, and in-app messages from server responses are stored on
 * worker threads.
 */
package com.priretra.useracqixure.MangerClass;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.priretra.foundation.PrireTraManager;
import com.priretra.foundation.HttpTaskListener;
import com.priretra.useracqixure.enum_class.EventCategory;
import com.priretra.useracqixure.listener.AXListener;
import com.priretra.useracqixure.listener.IEventResultListener;
import com.priretra.useracqixure.listener.IScreenResultListener;
import com.priretra.useracqixure.model.AXUserProfile;
import com.priretra.useracqixure.security.NetworkConnectivity;

import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

public final class AXManager extends BaseParentClass implements AXListener {

    /**
     * Created lazily in getInstance and reused afterwards; typed as the AXListener interface, so
     * callers only see that API.
     */
    private static  AXListener axManager= null;
    /**
     * Set by setEvent only when an event is accepted; openActivity finishes it when the in-app
     * message came from an event.
     */
    private IEventResultListener eventResultListener;
    /**
     * Set by setScreenName on every call, before its checks; openActivity finishes it for any type
     * other than the event type.
     */
    private IScreenResultListener screenResultListener;
    private Application application;
    /**
     * The last activity passed to setScreenName or to an accepted setEvent; openActivity posts its
     * work through this activity's runOnUiThread and shows nothing while it is null.
     */
    private Activity activity;
    /**
     * Resource ids from sdkInitialize, used for push notifications and passed again when sdkEnable
     * re-initializes.
     */
    private int appIcon,smallIcon;
    /**
     * Static, so there is one profile per process; sendProfileData writes it only after
     * initialization.
     */
    static AXUserProfile mAxUserProfile;
    /**
     * Holds the app key, not the JSON text. sdkEnable re-initializes with it, and only logs
     * while it is still empty.
     */
    private String appKey="";
    /**
     * Debug flag from sdkInitialize, reused by sdkEnable when it re-initializes.
     */
    private boolean log;
    /**
     * Each log entry sets the action and error type on this one Logger and then writes it with
     * LogFile.createLogFile.
     */
    private Logger logger = new Logger("AXManager");


    /**
     * Private so instances come only from getInstance; log file setup therefore runs once, when
     * the singleton is first built.
     */
    private AXManager() {
        LogFile.createfile(logger);
    }


    /**
     * Creates the instance on the first call and returns that same instance afterwards.
     */
    public static AXListener getInstance() {
        if (axManager == null) {
            axManager = new AXManager();
        }
        return axManager;
    }


    @Override
    public void setDebugger(boolean isLog) {
        // Logger.isLog is static, so this switches debug output for every Logger, including the
        // base class's.
        Logger.isLog = isLog;
    }

    /**
     * Initialize SDK properly
     * @param application  - object comes from application class
     * @param validationJson - initialization data as JSON text
     * @param appKey       - app key
     * @param largeIconId  - app icon resource
     * @param smallIconId  - small notification icon resource
     * @param isLog        - enables debug logging
     * @param isActive     - enables the SDK
     */
    @Override
    public void sdkInitialize(Application application, String validationJson, String appKey, int largeIconId, int smallIconId, boolean isLog,boolean isActive) {
        // An empty validationJson or isActive false makes the whole call a no-op: no fields, flag
        // or preferences change, and later calls keep failing their initialization checks.
        if (!TextUtils.isEmpty(validationJson) && isActive) {
            this.application = application;
            this.appIcon = largeIconId;
            this.smallIcon = smallIconId;
            this.log = isLog;
            this.appKey = appKey;
            setDebugger(isLog);
            // Set before the JSON is parsed, so it stays true even if parsing fails further down.
            AXConstant.sdkInitialization = isActive;
            SharedPreferences sharedPreferences = application.getSharedPreferences("PrireTraConstant", Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = sharedPreferences.edit();
            // Stored in the same "PrireTraConstant" preferences that hold the "local" enable flag.
            editor.putString("APP_KEY", appKey);
            editor.apply();
            editor.commit();
            if (isActive) {
                try {
                    // A malformed validationJson throws JSONException here. Nothing is saved,
                    // userFlow and the sync are skipped, and only a stack trace is printed.
                    JSONObject json = new JSONObject(validationJson);
                    DataBaseHelper.getInstance(application).saveInitializationData(json, application);
                    // Both userFlow and the server sync start only after the initialization data
                    // has been saved.
                    userFlow(this.application);

                    Utility utility = new Utility();
                    utility.syncTableToServer(application);

                } catch (JSONException e) {
                    e.printStackTrace();
                } catch (Exception e) {

                }
            }
        }
    }

    /**
     * Set the notification data
     * @param data        - notification payload
     * @param context     - context used to show the message
     */
    @Override
    public void setMessage(Map<String, String> data, Context context) {
        try {
            // application is only set by an accepted sdkInitialize, so pushes that arrive before
            // that are dropped silently.
            if (application != null) {
                SharedPreferences sharedPreferences = application.getSharedPreferences("PrireTraConstant", Context.MODE_PRIVATE);
                try {
                    // The "local" flag defaults to true, so the SDK counts as enabled until
                    // sdkEnable(false) writes it.
                    if (AXConstant.sdkInitialization && sharedPreferences.getBoolean("local", true)) {
                        if (data != null && data.size() > 0) {
                            // Each map entry becomes a string property; for example {isSDK=1,
                            // title=Hi} gives {"isSDK":"1","title":"Hi"}.
                            JSONObject json = new JSONObject(data);
                            // Only the presence of the isSDK key is checked, not its value;
                            // payloads without it are ignored here.
                            if (json.has("isSDK")) {
                                logger.setAction("Notification Received==" + json.toString());
                                logger.setErrorType(ErrorType.INFO.name());
                                LogFile.createLogFile(logger);
                                handleDataMessage(json, context, appIcon, smallIcon);
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }catch (Exception e){

        }
    }

    /**
     * Set the notification data
     * @param data        - notification payload
     * @param context     - context used to show the message
     */
    @Override
    public void setMessage(Bundle data, Context context) {
        try {
            if (application != null) {
                SharedPreferences sharedPreferences = application.getSharedPreferences("PrireTraConstant", Context.MODE_PRIVATE);
                try {
                    if (AXConstant.sdkInitialization && sharedPreferences.getBoolean("local", true)) {
                        if (data != null && data.size() > 0) {
                            // Bundle values are copied key by key into a new JSONObject, which has
                            // no Bundle constructor.
                            JSONObject json = new JSONObject();
                            Set<String> keys = data.keySet();
                            for (String key : keys) {
                                try {
                                    // JSONObject.wrap needs API 19. Below that no key is copied,
                                    // the isSDK check fails and the push is ignored.
                                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                                        // A key whose put throws is skipped, and the remaining
                                        // keys are still copied.
                                        json.put(key, JSONObject.wrap(data.get(key)));
                                    }
                                } catch (JSONException e) {
                                }
                            }
                            if (json.has("isSDK")) {
                                logger.setAction("Notification Received==" + json.toString());
                                logger.setErrorType(ErrorType.INFO.name());
                                LogFile.createLogFile(logger);
                                handleDataMessage(json, context, appIcon, smallIcon);
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }catch (Exception w){

        }
    }

    /**
     * Set the user device token
     * @param token        - device token received for notifications
     * @param context      - caller's context
     */
    @Override
    public void setToken(String token,Context context) {
        try {
            // A null or empty token, or a call before sdkInitialize, stores nothing.
            if (application != null && !TextUtils.isEmpty(token)) {
               SharedPreferences sharedPreferences = application.getSharedPreferences("PrireTraConstant", Context.MODE_PRIVATE);
                if (AXConstant.sdkInitialization && sharedPreferences.getBoolean("local", true)) {
                    logger.setAction("Notification Token Received==" + token);
                    logger.setErrorType(ErrorType.INFO.name());
                    LogFile.createLogFile(logger);
                    // The token is written through the base class with the application context,
                    // not the context passed in.
                    super.setToken( token,application);
                }
            }
        }catch (Exception e){

        }
    }

    @Override
    public void setScreenName(Activity activity, String screenName, IScreenResultListener screenListener){
        try{
            // Both are stored before the checks, so a later in-app callback uses this call's
            // activity and listener.
            this.activity = activity;
            this.screenResultListener = screenListener;

            if (application != null) {
                SharedPreferences sharedPreferences = application.getSharedPreferences("PrireTraConstant", Context.MODE_PRIVATE);
                // A null activity, an empty screen name, a disabled "local" flag or missing
                // initialization finishes the listener at once, without saving anything.
                if (activity != null && !TextUtils.isEmpty(screenName) && sharedPreferences.getBoolean("local", true) && AXConstant.sdkInitialization) {
                    // The record is keyed by the activity's class name and the screen name;
                    // DataBaseHelper's callback hands a message and its type to inAppMessage,
                    // which passes them to openActivity.
                    DataBaseHelper.getInstance(application.getApplicationContext()).saveUserFlow(activity.getClass().getName(), screenName, InAppMessageType.screen.getType(), new InAppMessageListener() {
                        @Override
                        public void inAppMessageListener(JSONObject jsonObject, int from) {
                            inAppMessage(jsonObject,from);
                        }
                    });
                }else {
                    screenResultListener.onFinish();
                }
            }else {
                screenResultListener.onFinish();
            }
        }catch (Exception e){
            // Any exception still finishes the listener, so the caller is not left waiting.
            screenResultListener.onFinish();
        }
    }

    /**
     * Stores the in-app messages contained in a response
     * @param data        - response text
     */
    @Override
    public void deliverResultToReceiver(String data) {
        try {
            // Expects text shaped like {"data":{"in_app_messages":[...]}}. An empty string or a
            // call before sdkInitialize does nothing, and unparsable text is only logged.
            if (!TextUtils.isEmpty(data) && application !=null) {
                final JSONObject jsonObject = new JSONObject(data);
                if (jsonObject.has("data") && !jsonObject.isNull("data")) {
                    final JSONObject object = jsonObject.optJSONObject("data");
                    if(object.has("in_app_messages")) {
                        // Runs on a new thread that gets its own Looper. Looper.loop does not
                        // return until that looper quits, so a quit is queued after the insert.
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                prepareLoop();
                                try {
                                    Object obj = object.opt("in_app_messages");
                                    // Re-tokenizing the value's text tells an array apart from an
                                    // object or a string. Only a non-empty array is inserted; an
                                    // object or [] stores nothing.
                                    Object json = new JSONTokener(obj.toString()).nextValue();
                                    if(json instanceof JSONArray){
                                        JSONArray jsonArray = object.optJSONArray("in_app_messages");
                                        if(jsonArray.length()>0){
                                            DataBaseHelper.getInstance(application).insertInAppMessage(jsonArray);
                                        }
                                    }
                                }catch (Exception e){
                                    e.printStackTrace();
                                }
                                quitLoop();
                                Loop();
                            }
                        }).start();
                    }
                }
            }
        } catch (JSONException e){
            logger.setAction(e.getMessage());
            logger.setErrorType(ErrorType.ERROR.name());
            LogFile.createLogFile(logger);
        }
    }

    private void prepareLoop(){
        // Looper.prepare throws if the thread already has a looper, and the main thread always has
        // one, so the call is skipped there.
        if(Looper.myLooper()!=Looper.getMainLooper()){
            Looper.prepare();
        }
    }

    private void Loop(){

        // Only a worker thread loops here, because the main thread's looper is already running.
        if(Looper.myLooper()!=Looper.getMainLooper()){
            Looper.loop();
        }
    }

    /**
     * Queues a quit on the current worker looper, so it stops after the messages already queued.
     */
    private void quitLoop(){
        final Looper looper = Looper.myLooper();
        if(looper!=null && looper!=Looper.getMainLooper()){
            new Handler(looper).post(new Runnable() {
                @Override
                public void run() {
                    looper.quit();
                }
            });
        }
    }

    /**
     * Records an event
     * @param activity            - current activity
     * @param category            - event category
     * @param actionName          - event action name
     * @param eventResultListener - notified when handling is finished
     */
    @Override
    public void setEvent(Activity activity, EventCategory category, String actionName,IEventResultListener eventResultListener) {
        try {
            if (application != null) {
                SharedPreferences sharedPreferences = application.getSharedPreferences("PrireTraConstant", Context.MODE_PRIVATE);
                // Unlike setScreenName, the activity and listener are stored only when the event
                // is accepted; a rejected call finishes the listener it was given.
                if (sharedPreferences.getBoolean("local", true) && !TextUtils.isEmpty(actionName) && AXConstant.sdkInitialization) {
                    this.activity = activity;
                    this.eventResultListener = eventResultListener;
                    // The base class saves the event under a fixed name, and the callback comes
                    // back through inAppMessage with the event type.
                    super.setEvent(category, actionName,application);
                }else{
                    eventResultListener.onFinish();
                }
            }else{
                eventResultListener.onFinish();
            }
        }catch (Exception e){
            eventResultListener.onFinish();
        }
    }

    @Override
    public void sendMail(Activity activity){
        try {
            if (AXConstant.sdkInitialization){
                Utility.email(activity, "test@mail.example", "test", "testft");
            }
        }catch (Exception e){

        }
    }

    @Override
    public void sendProfileData(AXUserProfile axUserProfile) {
        try {
            // Before initialization the profile is ignored, so it has to be sent after
            // sdkInitialize.
            if (AXConstant.sdkInitialization) {
                mAxUserProfile = axUserProfile;
            }
        } catch (Exception e){

        }
    }

    @Override
    public void deActiveUser(Context context){
        // Does nothing before initialization; success is logged and failure is ignored.
        if (AXConstant.sdkInitialization) {
            AXApiCalling.getInstance().deActiveUser(context, new HttpTaskListener() {
                @Override
                public void onHttpTaskSuccess(String response) {
                    logger.setAction("User De-Active successfully");
                    logger.setErrorType(ErrorType.INFO.name());
                    LogFile.createLogFile(logger);
                }

                @Override
                public void onHttpTaskFailure(String taskResponse, int taskId) {

                }
            });
        }
    }

    /**
     * Enables or disables the SDK
     * @param sdkEnable       - true to enable
     */
    @Override
    public void sdkEnable(boolean sdkEnable) {

        // Before sdkInitialize has set application, the call changes nothing, not even the stored
        // flag.
        if(application!=null) {
            SharedPreferences sharedPreferences = application.getSharedPreferences("PrireTraConstant", Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = sharedPreferences.edit();
            // setMessage, setToken, setScreenName and setEvent all read this "local" flag, so
            // disabling blocks them even though AXConstant.sdkInitialization stays true.
            editor.putBoolean("local", sdkEnable);
            editor.apply();
            editor.commit();

            if (sdkEnable) {
                if(!TextUtils.isEmpty(appKey)) {
                    // Re-initializes through PrireTraManager with the stored key, icons and log
                    // setting.
                    PrireTraManager.getInstance().initializeSDK(appKey, application, appIcon, smallIcon, log);
                }else{
                    logger.setAction("key is empty");
                    logger.setErrorType(ErrorType.INFO.name());
                    LogFile.createLogFile(logger);
                }
            } else {
                // Disabling only stops the timer and writes the flag. The stored key and fields
                // are kept, so a later sdkEnable(true) can re-initialize.
                TimerManager.getInstance().stopTimer();
            }

        }


    }


    @Override
    public void deleteLog(final boolean isDelete){
        try {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    // Utility.deleteLog runs on this worker thread only when isDelete is false.
                    if (!isDelete) {
                        Utility.deleteLog();
                    }
                }
            }).start();
        }catch (Exception e){

        }
    }

    @Override
    void inAppMessage(JSONObject jsonObject, int type) {
        // Callback target for both DataBaseHelper saves; the type tells openActivity which
        // listener to finish.
        openActivity(jsonObject, type);
    }

    private void openActivity(final JSONObject jsonObject, final int type) {
        try {
            // A message without url_media cannot be shown, so the listener for its type is
            // finished right away.
            if (jsonObject != null && jsonObject.has("url_media")) {
                if (activity != null) {
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // When offline, nothing is shown and the listener is finished at once.
                            if (NetworkConnectivity.isConnected(application)) {
                                // new Handler() binds to the main looper, because this code
                                // already runs inside runOnUiThread.
                                AdvertismentResultReceiver receiver = new AdvertismentResultReceiver(new Handler(), new SendCompletion() {
                                    @Override
                                    public void completionLis(final String id) {
                                        // The type picks the listener: the event type finishes
                                        // eventResultListener, and any other value finishes
                                        // screenResultListener.
                                        if (type == InAppMessageType.event.getType()) {
                                            eventResultListener.onFinish();
                                        } else {
                                            screenResultListener.onFinish();
                                        }
                                        // Reports the completion rate on its own Looper thread,
                                        // which stops looping once its queued work has run.
                                        new Thread(new Runnable() {
                                            @Override
                                            public void run() {
                                                try {
                                                    // A fresh thread has no looper, so prepare is called
                                                    // here without the main-thread check that
                                                    // prepareLoop uses.
                                                    Looper.prepare();
                                                    JSONObject jsonObject = new JSONObject();
                                                    JSONArray jsonArray = new JSONArray();
                                                    jsonArray.put(id);
                                                    // For id "42" the body sent is
                                                    // {"message_ids":["42"]}.
                                                    jsonObject.put("message_ids", jsonArray);
                                                    AXApiCalling.getInstance().sendCompletionRate(application, jsonObject.toString(), new HttpTaskListener() {
                                                        @Override
                                                        public void onHttpTaskSuccess(String response) {
                                                        }

                                                        @Override
                                                        public void onHttpTaskFailure(String taskResponse, int taskId) {
                                                        }
                                                    });
                                                    quitLoop();
                                                    Looper.loop();
                                                } catch (Exception e) {
                                                    e.printStackTrace();
                                                }
                                            }
                                        }).start();

                                    }
                                });
                                Intent intent = new Intent(application, MediaAdsShow.class);
                                // Starting an activity from the Application context requires
                                // FLAG_ACTIVITY_NEW_TASK.
                                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                intent.putExtra("interface", receiver);
                                // In-app extras read url_media and is_media, while push payloads
                                // in handleDataMessage use media and isMedia for the same extras.
                                intent.putExtra("url", jsonObject.optString("url_media"));
                                intent.putExtra("title", jsonObject.optString("title"));
                                intent.putExtra("isMedia", jsonObject.optString("is_media"));
                                intent.putExtra("body", jsonObject.optString("body"));
                                intent.putExtra("id", jsonObject.optString("id"));
                                application.startActivity(intent);
                            } else {
                                logger.setAction("Network not connected");
                                logger.setErrorType(ErrorType.INFO.name());
                                LogFile.createLogFile(logger);
                                if (type == InAppMessageType.event.getType()) {
                                    eventResultListener.onFinish();
                                } else {
                                    screenResultListener.onFinish();
                                }
                            }
                        }
                    });
                }
            } else {
                if (type == InAppMessageType.event.getType()) {
                    eventResultListener.onFinish();
                } else {
                    screenResultListener.onFinish();
                }
            }
        } catch (Exception e) {
            logger.setAction(e.getMessage());
            logger.setErrorType(ErrorType.ERROR.name());
            LogFile.createLogFile(logger);
            if (type == InAppMessageType.event.getType()) {
                eventResultListener.onFinish();
            } else {
                screenResultListener.onFinish();
            }
        }
    }
}
