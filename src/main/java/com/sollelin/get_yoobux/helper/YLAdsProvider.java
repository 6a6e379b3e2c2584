/*
 * Keeps per-network ad mediator entries, grouped by ad format, in plain holder objects that do
 * nothing beyond storing values and creating some of them lazily. Three format holders (video,
 * banner, interstitial) each keep one list per network, and every one of those lists holds the
 * same YLAdsMediatorDetail record nested in VideoProviderBean. Each getInstance method builds its
 * holder on the first call, fills the holder's lists with empty ArrayLists, and returns that same
 * object on later calls, so callers can add entries without null checks. A separate list of
 * PCProviderBean records is also created lazily, and setPC_provider drops it so the next
 * getInstance call starts from an empty list. The three list-of-holder fields are reached only
 * through their plain accessors and are independent of the lazily built holders.
 */
package com.sollelin.get_yoobux.helper;

import java.util.ArrayList;
import java.util.List;

// Holds Mediators Data that will be provided for Ads
public class YLAdsProvider {
    /**
     * Stays null until getInstanceListPCProviderBean first runs, and goes back to null whenever
     * setPC_provider is called, so getPC_provider can return null where the getInstance method
     * cannot.
     */
    private List<PCProviderBean> PC_provider;
    /**
     * This list and the two below start null and change only through their setters; nothing in
     * this class creates them or connects them to the single holders cached in the fields below.
     */
    private List<InterstitialProviderBean> intertitial_provider;
    private List<BannerProviderBean> banner_provider;
    private List<VideoProviderBean> video_provider;
    /**
     * Cached holder for getInstanceInterstitialProviderBean; this class has no setter for it, so
     * once built it stays the same object for the life of this YLAdsProvider.
     */
    private InterstitialProviderBean objIntertitialProviderBean;
    /**
     * Cached holder for getInstanceVideoProviderBean, created on first use and never replaced
     * afterwards.
     */
    private VideoProviderBean objVideoProviderBean;
    /**
     * Cached holder for getInstanceBannerProviderBean, created on first use and never replaced
     * afterwards.
     */
    private BannerProviderBean objBannerProviderBean;

    /**
     * Returns the single VideoProviderBean of this provider, building it on the first call with a
     * fresh empty list for each of the 22 networks set below, so callers can add entries to any of
     * those lists straight away.
     */
    public VideoProviderBean getInstanceVideoProviderBean() {
        // Only the first call reaches the body; every later call skips it and returns the holder
        // already built, including any entries added to its lists since then.
        if (objVideoProviderBean == null) {
            objVideoProviderBean = new VideoProviderBean();
            // Each setter gets its own new ArrayList, so adding an entry to one network's list
            // never shows up in another; the order of these calls does not matter.
            objVideoProviderBean.setPelmevex((new ArrayList<VideoProviderBean.YLAdsMediatorDetail>()));
            objVideoProviderBean.setAdColony(new ArrayList<VideoProviderBean.YLAdsMediatorDetail>());
            objVideoProviderBean.setAerserv(new ArrayList<VideoProviderBean.YLAdsMediatorDetail>());
            objVideoProviderBean.setChocolate(new ArrayList<VideoProviderBean.YLAdsMediatorDetail>());
            objVideoProviderBean.setYume(new ArrayList<VideoProviderBean.YLAdsMediatorDetail>());
            objVideoProviderBean.setInner_active(new ArrayList<VideoProviderBean.YLAdsMediatorDetail>());
            objVideoProviderBean.setIn_mobi(new ArrayList<VideoProviderBean.YLAdsMediatorDetail>());
            objVideoProviderBean.setLoop_me(new ArrayList<VideoProviderBean.YLAdsMediatorDetail>());
            objVideoProviderBean.setMillennial_media(new ArrayList<VideoProviderBean.YLAdsMediatorDetail>());
            objVideoProviderBean.setAppodeal(new ArrayList<VideoProviderBean.YLAdsMediatorDetail>());
            objVideoProviderBean.setTremor(new ArrayList<VideoProviderBean.YLAdsMediatorDetail>());
            objVideoProviderBean.setFlurry(new ArrayList<VideoProviderBean.YLAdsMediatorDetail>());
            objVideoProviderBean.setAdsense(new ArrayList<VideoProviderBean.YLAdsMediatorDetail>());
            // The setter is spelled setMobFox, but the getter that reads this list back is
            // getMobfox.
            objVideoProviderBean.setMobFox(new ArrayList<VideoProviderBean.YLAdsMediatorDetail>());
            objVideoProviderBean.setAmazon(new ArrayList<VideoProviderBean.YLAdsMediatorDetail>());
            objVideoProviderBean.setMopub(new ArrayList<VideoProviderBean.YLAdsMediatorDetail>());
            objVideoProviderBean.setHyprmax(new ArrayList<VideoProviderBean.YLAdsMediatorDetail>());
            objVideoProviderBean.setEpomVideo(new ArrayList<VideoProviderBean.YLAdsMediatorDetail>());
            objVideoProviderBean.setOguryVideo(new ArrayList<VideoProviderBean.YLAdsMediatorDetail>());
            objVideoProviderBean.setTapjoyVideo(new ArrayList<VideoProviderBean.YLAdsMediatorDetail>());
            objVideoProviderBean.setAniViewVideo(new ArrayList<VideoProviderBean.YLAdsMediatorDetail>());
            // setLKQDVideo stores into the field named lkqd, which is read back through
            // getLKQDVideo.
            objVideoProviderBean.setLKQDVideo(new ArrayList<VideoProviderBean.YLAdsMediatorDetail>());
        }
        // For example, after getInstanceVideoProviderBean().getAmazon().add(detail), a second call
        // returns the same holder, and its getAmazon().size() is 1.
        return objVideoProviderBean;
    }

