/*
 * Provider name strings, implicitly public static final, one constant per provider and format.
 * Many constants share a value, for example Mopub, MopubBanner and MopubInterstitial are all
 * "mopub". The string alone therefore cannot tell formats apart; the AdTypeId number is needed for
 * that.
 */
package com.sollelin.get_yoobux.helper;

public interface MediatorName {

    String innerActive = "inneractive";
    String Mopub = "mopub";
    String MopubBanner = "mopub";
    String MopubInterstitial = "mopub";
    String Aerserv = "aerserv";
    String AerservBanner = "aerserv";
    String AerservInterstital = "aerserv";
    String Adsense = "adsense";
    String AdsenseBanner = "adsense";
    String AdsenseInterstitial = "adsense";
    /**
     * MMBanner, MMInterstitial and MMedia all hold the same "Millennial media" text, space
     * included.
     */
    String MMBanner = "Millennial media";
    String MMInterstitial = "Millennial media";
    String Mobfox = "mobfox";
    /**
     * Casing differs from Mobfox ("mobfox"), so a case-sensitive equals between the two fails.
     */
    String MobfoxBanner = "MobFox";
    String Flurry = "flurry";
    String FlurryBanner = "flurry";
    String FlurryInterstitial = "flurry";
    String inMobi = "InMobi";
    /**
     * "Inmobi" here differs in case from inMobi and InmobiInterstitial ("InMobi"). String.equals
     * treats them as different names.
     */
    String InmobiBanner = "Inmobi";
    String InmobiInterstitial = "InMobi";
    String Appodeal = "appodeal";
    String AppodealBanner = "appodeal";
    String AppodealIntertitial = "appodeal";
    String Tremor = "tremor";
    String QOneBanner = "Q1Media";
    String TapJoy = "TapJoy";
    String AdColony = "Adcolony";
    String MMedia = "Millennial media";
    String Chocolate = "CHOCOLATE";
    String loopme = "loopme";
    String yume = "yume";
    String HyprMax = "HyprMX";
    String Amazon = "amazon";
    String AmazonBanner="amazon";
    String AmazonInterstitial="amazon";
    String VerveBanner="Verve";
    String VerveInterstitial="Verve";
    String PelmeVex="PelmeVex";
    String EPOMVideo="Epom";
    String EPOMInterstitial="Epom";
    String EPOMBanner="Epom";
    String Aniview="Aniview";
    String Melsadex="Melsadex";
    String OguryInterstitial="Ogury";
    String OguryVideo="Ogury";
    String CriteoBanner="criteo";
    String CriteoInsterstitial="criteo";
    String LKQD="LKQD";

}
