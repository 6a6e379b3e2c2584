/*
 * Carries the host app's user profile as plain fields, each with a getter and a setter. Text
 * values are free strings with no checks or formats applied here. The date of birth is a
 * java.util.Date and the birth year is a primitive int, so an unset date reads as null and an
 * unset year reads as 0.
 */
package com.priretra.useracqixure.model;

import java.util.Date;

/**
 * Profile of the signed-in user that the host hands to AXManager.sendProfileData; sent once with
 * the next sync. The date of birth wins over the birth year when both are set.
 */
public class AXUserProfile {

    private String user_email;
    private String user_id;
    private String user_name;
    /**
     * Kept as text, so leading zeros and signs in the value survive unchanged.
     */
    private String user_number;
    private String user_gender;
    private String user_children;
    private String user_education;
    private String user_ethnicity;
    private String user_marital_status;
    private String user_address;
    private String user_zipcode;
    /**
     * Holds the caller's own Date instance, since the setter stores the reference. Later changes
     * the caller makes to that Date show through here.
     */
    private Date dob;
    /**
     * Zero means not set. A year such as 1990 is kept exactly as given, with no range check.
     */
    private int userBirthYear;

    public String getUser_email() {
        return user_email;
    }

    public void setUser_email(String user_email) {
        this.user_email = user_email;
    }

    public String getUser_id() {
        return user_id;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    public String getUser_name() {
        return user_name;
    }

    public void setUser_name(String user_name) {
        this.user_name = user_name;
    }

    public String getUser_number() {
        return user_number;
    }

    public void setUser_number(String user_number) {
        this.user_number = user_number;
    }

    public String getUser_gender() {
        return user_gender;
    }

    public void setUser_gender(String user_gender) {
        this.user_gender = user_gender;
    }

    public String getUser_children() {
        return user_children;
    }

    public void setUser_children(String user_children) {
        this.user_children = user_children;
    }

    public String getUser_education() {
        return user_education;
    }

    public void setUser_education(String user_education) {
        this.user_education = user_education;
    }

    public String getUser_ethnicity() {
        return user_ethnicity;
    }

    public void setUser_ethnicity(String user_ethnicity) {
        this.user_ethnicity = user_ethnicity;
    }

    public String getUser_marital_status() {
        return user_marital_status;
    }

    public void setUser_marital_status(String user_marital_status) {
        this.user_marital_status = user_marital_status;
    }

    public String getUser_address() {
        return user_address;
    }

    public void setUser_address(String user_address) {
        this.user_address = user_address;
    }

    public String getUser_zipcode() {
        return user_zipcode;
    }

    public void setUser_zipcode(String user_zipcode) {
        this.user_zipcode = user_zipcode;
    }

    public Date getDob() {
        return dob;
    }

    public void setDob(Date dob) {
        this.dob = dob;
    }

    public int getUserBirthYear() {
        return userBirthYear;
    }

    public void setUserBirthYear(int userBirthYear) {
        this.userBirthYear = userBirthYear;
    }
}
