package com.garrotor.advert.internal;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.drawable.Drawable;
import android.location.Location;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.BatteryManager;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.webkit.WebSettings;

import com.appnexus.opensdk.ResultCode;
import com.garrotor.advert.AdError;
import com.garrotor.advert.AdLog;
import com.garrotor.advert.Category;
import com.garrotor.advert.SdkStatus;
import com.garrotor.advert.VerveAdSDK;
import com.garrotor.advert.config.ComponentRegistry;
import com.garrotor.advert.data.SdkStore;
import com.garrotor.advert.mediation.VerveExtras;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.MessageDigest;
import java.util.HashMap;
import java.util.Map;

/**
 * Small helpers shared across the SDK.
 */
public final class AdUtils {

    public static final String NOTIFICATION_CHANNEL_ID = "verve_adsdk_channel_id";

    private static Context appContext;
    private static final Handler mainHandler = new Handler(Looper.getMainLooper());

    private AdUtils() {
    }

    // set once when the SDK starts
    public static void setAppContext(Context context) {
        if (context != null) {
            appContext = context.getApplicationContext();
        }
    }

    public static Context getAppContext() {
        return appContext;
    }

    public static int dpToPx(Context context, float dp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
                context.getResources().getDisplayMetrics());
    }

    public static void runOnMainThread(Runnable runnable) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run();
        } else {
            mainHandler.post(runnable);
        }
    }

    public static boolean isEmpty(String value) {
        return TextUtils.isEmpty(value);
    }

    public static boolean isBlank(String value) {
        return value == null || value.trim().isEmpty();
    }

    public static boolean hasPermission(Context context, String permission) {
        return ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED;
    }

    public static boolean isLocationAllowed(Context context) {
        return hasPermission(context, "android.permission.ACCESS_FINE_LOCATION")
                || hasPermission(context, "android.permission.ACCESS_COARSE_LOCATION");
    }

    public static boolean isProviderEnabled(Context context, LocationManager manager, String provider) {
        try {
            return manager != null && manager.isProviderEnabled(provider);
        } catch (Exception ex) {
            return false;
        }
    }

    // a location provider is switched on
    public static boolean isLocationEnabled(Context context) {
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        return isProviderEnabled(context, manager, LocationManager.GPS_PROVIDER)
                || isProviderEnabled(context, manager, LocationManager.NETWORK_PROVIDER);
    }

    // location may be read and a provider is on
    public static boolean isLocationAvailable(Context context) {
        return isLocationAllowed(context) && isLocationEnabled(context);
    }

    @SuppressWarnings("deprecation")
    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (manager == null) {
            return false;
        }
        NetworkInfo info = manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    public static String getUserAgent(Context context) {
        try {
            return WebSettings.getDefaultUserAgent(context);
        } catch (Exception ex) {
            return System.getProperty("http.agent");
        }
    }

    /**
     * Hex of the SHA-1 digest of the text, cut to at most length characters.
     */
    public static String hexDigest(String text, int length) {
        try {
            byte[] digest = MessageDigest.getInstance("SHA-1").digest(text.getBytes("UTF-8"));
            StringBuilder hex = new StringBuilder();
            for (byte b : digest) {
                hex.append(String.format("%02x", b & 0xff));
            }
            return hex.length() > length ? hex.substring(0, length) : hex.toString();
        } catch (Exception ex) {
            return null;
        }
    }

    public static String readAssetFile(Context context, String name) {
        try {
            InputStream in = context.getAssets().open(name);
            try {
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                byte[] buffer = new byte[4096];
                int read;
                while ((read = in.read(buffer)) != -1) {
                    out.write(buffer, 0, read);
                }
                return out.toString("UTF-8");
            } finally {
                in.close();
            }
        } catch (IOException ex) {
            return null;
        }
    }

    public static boolean isTablet(Context context) {
        return (context.getResources().getConfiguration().screenLayout
                & Configuration.SCREENLAYOUT_SIZE_MASK) >= Configuration.SCREENLAYOUT_SIZE_LARGE;
    }

    public static boolean isLandscape(Context context) {
        return context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
    }

    public static boolean isIntentResolvable(Context context, Intent intent) {
        return context.getPackageManager().resolveActivity(intent, 0) != null;
    }

    public static void setBackground(View view, Drawable drawable) {
        view.setBackground(drawable);
    }

    /**
     * Battery charge in percent, -1 when unknown.
     */
    public static double getBatteryLevel(Context context) {
        Intent battery = context.registerReceiver(null, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
        if (battery == null) {
            return -1;
        }
        int level = battery.getIntExtra(BatteryManager.EXTRA_LEVEL, -1);
        int scale = battery.getIntExtra(BatteryManager.EXTRA_SCALE, -1);
        if (level < 0 || scale <= 0) {
            return -1;
        }
        return level * 100.0 / scale;
    }

    public static void createNotificationChannel(Context context, NotificationManager manager) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && manager != null
                && manager.getNotificationChannel(NOTIFICATION_CHANNEL_ID) == null) {
            manager.createNotificationChannel(new NotificationChannel(NOTIFICATION_CHANNEL_ID,
                    context.getPackageName(), NotificationManager.IMPORTANCE_LOW));
        }
    }

    /**
     * Error code for a mediating SDK's failure callback: 2 for a network failure, 0 otherwise.
     */
    public static int toErrorCode(AdError error) {
        if (error != null && error.getCause() instanceof IOException) {
            return 2;
        }
        return 0;
    }

    /**
     * Whether the class of a mediating SDK's view is on the class path.
     */
    public static boolean checkViewAvailable(Context context, String viewName) {
        String[] packages = {"com.google.android.gms.ads.doubleclick.", "com.mopub.mobileads."};
        for (String pkg : packages) {
            try {
                Class.forName(pkg + viewName);
                return true;
            } catch (ClassNotFoundException ignored) {
            }
        }
        return false;
    }

    public static String normalizeUrl(String url) {
        if (isBlank(url)) {
            return null;
        }
        url = url.trim();
        return url.startsWith("http://") || url.startsWith("https://") ? url : "https://" + url;
    }

    /**
     * Tracking is off while the user limits ad tracking or collection is switched off.
     */
    public static boolean isTrackingDisabled(Context context, ComponentRegistry registry) {
        SdkStore store = VerveAdSDK.getSdkStore(context);
        boolean limited = store != null && store.getAdSettings(context).isLatEnabled();
        return limited || registry == null || !registry.getCollectionConfig().isEnabled();
    }

    /**
     * Location is fetched at once while the app is in the foreground.
     */
    public static boolean isImmediateMode(Context context) {
        return !SdkStatus.isFallbackMode();
    }

    /**
     * Decimals kept of stored coordinates (coarse_location of the location configuration), -1 to
     * keep them all.
     */
    public static int getLocationPrecision(Context context) {
        if (context == null) {
            return -1;
        }
        int decimals = VerveAdSDK.getRegistry(context).getLocationConfig().getCoarseLocation();
        return decimals > 0 ? decimals : -1;
    }

    /**
     * A copy of the fix with its coordinates rounded to the configured precision; null stays null.
     */
    public static Location adjustLocation(Location location) {
        if (location == null) {
            return null;
        }
        int decimals = getLocationPrecision(appContext);
        if (decimals < 0) {
            return location;
        }
        double scale = Math.pow(10, decimals);
        Location adjusted = new Location(location);
        adjusted.setLatitude(Math.round(location.getLatitude() * scale) / scale);
        adjusted.setLongitude(Math.round(location.getLongitude() * scale) / scale);
        return adjusted;
    }

    /**
     * Battery charge as a fraction 0..1; an unknown level counts as full.
     */
    public static float getCurrentThreshold(Context context) {
        double level = getBatteryLevel(context);
        return level < 0 ? 1f : (float) (level / 100.0);
    }

    /**
     * A system HTTP proxy is set.
     */
    public static boolean isSystemFlagSet() {
        return !isBlank(System.getProperty("http.proxyHost"));
    }

    /**
     * Result code for the AppNexus failure callback.
     */
    public static ResultCode toResultCode(AdError error) {
        if (error != null && error.getCause() instanceof IOException) {
            return ResultCode.NETWORK_ERROR;
        }
        return ResultCode.UNABLE_TO_FILL;
    }

    public static Map<String, String> copyExtras(Map<String, String> extras) {
        return extras != null ? new HashMap<>(extras) : new HashMap<String, String>();
    }

    // keys and values without surrounding spaces
    public static Map<String, String> normalizeExtras(Map<String, String> extras) {
        Map<String, String> result = new HashMap<>();
        if (extras != null) {
            for (Map.Entry<String, String> entry : extras.entrySet()) {
                if (entry.getKey() != null) {
                    result.put(entry.getKey().trim(), entry.getValue() != null ? entry.getValue().trim() : null);
                }
            }
        }
        return result;
    }

    /**
     * The extras the app put in the local extras under "Verve Ad Network", else defaults; they
     * always carry a category.
     */
    public static VerveExtras getVerveExtras(Context context, String tag, Map<String, Object> localExtras) {
        Object value = localExtras != null ? localExtras.get(EXTRAS_KEY) : null;
        VerveExtras extras = value instanceof VerveExtras ? (VerveExtras) value : new VerveExtras();
        if (extras.getCategory() == null) {
            extras.setCategory(Category.NEWS_AND_INFORMATION);
            AdLog.logInfo(tag + " - no category set, " + Category.NEWS_AND_INFORMATION + " is used");
        }
        return extras;
    }

    /**
     * The keyword in the server extras ("partner_keyword"), else the default one.
     */
    public static String getPartnerKeyword(Context context, String tag, Map<String, String> serverExtras, VerveExtras extras) {
        String keyword = serverExtras != null ? serverExtras.get(PARTNER_KEYWORD_KEY) : null;
        return !isBlank(keyword) ? keyword.trim() : getDefaultPartnerKeyword(context, tag, extras);
    }

    /**
     * The keyword in the extras, else the stored one.
     */
    public static String getDefaultPartnerKeyword(Context context, String tag, VerveExtras extras) {
        String keyword = extras != null ? extras.getPartnerKeyword() : null;
        return !isBlank(keyword) ? keyword : getStoredPartnerKeyword(context);
    }

    public static String getStoredPartnerKeyword(Context context) {
        SdkStore store = VerveAdSDK.getSdkStore(context);
        return store != null ? store.getSupportSettings(context).getPartnerKeyword() : null;
    }

    private static final String EXTRAS_KEY = "Verve Ad Network";
    private static final String PARTNER_KEYWORD_KEY = "partner_keyword";
}