    /**
     * Returns the single BannerProviderBean of this provider, building it on the first call with
     * an empty list for each of its 12 banner fields, then returning that same object on every
     * later call.
     */
    public BannerProviderBean getInstanceBannerProviderBean() {
        if (objBannerProviderBean == null) {
            objBannerProviderBean = new BannerProviderBean();
            // setMobFoxBanner writes the field MobfoxBanner, whose capitalisation differs from the
            // accessor names.
            objBannerProviderBean.setMobFoxBanner(new ArrayList<VideoProviderBean.YLAdsMediatorDetail>());
            // setVerveBanner writes the field spelled verevBanner.
            objBannerProviderBean.setVerveBanner(new ArrayList<VideoProviderBean.YLAdsMediatorDetail>());
            objBannerProviderBean.setAerservBanner(new ArrayList<VideoProviderBean.YLAdsMediatorDetail>());
            objBannerProviderBean.setQ1MediaBanner(new ArrayList<VideoProviderBean.YLAdsMediatorDetail>());
            objBannerProviderBean.setMMBanner(new ArrayList<VideoProviderBean.YLAdsMediatorDetail>());
            objBannerProviderBean.setInmobiBanner(new ArrayList<VideoProviderBean.YLAdsMediatorDetail>());
            objBannerProviderBean.setFlurryBanner(new ArrayList<VideoProviderBean.YLAdsMediatorDetail>());
            objBannerProviderBean.setAdsenseBanner(new ArrayList<VideoProviderBean.YLAdsMediatorDetail>());
            objBannerProviderBean.setMopubBanner(new ArrayList<VideoProviderBean.YLAdsMediatorDetail>());
            objBannerProviderBean.setAmazonBanner(new ArrayList<VideoProviderBean.YLAdsMediatorDetail>());
            objBannerProviderBean.setEpomBanner(new ArrayList<VideoProviderBean.YLAdsMediatorDetail>());
            objBannerProviderBean.setCriteoBanner(new ArrayList<VideoProviderBean.YLAdsMediatorDetail>());
        }
        // For example, a first call yields 12 lists of size 0; adding two entries to
        // getCriteoBanner() makes its size 2 on every later call, since the holder is never
        // rebuilt.
        return objBannerProviderBean;
    }

