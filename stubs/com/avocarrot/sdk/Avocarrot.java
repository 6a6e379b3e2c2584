// Stand-in for the Avocarrot SDK, which cannot be had here: only the members this project calls.
package com.avocarrot.sdk;

import com.avocarrot.sdk.mediation.Gender;

import java.util.Date;
import java.util.Set;

/** Keeps the settings it is given; the stand-in sends them nowhere. */
public class Avocarrot {

    private static boolean consent;
    private static Date userBirthday;
    private static Gender userGender;
    private static Set<String> userInterests;
    private static boolean testMode;
    private static boolean debugMode;

    public static void hasConsent(boolean hasConsent) {
        consent = hasConsent;
    }

    public static void setUserBirthday(Date birthday) {
        userBirthday = birthday;
    }

    public static void setUserGender(Gender gender) {
        userGender = gender;
    }

    public static void setUserInterests(Set<String> interests) {
        userInterests = interests;
    }

    public static void setTestMode(boolean enabled) {
        testMode = enabled;
    }

    public static void setDebugMode(boolean enabled) {
        debugMode = enabled;
    }
}
