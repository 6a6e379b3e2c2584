/*
 * Writer type for the Admin store; PrefsEditor creates it by reflection through this Session
 * constructor, so the constructor must keep that signature.
 */
package com.garrotor.advert.data;

import android.support.annotation.NonNull;

public final class AdminSettingsData extends PreferenceWriter implements AdminSettingsContract {

    AdminSettingsData(@NonNull Session session) {
        super(session);
    }
}
