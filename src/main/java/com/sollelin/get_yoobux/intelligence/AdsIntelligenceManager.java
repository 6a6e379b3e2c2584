/*
 * Returns the ad id at a stored index in an ordered ad list, and moves the index back to 0 once it
 * has passed the end of the list.
 */
package com.sollelin.get_yoobux.intelligence;

import java.util.List;

public class AdsIntelligenceManager {
    private int Provider_Max_Request_Count = 5;
    private int orderedListPointer = 0;

    public int getAdIdFromOrderedList(AdsOrderedListModel adsOrderedListModel) {
        List<AdsOrderedListModel.AdsOrderedListBean> adsOrderedList = adsOrderedListModel.getAds_ordered_list();

        resetOrderedListPointer(adsOrderedList);

        return adsOrderedList.get(orderedListPointer).getId();

    }

    /**
     * Example: with 3 entries and the pointer at 3, it becomes 0. An empty list still leaves 0, so
     * the get call throws.
     */
    private void resetOrderedListPointer(List<AdsOrderedListModel.AdsOrderedListBean> adsOrderedList) {
        if (orderedListPointer >= adsOrderedList.size()) {
            orderedListPointer = 0 ;
        }
    }
}
