/*
 * Forms the base for the SDK's preference stores. Each subclass names a SharedPreferences file,
 * every key is written in encrypted form, and values are encrypted only when a call asks for it.
 * Keys go through one static StringCipher and a process-wide cache that maps plain keys to stored
 * keys. The constructor opens the file, moves legacy data when the stored version is below the
 * current one, and then writes the current version. Writes go through a typed writer that
 * PrefsEditor creates once per store. Reads fall back to the default when a value is absent, fails
 * to decrypt or fails to parse.
 */
package com.garrotor.advert.data;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;

abstract class PrefsStore<T extends PreferenceWriter> {

    static final String PREFS_VERSION = "v";

    protected final SharedPreferences prefs;

    private final Class<? extends T> type;
    /**
     * Created on the first edit call and returned to every later one, so separate callers write
     * into the same SharedPreferences.Editor.
     */
    private T writer;
    // plain key -> obfuscated key
    private static Map<String, String> keyCache;

    private static StringCipher keyMapper;

    abstract String getStoreName();
    abstract String getSettingsName();

    // version written into every store after migration
    private int getCurrentVersion() {
        // needsMigration compares the stored version with this value. Raising it makes every store
        // call migrateLegacy on its next construction, though only stores below version 17 copy
        // legacy data.
        return 23;
    }

    /**
     * getStoreName and getSettingsName are called from here, before subclass fields are set, so
     * overrides must return values that do not depend on instance state.
     */
    PrefsStore(@NonNull Context appContext, Class<? extends T> type) {
        if (keyMapper == null) {
            keyMapper = new StringCipher();
        }
        if (keyCache == null) {
            keyCache = new HashMap<>();
        }

        prefs = appContext.getSharedPreferences(getStoreName(), Context.MODE_PRIVATE);
        this.type = type;
        // A fresh store reads version -1, so it also looks for a legacy file to move.
        if (needsMigration()) {
            migrateLegacy(appContext);
        }
        // Runs on every construction, not only after a migration, through applyEdits, so the write
        // finishes asynchronously.
        saveVersion(appContext);
    }

    /**
     * An empty value, or one equal to defValue, is returned as read without decrypting. When
     * encryption is requested and decrypt returns null, defValue is returned instead.
     */
    @Nullable
    protected String getString(String key, String defValue, boolean encrypt) {
        String value = getRaw(key, defValue);
        if (!TextUtils.isEmpty(value) && !value.equals(defValue) && encrypt) {
            String decoded = keyMapper.decrypt(value);
            return decoded != null ? decoded : defValue;
        }
        return value;
    }

    @Nullable
    private String getRaw(String key, String defValue) {
        // Lookups use the key's encrypted form, so reads here and storeRaw must map keys the same
        // way.
        return prefs.getString(obfuscateKey(key), defValue);
    }

    /**
     * Every value is stored as a string. The raw text is first compared with the default's text:
     * with default -1, a stored "-1" returns -1 without decrypting. A decrypt or parse failure
     * also yields the default.
     */
    int getInt(String key, int defValue, boolean encrypt) {
        String defString = String.valueOf(defValue);
        String value = getRaw(key, defString);
        if (!TextUtils.isEmpty(value) && !value.equals(defString)) {
            int result = defValue;
            value = encrypt ? keyMapper.decrypt(value) : value;
            if (value != null) {
                try {
                    result = Integer.parseInt(value);
                } catch (NumberFormatException ex) {
                    //defValue is good
                }
            }
            return result;
        } else {
            return defValue;
        }
    }

    /**
     * Same flow as getInt, parsed with Long.parseLong.
     */
    long getLong(String key, long defValue, boolean encrypt) {
        String defString = String.valueOf(defValue);
        String value = getRaw(key, String.valueOf(defValue));
        if (!TextUtils.isEmpty(value) && !value.equals(defString)) {
            long result = defValue;
            value = encrypt ? keyMapper.decrypt(value) : value;
            if (value != null) {
                try {
                    result = Long.parseLong(value);
                } catch (NumberFormatException ex) {
                    //defValue is good
                }
            }
            return result;
        } else {
            return defValue;
        }
    }

    /**
     * The default's text comes from String.valueOf, so a default of 0f is compared against "0.0".
     */
    float getFloat(String key, float defValue, boolean encrypt) {
        String defString = String.valueOf(defValue);
        String value = getRaw(key, String.valueOf(defValue));
        if (!TextUtils.isEmpty(value) && !value.equals(defString)) {
            float result = defValue;
            value = encrypt ? keyMapper.decrypt(value) : value;
            if (value != null) {
                try {
                    result = Float.parseFloat(value);
                } catch (NumberFormatException ex) {
                    //defValue is good
                }
            }
            return result;
        } else {
            return defValue;
        }
    }

