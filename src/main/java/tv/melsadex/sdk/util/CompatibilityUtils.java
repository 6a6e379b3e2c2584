package tv.melsadex.sdk.util;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Build;

import java.util.List;

import tv.melsadex.sdk.util.chromeTabs.ChromeCustomManager;

/**
 * Platform checks of the SDK.
 */
public class CompatibilityUtils {

    /**
     * Whether ads can be requested and played on this platform (API 16 and up).
     */
    public static boolean isSupported() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN;
    }

    /**
     * Whether the public API may be used on this platform (API 14 and up); below that every
     * public call does nothing.
     */
    public static boolean isCompatible() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH;
    }

    /**
     * Whether an installed browser offers custom tabs (which need API 18 to pass their session).
     */
    public static boolean canUseChromeCustomTab(Context context) {
        if (context == null || Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR2) {
            return false;
        }
        List<ResolveInfo> services = context.getPackageManager()
                .queryIntentServices(new Intent(ChromeCustomManager.ACTION_CUSTOM_TABS_CONNECTION), 0);
        return services != null && !services.isEmpty();
    }
}
