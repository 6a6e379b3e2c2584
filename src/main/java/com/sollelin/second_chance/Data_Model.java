/*
 * Holds one coin-history entry: a date string, an event description and three double amounts for
 * available balance, coins earned and coins spent. Fields start as null and 0.0, and the setters
 * store values exactly as given, so nothing ties the three amounts to each other.
 */
package com.sollelin.second_chance;

public class Data_Model {

    private String date;
    private double available_balance;
    private double earned_coins;
    private double spend_coins;
    private String event_details;

    public String getDate() {
        return date;
    }
    public void setDate(String date) {
        this.date = date;
    }
    public double getAvailable_balance() {
        return available_balance;
    }
    public void setAvailable_balance(double available_balance) {
        this.available_balance = available_balance;
    }
    public double getEarned_coins() {
        return earned_coins;
    }
    public void setEarned_coins(double earned_coins) {
        this.earned_coins = earned_coins;
    }
    public double getSpend_coins() {
        return spend_coins;
    }
    public void setSpend_coins(double spend_coins) {
        this.spend_coins = spend_coins;
    }
    public String getEvent_details() {
        return event_details;
    }
    public void setEvent_details(String event_details) {
        this.event_details = event_details;
    }
}
