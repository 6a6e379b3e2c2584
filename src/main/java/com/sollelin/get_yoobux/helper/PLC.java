/*
 * Process-wide store of placement ID lists, one list per provider and format, all as public static
 * fields. Any class can read, fill or replace them, because the fields are not final. The plain
 * ArrayLists have no synchronisation, so writes from one thread and reads from another need
 * outside coordination. Banner placements are mostly split into a 300 list and a 320 list per
 * provider.
 */
package com.sollelin.get_yoobux.helper;

import java.util.ArrayList;
import java.util.List;

public class PLC {

    /**
     * Each list starts empty. Code that reads a placement must handle size 0 before calling
     * get(0).
     */
    public static List<String> tapjoyVideoList = new ArrayList<>();
    public static List<String> oguryVideoPlcList = new ArrayList<>();
    public static List<String> oguryInterstitialPlcList = new ArrayList<>();
    public static List<String> inmobiVideoPlcList = new ArrayList<>();
    public static List<String> inmobiIntertitiolPlcList = new ArrayList<>();
    public static List<String> inmobiBannerPlc300List = new ArrayList<>();
    public static List<String> inmobiBannerPlc320List = new ArrayList<>();
    public static List<String> yumeVideoPlcList = new ArrayList<>();
    public static List<String> adColonyVideoPlcList = new ArrayList<>();
    public static List<String> chocolateVideoPlcList = new ArrayList<>();
    public static List<String> melsadexVideoPlcList = new ArrayList<>();
    public static List<String> tremorVideoPlcList= new ArrayList<>();
    public static List<String> loopmeVideoPlcList = new ArrayList<>();
    public static List<String> mmVideoPlcList = new ArrayList<>();
    /**
     * Boolean lists such as this one and the three other MM auction lists sit beside the MM string
     * lists. Nothing here ties their sizes or indexes together, so any pairing by position must be
     * kept by the code that fills them.
     */
    public static List<Boolean> boolMMAuctionPlcList = new ArrayList<>();
    public static List<String> aerservBannerPlc300List = new ArrayList<>();
    public static List<String> aerservBannerPlc320List = new ArrayList<>();
    public static List<String> mmBannerPlc300List = new ArrayList<>();
    public static List<String> mmBannerPlc320List = new ArrayList<>();
    public static List<Boolean> auctionMMBannerPlc300List = new ArrayList<>();
    public static List<Boolean> auctionMMBannerPlc320List = new ArrayList<>();
    public static List<String> aerservIntertitiolList = new ArrayList<>();
    public static List<String> mmIntertitiolList = new ArrayList<>();
    public static List<Boolean> boolAuctionMM_Interstital = new ArrayList<>();
    public static List<String> mobFoxVideoList = new ArrayList<>();
    public static List<String> mobfoxBannerPlc300List = new ArrayList<>();
    public static List<String> mobfoxBannerPlc320List = new ArrayList<>();
    public static List<String> aerservVideoPlcList = new ArrayList<>();
    public static List<String> flurryVideoList=new ArrayList<>();
    public static List<String> flurryIntertitiolList = new ArrayList<>();
    public static List<String> flurryBannerPlc300List = new ArrayList<>();
    public static List<String> flurryBannerPlc320List = new ArrayList<>();
    public static List<String> adsenseVideoList = new ArrayList<>();
    public static List<String> adsenseIntertitiolList = new ArrayList<>();
    public static List<String> adsenseBannerPlc300List = new ArrayList<>();
    public static List<String> adsenseBannerPlc320List = new ArrayList<>();
    public static List<String> aniViewVideoPlcList=new ArrayList<>();
    public static List<String> lkqdVideoPlcList=new ArrayList<>();

    public static List<String> mopubVideoList=new ArrayList<>();
    public static List<String> mopubIntertitiolList = new ArrayList<>();
    public static List<String> verveIntertitiolList = new ArrayList<>();
    public static List<String> mopubBannerPlc300List = new ArrayList<>();
    public static List<String> mopubBannerPlc320List = new ArrayList<>();

    public static List<String> amazonVideoList=new ArrayList<>();
    public static List<String> amazonIntertitiolList = new ArrayList<>();
    public static List<String> amazonBannerPlc300List = new ArrayList<>();
    public static List<String> amazonBannerPlc320List = new ArrayList<>();

    public static List<String> verveBannerPlc300List = new ArrayList<>();
    public static List<String> verveBannerPlc320List = new ArrayList<>();

    public static List<String> epomVideoPlcList= new ArrayList<>();
    /**
     * Epom has a single banner list rather than a 300/320 pair like most other providers.
     */
    public static List<String> epomBannerPlcList=new ArrayList<>();
    public static List<String> epomInterstitialPlcList=new ArrayList<>();

    public static List<String> pelmeVexVideoPlcList= new ArrayList<>();
    /**
     * Holds Criteo interstitial placements, despite lacking the PlcList or List suffix used by the
     * other lists.
     */
    public static List<String> criteoInterstitial= new ArrayList<>();
    public static List<String> criteoBannerPlc300List = new ArrayList<>();
    public static List<String> criteoBannerPlc320List = new ArrayList<>();





}
