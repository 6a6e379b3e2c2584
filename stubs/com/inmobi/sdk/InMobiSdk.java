// Stand-in for the InMobi SDK, which cannot be had here: only the members this project calls.
package com.inmobi.sdk;

import android.content.Context;
import android.location.Location;

import org.json.JSONObject;

/** Keeps the settings it is given; the stand-in sends them nowhere. */
public class InMobiSdk {

    public enum Gender {
        FEMALE, MALE
    }

    public enum AgeGroup {
        BELOW_18, BETWEEN_18_AND_24, BETWEEN_25_AND_29, BETWEEN_30_AND_34, BETWEEN_35_AND_44,
        BETWEEN_45_AND_54, BETWEEN_55_AND_65, ABOVE_65
    }

    private static String accountId;
    private static JSONObject consent;
    private static Gender gender;
    private static int age;
    private static int yearOfBirth;
    private static AgeGroup ageGroup;
    private static Location location;
    private static String interests;

    public static void init(Context context, String account, JSONObject consentObject) {
        accountId = account;
        consent = consentObject;
    }

    public static void setGender(Gender value) {
        gender = value;
    }

    public static void setAge(int value) {
        age = value;
    }

    public static void setYearOfBirth(int value) {
        yearOfBirth = value;
    }

    public static void setAgeGroup(AgeGroup value) {
        ageGroup = value;
    }

    public static void setLocation(Location value) {
        location = value;
    }

    public static void setInterests(String value) {
        interests = value;
    }
}
