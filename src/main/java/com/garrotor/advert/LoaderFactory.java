package com.garrotor.advert;

import android.support.annotation.Nullable;

import com.garrotor.advert.collectors.AdFactory;
import com.garrotor.advert.config.ConfigFetcher;
import com.garrotor.advert.location.LocationAdapter;

/**
 * Gives the loader of each ad type: 1000 the configuration, 1001 the location, the others the
 * data collectors and the payload delivery.
 */
class LoaderFactory {

    @Nullable
    AdLoaderHolder getLoader(int type) {
        switch (type) {
            case 1000:
                return new AdLoaderHolder<>(new ConfigFetcher());
            case 1001:
                return LocationAdapter.create();
            default:
                return AdFactory.getLoader(type);
        }
    }
}
