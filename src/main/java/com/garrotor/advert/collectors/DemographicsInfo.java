package com.garrotor.advert.collectors;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Fields stay "N/A" when the user is not known to be over 12 or the field is not allowed.
 */
class DemographicsInfo extends Payload {
    String age = "N/A";
    String ageRange = "N/A";
    String gender = "N/A";
    String income = "N/A";
    String incomeRange = "N/A";
    String education = "N/A";
    String ethnicity = "N/A";
    String maritalStatus = "N/A";
    final List<DemographicEntry> extras = new ArrayList<>();

    DemographicsInfo(long timestamp) {
        super(timestamp);
    }

    @Override
    JSONObject toJson() throws Exception {
        JSONObject result = new JSONObject();
        result.put("age", age);
        result.put("ageRange", ageRange);
        result.put("gender", gender);
        result.put("income", income);
        result.put("incomeRange", incomeRange);
        result.put("education", education);
        result.put("ethnicity", ethnicity);
        result.put("maritalStatus", maritalStatus);
        JSONObject other = new JSONObject();
        for (DemographicEntry entry : extras) {
            other.put(entry.key, entry.value);
        }
        result.put("extras", other);
        return result;
    }
}
