/*
 * Supplies the migration hooks for settings stores. Legacy entries are copied by
 * PrefsStore.migrate, and the store named PayloadManager.Settings first empties a fixed set of old
 * payload preference files. clearPrefs writes to a file only when it holds entries.
 */
package com.garrotor.advert.data;

import android.content.Context;
import android.content.SharedPreferences;
import android.support.annotation.NonNull;

abstract class TypedSettings<T extends PreferenceWriter> extends PrefsStore<T> {

    TypedSettings(@NonNull Context appContext, Class<? extends T> type) {
        super(appContext, type);
    }

    @Override
    protected void migrateFrom(@NonNull Context context,
                               @NonNull SharedPreferences oldPrefs,
                               @NonNull SharedPreferences.Editor oldEditor) {
        // Only PayloadManager.Settings clears the old payload files, and it does so before copying
        // its own legacy entries; both branches then call migrate.
        if (getSettingsName().equals("PayloadManager.Settings")) {
            loadDefaults(context);
            migrate(context, oldPrefs, oldEditor);
        } else {
            migrate(context, oldPrefs, oldEditor);
        }
    }

    @Override
    protected void loadDefaults(@NonNull Context context) {
        // Names follow payload_%s_settings, so "battery" gives payload_battery_settings; only
        // strings are substituted, so the default locale does not change the result.
        String prefFile = String.format("payload_%s_settings", "applicationDetails");
        clearPrefs(context, prefFile);
        prefFile = String.format("payload_%s_settings", "battery");
        clearPrefs(context, prefFile);
        prefFile = String.format("payload_%s_settings", "demographics");
        clearPrefs(context, prefFile);
        prefFile = String.format("payload_%s_settings", "device");
        clearPrefs(context, prefFile);
        prefFile = String.format("payload_%s_settings", "heading");
        clearPrefs(context, prefFile);
        prefFile = String.format("payload_%s_settings", "integrationDetails");
        clearPrefs(context, prefFile);
        prefFile = String.format("payload_%s_settings", "location");
        clearPrefs(context, prefFile);
        prefFile = String.format("payload_%s_settings", "processes");
        clearPrefs(context, prefFile);
        prefFile = String.format("payload_%s_settings", "sessions");
        clearPrefs(context, prefFile);
        prefFile = String.format("payload_%s_settings", "settings");
        clearPrefs(context, prefFile);
    }

    private void clearPrefs(@NonNull Context context, String fileName) {
        SharedPreferences oldPrefs = context.getSharedPreferences(fileName, Context.MODE_PRIVATE);
        // A file that is already empty is left alone, so no write is made for it.
        if (!oldPrefs.getAll().isEmpty()) {
            // apply saves asynchronously, so migration continues without waiting for the clear to
            // reach disk.
            oldPrefs.edit()
                    .clear()
                    .apply();
        }
    }
}
