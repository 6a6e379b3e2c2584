/*
 * Declares a public class MM_BannerPLC whose body is completely empty.
 */
package com.sollelin.get_yoobux.ads_type.banner;

public class MM_BannerPLC {
}
