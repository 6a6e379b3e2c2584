/*
 * Builds a Demographics object from values kept in the "DemographicsData" settings store, with all
 * reads going through the inherited getString. Each enum field is read under its enum's simple
 * class name and turned back into a constant by that enum's value lookup. Age and income are kept
 * as strings and are applied only when they parse to a positive number. Extra key/value pairs come
 * from a JSON array stored under "other".
 */
package com.garrotor.advert.data;

import android.content.Context;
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

public final class DemographicsReader extends TypedSettings<DemographicsWriter> {
    DemographicsReader(@NonNull Context context) {
        super(context, DemographicsWriter.class);
    }

    @Override
    String getSettingsName() {
        return "DemographicsData";
    }

    @Override
    String getStoreName() {
        return "mncxvhjfdsui";
    }

    public Demographics getDemographics() {
        final Demographics demographics = new Demographics();
        // Keys are the enum's simple class name, e.g. "VWEducation"; a missing key passes null,
        // which VWEducation maps to UNKNOWN.
        demographics.setAgeRange(VWAgeRange.getAgeRangeForValue(readValue(VWAgeRange.class.getSimpleName())));
        demographics.setIncomeRange(VWIncomeRange.getIncomeRangeForValue(readValue(VWIncomeRange.class.getSimpleName())));
        demographics.setEducation(VWEducation.getEducationForValue(readValue(VWEducation.class.getSimpleName())));
        demographics.setEthnicity(VWEthnicity.getEthnicityForValue(readValue(VWEthnicity.class.getSimpleName())));
        demographics.setMaritalStatus(VWMaritalStatus.getMaritalStatusForValue(readValue(VWMaritalStatus.class.getSimpleName())));
        demographics.setGender(VWGender.getGenderForValue(readValue(VWGender.class.getSimpleName())));
        demographics.setExtras(readPairs());
        try {
            // A missing age arrives as "-1" from readValue, parses to -1 and fails the positive
            // check, so age stays unset; non-numeric text is dropped by the catch.
            final int age = Integer.parseInt(readValue("age"));
            if (age > 0) {
                demographics.setAgeIfPositive(age);
            }
        } catch (NumberFormatException ignored) {
        }
        try {
            // Same rule as age: a missing value becomes -1 and is skipped, and unparseable text is
            // ignored.
            final int income = Integer.parseInt(readValue("income"));
            if (income > 0) {
                demographics.setIncome(income);
            }
        } catch (NumberFormatException ignored) {
        }
        return demographics;
    }

    @Nullable
    private String readValue(@NonNull String key) {
        String value = getString(key, null, true);
        // Only age and income get the "-1" default, so the integer parse in getDemographics gets a
        // number rather than null; other missing keys stay null.
        if (value == null && (key.equals("age") || key.equals("income"))) {
            value = String.valueOf(-1);
        }
        return value;
    }

    @Nullable
    private ArrayList<Pair<String, String>> readPairs() {
        // Stays null when nothing usable is stored under "other"; an empty stored array yields an
        // empty list instead.
        ArrayList<Pair<String, String>> pairs = null;
        JSONArray other = readOther();
        if (other != null) {
            pairs = new ArrayList<>();
            for (int i = 0; i < other.length(); i++) {
                try {
                    JSONObject json = other.getJSONObject(i);
                    // Elements that are not objects or lack a "key" or "value" are skipped, and
                    // the rest are kept.
                    pairs.add(new Pair<>(json.getString("key"), json.getString("value")));
                } catch (JSONException ignored) {
                }
            }
        }
        return pairs;
    }

    private JSONArray readOther() {
        try {
            // A stored value that is absent or is not a JSON array ends in the catch and yields
            // null.
            return new JSONArray(getString("other", null, true));
        } catch (JSONException | NullPointerException ignore) {
            return null;
        }
    }
}
