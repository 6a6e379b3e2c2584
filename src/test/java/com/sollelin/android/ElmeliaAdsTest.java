package com.sollelin.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.job.JobScheduler;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.JobIntentService;
import android.media.MediaPlayer;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.elmelia.ads.lw.mraid.MraidDataHandler;
import com.elmelia.ads.lw.mraid.VDOBrowserActivity;
import com.elmelia.ads.mediation.LVDOAdActivity;
import com.elmelia.ads.mediation.LVDOAdRequest;
import com.elmelia.ads.mediation.LVDOAdSize;
import com.elmelia.ads.mediation.LVDOBannerAd;
import com.elmelia.ads.mediation.LVDOBannerAdListener;
import com.elmelia.ads.mediation.LVDOConstants;
import com.elmelia.ads.mediation.LVDOInterstitialAd;
import com.elmelia.ads.mediation.LVDOInterstitialListener;
import com.elmelia.ads.mediation.LVDORewardedAd;
import com.elmelia.ads.mediation.PreRollVideoAd;
import com.elmelia.ads.mediation.PrerollAdListener;
import com.elmelia.ads.mediation.RewardedAdListener;
import com.elmelia.ads.mediation.TrackingManager;
import com.sollelin.android.activities.MainActivity;
import com.sollelin.get_yoobux.ads_type.video.ChocolateAdActivity;
import com.sollelin.get_yoobux.helper.PLC;
import com.sollelin.premium_content.PremiumCatListActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import com.google.gson.JsonObject;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.ConscryptMode;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.lang.reflect.Constructor;
import java.net.URLEncoder;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.function.BooleanSupplier;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import elmelia.AdServer;

