/*
 * Holds a list of pairs, each of a String key and an OrderedListModel, through a plain getter and
 * setter. The list reference is stored as given.
 */
package com.sollelin.get_yoobux.intelligence;

import com.sollelin.get_yoobux.intelligence.model.OrderedListModel;

import java.util.List;

public class OrderedListData {
    private List<OrderedListPair<String,OrderedListModel>> orderedListPair;

    public List<OrderedListPair<String, OrderedListModel>> getOrderedListPair() {
        return orderedListPair;
    }

    public void setOrderedListPair(List<OrderedListPair<String, OrderedListModel>> orderedListPair) {
        this.orderedListPair = orderedListPair;
    }
}
