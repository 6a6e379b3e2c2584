// Stand-in for the Smaato SOMA SDK, which cannot be had here: only the members this project calls.
package com.smaato.soma.internal.requests.settings;

public class UserSettings {

    public enum Gender {
        MALE, FEMALE
    }

    /**
     * These values are only stored; no stub request carries them, whereas the real SDK sends them
     * as targeting.
     */
    private int age;
    private Gender userGender;
    private String city;
    private String region;
    private boolean coppa;
    private double latitude;
    private double longitude;
    private String keywordList;
    private String searchQuery;

    public void setAge(int value) {
        age = value;
    }

    public void setUserGender(Gender value) {
        userGender = value;
    }

    public void setCity(String value) {
        city = value;
    }

    public void setRegion(String value) {
        region = value;
    }

    public void setCOPPA(boolean value) {
        coppa = value;
    }

    public void setLatitude(double value) {
        latitude = value;
    }

    public void setLongitude(double value) {
        longitude = value;
    }

    public void setKeywordList(String value) {
        keywordList = value;
    }

    public void setSearchQuery(String value) {
        searchQuery = value;
    }
}
