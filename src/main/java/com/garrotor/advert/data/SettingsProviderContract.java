package com.garrotor.advert.data;

import android.content.Context;
import android.support.annotation.NonNull;

/**
 * The settings stores every provider hands out.
 */
interface SettingsProviderContract {
    LatInfoSettings getAdSettings(@NonNull Context context);

    SessionSettings getSessionSettings(@NonNull Context context);

    VerveSupportSettings getSupportSettings(@NonNull Context context);

    ConfigurationRequestSettings getConfigRequestSettings(@NonNull Context context);

    LocationSettings getLocationSettings(@NonNull Context context);

    LocationHandlerSettings getLocationHandlerSettings(@NonNull Context context);

    VerveApiSettings getVerveApiSettings(@NonNull Context context);

    AdminSettings getAdminSettings(@NonNull Context context);

    DemographicsReader getDemographicsSettings(@NonNull Context context);

    SplashAdSettings getSplashSettings(@NonNull Context context);
}
