/*
 * Banner form of AdsInfo, adding no fields or behaviour.
 */
package com.sollelin.get_yoobux.intelligence.ads_info;

public class BannerInfo  extends  AdsInfo{

}
