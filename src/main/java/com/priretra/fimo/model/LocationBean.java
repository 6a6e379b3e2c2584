/*
 * Holds the device location as plain text fields, each with a getter and setter pair. Nothing is
 * checked, parsed or converted on the way in or out, so the bean carries exactly what its caller
 * put into it.
 */
package com.priretra.fimo.model;

/**
 * Location of the device, sent with the errors and the device information. All values are text;
 * latitude and longitude are the decimal degrees as written by string concatenation.
 */
public class LocationBean {

    /**
     * Every field starts as null and stays null until its setter runs, so a bean filled only in
     * part carries nulls for the rest.
     */
    private String address_detail;
    private String city;
    private String country;
    private String landmark;
    private String latitude;
    private String longitude;
    private String state;
    private String zipcode;

    public String getAddress_detail() {
        return address_detail;
    }

    public void setAddress_detail(String address_detail) {
        this.address_detail = address_detail;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getCountry() {
        return country;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public String getLandmark() {
        return landmark;
    }

    public void setLandmark(String landmark) {
        this.landmark = landmark;
    }

    public String getLatitude() {
        return latitude;
    }

    /**
     * Stored as given; nothing here checks that the text parses as a number, so any string,
     * including an empty one, passes through.
     */
    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    public String getLongitude() {
        return longitude;
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }

    public String getZipcode() {
        return zipcode;
    }

    public void setZipcode(String zipcode) {
        this.zipcode = zipcode;
    }
}
