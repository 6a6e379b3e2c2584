package com.sollelin.get_yoobux.intelligence.model;

/**
 * Value of an ordered-list entry in OrderedListData: the ad id it stands for.
 */
public class OrderedListModel {

    private int id;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }
}
