/*
 * Integer IDs for each ad provider and format, held as interface fields, which are implicitly
 * public static final. All values are distinct, so an ID maps back to exactly one constant. Some
 * numbers in the range are left unassigned, for example 1, 38, 40, 42, 46, 50 to 52, 55, 56 and 59
 * to 61. New entries need a value not already used here.
 */
package com.sollelin.get_yoobux.helper;

public interface AdTypeId {
    /**
     * 0 is also Java's default for an unset int field, so an uninitialised ID reads as PC.
     */
    int PC = 0;
    int SUPERSONIC_VIDEO = 2;
    int AERSERV_VIDEO = 3;
    int YUME_VIDEO = 4;
    int LOOPME_VIDEO = 5;
    int INNERACTIVE_VIDEO = 6;
    int INMOBI_VIDEO = 7;
    int MM_VIDEO = 8;
    int AERSERV_BANNER = 9;
    int Q_ONE_MEDIA_BANNER = 10;
    int MM_BANNER = 11;
    int AERSERV_INTERSTITIAL = 12;
    int INMOBI_INTERSTITIAL = 13;
    int MM_INTERSTITIAL = 14;
    int APPODEAL_VIDEO = 15;
    int APPODEAL_INTERSTITIAL = 16;
    int APPODEAL_BANNER = 17;
    int INMOBI_BANNER = 18;
    int TREMOR_VIDEO = 19;
    int FLURRY_VIDEO = 20;
    int MOB_FOX = 21;
    int MOB_FOX_BANNER = 22;
    int FLURRY_BANNER = 23;
    int FLURRY_INTERSTITIAL = 24;
    int AD_SENSE_VIDEO = 25;
    int AD_SENSE_BANNER = 26;
    int AD_SENSE_INTERSTITIAL = 27;
    int MOPUB_VIDEO = 28;
    int MOPUB_BANNER = 29;
    int MOPUB_INTERSTITIAL = 30;
    int AMAZON_VIDEO = 31;
    int AMAZON_BANNER = 32;
    int AMAZON_INTERSTITIAL = 33;
    int AD_COLONY = 34;
    int CHOCOLATE = 35;
    int VERVE_BANNER = 36;
    int VERVE_INTERSTITIAL = 37;
    int HYPERMAX_VIDEO = 39;
    int PELMEVEX = 41;
    int EPOM_VIDEO=43;
    int EPOM_INTERSTITIAL=44;
    int EPOM_BANNER=45;
    int OGURY_VIDEO=47;
    int OGURY_INTERSTITIAL=48;
    int MELSADEX=49;
    int TAPJOY_VIDEO=53;
    int ANIVIEW_VIDEO=54;
    int CRITEO_BANNER=57;
    int CRITEO_INTERSTITIAL=58;
    int LKQD=62;
}
