// Stand-in for the StartApp SDK, which cannot be had here: only the members this project calls.
package com.startapp.android.publish.adsCommon;

public class SDKAdPreferences {

    public enum Gender {
        MALE, FEMALE
    }

    private int age;
    private Gender gender;

    public SDKAdPreferences() {
    }

    public SDKAdPreferences setAge(int value) {
        age = value;
        return this;
    }

    public SDKAdPreferences setGender(Gender value) {
        gender = value;
        return this;
    }
}
