package com.garrotor.advert.data;

import android.content.Context;
import android.support.annotation.NonNull;

/**
 * The SDK's stores, as the rest of the SDK reaches them.
 */
public interface SdkStore extends SettingsProviderContract {
    PayloadManagerSettings getPayloadSettings(@NonNull Context context);

    DeviceSettings getSecondarySettings(Context context);

    IntegrationDetailsSettings getIntegrationSettings(@NonNull Context context);

    // the start of the open session
    default SessionSettings getSessionStore(@NonNull Context context) {
        return getSessionSettings(context);
    }

    // next event times per ad type, which alarms are scheduled against
    default PayloadManagerSettings getAlarmSettings(@NonNull Context context) {
        return getPayloadSettings(context);
    }
}
