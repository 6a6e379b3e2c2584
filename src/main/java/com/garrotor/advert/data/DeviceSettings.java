/*
 * Binds the device store to its writer type. TypedSettings receives DeviceEntity.class, and the
 * two overrides supply the settings name and the store name.
 */
package com.garrotor.advert.data;

import android.content.Context;
import android.support.annotation.NonNull;

public final class DeviceSettings extends TypedSettings<DeviceSettings.DeviceEntity> {

    DeviceSettings(@NonNull Context appContext) {
        super(appContext,
                DeviceEntity.class);
    }

    @Override
    String getSettingsName() {
        return "Device.Settings";
    }

    @Override
    String getStoreName() {
        return "dfgsdjk4521";
    }

    /**
     * Adds no setters of its own and writes only through PreferenceWriter.
     */
    public static final class DeviceEntity extends PreferenceWriter {
        DeviceEntity(@NonNull Session session) {
            super(session);
        }
    }
}
