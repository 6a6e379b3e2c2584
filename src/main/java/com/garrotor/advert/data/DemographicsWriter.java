/*
 * Saves a Demographics object as string preferences, the counterpart of DemographicsReader.
 * setDemographics first clears earlier values, then writes each field only when it differs from
 * its unknown default, so on reading, absent keys fall back to those defaults. Enum fields are
 * stored as display text under the enum's simple class name, age and income as decimal text, and
 * extras as a JSON array of key/value objects under "other". A null argument leaves the store
 * cleared.
 */
package com.garrotor.advert.data;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.util.Pair;

import com.garrotor.advert.demographics.Demographics;
import com.garrotor.advert.demographics.VWAgeRange;
import com.garrotor.advert.demographics.VWEducation;
import com.garrotor.advert.demographics.VWEthnicity;
import com.garrotor.advert.demographics.VWGender;
import com.garrotor.advert.demographics.VWIncomeRange;
import com.garrotor.advert.demographics.VWMaritalStatus;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DemographicsWriter extends PreferenceWriter implements TargetingData {
    DemographicsWriter(@NonNull Session session) {
        super(session);
    }

    public DemographicsWriter setDemographics(final Demographics demographics) {
        // Clearing first ensures that a field now unknown does not keep a value from an earlier
        // call, since unknown values are never written.
        clear();
        if (demographics != null) {
            // An age of -1 equals the default text and is not stored, so the reader falls back to
            // its own -1.
            putIfChanged("age", String.valueOf(demographics.getAge()), String.valueOf(-1));
            putIfChanged(VWAgeRange.class.getSimpleName(), demographics.getAgeRange().toString(), VWAgeRange.UNKNOWN.toString());
            putIfChanged("income", String.valueOf(demographics.getIncome()), String.valueOf(-1));
            putIfChanged(VWIncomeRange.class.getSimpleName(), demographics.getIncomeRange().toString(), VWIncomeRange.UNKNOWN.toString());
            putIfChanged(VWGender.class.getSimpleName(), demographics.getGender().toString(), VWGender.UNKNOWN.toString());
            putIfChanged(VWEducation.class.getSimpleName(), demographics.getEducation().toString(), VWEducation.UNKNOWN.toString());
            putIfChanged(VWEthnicity.class.getSimpleName(), demographics.getEthnicity().toString(), VWEthnicity.UNKNOWN.toString());
            putIfChanged(VWMaritalStatus.class.getSimpleName(), demographics.getMaritalStatus().toString(), VWMaritalStatus.UNKNOWN.toString());
            putPairs(demographics.getExtras());
        }
        return this;
    }

    private void putIfChanged(@NonNull String key, @NonNull String value, @Nullable String unknown) {
        // Comparison is by text, so any value equal to the unknown string is skipped.
        if (!value.equals(unknown)) {
            putString(key, value, true);
        }
    }

    private void putPairs(@Nullable ArrayList<Pair<String, String>> extras) {
        if (extras != null) {
            JSONArray other = new JSONArray();
            for (Pair<String, String> pair : extras) {
                try {
                    JSONObject item = new JSONObject();
                    item.put("key", pair.first);
                    item.put("value", pair.second);
                    other.put(item);
                } catch (JSONException ignored) {
                }
            }
            // An empty extras list still writes "[]", which reads back as an empty list rather
            // than null.
            putOther(other);
        }
    }

    private void putOther(JSONArray other) {
        putString("other", other.toString(), true);
    }
}
