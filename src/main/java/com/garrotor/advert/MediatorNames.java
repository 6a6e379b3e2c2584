package com.garrotor.advert;

import android.content.Context;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.garrotor.advert.collectors.PayloadUploader;
import com.garrotor.advert.config.BaseConfig;
import com.garrotor.advert.config.CollectionConfig;
import com.garrotor.advert.config.ComponentRegistry;
import com.garrotor.advert.config.TimedConfig;
import com.garrotor.advert.data.PayloadManagerEntity;
import com.garrotor.advert.data.SdkStore;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * The ad types a load round knows and the rules for each: 1000 configuration, 1001 location,
 * 2000 battery, 2001 device, 2002 settings, 2005 demographics, 2006 application details and 2008
 * payload delivery. The collector types and the delivery are timed by their configuration.
 */
public final class MediatorNames {

    private static final List<Integer> AD_TYPES =
            Collections.unmodifiableList(Arrays.asList(1000, 1001, 2000, 2001, 2002, 2005, 2006, 2008));
    private static final List<Integer> TIMED_TYPES =
            Collections.unmodifiableList(Arrays.asList(2000, 2001, 2002, 2005, 2006, 2008));

    private MediatorNames() {
    }

    static List<Integer> getAdTypes() {
        return AD_TYPES;
    }

    static List<Integer> getPendingTypes() {
        return TIMED_TYPES;
    }

    static boolean isTimed(int type) {
        return TIMED_TYPES.contains(type);
    }

    /**
     * A collector type is allowed while its section of the collection lists is on; the delivery
     * while a reporting URL is configured.
     */
    static boolean isAllowed(ComponentRegistry config, int type) {
        if (type == 2008) {
            return !TextUtils.isEmpty(PayloadUploader.getReportingUrl(config));
        }
        CollectionConfig collection = config.getCollectionConfig();
        switch (type) {
            case 2000:
                return collection.batteryConfig.isEnabled();
            case 2001:
                return collection.deviceConfig.isEnabled();
            case 2002:
                return collection.settingsConfig.isEnabled();
            case 2005:
                return collection.demographicsConfig.isEnabled();
            case 2006:
                return collection.applicationDetailsConfig.isEnabled();
            default:
                return false;
        }
    }

    /**
     * Milliseconds until the type is due again after a load.
     */
    static long getExpiry(Context context, ComponentRegistry config, int type) {
        BaseConfig component;
        switch (type) {
            case 1000:
                component = config.getNetworkMonitor();
                break;
            case 1001:
                return config.getLocationConfig().getForegroundInterval();
            case 2000:
                component = config.getLowBatteryConfig();
                break;
            case 2001:
                component = config.getEventTracker();
                break;
            case 2002:
                component = config.getInterstitialLoader();
                break;
            case 2005:
                component = config.getBannerLoader();
                break;
            case 2006:
                component = config.getMacroResolver();
                break;
            case 2008:
                component = config.getViewabilityTracker();
                break;
            default:
                component = null;
        }
        return component instanceof TimedConfig ? ((TimedConfig) component).getInterval() : config.getCollectionConfig().getFailureWindow();
    }

    /**
     * Makes the configuration of the finished round the one the SDK uses.
     */
    static void persistConfig(Context context, @Nullable ComponentRegistry config) {
        VerveAdSDK.updateRegistry(config);
    }

    static void persistPending(Context context, List<Integer> types) {
        SdkStore store = VerveAdSDK.getSdkStore(context);
        if (store == null) {
            return;
        }
        PayloadManagerEntity entity = store.getPayloadSettings(context).edit(context);
        for (Integer type : types) {
            entity.setPending(type, true);
        }
        entity.save();
    }

    /**
     * A new configuration: every timed type whose interval changed is due at once.
     */
    public static void notifyConfig(Context context, @Nullable ComponentRegistry previous, ComponentRegistry current) {
        SdkStore store = VerveAdSDK.getSdkStore(context);
        if (store == null || current == null) {
            return;
        }
        PayloadManagerEntity entity = store.getPayloadSettings(context).edit(context);
        for (Integer type : TIMED_TYPES) {
            if (previous == null || getExpiry(context, previous, type) != getExpiry(context, current, type)) {
                entity.setPending(type, true).scheduleAlarm(type, 0);
            }
        }
        entity.save();
    }
}