    /**
     * Returns the single InterstitialProviderBean of this provider, building it on the first call
     * with an empty list for each of its 12 interstitial fields and caching it in
     * objIntertitialProviderBean.
     */
    public InterstitialProviderBean getInstanceInterstitialProviderBean() {
        if (objIntertitialProviderBean == null) {
            objIntertitialProviderBean = new InterstitialProviderBean();
            // setVerveInterstitial writes the field spelled verveIntertitital.
            objIntertitialProviderBean.setVerveInterstitial(new ArrayList<VideoProviderBean.YLAdsMediatorDetail>());
            objIntertitialProviderBean.setAerservInterstitial(new ArrayList<VideoProviderBean.YLAdsMediatorDetail>());
            // Unlike the Verve accessors, the Inmobi accessors keep the field's spelling, so the
            // setter is named setInmobiIntertitital.
            objIntertitialProviderBean.setInmobiIntertitital(new ArrayList<VideoProviderBean.YLAdsMediatorDetail>());
            objIntertitialProviderBean.setMMInterstitial(new ArrayList<VideoProviderBean.YLAdsMediatorDetail>());
            objIntertitialProviderBean.setFlurryInterstitial(new ArrayList<VideoProviderBean.YLAdsMediatorDetail>());
            objIntertitialProviderBean.setAdsenseInterstitial(new ArrayList<VideoProviderBean.YLAdsMediatorDetail>());
            objIntertitialProviderBean.setMopubInterstitial(new ArrayList<VideoProviderBean.YLAdsMediatorDetail>());
            objIntertitialProviderBean.setAmazonInterstitial(new ArrayList<VideoProviderBean.YLAdsMediatorDetail>());
            objIntertitialProviderBean.setEpomInterstitial(new ArrayList<VideoProviderBean.YLAdsMediatorDetail>());
            objIntertitialProviderBean.setMelsadexInterstitial(new ArrayList<VideoProviderBean.YLAdsMediatorDetail>());
            objIntertitialProviderBean.setOguryInterstitial(new ArrayList<VideoProviderBean.YLAdsMediatorDetail>());
            objIntertitialProviderBean.setCriteoInterstitial(new ArrayList<VideoProviderBean.YLAdsMediatorDetail>());
        }
        return objIntertitialProviderBean;
    }

    /**
     * Lazily creates the PC list on the first call, or on the first call after setPC_provider, and
     * returns the stored list itself, so entries the caller adds stay in this provider.
     */
    public List<PCProviderBean> getInstanceListPCProviderBean() {
        if (PC_provider == null) {
            PC_provider = new ArrayList<PCProviderBean>();
        }
        return PC_provider;
    }

    /**
     * Returns the field as is, which is null before any getInstanceListPCProviderBean call or
     * after setPC_provider; callers that need a list should use the getInstance method instead.
     */
    public List<PCProviderBean> getPC_provider() {
        return PC_provider;
    }

    /**
     * Takes no argument and only clears the list; for example, after adding two PCProviderBean
     * entries, calling this makes getPC_provider() return null, and the next
     * getInstanceListPCProviderBean() returns a new list of size 0.
     */
    public void setPC_provider() {
        this.PC_provider = null;
    }

    /**
     * Returns the stored reference, which is null until setIntertitial_provider is called; it is
     * unrelated to the holder returned by getInstanceInterstitialProviderBean.
     */
    public List<InterstitialProviderBean> getIntertitial_provider() {
        return intertitial_provider;
    }

    /**
     * Stores the given list reference, null included; later changes the caller makes to that list
     * are visible through the getter.
     */
    public void setIntertitial_provider(List<InterstitialProviderBean> intertitial_provider) {
        this.intertitial_provider = intertitial_provider;
    }

    /**
     * Returns the stored reference, null until set; separate from the holder returned by
     * getInstanceVideoProviderBean.
     */
    public List<VideoProviderBean> getVideo_provider() {
        return video_provider;
    }

    /**
     * Keeps the caller's list object itself rather than a copy, so both sides share later changes.
     */
    public void setVideo_provider(List<VideoProviderBean> video_provider) {
        this.video_provider = video_provider;
    }

