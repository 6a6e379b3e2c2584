/*
 * Holds the settings for one request as plain fields, each with a getter and a setter, and does no
 * work of its own: nothing checks, converts or combines the values. Int fields start at 0 and
 * String fields at null until set, so a caller that skips a setter passes those defaults on. No
 * setter checks ranges, so a min_payout above max_payout is kept as given.
 */
package com.sollelin.second_chance.collection;

public class AppromotersRequestURLConfig {
    private String status;
    private String converion_type;
    private int limit;
    private String Incent;
    private int offset;
    private int appromoters_payout;
    private String app_price;
    private int max_payout;
    private int min_payout;

    public int getAppromoters_payout() {
        return appromoters_payout;
    }

    public void setAppromoters_payout(int appromoters_payout) {
        this.appromoters_payout = appromoters_payout;
    }


    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getConverion_type() {
        return converion_type;
    }

    public void setConverion_type(String converion_type) {
        this.converion_type = converion_type;
    }

    public int getLimit() {
        return limit;
    }

    public void setLimit(int limit) {
        this.limit = limit;
    }

    public String getIncent() {
        return Incent;
    }

    /**
     * The parameter differs from the field only in case, so the plain assignment reaches the field
     * without using this.
     */
    public void setIncent(String incent) {
        Incent = incent;
    }

    public int getOffset() {
        return offset;
    }

    public void setOffset(int offset) {
        this.offset = offset;
    }

    public String getApp_price() {
        return app_price;
    }

    public void setApp_price(String app_price) {
        this.app_price = app_price;
    }

    public int getMax_payout() {
        return max_payout;
    }

    public void setMax_payout(int max_payout) {
        this.max_payout = max_payout;
    }

    public int getMin_payout() {
        return min_payout;
    }

    public void setMin_payout(int min_payout) {
        this.min_payout = min_payout;
    }
}
