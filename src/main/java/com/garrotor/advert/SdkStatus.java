package com.garrotor.advert;

import android.text.TextUtils;

public class SdkStatus
{
    /**
     * Indicates whether the SDK has been configured correctly or not
     *
     * @return {@code false} in case when SDK has been configured correctly
     */
    public static boolean isNotConfigured()
    {
        // Stays true if the SDK instance cannot be obtained.
        boolean result = true;

        try
        {
            VerveAdSDK sdk = VerveAdSDK.instance();

            // Counts as configured with either a non-empty keyword or a stored configuration.
            if(!TextUtils.isEmpty(sdk.getKeyword()) || sdk.hasConfiguration())
            {
                result = false;
            }
        }
        catch (Exception ignored)
        {}

        return result;
    }

    /**
     * The SDK runs with its fallback (background) settings: no screen of the app is started, or
     * the SDK is not running.
     */
    public static boolean isFallbackMode()
    {
        try
        {
            return !VerveAdSDK.instance().isInForeground();
        }
        catch (Exception ignored)
        {
            return true;
        }
    }
}