    /**
     * Returns the stored reference, null until set; separate from the holder returned by
     * getInstanceBannerProviderBean.
     */
    public List<BannerProviderBean> getBanner_provider() {
        return banner_provider;
    }

    /**
     * Keeps the caller's list object itself, null included.
     */
    public void setBanner_provider(List<BannerProviderBean> banner_provider) {
        this.banner_provider = banner_provider;
    }

    /**
     * Plain record of three ints with no checks on their values; a new instance reads 0 for each
     * until its setters run.
     */
    public static class PCProviderBean {

        /**
         * The id, count and request_count fields default to 0 and accept any int, including
         * negatives.
         */
        private int id;
        private int count;
        private int request_count;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public int getCount() {
            return count;
        }

        public void setCount(int count) {
            this.count = count;
        }

        public int getRequest_count() {
            return request_count;
        }

        public void setRequest_count(int request_count) {
            this.request_count = request_count;
        }
    }

    /**
     * Holds one list of YLAdsMediatorDetail per interstitial network; every field starts null
     * unless the holder came from getInstanceInterstitialProviderBean, which sets all 12 to empty
     * lists.
     */
    public static class InterstitialProviderBean {
        /**
         * Spelled verveIntertitital, but reached only through getVerveInterstitial and
         * setVerveInterstitial.
         */
        private List<VideoProviderBean.YLAdsMediatorDetail> verveIntertitital;
        private List<VideoProviderBean.YLAdsMediatorDetail> aerservInterstitial;
        private List<VideoProviderBean.YLAdsMediatorDetail> inmobiIntertitital;
        private List<VideoProviderBean.YLAdsMediatorDetail> MMInterstitial;
        private List<VideoProviderBean.YLAdsMediatorDetail> FlurryInterstitial;
        private List<VideoProviderBean.YLAdsMediatorDetail> AdsenseInterstitial;
        private List<VideoProviderBean.YLAdsMediatorDetail> MopubInterstitial;
        private List<VideoProviderBean.YLAdsMediatorDetail> AmazonInterstitial;
        private List<VideoProviderBean.YLAdsMediatorDetail> epomInterstitial;
        private List<VideoProviderBean.YLAdsMediatorDetail> melsadexInterstitial;
        private List<VideoProviderBean.YLAdsMediatorDetail> oguryInterstitial;
        private List<VideoProviderBean.YLAdsMediatorDetail> criteoInterstitial;

        /**
         * Like every accessor in this holder, this hands back the stored list itself, so adding to
         * the result changes the holder's contents.
         */
        public List<VideoProviderBean.YLAdsMediatorDetail> getOguryInterstitial() {
            return oguryInterstitial;
        }

        /**
         * Like every setter in this holder, this replaces the list reference outright; passing
         * null makes the matching getter return null again.
         */
        public void setOguryInterstitial(List<VideoProviderBean.YLAdsMediatorDetail> oguryInterstitial) {
            this.oguryInterstitial = oguryInterstitial;
        }

        public List<VideoProviderBean.YLAdsMediatorDetail> getEpomInterstitial() {
            return epomInterstitial;
        }

        public void setEpomInterstitial(List<VideoProviderBean.YLAdsMediatorDetail> epomInterstitial) {
            this.epomInterstitial = epomInterstitial;
        }

        public List<VideoProviderBean.YLAdsMediatorDetail> getMopubInterstitial() {
            return MopubInterstitial;
        }

        public void setMopubInterstitial(List<VideoProviderBean.YLAdsMediatorDetail> mopubInterstitial) {
            this.MopubInterstitial = mopubInterstitial;
        }

        public List<VideoProviderBean.YLAdsMediatorDetail> getAmazonInterstitial() {
            return AmazonInterstitial;
        }

        public void setAmazonInterstitial(List<VideoProviderBean.YLAdsMediatorDetail> amazonInterstitial) {
            this.AmazonInterstitial = amazonInterstitial;
        }

        public List<VideoProviderBean.YLAdsMediatorDetail> getCriteoInterstitial() {
            return criteoInterstitial;
        }

        public void setCriteoInterstitial(List<VideoProviderBean.YLAdsMediatorDetail> criteoInterstitial) {
            this.criteoInterstitial = criteoInterstitial;
        }