    /**
     * Boolean.parseBoolean does not throw. Any decrypted text other than "true", ignoring case,
     * gives false rather than the default.
     */
    boolean getBoolean(String key, boolean defValue, boolean encrypt) {
        String defString = String.valueOf(defValue);
        String value = getRaw(key, String.valueOf(defValue));
        if (!TextUtils.isEmpty(value) && !value.equals(defString)) {
            boolean result = defValue;
            value = encrypt ? keyMapper.decrypt(value) : value;
            if (value != null) {
                try {
                    result = Boolean.parseBoolean(value);
                } catch (Exception ex) {
                    //defValue is good
                }
            }
            return result;
        } else {
            return defValue;
        }
    }

    /**
     * Checks for the encrypted key, so it reports true even when the value would fail to decrypt.
     */
    boolean contains(String key) {
        return prefs.contains(obfuscateKey(key));
    }

    /**
     * Keys come back in their stored encrypted form, apart from the version key.
     */
    public Map<String, ?> getAll() {
        return prefs.getAll();
    }

    /**
     * The first call's context opens the editor; later calls get the same writer and their context
     * is not used.
     */
    public T edit(@NonNull Context context) {
        if (writer == null) {
            PrefsEditor<T> editor = new PrefsEditor<>(context, getStoreName(), type);
            writer = editor.getTarget();
        }
        return writer;
    }

    // Writes values under obfuscated keys, optionally encrypting the values
    static class PrefsEditor<T extends PreferenceWriter> implements Session {
        private final T target;
        private final SharedPreferences.Editor editor;

        @SuppressLint("CommitPrefEdits")
        PrefsEditor(@NonNull Context context, @NonNull String prefsName,
                    Class<? extends T> target) {
            T storeTarget;
            try {
                // The writer class must declare a constructor taking a Session. It receives this
                // editor, so its put calls come back here. Any reflection failure leaves target
                // null.
                storeTarget = target.getDeclaredConstructor(Session.class)
                        .newInstance(this);
            } catch (Exception ex) {
                storeTarget = null;
            }
            this.target = storeTarget;
            // Opens the same file by name that the store reads, so changes show in the store's
            // prefs once applied or committed.
            editor = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE).edit();
        }

        T getTarget() {
            return target;
        }

        public PrefsEditor<T> commit() {
            editor.commit();
            return this;
        }

        public PrefsEditor<T> apply() {
            editor.apply();
            return this;
        }

        public PrefsEditor<T> clear() {
            editor.clear();
            return this;
        }

        public PrefsEditor<T> removeKey(String key) {
            editor.remove(key);
            return this;
        }

        /**
         * Nothing is written while no cipher exists. Otherwise the key is always mapped, and the
         * value is encrypted only on request. Numbers and booleans arrive as String.valueOf text,
         * which the getters parse back.
         */
        private void storeRaw(String key, String value, boolean encrypt) {
            if (keyMapper != null) {
                String store = encrypt ? keyMapper.encrypt(value) : value;
                editor.putString(obfuscateKey(key), store);
            }
        }

        public PrefsEditor<T> storeString(String key, String value, boolean encrypt) {
            storeRaw(key, value, encrypt);
            return this;
        }

        public PrefsEditor<T> storeInt(String key, int value, boolean encrypt) {
            storeRaw(key, String.valueOf(value), encrypt);
            return this;
        }

        public PrefsEditor<T> storeLong(String key, long value, boolean encrypt) {
            storeRaw(key, String.valueOf(value), encrypt);
            return this;
        }

        public PrefsEditor<T> storeFloat(String key, float value, boolean encrypt) {
            storeRaw(key, String.valueOf(value), encrypt);
            return this;
        }

        public PrefsEditor<T> storeBoolean(String key, boolean value, boolean encrypt) {
            storeRaw(key, String.valueOf(value), encrypt);
            return this;
        }

        /**
         * The Session methods delegate to the typed store methods, so a writer's calls chain on
         * this editor.
         */
        @Override
        public Session remove(String key) {
            return removeKey(key);
        }

        @Override
        public Session putFloat(String key, float val, boolean encrypt) {
            return storeFloat(key, val, encrypt);
        }

        @Override
        public Session putInt(String key, int val, boolean encrypt) {
            return storeInt(key, val, encrypt);
        }

        @Override
        public Session putLong(String key, long val, boolean encrypt) {
            return storeLong(key, val, encrypt);
        }

        @Override
        public Session putString(String key, String val, boolean encrypt) {
            return storeString(key, val, encrypt);
        }

        @Override
        public Session putBoolean(String key, boolean val, boolean encrypt) {
            return storeBoolean(key, val, encrypt);
        }

        @Override
        public Session clearAll() {
            return clear();
        }

        /**
         * applyEdits saves asynchronously, while commitEdits below blocks until the write is done.
         */
        @Override
        public Session applyEdits() {
            return apply();
        }

