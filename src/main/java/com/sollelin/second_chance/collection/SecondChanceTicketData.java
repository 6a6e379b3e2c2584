/*
 * Holds the state of one second-chance ticket: its identifier, division, next drawing date, game
 * type, line count, coin chance and several JSON arrays of play numbers. Every field is read and
 * written through plain getters and setters. The only exceptions are the delete and edit lists,
 * which have no setters, so callers change their contents through the instances the getters
 * return.
 */
package com.sollelin.second_chance.collection;

import org.json.JSONArray;

public class SecondChanceTicketData {
    private String ticketID, division, nextDrawingDate;
    private int game_type, lines;
    private float coins_chance;
    /**
     * The play-list and numbers arrays stay null until their setters run. The edit list stays null
     * until resetJsonArraNumberEditPlayList is first called.
     */
    private JSONArray jsonArrayNumberPlayList,jsonArrayNumberEditPlayList,JsonArraysNumbers;
    /**
     * Created with the object and never replaced, so every call to getJsonArraNumberDeletePlayList
     * returns this same array.
     */
    private JSONArray jsonArraNumberDeletePlayList= new JSONArray();

    public float getCoins_chance() {
        return coins_chance;
    }

    public void setCoins_chance(float coins_chance) {
        this.coins_chance = coins_chance;
    }

    public String getTicketID() {
        return ticketID;
    }

    public void setTicketID(String ticketID) {
        this.ticketID = ticketID;
    }

    public JSONArray getJsonArraNumberEditPlayList() {
        return jsonArrayNumberEditPlayList;
    }

    /**
     * Assigns a new empty array instead of clearing the old one, so a reference returned earlier
     * by the getter keeps its previous entries.
     */
    public void resetJsonArraNumberEditPlayList() {

        this.jsonArrayNumberEditPlayList = new JSONArray();
    }

    public JSONArray getJsonArraNumberDeletePlayList() {

        return jsonArraNumberDeletePlayList;
    }



    public JSONArray getJsonArrayNumberPlayList() {
        return jsonArrayNumberPlayList;
    }

    public void setJsonArrayNumberPlayList(JSONArray jsonArrayNumberPlayList) {
        this.jsonArrayNumberPlayList = jsonArrayNumberPlayList;
    }


    public int getGame_type() {
        return game_type;
    }

    public void setGame_type(int game_type) {
        this.game_type = game_type;
    }

    public String getDivision() {
        return division;
    }

    public void setDivision(String division) {
        this.division = division;
    }

    public String getNextDrawingDate() {
        return nextDrawingDate;
    }

    public void setNextDrawingDate(String nextDrawingDate) {
        this.nextDrawingDate = nextDrawingDate;
    }

    public int getLines() {
        return lines;
    }

    public void setLines(int lines) {
        this.lines = lines;
    }

    public JSONArray getArrJsonArraysNumbers() {
        return JsonArraysNumbers;
    }

    public void setArrJsonArraysNumbers(JSONArray arrJsonArraysNumbers) {
        JsonArraysNumbers = arrJsonArraysNumbers;
    }
}