        public List<VideoProviderBean.YLAdsMediatorDetail> getAdsenseInterstitial() {
            return AdsenseInterstitial;
        }

        public void setAdsenseInterstitial(List<VideoProviderBean.YLAdsMediatorDetail> adsenseInterstitial) {
            // No this is needed because Java names are case-sensitive: the parameter
            // adsenseInterstitial does not shadow the field AdsenseInterstitial.
            AdsenseInterstitial = adsenseInterstitial;
        }

        public List<VideoProviderBean.YLAdsMediatorDetail> getFlurryInterstitial() {
            return FlurryInterstitial;
        }

        public void setFlurryInterstitial(List<VideoProviderBean.YLAdsMediatorDetail> flurryInterstitial) {
            // The lower-case parameter does not shadow the capitalised field, so this plain
            // assignment writes the field.
            FlurryInterstitial = flurryInterstitial;
        }

        public List<VideoProviderBean.YLAdsMediatorDetail> getAerservInterstitial() {
            return aerservInterstitial;
        }

        /**
         * Reads the field spelled verveIntertitital.
         */
        public List<VideoProviderBean.YLAdsMediatorDetail> getVerveInterstitial() {
            return verveIntertitital;
        }

        public void setVerveInterstitial(List<VideoProviderBean.YLAdsMediatorDetail> verveIntertitital) {
            this.verveIntertitital = verveIntertitital;
        }

        public void setAerservInterstitial(List<VideoProviderBean.YLAdsMediatorDetail> aerservInterstitial) {
            this.aerservInterstitial = aerservInterstitial;
        }

        public List<VideoProviderBean.YLAdsMediatorDetail> getInmobiIntertitital() {
            return inmobiIntertitital;
        }

        public void setInmobiIntertitital(List<VideoProviderBean.YLAdsMediatorDetail> inmobiIntertitital) {
            this.inmobiIntertitital = inmobiIntertitital;
        }

        /**
         * The MM getter and setter use the same capitalised name as the field, so the setter needs
         * this to reach it.
         */
        public List<VideoProviderBean.YLAdsMediatorDetail> getMMInterstitial() {
            return MMInterstitial;
        }

        public void setMMInterstitial(List<VideoProviderBean.YLAdsMediatorDetail> MMInterstitial) {
            this.MMInterstitial = MMInterstitial;
        }

        public List<VideoProviderBean.YLAdsMediatorDetail> getMelsadexInterstitial() {
            return melsadexInterstitial;
        }

        /**
         * Stores the given list as is; getInstanceInterstitialProviderBean is the code here that
         * passes it an empty list.
         */
        public void setMelsadexInterstitial(List<VideoProviderBean.YLAdsMediatorDetail> melsadexInterstitial) {
            this.melsadexInterstitial = melsadexInterstitial;
        }
    }

    /**
     * Holds one list of YLAdsMediatorDetail per banner network; the fields start null unless the
     * holder came from getInstanceBannerProviderBean, which sets all 12.
     */
    public static class BannerProviderBean {
        /**
         * Written through setMobFoxBanner and read through getMobFoxBanner despite the different
         * capitalisation.
         */
        private List<VideoProviderBean.YLAdsMediatorDetail> MobfoxBanner;
        /**
         * Spelled verevBanner, but reached only through getVerveBanner and setVerveBanner.
         */
        private List<VideoProviderBean.YLAdsMediatorDetail> verevBanner;
        private List<VideoProviderBean.YLAdsMediatorDetail> aerservBanner;
        private List<VideoProviderBean.YLAdsMediatorDetail> q1MediaBanner;
        private List<VideoProviderBean.YLAdsMediatorDetail> MMBanner;
        private List<VideoProviderBean.YLAdsMediatorDetail> InmobiBanner;
        private List<VideoProviderBean.YLAdsMediatorDetail> FlurryBanner;
        private List<VideoProviderBean.YLAdsMediatorDetail> AdsenseBanner;
        private List<VideoProviderBean.YLAdsMediatorDetail> mopubBanner;
        private List<VideoProviderBean.YLAdsMediatorDetail> amazonBanner;
        private List<VideoProviderBean.YLAdsMediatorDetail> epomBanner;
        private List<VideoProviderBean.YLAdsMediatorDetail> criteoBanner;