        @Override
        public Session commitEdits() {
            return commit();
        }
    }

    /**
     * Copies every legacy entry into this store with encrypted values, keeping the legacy key
     * names. Entries of any type other than String, Integer, Float, Long or Boolean are dropped.
     */
    protected void migrate(@NonNull Context context, SharedPreferences oldPrefs,
                           SharedPreferences.Editor oldEditor) {
        T store = edit(context);
        Map<String, ?> prefs = oldPrefs.getAll();
        if (!prefs.isEmpty()) {
            // The legacy file is cleared before copying; the entries are already held in the map
            // read above.
            oldEditor.clear().commit();
            for (Map.Entry<String, ?> setting : prefs.entrySet()) {
                if (setting.getKey().equals(PREFS_VERSION)) {
                    // Expects the legacy version to be an Integer. It is written encrypted here,
                    // but saveVersion in the constructor then overwrites it in plain form, which
                    // is what getVersion reads.
                    store.putInt(PREFS_VERSION, (int) setting.getValue(), true);
                } else {
                    if (setting.getValue() instanceof String) {
                        store.putString(setting.getKey(), (String) setting.getValue(), true);
                    } else if (setting.getValue() instanceof Integer) {
                        store.putInt(setting.getKey(), (int)setting.getValue(), true);
                    } else if (setting.getValue() instanceof Float) {
                        store.putFloat(setting.getKey(), (float)setting.getValue(), true);
                    } else if (setting.getValue() instanceof Long) {
                        store.putLong(setting.getKey(), (long)setting.getValue(), true);
                    } else if (setting.getValue() instanceof Boolean) {
                        store.putBoolean(setting.getKey(), (boolean)setting.getValue(), true);
                    }
                }
            }
            // A single blocking commit writes every copied entry.
            store.commitEdits();
        }
    }

    protected abstract void loadDefaults(@NonNull Context activity);

    protected abstract void migrateFrom(@NonNull Context context,
                                        @NonNull SharedPreferences oldPrefs,
                                        @NonNull SharedPreferences.Editor oldEditor);

    public int getVersion() {
        // Read without decryption; returns -1 when absent.
        return getInt(PREFS_VERSION, -1, false);
    }

    public void saveVersion(@NonNull Context activity) {
        T store = edit(activity);
        store.putInt(PREFS_VERSION, getCurrentVersion(), false)
                .applyEdits();
    }

    // Maps a plain key to its stored form; the version key is kept as is
    @Nullable
    static String obfuscateKey(String key) {
        // On a cache miss the key is encrypted; a null result is returned without being cached.
        if (PREFS_VERSION.equals(key)) {
            return PREFS_VERSION;
        }
        String encrypted = keyCache.get(key);
        if (encrypted == null) {
            String newKey = keyMapper.encrypt(key);
            if (newKey != null) {
                cacheKey(key, newKey);
            }
            return newKey;
        }
        return encrypted;
    }

    // Maps a stored key back to its plain form
    @Nullable
    static String deobfuscateKey(@Nullable String key) {
        if (PREFS_VERSION.equals(key)) {
            return PREFS_VERSION;
        }
        // The reverse lookup scans the whole cache, so its cost grows with the number of keys
        // seen.
        if (key != null) {
            for (Map.Entry<String, String> cached : keyCache.entrySet()) {
                if (key.equals(cached.getValue())) {
                    return cached.getKey();
                }
            }
        }
        // On a cache miss the stored key is decrypted, and the pair is cached so later lookups in
        // either direction hit.
        String clean = keyMapper.decrypt(key);
        if (clean != null) {
            cacheKey(clean, key);
        }
        return clean;
    }

    private static void cacheKey(@NonNull String clean, @NonNull String obfus) {
        // The first stored form recorded for a plain key stays; later ones are ignored.
        if (!keyCache.containsKey(clean)) {
            keyCache.put(clean, obfus);
        }
    }

    public boolean needsMigration() {
        return getVersion() < getCurrentVersion();
    }

    @SuppressLint("ApplySharedPref")
    public void migrateLegacy(@NonNull Context context) {
        // Only stores below version 17 copy legacy data; stores at 17 through 22 just have their
        // version rewritten by the constructor.
        if (getVersion() < LEGACY_MIGRATED_VERSION) {
            SharedPreferences oldPrefs = context.getSharedPreferences(getSettingsName(), Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = oldPrefs.edit();
            // For DemographicsData the legacy file is emptied with a blocking commit before
            // migrateFrom runs, so migrate finds no entries and copies nothing.
            if (getSettingsName().equals("DemographicsData")) {
                editor.clear().commit();
            }
            migrateFrom(context, oldPrefs, editor);
        }
    }

    private static final int LEGACY_MIGRATED_VERSION = 17;
}
