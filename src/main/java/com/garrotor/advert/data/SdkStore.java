package com.garrotor.advert.data;

import android.content.Context;
import android.support.annotation.NonNull;

/**
 * The SDK's stores, as the rest of the SDK reaches them.
 */
public interface SdkStore extends SettingsProviderContract {
    PayloadManagerSettings getPayloadSettings(@NonNull Context context);

    DeviceSettings getDeviceSettings(Context context);

    IntegrationDetailsSettings getIntegrationSettings(@NonNull Context context);
}