        /**
         * Accessors in this holder return and store list references directly, with no copying and
         * no null checks.
         */
        public List<VideoProviderBean.YLAdsMediatorDetail> getEpomBanner() {
            return epomBanner;
        }

        public void setEpomBanner(List<VideoProviderBean.YLAdsMediatorDetail> epomBanner) {
            this.epomBanner = epomBanner;
        }

        public List<VideoProviderBean.YLAdsMediatorDetail> getAmazonBanner() {
            return amazonBanner;
        }

        public void setAmazonBanner(List<VideoProviderBean.YLAdsMediatorDetail> amazonBanner) {
            this.amazonBanner = amazonBanner;
        }

        public List<VideoProviderBean.YLAdsMediatorDetail> getMopubBanner() {
            return mopubBanner;
        }

        public void setMopubBanner(List<VideoProviderBean.YLAdsMediatorDetail> mopubBanner) {
            this.mopubBanner = mopubBanner;
        }

        public List<VideoProviderBean.YLAdsMediatorDetail> getCriteoBanner() {
            return criteoBanner;
        }

        public void setCriteoBanner(List<VideoProviderBean.YLAdsMediatorDetail> criteoBanner) {
            this.criteoBanner = criteoBanner;
        }

        public List<VideoProviderBean.YLAdsMediatorDetail> getFlurryBanner() {
            return FlurryBanner;
        }

        public void setFlurryBanner(List<VideoProviderBean.YLAdsMediatorDetail> flurryBanner) {
            // The parameter flurryBanner differs in case from the field FlurryBanner, so the
            // assignment reaches the field without this.
            FlurryBanner = flurryBanner;
        }

        public List<VideoProviderBean.YLAdsMediatorDetail> getAdsenseBanner() {
            return AdsenseBanner;
        }

        public void setAdsenseBanner(List<VideoProviderBean.YLAdsMediatorDetail> adsenseBanner) {
            // The case difference between the parameter and the field makes this plain assignment
            // write the field.
            AdsenseBanner = adsenseBanner;
        }

        public List<VideoProviderBean.YLAdsMediatorDetail> getMobFoxBanner() {
            // Reads the field MobfoxBanner.
            return MobfoxBanner;
        }

        public void setMobFoxBanner(List<VideoProviderBean.YLAdsMediatorDetail> mobfoxBanner) {
            this.MobfoxBanner = mobfoxBanner;
        }

        public List<VideoProviderBean.YLAdsMediatorDetail> getAerservBanner() {
            return aerservBanner;
        }

        public List<VideoProviderBean.YLAdsMediatorDetail> getVerveBanner() {
            // Reads the field spelled verevBanner.
            return verevBanner;
        }

        public void setVerveBanner(List<VideoProviderBean.YLAdsMediatorDetail> verevBanner) {
            this.verevBanner = verevBanner;
        }

        public void setAerservBanner(List<VideoProviderBean.YLAdsMediatorDetail> aerservBanner) {
            this.aerservBanner = aerservBanner;
        }

        public List<VideoProviderBean.YLAdsMediatorDetail> getQ1MediaBanner() {
            return q1MediaBanner;
        }

        public void setQ1MediaBanner(List<VideoProviderBean.YLAdsMediatorDetail> q1MediaBanner) {
            this.q1MediaBanner = q1MediaBanner;
        }

        public List<VideoProviderBean.YLAdsMediatorDetail> getMMBanner() {
            return MMBanner;
        }

        public void setMMBanner(List<VideoProviderBean.YLAdsMediatorDetail> MMBanner) {
            this.MMBanner = MMBanner;
        }

        public List<VideoProviderBean.YLAdsMediatorDetail> getInmobiBanner() {
            return InmobiBanner;
        }

        public void setInmobiBanner(List<VideoProviderBean.YLAdsMediatorDetail> inmobiBanner) {
            // The lower-case parameter does not shadow the field InmobiBanner, so the field is
            // written.
            InmobiBanner = inmobiBanner;
        }
    }

