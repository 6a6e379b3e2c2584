/*
 * Plain holder for a user's location, gender and age data. The fields are package-private, so
 * classes in this package can read and write them directly without the accessors.
 */
package com.sollelin.get_yoobux.helper;

/**
 * This Class is used for storing User information .
 */

public class UserInfo {
    String user_city;
    String user_gender;
    /**
     * The int fields default to 0 until set, which cannot be told apart from a real value of 0.
     */
    int user_age;
    /**
     * Boxed Boolean, null until set. Assigning the getter's result to a boolean throws a
     * NullPointerException in that case.
     */
    Boolean is_first_data_available;
    String user_country;
    int user_year;
    String user_age_group;
    String user_state;

    public String getUser_country() {
        return user_country;
    }

    public void setUser_country(String user_country) {
        this.user_country = user_country;
    }

    public int getUser_age() {
        return user_age;
    }

    public void setUser_age(int user_age) {
        this.user_age = user_age;
    }

    public int getUser_year() {
        return user_year;
    }

    public void setUser_year(int user_year) {
        this.user_year = user_year;
    }

    public String getUser_age_group() {
        return user_age_group;
    }

    public void setUser_age_group(String user_age_group) {
        this.user_age_group = user_age_group;
    }

    public String getUser_gender() {
        return user_gender;
    }

    public void setUser_gender(String user_gender) {
        this.user_gender = user_gender;
    }



    /**
     * Returns the raw Boolean, null included, without defaulting to false.
     */
    public Boolean getIs_first_data_available() {
        return is_first_data_available;
    }

    public void setIs_first_data_available(Boolean is_first_data_available) {
        this.is_first_data_available = is_first_data_available;
    }

    public String getUser_city() {
        return user_city;
    }

    public void setUser_city(String user_city) {
        this.user_city = user_city;
    }

    public String getUser_state() {
        return user_state;
    }

    public void setUser_state(String user_state) {
        this.user_state = user_state;
    }
}
