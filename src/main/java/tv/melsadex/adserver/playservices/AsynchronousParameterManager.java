/*
 * Gathers two device parameters that need asynchronous work, the advertising ID with its
 * limit-ad-tracking flag and a location string, and notifies a listener once both are known. load
 * starts whichever lookup has no cached value: the ID comes from a background AsyncTask calling
 * the Play Services advertising client by reflection, and the location from a LocationFetcher
 * reporting through onResponse. Results sit in static fields shared by every instance, and a
 * failed lookup stores an empty string so readiness is still reached.
 */
package tv.melsadex.adserver.playservices;

import android.content.Context;
import android.os.AsyncTask;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.util.Pair;
import android.text.TextUtils;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

import tv.melsadex.logger.ConsoleLog;
import tv.melsadex.logger.RemoteLog;

/**
 * Manage the acquisition of parameters that require an asynchronous call.
 */
public class AsynchronousParameterManager implements LocationFetcher.LocationListener2 {
    private static final String TAG = "AsynchParameterManager";
    private Context context;
    private ParametersListener parametersListener;

    /**
     * Static and shared by every instance; null means not fetched yet, and an empty string means
     * the lookup failed or returned nothing.
     */
    @Nullable
    public static String sAdvertisingId;

    @Nullable
    public static Boolean sIsOptout;

    /**
     * Same null versus empty convention as sAdvertisingId; onResponse stores an empty string on
     * failure.
     */
    public static String sLocation;

    public AsynchronousParameterManager(Context context, ParametersListener parametersListener) {
        this.context = context;
        this.parametersListener = parametersListener;
    }

    /**
     * getMethod finds only public methods, inherited ones included. A null who makes the call
     * static, and a null parametersType means a no-argument method.
     */
    private Object invokeMethod(Class clazz, String methodName, Object who, Class[] parametersType, Object... args)
            throws IllegalAccessException, NoSuchMethodException, InvocationTargetException {
        Method methodToInvoke = clazz.getMethod(methodName, parametersType);
        return methodToInvoke.invoke(who, args);
    }

    private Object invokeOnInstance(Object instance, String methodName, Class[] parametersType, Object... args)
            throws IllegalAccessException, NoSuchMethodException, InvocationTargetException {
        return invokeMethod(instance.getClass(), methodName, instance, parametersType, args);
    }

    private Object invokeStaticByName(String className, String methodName, Class[] parameterTypes, Object... args)
            throws ClassNotFoundException, IllegalAccessException, NoSuchMethodException, InvocationTargetException {
        return invokeMethod(Class.forName(className), methodName, null, parameterTypes, args);
    }

    /**
     * Fires whenever both values are non-null, so it can fire more than once; with both already
     * cached, load calls it twice.
     */
    private void notifyIfReady() {
        if (parametersListener != null) {
            if (isAllRessourcesAvailable()) {
                parametersListener.asynchronousParametersAvailable();
            }
        }
    }

    private void fetchLocation(Context context) {
        try {
            LocationFetcher locationFetcher = new LocationFetcher(this);
            locationFetcher.requestLocation(context);
        } catch (NoClassDefFoundError e) {
            onResponse(false, "No play services");
        }
    }

    private Object fetchAdvertisingInfo(Context ctx) throws ClassNotFoundException, IllegalAccessException, NoSuchMethodException, InvocationTargetException {
        // The class is looked up by name at runtime, so a missing ads library surfaces as a
        // ClassNotFoundException that the task catches, not a link error.
        return invokeStaticByName("com.google.android.gms.ads.identifier.AdvertisingIdClient", "getAdvertisingIdInfo", new Class[]{Context.class}, ctx);
    }

    @NonNull
    public static String getLocation() {
        return sLocation == null ? "" : sLocation;
    }

    public boolean isAllRessourcesAvailable() {
        boolean hasLocation = sLocation != null;
        boolean hasAdvertisingId = sAdvertisingId != null;

        return hasLocation && hasAdvertisingId;
    }

    public boolean isAllRessourcesValid(){
        // An empty ID from a failed lookup counts as available but not valid.
        return isAllRessourcesAvailable() && sAdvertisingId != null && !sAdvertisingId.isEmpty();
    }

    public void load() {
        if (sAdvertisingId == null) {
            new LoadAdvertisingIdTask().execute();
        } else {
            notifyIfReady();
        }
        // An empty location is fetched again like a missing one. An empty advertising ID is never
        // retried, because only null starts the task.
        if (TextUtils.isEmpty(sLocation)) {
            this.fetchLocation(context);
        } else {
            notifyIfReady();
        }
    }

    @Override
    public void onResponse(boolean success, String result) {
        if (success) {
            sLocation = result;
            ConsoleLog.i(TAG,"Location received : " + sLocation);
        } else {
            try {
                RemoteLog.getInstance().sendEvent("loc-fail", false, result);
            } catch (Exception ex) {
                ConsoleLog.w(TAG,"Fail to send event log");
            }
            // Empty rather than null, so isAllRessourcesAvailable can still become true after a
            // failure.
            sLocation = "";
        }
        notifyIfReady();
    }

    public interface ParametersListener {
        void asynchronousParametersAvailable();
    }

    private class LoadAdvertisingIdTask extends AsyncTask<Void, Void, Pair<String, Boolean>> {
        protected Pair<String, Boolean> fetchAdvertisingId(Void... params) {
            // These defaults are returned if any reflective step throws, leaving the ID empty and
            // the opt-out flag false.
            String id = "";
            Boolean limitAdTracking = false;
            try {
                Object advertisingInfo = fetchAdvertisingInfo(context);
                id = (String) invokeOnInstance(advertisingInfo, "getId", null);
                limitAdTracking = (Boolean) invokeOnInstance(advertisingInfo, "isLimitAdTrackingEnabled", null);

            } catch (Throwable e) {
                ConsoleLog.e(TAG, "Exception while getting AdvertisingId", e);
            }
            return new Pair<>(id, limitAdTracking);
        }

        protected void handleAdvertisingId(Pair<String, Boolean> result) {
            super.onPostExecute(result);

            if (!TextUtils.isEmpty(result.first)) {
                ConsoleLog.i(TAG, "Advertising ID retrieved: " + result.first);
                sAdvertisingId = result.first;
            } else {
                ConsoleLog.e(TAG, "AdversitingId is not available");
                // A null or empty ID is stored as an empty string, which marks the lookup as
                // finished.
                sAdvertisingId = "";
            }
            sIsOptout = result.second;
            notifyIfReady();
        }

        @Override
        protected Pair<String, Boolean> doInBackground(Void[] params) {

            return fetchAdvertisingId(params);
        }

        @Override
        protected void onPostExecute(Pair<String, Boolean> result) {

            // AsyncTask runs this on the main thread, so the static fields are written and the
            // listener is called there.
            handleAdvertisingId(result);
        }
    }
}
