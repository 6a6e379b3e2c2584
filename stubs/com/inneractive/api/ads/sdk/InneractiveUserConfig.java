// Stand-in for the Inneractive SDK, which cannot be had here: only the members this project calls.
package com.inneractive.api.ads.sdk;

public class InneractiveUserConfig {

    public enum Gender {
        FEMALE
    }

    private Gender gender;
    private String zipCode;
    private int age;

    public InneractiveUserConfig() {
    }

    public InneractiveUserConfig setGender(Gender value) {
        gender = value;
        return this;
    }

    public InneractiveUserConfig setZipCode(String value) {
        zipCode = value;
        return this;
    }

    public InneractiveUserConfig setAge(int value) {
        age = value;
        return this;
    }
}