    /**
     * Holds one list of YLAdsMediatorDetail per video network, and also defines that detail
     * record, which the banner and interstitial holders reuse; getInstanceVideoProviderBean fills
     * the 22 lists whose setters appear in this class.
     */
    public static class VideoProviderBean {
        /**
         * Written by setMobFox and read by getMobfox; the capitalisation differs between the two
         * methods.
         */
        private List<VideoProviderBean.YLAdsMediatorDetail> mobfox;
        private List<YLAdsMediatorDetail> tremor;
        private List<YLAdsMediatorDetail> adsense;
        private List<YLAdsMediatorDetail> flurry;
        private List<YLAdsMediatorDetail> aerserv;
        private List<YLAdsMediatorDetail> melsadex;
        private List<YLAdsMediatorDetail> chocolate;
        private List<YLAdsMediatorDetail> adcolony;
        private List<YLAdsMediatorDetail> in_mobi;
        private List<YLAdsMediatorDetail> inner_active;
        private List<YLAdsMediatorDetail> loop_me;
        private List<YLAdsMediatorDetail> millennial_media;
        private List<YLAdsMediatorDetail> yume;
        private List<YLAdsMediatorDetail> appodeal;
        private List<YLAdsMediatorDetail> amazon;
        private List<YLAdsMediatorDetail> mopub;
        private List<YLAdsMediatorDetail> hyprmax;
        private List<YLAdsMediatorDetail> pelmevex;
        private List<YLAdsMediatorDetail> epomVideo;
        private List<YLAdsMediatorDetail> oguryVideo;
        private List<YLAdsMediatorDetail> tapjoyVideo;
        private List<YLAdsMediatorDetail> aniViewVideo;
        /**
         * Reached through getLKQDVideo and setLKQDVideo, not through accessors named after the
         * field.
         */
        private List<YLAdsMediatorDetail> lkqd;

        /**
         * Accessors here return the stored list itself, so adding to it changes this holder, and
         * setters replace the reference without copying.
         */
        public List<YLAdsMediatorDetail> getTapjoyVideo() {
            return tapjoyVideo;
        }

        public void setTapjoyVideo(List<YLAdsMediatorDetail> tapjoyVideo) {
            this.tapjoyVideo = tapjoyVideo;
        }

        public List<YLAdsMediatorDetail> getLKQDVideo() {
            // Reads the field lkqd.
            return lkqd;
        }

        public void setLKQDVideo(List<YLAdsMediatorDetail> lkqdVideo) {
            // Writes the field lkqd from the parameter lkqdVideo.
            this.lkqd = lkqdVideo;
        }

        public List<YLAdsMediatorDetail> getAniViewVideo() {
            return aniViewVideo;
        }

        public void setAniViewVideo(List<YLAdsMediatorDetail> aniViewVideo) {
            this.aniViewVideo = aniViewVideo;
        }

        public List<YLAdsMediatorDetail> getOguryVideo() {
            return oguryVideo;
        }

        public void setOguryVideo(List<YLAdsMediatorDetail> oguryVideo) {
            this.oguryVideo = oguryVideo;
        }

        public List<YLAdsMediatorDetail> getPelmevex() {
            return pelmevex;
        }

        public void setPelmevex(List<YLAdsMediatorDetail> pelmevex) {
            this.pelmevex = pelmevex;
        }

        public List<YLAdsMediatorDetail> getEpomVideo() {
            return epomVideo;
        }

        public void setEpomVideo(List<YLAdsMediatorDetail> epomVideo) {
            this.epomVideo = epomVideo;
        }

        public List<YLAdsMediatorDetail> getHyprmax() {
            return hyprmax;
        }

        public void setHyprmax(List<YLAdsMediatorDetail> hyprmax) {
            this.hyprmax = hyprmax;
        }

        public List<YLAdsMediatorDetail> getMopub() {
            return mopub;
        }

        public void setMopub(List<YLAdsMediatorDetail> mopub) {
            this.mopub = mopub;
        }

