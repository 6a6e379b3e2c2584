/*
 * Gson-mapped model of a prioritised ad list. The JSON key "ads_priority" fills a list of beans,
 * and each bean carries an id, a name and a request count.
 */
package com.sollelin.get_yoobux.intelligence;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class AdsOrderedListModel {

    /**
     * The JSON key is not the field name, so the field can be renamed safely, but the annotation
     * string must match the server.
     */
    @SerializedName("ads_priority")
    private List<AdsOrderedListBean> ads_ordered_list;


    public List<AdsOrderedListBean> getAds_ordered_list() {
        return ads_ordered_list;
    }

    public void setAds_ordered_list(List<AdsOrderedListBean> ads_ordered_list) {
        this.ads_ordered_list = ads_ordered_list;
    }

    public static class AdsOrderedListBean {

        @SerializedName("id")
        private int id;
        @SerializedName("name")
        private String name;
        /**
         * The JSON key "request" maps to no_of_request.
         */
        @SerializedName("request")
        private int no_of_request;


        public int getNo_of_request() {
            return no_of_request;
        }

        public void setNo_of_request(int no_of_request) {
            this.no_of_request = no_of_request;
        }

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

    }
}
