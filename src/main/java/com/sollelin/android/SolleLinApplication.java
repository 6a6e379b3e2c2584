package com.sollelin.android;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.util.LruCache;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.Volley;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.Tracker;
import com.priretra.foundation.PrireTraManager;
import com.sollelin.android.activities.login.AccountActivity;
import com.sollelin.android.ctrl.YLLocationManager;
import com.sollelin.android.data.YLTicketData;
import com.sollelin.android.data.config.GameConfig;
import com.sollelin.android.data.config.LineConfig;
import com.sollelin.android.data.enumerations.YLEnum;
import com.sollelin.android.push.YLPushNotificationManager;
import com.sollelin.android.tasks.OpenxAdsTask;
import com.sollelin.android.tasks.ProcessTastDataEntry;
import com.sollelin.android.tasks.ProcessTicketTask;
import com.sollelin.android.utils.API;
import com.sollelin.android.utils.Prefs;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;

/**
 * The application: builds the Volley queue and image loader, hands itself to the push and location managers,
 * loads the native OCR library and tells its listeners when the app goes to the foreground or background.
 */
public class SolleLinApplication extends Application {

    public enum ApplicationState {
        FOREGROUND,
        BACKGROUND
    }

    public interface OnApplicationStateChangedListener {
        void onApplicationStateChanged(ApplicationState state);
    }

    private static RequestQueue sRequestQueue;
    private static ImageLoader sImageLoader;
    private static String sPushNotification;
    private static String sPushNotificationReferral;
    private static String sPushNotificationLocalytics;

    public String dwollAmount;
    public String dwollaSource;
    public String dwollaTicketID;
    public ProcessTastDataEntry ocrdataentry;
    public ProcessTicketTask ocrTask;

    private final List<OnApplicationStateChangedListener> mStateListeners = new ArrayList<OnApplicationStateChangedListener>();
    private int mStartedActivities;
    private Tracker mTracker;
    private YLEnum mYlEnum;
    private String mGameName;
    private String mImages;
    private YLTicketData mTicketData;
    private byte[] mImageByteArray;
    private Date mStartDate;
    private Date mEndDate;
    private Date mCurrentDate;
    private boolean mSkip;
    private boolean mBack;
    private HashMap<String, OpenxAdsTask.OpenxAd> mHashMapOpenx;

    @Override
    public void onCreate() {
        super.onCreate();
        API.context = this;
        sRequestQueue = Volley.newRequestQueue(this);
        final LruCache<String, Bitmap> cache = new LruCache<String, Bitmap>(20);
        sImageLoader = new ImageLoader(sRequestQueue, new ImageLoader.ImageCache() {
            @Override
            public Bitmap getBitmap(String url) {
                return cache.get(url);
            }

            @Override
            public void putBitmap(String url, Bitmap bitmap) {
                cache.put(url, bitmap);
            }
        });
        YLPushNotificationManager.setContext(this, getString(R.string.gcm_sender_id));
        YLLocationManager.setApplication(this);
        // the games of the chosen state, California until the user chooses one
        try {
            new GameConfig(this).InitFromJSONAsset(this);
            LineConfig.InitFromJSONAsset(this);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        PrireTraManager.getInstance().initializeSDK(getString(R.string.priretra_app_key), this, false);
        try {
            System.loadLibrary("ocr");
        } catch (UnsatisfiedLinkError e) {
            e.printStackTrace();
        }
        registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacks() {
            @Override
            public void onActivityStarted(Activity activity) {
                if (mStartedActivities++ == 0) {
                    notifyStateChanged(ApplicationState.FOREGROUND);
                }
            }

            @Override
            public void onActivityStopped(Activity activity) {
                if (--mStartedActivities == 0) {
                    notifyStateChanged(ApplicationState.BACKGROUND);
                }
            }

            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            }

            @Override
            public void onActivityResumed(Activity activity) {
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
            }
        });
    }

    private void notifyStateChanged(ApplicationState state) {
        for (OnApplicationStateChangedListener listener : new ArrayList<OnApplicationStateChangedListener>(mStateListeners)) {
            listener.onApplicationStateChanged(state);
        }
    }

    public void addOnApplicationStateChangedListener(OnApplicationStateChangedListener listener) {
        mStateListeners.add(listener);
    }

    public static RequestQueue getRequestQueue() {
        return sRequestQueue;
    }

    public static ImageLoader getImageLoader() {
        return sImageLoader;
    }

    public static void setPustNotification(String message) {
        sPushNotification = message;
    }

    public static void setPustNotificationReffralTracking(String message) {
        sPushNotificationReferral = message;
    }

    public static void setPustNotificationLocalytics(String message) {
        sPushNotificationLocalytics = message;
    }

    public synchronized Tracker getDefaultTracker() {
        if (mTracker == null) {
            mTracker = GoogleAnalytics.getInstance(this).newTracker(getString(R.string.ga_tracking_id));
        }
        return mTracker;
    }

    /**
     * The signed-in user's email, or null.
     */
    public String loginName() {
        return Prefs.getEmail(this);
    }

    /**
     * Signs the user out on this device and goes back to the sign-in screen.
     */
    public void goExitScreen(Context context) {
        Prefs.setEmail(this, null);
        Prefs.setPassword(this, null);
        Intent intent = new Intent(this, AccountActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
    }

    public YLEnum getYlEnum() {
        return mYlEnum;
    }

    public void setYlEnum(YLEnum ylEnum) {
        mYlEnum = ylEnum;
    }

    public String getGameName() {
        return mGameName;
    }

    public void setGameName(String gameName) {
        mGameName = gameName;
    }

    public String getImages() {
        return mImages;
    }

    public void setImages(String images) {
        mImages = images;
    }

    public YLTicketData getTicketData() {
        return mTicketData;
    }

    public void setTicketData(YLTicketData ticketData) {
        mTicketData = ticketData;
    }

    public void setImageByteArray(byte[] imageByteArray) {
        mImageByteArray = imageByteArray;
    }

    public void setStartDate(Date startDate) {
        mStartDate = startDate;
    }

    public void setEndDate(Date endDate) {
        mEndDate = endDate;
    }

    public void setCurrentDate(Date currentDate) {
        mCurrentDate = currentDate;
    }

    public boolean isSkip() {
        return mSkip;
    }

    public void setSkip(boolean skip) {
        mSkip = skip;
    }

    public boolean isBack() {
        return mBack;
    }

    public void setBack(boolean back) {
        mBack = back;
    }

    public void setHashMapOpenx(HashMap<String, OpenxAdsTask.OpenxAd> hashMapOpenx) {
        mHashMapOpenx = hashMapOpenx;
    }
}
