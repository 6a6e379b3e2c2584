/*
 * Shared fields for per-ad records: id, name, request and impression counts, and an untyped error
 * list.
 */
package com.sollelin.get_yoobux.intelligence.ads_info;

import java.util.List;

public class AdsInfo {


    protected int id;

    protected String name;

    protected int request_count;

    protected int impression_count;


    protected List<?> eror_info;
}