/** The mediation ad SDK (com.elmelia.ads) against its stand-in ad server, from the app's ad screens. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ElmeliaAdsTest.PageLoadingWebView.class)
// the JVM's TLS, which trusts the stand-in ad server's certificate (see AdServer)
@ConscryptMode(ConscryptMode.Mode.OFF)
public class ElmeliaAdsTest extends AdCycleTestSupport {

    /** The host's part that Robolectric leaves out: markup given to a WebView finishes loading. */
    @Implements(WebView.class)
    public static class PageLoadingWebView extends ShadowWebView {
        @RealObject
        private WebView mWebView;

        @Implementation
        @Override
        protected void loadDataWithBaseURL(String baseUrl, String data, String mimeType, String encoding, String historyUrl) {
            super.loadDataWithBaseURL(baseUrl, data, mimeType, encoding, historyUrl);
            new Handler(Looper.getMainLooper()).post(() -> {
                if (getWebViewClient() != null) {
                    getWebViewClient().onPageFinished(mWebView, baseUrl == null ? "about:blank" : baseUrl);
                }
            });
        }
    }

    private AdServer adServer;
    private String adBase;

    /**
     * The host's part: each test runs in a new app process, so the SDK's process-wide state (its init, the tracking
     * database, the load throttle) starts afresh as on a phone after a restart.
     */
    private static void newProcess() throws Exception {
        String sdk = "com.elmelia.ads.mediation.";
        Constructor<?> internal = Class.forName(sdk + "ChocolateInternal").getDeclaredConstructor();
        internal.setAccessible(true);
        setStatic(sdk + "ChocolateInternal", "instance", internal.newInstance());
        setStatic(sdk + "ChocolateInternal", "receiverRegistered", false);
        setStatic(sdk + "Chocolate", "appContext", null);
        setStatic(sdk + "TrackingDatabase", "instance", null);
        setStatic(sdk + "LVDORewardedAd", "lastLoadTime", 0L);
        setStatic(sdk + "LVDORewardedAd", "prefetchedAd", null);
        setStatic(sdk + "MediationStateManager", "adRequestTimes", new HashMap<String, Long>());
    }

    static void setStatic(String className, String field, Object value) throws Exception {
        Field f = Class.forName(className).getDeclaredField(field);
        f.setAccessible(true);
        f.set(null, value);
    }

    @Before
    public void startAdServer() throws Exception {
        newProcess();
        adServer = new AdServer(Paths.get("stubs/elmelia/elmelia.json"));
        // the SDK's server setting, as a build pointed at another ad server has it
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putString("com.elmelia.ads.lw.CONFIG_URL", adBase = adServer.start()).commit();
    }

    @After
    public void stopAdServer() throws Exception {
        finishSdkWork();
        adServer.stop();
    }

    /** The process ends only after the SDK's queued tracking work is done (it would go on in a later test). */
    private static void finishSdkWork() throws Exception {
        Class<?> queue = Class.forName("com.elmelia.ads.mediation.EventQueueManager");
        Field executor = queue.getDeclaredField("executor");
        executor.setAccessible(true);
        Field instance = queue.getDeclaredField("instance");
        instance.setAccessible(true);
        Object manager = instance.get(null);
        for (int i = 0; i < 400; i++) {
            ThreadPoolExecutor pool = (ThreadPoolExecutor) executor.get(manager);
            if (pool == null || (pool.getActiveCount() == 0 && pool.getQueue().isEmpty())) {
                return;
            }
            Thread.sleep(25);
        }
    }

    private static WebView findWebView(View view) {
        if (view instanceof WebView) {
            return (WebView) view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            WebView found = findWebView(((ViewGroup) view).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    @Test
    public void theCycleOpensTheRewardedVideoWhichShowsTheHouseAdPaysItsRewardAndEarnsTheImpressionsCoins() throws Exception {
        // the server's ad cycle names Chocolate (provider 35) with its placement, a coin for each video
        cycleOf(35, "chocolate", "video", "choco-video-1", 1);
        ActivityController<PremiumCatListActivity> cycle = startCycle(signedInHome("ann@example.org"),
                PLC.chocolateVideoPlcList);
        ChocolateAdActivity screen = next(cycle.get(), ChocolateAdActivity.class);

        waitUntil("the ad", () -> shadowOf(screen).peekNextStartedActivity() != null);
        LVDOAdActivity ad = next(screen, LVDOAdActivity.class);
        shadowOf(Looper.getMainLooper()).idle();
        WebView web = findWebView(ad.getWindow().getDecorView());
        assertNotNull(web);
        assertTrue(shadowOf(web).getLastLoadDataWithBaseURL().data.contains("Sollelin Coins"));

        ad.onBackPressed();
        waitUntil("the reward", () -> !adServer.rewards().isEmpty());
        AdServer.Reward reward = adServer.rewards().get(0);
        assertEquals("SampleAppuser", reward.userId);
        assertEquals("1", reward.amount);
        assertTrue(reward.digestValid);

        // the screen ends at its timer and hands the shown impression back to the cycle, whose server adds its coins
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(71));
        Intent back = shadowOf(screen).getNextStartedActivity();
        assertNotNull("the video screen is still open", back);
        assertEquals(PremiumCatListActivity.class.getName(), back.getComponent().getClassName());
        cycle.newIntent(back);
        shadowOf(Looper.getMainLooper()).idle();
        waitUntil("the coin", () -> server.user("ann@example.org").coins == 101);
    }

    @Test
    public void aPlacementWhoseAdServerHasNoAdReportsNoFill() throws Exception {
        MainActivity main = signedInHome("ann@example.org");
        List<LVDOConstants.LVDOErrorCode> failures = new ArrayList<>();
        LVDORewardedAd rewarded = new LVDORewardedAd(main, "choco-video-empty", new RewardedAdListener() {
            public void onRewardedVideoLoaded(LVDORewardedAd ad) { }
            public void onRewardedVideoFailed(LVDORewardedAd ad, LVDOConstants.LVDOErrorCode code) { failures.add(code); }
            public void onRewardedVideoShown(LVDORewardedAd ad) { }
            public void onRewardedVideoShownError(LVDORewardedAd ad, LVDOConstants.LVDOErrorCode code) { }
            public void onRewardedVideoDismissed(LVDORewardedAd ad) { }
            public void onRewardedVideoCompleted(LVDORewardedAd ad) { }
        });

        rewarded.loadAd(new LVDOAdRequest(main));

        waitUntil("the failure", () -> !failures.isEmpty());
        assertEquals(LVDOConstants.LVDOErrorCode.NO_FILL, failures.get(0));
        assertFalse(rewarded.isReady());
    }

    @Test
    public void trackingOfAnAuctionIsUploadedByTheJobAfterScreenOnKeptWhileRefusedAndClearedOnceTaken() throws Exception {
        MainActivity main = signedInHome("ann@example.org");
        List<LVDORewardedAd> loaded = new ArrayList<>();
        LVDORewardedAd rewarded = new LVDORewardedAd(main, "choco-video-1", new RewardedAdListener() {
            public void onRewardedVideoLoaded(LVDORewardedAd ad) { loaded.add(ad); }
            public void onRewardedVideoFailed(LVDORewardedAd ad, LVDOConstants.LVDOErrorCode code) { }
            public void onRewardedVideoShown(LVDORewardedAd ad) { }
            public void onRewardedVideoShownError(LVDORewardedAd ad, LVDOConstants.LVDOErrorCode code) { }
            public void onRewardedVideoDismissed(LVDORewardedAd ad) { }
            public void onRewardedVideoCompleted(LVDORewardedAd ad) { }
        });
        rewarded.loadAd(new LVDOAdRequest(main));
        waitUntil("the ad", () -> !loaded.isEmpty());

        // the screen turns on: the SDK schedules its tracking job, which the phone runs
        main.sendBroadcast(new Intent(Intent.ACTION_SCREEN_ON));
        shadowOf(Looper.getMainLooper()).idle();
        JobScheduler jobs = (JobScheduler) main.getSystemService(Context.JOB_SCHEDULER_SERVICE);
        assertNotNull(jobs.getPendingJob(1001));
        adServer.setTrackerDown(true);
        // the auction's results are stored in the background after the load
        waitUntil("the job's upload", () -> {
            runTrackingJob();
            return !adServer.requests("/adserver/tracker").isEmpty();
        });
        assertTrue(adServer.trackerUploads().isEmpty());

        adServer.setTrackerDown(false);
        runTrackingJob();
        assertEquals(1, adServer.trackerUploads().size());
        JsonObject auction = adServer.trackerUploads().get(0).getAsJsonArray("auctions").get(0).getAsJsonObject();
        assertEquals("auction-1", auction.get("id").getAsString());
        // what was taken is gone: the next run has nothing to upload
        int requests = adServer.requests("/adserver/tracker").size();
        runTrackingJob();
        assertEquals(requests, adServer.requests("/adserver/tracker").size());
    }

    /** The 300x250 banner of the placement "choco-banner", once loaded. */
    private View loadedBanner(MainActivity main) throws Exception {
        List<View> loaded = new ArrayList<>();
        LVDOBannerAd banner = new LVDOBannerAd(main, LVDOAdSize.IAB_MRECT, "choco-banner", new LVDOBannerAdListener() {
            public void onBannerAdLoaded(View view) { loaded.add(view); }
            public void onBannerAdFailed(View view, LVDOConstants.LVDOErrorCode code) { }
            public void onBannerAdClicked(View view) { }
            public void onBannerAdClosed(View view) { }
        });
        banner.loadAd(new LVDOAdRequest(main));
        waitUntil("the banner", () -> !loaded.isEmpty());
        return loaded.get(0);
    }

    @Test
    public void bannerLoadsAndCountsItsImpressionOnceMoreThanHalfIsOnScreen() throws Exception {
        MainActivity main = signedInHome("ann@example.org");
        View loaded = loadedBanner(main);
        assertTrue(adServer.requests("/adserver/ad").get(0).query.get("size").equals("300x250"));

        ((ViewGroup) main.findViewById(android.R.id.content)).addView(loaded);
        // the view impression is among the results that the tracking job uploads
        waitUntil("the impression", () -> {
            runTrackingJob();
            return adServer.trackerUploads().toString().contains("\"measure\":\"vi\"");
        });
    }

    @Test
    public void aCommandLinkOfTheBannersCreativeLeavesTheAdOnScreen() throws Exception {
        MainActivity main = signedInHome("ann@example.org");
        View banner = loadedBanner(main);
        ((ViewGroup) main.findViewById(android.R.id.content)).addView(banner);
        WebView page = findWebView(banner);
        waitUntil("the creative", () -> shadowOf(page).getLastLoadDataWithBaseURL() != null);
        String creative = shadowOf(page).getLastLoadDataWithBaseURL().data;

        // the host's part: the creative follows an MRAID command link
        assertTrue(shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, "mraid://close"));

        assertEquals(creative, shadowOf(page).getLastLoadDataWithBaseURL().data);
    }

    @Test
    public void prerollFollowsTwoVastWrappersFiresTheirTrackersWithTheAdsAsItPlaysThenTheAppsVideoPlays() throws Exception {
        MainActivity main = signedInHome("ann@example.org");
        // the phone's player knows the ad video's length (4 s)
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(adBase + "/media/coins.mp4"), new ShadowMediaPlayer.MediaInfo(4000, 0));
        List<String> events = new ArrayList<>();
        String content = "/sdcard/Movies/draw.mp4";
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(content), new ShadowMediaPlayer.MediaInfo(2000, 0));
        PreRollVideoAd preroll = new PreRollVideoAd(main);
        preroll.setVideoPath(content);
        ((ViewGroup) main.findViewById(android.R.id.content)).addView(preroll);
        preroll.loadAd(new LVDOAdRequest(main), "choco-preroll", LVDOAdSize.IAB_MRECT, new PrerollAdListener() {
            public void onPrerollAdLoaded(View ad) { events.add("loaded"); }
            public void onPrerollAdFailed(View ad, LVDOConstants.LVDOErrorCode code) { events.add("failed " + code); }
            public void onPrerollAdShown(View ad) { events.add("shown"); }
            public void onPrerollAdClicked(View ad) { }
            public void onPrerollAdCompleted(View ad) { events.add("completed"); }
            public void onPrepareMainContent(MediaPlayer player) { events.add("content"); }
            public void onErrorMainContent(MediaPlayer player, int what) { }
            public void onCompleteMainContent(MediaPlayer player) { }
        }, false);
        waitUntil("the preroll ad", () -> events.contains("loaded"));
        // the two wrappers and the inline ad the second names
        assertEquals(3, adServer.requests("/adserver/vast").size());

        preroll.showAd();
        // the video plays on the phone's clock while the SDK's timers tick
        play("the third quartile", () -> pixels().contains("inline thirdQuartile"));
        assertTrue(events.contains("shown"));
        assertTrue(pixels().containsAll(Arrays.asList("wrapper0 impression", "wrapper1 impression", "inline impression",
                "inline start", "wrapper0 firstQuartile", "wrapper1 firstQuartile", "inline firstQuartile",
                "inline midpoint", "inline thirdQuartile")));
        // after the ad the app's own video plays in its place
        play("the app's video", () -> events.contains("content"));
        assertEquals(Arrays.asList("loaded", "shown", "completed", "content"), events);
    }

    /** Lets videos play: the phone's clock and real time (the SDK's timers) go on together, for at most 10 s. */
    private static void play(String what, BooleanSupplier until) throws InterruptedException {
        for (int i = 0; i < 40 && !until.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(250));
            Thread.sleep(250);
        }
        assertTrue("timed out playing until " + what, until.getAsBoolean());
    }

    /** The tracking pixels the ad server got, as "document event". */
    private List<String> pixels() {
        List<String> list = new ArrayList<>();
        for (AdServer.Request request : adServer.requests("/adserver/pixel")) {
            list.add(request.query.get("doc") + " " + request.query.get("e"));
        }
        return list;
    }

    @Test
    public void interstitialLoadsThenShowsTheHouseAdUntilTheUserClosesIt() throws Exception {
        MainActivity main = signedInHome("ann@example.org");
        List<String> events = new ArrayList<>();
        LVDOInterstitialAd interstitial = new LVDOInterstitialAd(main, "choco-interstitial", new LVDOInterstitialListener() {
            public void onInterstitialLoaded(LVDOInterstitialAd ad) { events.add("loaded"); }
            public void onInterstitialFailed(LVDOInterstitialAd ad, LVDOConstants.LVDOErrorCode code) { events.add("failed " + code); }
            public void onInterstitialShown(LVDOInterstitialAd ad) { events.add("shown"); }
            public void onInterstitialClicked(LVDOInterstitialAd ad) { events.add("clicked"); }
            public void onInterstitialDismissed(LVDOInterstitialAd ad) { events.add("dismissed"); }
        });
        interstitial.loadAd(new LVDOAdRequest(main));
        waitUntil("the interstitial", () -> !events.isEmpty());
        assertEquals(Arrays.asList("loaded"), events);

        interstitial.show();
        LVDOAdActivity ad = next(main, LVDOAdActivity.class);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(shadowOf(findWebView(ad.getWindow().getDecorView())).getLastLoadDataWithBaseURL().data.contains("Sollelin Coins"));
        ad.onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Arrays.asList("loaded", "shown", "dismissed"), events);
        assertTrue(ad.isFinishing());
    }

    @Test
    public void aTapOnTheAdsLinkOpensItInTheInAppBrowserWhichItsCloseButtonCloses() throws Exception {
        MainActivity main = signedInHome("ann@example.org");
        List<String> events = new ArrayList<>();
        LVDOInterstitialAd interstitial = new LVDOInterstitialAd(main, "choco-interstitial", new LVDOInterstitialListener() {
            public void onInterstitialLoaded(LVDOInterstitialAd ad) { ad.show(); }
            public void onInterstitialFailed(LVDOInterstitialAd ad, LVDOConstants.LVDOErrorCode code) { }
            public void onInterstitialShown(LVDOInterstitialAd ad) { }
            public void onInterstitialClicked(LVDOInterstitialAd ad) { events.add("clicked"); }
            public void onInterstitialDismissed(LVDOInterstitialAd ad) { }
        });
        interstitial.loadAd(new LVDOAdRequest(main));
        waitUntil("the interstitial", () -> shadowOf(main).peekNextStartedActivity() != null);
        LVDOAdActivity ad = next(main, LVDOAdActivity.class);
        shadowOf(Looper.getMainLooper()).idle();
        WebView web = findWebView(ad.getWindow().getDecorView());

        // the user taps the ad's link: the page's engine asks the SDK where to go
        String link = adBase + "/adserver/pixel?click=1";
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, link);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Arrays.asList("clicked"), events);
        VDOBrowserActivity browser = next(ad, VDOBrowserActivity.class);
        assertEquals(link, shadowOf(findWebView(browser.getWindow().getDecorView())).getLastLoadedUrl());

        ((ViewGroup) browser.findViewById(1)).getChildAt(1).performClick();
        assertTrue(browser.isFinishing());
    }

    @Test
    public void theServersCapOfOneInterstitialADayBlocksTheSecondAsNoFill() throws Exception {
        MainActivity main = signedInHome("ann@example.org");
        List<String> events = new ArrayList<>();
        LVDOInterstitialAd interstitial = new LVDOInterstitialAd(main, "choco-interstitial-capped", new LVDOInterstitialListener() {
            public void onInterstitialLoaded(LVDOInterstitialAd ad) { events.add("loaded"); }
            public void onInterstitialFailed(LVDOInterstitialAd ad, LVDOConstants.LVDOErrorCode code) { events.add("failed " + code); }
            public void onInterstitialShown(LVDOInterstitialAd ad) { events.add("shown"); }
            public void onInterstitialClicked(LVDOInterstitialAd ad) { }
            public void onInterstitialDismissed(LVDOInterstitialAd ad) { events.add("dismissed"); }
        });
        interstitial.loadAd(new LVDOAdRequest(main));
        waitUntil("the interstitial", () -> events.contains("loaded"));
        interstitial.show();
        LVDOAdActivity ad = next(main, LVDOAdActivity.class);
        shadowOf(Looper.getMainLooper()).idle();
        ad.onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();

        interstitial.loadAd(new LVDOAdRequest(main));
        waitUntil("the second answer", () -> events.size() == 4);
        assertEquals(Arrays.asList("loaded", "shown", "dismissed", "failed NO_FILL"), events);
        waitUntil("the blocked auction's tracking", () -> adServer.trackerUploads().toString().contains("\"measure\":\"blk_cap\""));
    }

    @Test
    public void aSecondRewardedLoadWithin10SecondsIsDropped() throws Exception {
        MainActivity main = signedInHome("ann@example.org");
        List<String> events = new ArrayList<>();
        RewardedAdListener listener = new RewardedAdListener() {
            public void onRewardedVideoLoaded(LVDORewardedAd ad) { events.add("loaded"); }
            public void onRewardedVideoFailed(LVDORewardedAd ad, LVDOConstants.LVDOErrorCode code) { events.add("failed " + code); }
            public void onRewardedVideoShown(LVDORewardedAd ad) { events.add("shown"); }
            public void onRewardedVideoShownError(LVDORewardedAd ad, LVDOConstants.LVDOErrorCode code) { events.add("show error " + code); }
            public void onRewardedVideoDismissed(LVDORewardedAd ad) { }
            public void onRewardedVideoCompleted(LVDORewardedAd ad) { }
        };
        LVDORewardedAd rewarded = new LVDORewardedAd(main, "choco-video-1", listener);
        rewarded.loadAd(new LVDOAdRequest(main));
        waitUntil("the ad", () -> events.contains("loaded"));
        // a second load right after is dropped: the next auction the server holds is that of a banner loaded after it
        new LVDORewardedAd(main, "choco-video-1", listener).loadAd(new LVDOAdRequest(main));
        new LVDOBannerAd(main, LVDOAdSize.IAB_MRECT, "choco-banner", new LVDOBannerAdListener() {
            public void onBannerAdLoaded(View view) { events.add("banner"); }
            public void onBannerAdFailed(View view, LVDOConstants.LVDOErrorCode code) { }
            public void onBannerAdClicked(View view) { }
            public void onBannerAdClosed(View view) { }
        }).loadAd(new LVDOAdRequest(main));
        waitUntil("the banner", () -> events.contains("banner"));
        List<AdServer.Request> auctions = adServer.requests("/adserver/ssp/getconfig");
        assertEquals(2, auctions.size());
        assertTrue(auctions.get(1).body.contains("choco-banner"));
        assertEquals(Arrays.asList("loaded", "banner"), events);
        assertTrue(rewarded.isReady());
    }

    @Test
    public void anMraidAdStoresItsPictureInThePhonesPicturesAndClosesItself() throws Exception {
        MainActivity main = signedInHome("ann@example.org");
        List<String> events = new ArrayList<>();
        LVDOInterstitialAd interstitial = new LVDOInterstitialAd(main, "choco-mraid", new LVDOInterstitialListener() {
            public void onInterstitialLoaded(LVDOInterstitialAd ad) { ad.show(); }
            public void onInterstitialFailed(LVDOInterstitialAd ad, LVDOConstants.LVDOErrorCode code) { }
            public void onInterstitialShown(LVDOInterstitialAd ad) { }
            public void onInterstitialClicked(LVDOInterstitialAd ad) { }
            public void onInterstitialDismissed(LVDOInterstitialAd ad) { events.add("dismissed"); }
        });
        interstitial.loadAd(new LVDOAdRequest(main));
        waitUntil("the interstitial", () -> shadowOf(main).peekNextStartedActivity() != null);
        LVDOAdActivity ad = next(main, LVDOAdActivity.class);
        shadowOf(Looper.getMainLooper()).idle();
        WebView web = findWebView(ad.getWindow().getDecorView());

        // the user taps the picture: the ad's script asks the SDK's bridge to store it
        MraidDataHandler bridge = (MraidDataHandler) shadowOf(web).getJavascriptInterface("mraidAndroid");
        bridge.storePicture(URLEncoder.encode(adBase + "/adserver/media/coin.png", "UTF-8"));
        waitUntil("the saved picture", () -> "Image has been saved...".equals(ShadowToast.getTextOfLatestToast()));
        File[] pictures = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).listFiles();
        assertEquals(1, pictures.length);
        assertTrue(pictures[0].getName().endsWith(".png") && pictures[0].length() > 0);

        // the ad's own close button closes it
        bridge.close();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(ad.isFinishing());
        assertEquals(Arrays.asList("dismissed"), events);
    }

    @Test
    public void theAbTestGroupTheAuctionServerGaveIsSentWithTheNextAuction() throws Exception {
        MainActivity main = signedInHome("ann@example.org");
        List<String> events = new ArrayList<>();
        LVDOInterstitialListener listener = new LVDOInterstitialListener() {
            public void onInterstitialLoaded(LVDOInterstitialAd ad) { events.add("loaded"); }
            public void onInterstitialFailed(LVDOInterstitialAd ad, LVDOConstants.LVDOErrorCode code) { events.add("failed"); }
            public void onInterstitialShown(LVDOInterstitialAd ad) { }
            public void onInterstitialClicked(LVDOInterstitialAd ad) { }
            public void onInterstitialDismissed(LVDOInterstitialAd ad) { }
        };
        new LVDOInterstitialAd(main, "choco-interstitial", listener).loadAd(new LVDOAdRequest(main));
        waitUntil("the first interstitial", () -> events.size() == 1);
        new LVDOInterstitialAd(main, "choco-interstitial", listener).loadAd(new LVDOAdRequest(main));
        waitUntil("the second interstitial", () -> events.size() == 2);

        List<AdServer.Request> auctions = adServer.requests("/adserver/ssp/getconfig");
        assertFalse(auctions.get(0).body.contains("ab_test"));
        assertTrue(auctions.get(1).body.contains("\"ab_test\":{\"test\":\"cta\",\"group\":\"b\"}"));
    }

    @Test
    public void aBannersTwoPartExpandShowsTheExpandUrlInANewViewOverTheScreen() throws Exception {
        MainActivity main = signedInHome("ann@example.org");
        List<View> loaded = new ArrayList<>();
        new LVDOBannerAd(main, LVDOAdSize.IAB_MRECT, "choco-banner", new LVDOBannerAdListener() {
            public void onBannerAdLoaded(View view) { loaded.add(view); }
            public void onBannerAdFailed(View view, LVDOConstants.LVDOErrorCode code) { }
            public void onBannerAdClicked(View view) { }
            public void onBannerAdClosed(View view) { }
        }).loadAd(new LVDOAdRequest(main));
        waitUntil("the banner", () -> !loaded.isEmpty());
        ViewGroup content = (ViewGroup) main.findViewById(android.R.id.content);
        content.addView(loaded.get(0));
        shadowOf(Looper.getMainLooper()).idle();
        WebView banner = findWebView(loaded.get(0));
        MraidDataHandler bridge = (MraidDataHandler) shadowOf(banner).getJavascriptInterface("mraidAndroid");

        // the ad's script asks to expand to a page of its own (the bridge gets the address encoded)
        String page = adBase + "/adserver/ad?expanded=1";
        bridge.expand(URLEncoder.encode(page, "UTF-8"));
        // (before the main looper runs the state scripts that the SDK posts into the new view)
        WebView expanded = findWebView(content.getChildAt(content.getChildCount() - 1));
        assertNotNull(expanded);
        assertFalse(expanded == banner);
        assertEquals(page, shadowOf(expanded).getLastLoadedUrl());
    }

    @Test
    public void anMraidAdsCalendarEventKeepsItsTimesAndIsNeitherAllDayNorRecurring() throws Exception {
        MainActivity main = signedInHome("ann@example.org");
        LVDOInterstitialAd interstitial = new LVDOInterstitialAd(main, "choco-mraid", new LVDOInterstitialListener() {
            public void onInterstitialLoaded(LVDOInterstitialAd ad) { ad.show(); }
            public void onInterstitialFailed(LVDOInterstitialAd ad, LVDOConstants.LVDOErrorCode code) { }
            public void onInterstitialShown(LVDOInterstitialAd ad) { }
            public void onInterstitialClicked(LVDOInterstitialAd ad) { }
            public void onInterstitialDismissed(LVDOInterstitialAd ad) { }
        });
        interstitial.loadAd(new LVDOAdRequest(main));
        waitUntil("the interstitial", () -> shadowOf(main).peekNextStartedActivity() != null);
        LVDOAdActivity ad = next(main, LVDOAdActivity.class);
        shadowOf(Looper.getMainLooper()).idle();
        MraidDataHandler bridge = (MraidDataHandler) shadowOf(findWebView(ad.getWindow().getDecorView())).getJavascriptInterface("mraidAndroid");

        bridge.createCalendarEvent("{\"description\":\"Draw night\",\"location\":\"Austin\","
                + "\"start\":\"2026-12-24T18:30+0000\",\"end\":\"2026-12-24T19:45+0000\"}");
        Intent event = shadowOf(ad).getNextStartedActivity();
        assertEquals(Intent.ACTION_EDIT, event.getAction());
        assertEquals(java.time.Instant.parse("2026-12-24T18:30:00Z").toEpochMilli(),
                event.getLongExtra(android.provider.CalendarContract.EXTRA_EVENT_BEGIN_TIME, 0));
        assertEquals(java.time.Instant.parse("2026-12-24T19:45:00Z").toEpochMilli(),
                event.getLongExtra(android.provider.CalendarContract.EXTRA_EVENT_END_TIME, 0));
        assertFalse(event.getBooleanExtra(android.provider.CalendarContract.Events.ALL_DAY, true));
        assertEquals(null, event.getStringExtra(android.provider.CalendarContract.Events.RRULE));
    }

    /** The phone's job scheduler runs TrackingManager's pending work. */
    private static void runTrackingJob() {
        try {
            TrackingManager service = Robolectric.buildService(TrackingManager.class).create().get();
            Method work = JobIntentService.class.getDeclaredMethod("onHandleWork", Intent.class);
            work.setAccessible(true);
            work.invoke(service, new Intent());
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }
}
