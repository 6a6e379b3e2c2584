// Stand-in for the myTarget SDK, which cannot be had here: only the members this project calls.
package com.my.target.common;

public class CustomParams {

    private int age;
    private int gender;
    private String lang;

    public void setAge(int value) {
        age = value;
    }

    public void setGender(int value) {
        gender = value;
    }

    public void setLang(String value) {
        lang = value;
    }
}
