package com.garrotor.advert.data;

import android.content.Context;
import android.support.annotation.NonNull;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public final class IntegrationDetailsSettings extends TypedSettings<IntegrationDetailsEntity> {

    IntegrationDetailsSettings(@NonNull Context appContext) {
        super(appContext,
                IntegrationDetailsEntity.class);
    }

    /**
     * Returns "" when the key is absent or its value fails to decrypt.
     */
    public String getDetail(String key) {
        return getString(key, "", true);
    }

    @Override
    String getStoreName() {
        return "opedsf890fr";
    }

    @Override
    String getSettingsName() {
        return "IntegrationDetails";
    }

    public List<String> getDfpDetails() {
        return filterDetails(DFP_TAG);
    }

    public List<String> getMopubDetails() {
        return filterDetails(MOPUB_TAG);
    }

    public List<String> getAppNexusDetails() {
        return filterDetails(APPNEXUS_TAG);
    }

    public List<String> getVerveDetails() {
        return filterDetails(VERVE_TAG);
    }

    @NonNull
    private List<String> filterDetails(String tag) {
        List<String> details = new ArrayList<>();
        Map<?,?> stored = getAll();

        for (Map.Entry<?, ?> entry : stored.entrySet()) {
            // The version entry is the only one kept under its plain name, so it is skipped rather
            // than decoded.
            if (entry.getKey() == null || PREFS_VERSION.equals(entry.getKey())) {
                continue;
            }

            // A stored key whose plain form cannot be recovered comes back null and is left out of
            // the list.
            String key = deobfuscateKey((String)entry.getKey());
            if (key != null && key.contains(tag)) {
                // The list holds plain keys, not values; values are read separately through
                // getDetail.
                details.add(key);
            }
        }

        return details;
    }

    private static final String DFP_TAG = "IntegrationDetailsDatadfp";
    private static final String MOPUB_TAG = "IntegrationDetailsDatamopub";
    private static final String APPNEXUS_TAG = "IntegrationDetailsDataappnexus";
    private static final String VERVE_TAG = "IntegrationDetailsDataverve";
}