        public List<YLAdsMediatorDetail> getAmazon() {
            return amazon;
        }

        public void setAmazon(List<YLAdsMediatorDetail> amazon) {
            this.amazon = amazon;
        }

        public List<YLAdsMediatorDetail> getFlurry() {
            return flurry;
        }

        public void setFlurry(List<YLAdsMediatorDetail> flurry) {
            this.flurry = flurry;
        }

        public List<YLAdsMediatorDetail> getAdsense() {
            return adsense;
        }

        public void setAdsense(List<YLAdsMediatorDetail> adsense) {
            this.adsense = adsense;
        }

        /**
         * The getter is spelled getMobfox, but the setter is setMobFox, with a capital F.
         */
        public List<YLAdsMediatorDetail> getMobfox() {
            return mobfox;
        }

        public void setMobFox(List<YLAdsMediatorDetail> mobfox) {
            this.mobfox = mobfox;
        }

        public List<YLAdsMediatorDetail> getTremor() {
            return tremor;
        }

        public void setTremor(List<YLAdsMediatorDetail> tremor) {
            this.tremor = tremor;
        }

        public List<YLAdsMediatorDetail> getAppodeal() {
            return appodeal;
        }

        public void setAppodeal(List<YLAdsMediatorDetail> appodeal) {
            this.appodeal = appodeal;
        }

        public List<YLAdsMediatorDetail> getAerserv() {
            return aerserv;
        }

        public void setAerserv(List<YLAdsMediatorDetail> aerserv) {
            this.aerserv = aerserv;
        }

        public List<YLAdsMediatorDetail> getAdColony() {
            return adcolony;
        }

        public void setAdColony(List<YLAdsMediatorDetail> adColony) {
            this.adcolony = adColony;
        }

        public List<YLAdsMediatorDetail> getChocolate() {
            return chocolate;
        }

        public void setChocolate(List<YLAdsMediatorDetail> chocolate) {
            this.chocolate = chocolate;
        }

        /**
         * Returns null unless a list was set, either here or by getInstanceVideoProviderBean.
         */
        public List<YLAdsMediatorDetail> getYume() {
            return yume;
        }

        public void setYume(List<YLAdsMediatorDetail> yume) {
            this.yume = yume;
        }

        public List<YLAdsMediatorDetail> getInner_active() {
            return inner_active;
        }

        public void setInner_active(List<YLAdsMediatorDetail> inner_active) {
            this.inner_active = inner_active;
        }

        public List<YLAdsMediatorDetail> getLoop_me() {
            return loop_me;
        }

        public void setLoop_me(List<YLAdsMediatorDetail> loop_me) {
            this.loop_me = loop_me;
        }

        public List<YLAdsMediatorDetail> getMillennial_media() {
            return millennial_media;
        }

        public void setMillennial_media(List<YLAdsMediatorDetail> millennial_media) {
            this.millennial_media = millennial_media;
        }

        public List<YLAdsMediatorDetail> getIn_mobi() {
            return in_mobi;
        }

        public void setIn_mobi(List<YLAdsMediatorDetail> in_mobi) {
            this.in_mobi = in_mobi;
        }

        /**
         * One network entry used by all three format holders: a name plus two counters. A new
         * instance has a null name and zero counts, and no method here validates, increments or
         * compares them.
         */
        public static class YLAdsMediatorDetail {
            /**
             * May be null; setName accepts any String, null included.
             */
            private String name;
            /**
             * Both counters are plain ints set only through their setters, so any limits or
             * increments on them must come from the caller.
             */
            private int count;
            private int request_count;

            public int getRequest_count() {
                return request_count;
            }

            /**
             * Overwrites the value; nothing here adds to the previous count.
             */
            public void setRequest_count(int request_count) {
                this.request_count = request_count;
            }

            public String getName() {
                return name;
            }

            /**
             * Stores the reference as given, with no trimming or null check.
             */
            public void setName(String name) {
                this.name = name;
            }

            public int getCount() {
                return count;
            }

            /**
             * Accepts any int, negatives included, and replaces the previous value.
             */
            public void setCount(int count) {
                this.count = count;
            }
        }
    }
}
