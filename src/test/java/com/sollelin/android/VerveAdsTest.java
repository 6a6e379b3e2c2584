package com.sollelin.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.media.MediaPlayer;
import android.os.Environment;
import android.os.Looper;
import android.provider.CalendarContract;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.VideoView;

import com.garrotor.advert.AdActivity;
import com.garrotor.advert.AdView;
import com.garrotor.advert.VerveWebView;
import com.garrotor.advert.internal.PositionBridge;
import com.garrotor.advert.internal.MraidBridge;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sollelin.get_yoobux.ads_type.banner.Verve_BannerAds;
import com.sollelin.get_yoobux.ads_type.interstitial.Verve_IntertialAdd;
import com.sollelin.get_yoobux.helper.PLC;
import com.sollelin.android.activities.MainActivity;
import com.sollelin.premium_content.PlayerViewActivity;
import com.sollelin.premium_content.PremiumCatListActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.Duration;

import backend.BackendServer;
import backend.GarrotorPaths;

/**
 * The app's Verve screens from the Watch & Earn cycle, which show the ads of the bundled SDK com.garrotor.advert; its
 * ad server is the local server's stand-in (GarrotorPaths).
 */
@RunWith(RobolectricTestRunner.class)
public class VerveAdsTest extends AdCycleTestSupport {

    @Test
    public void theVerveBannerScreenShowsItsThreeBannersFromTheAdServerAndGoesBackToTheCycle() throws Exception {
        bannerCycleOf("verve-banner-320", "verve-banner-300");
        ActivityController<PremiumCatListActivity> cycle = startCycle(signedInHome("ben@example.org"),
                PLC.verveBannerPlc320List);

        Verve_BannerAds screen = next(cycle.get(), Verve_BannerAds.class);
        waitUntil("the banners", () -> creative(screen, R.id.adViewRectangle_top) != null
                && creative(screen, R.id.adViewRectangle_medium) != null
                && creative(screen, R.id.adViewRectangle_bottom) != null);
        assertTrue(creative(screen, R.id.adViewRectangle_top).contains("Verve 320"));
        assertTrue(creative(screen, R.id.adViewRectangle_top).contains("width:320px;height:50px"));
        assertTrue(creative(screen, R.id.adViewRectangle_medium).contains("Verve 320"));
        assertTrue(creative(screen, R.id.adViewRectangle_bottom).contains("Verve 300"));
        assertEquals(2, server.area(GarrotorPaths.class).requests("verve-banner-320"));
        assertEquals(1, server.area(GarrotorPaths.class).requests("verve-banner-300"));

        // the banners stay their time on screen, then the screen goes back to the cycle with their impressions
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(7));
        Intent back = shadowOf(screen).getNextStartedActivity();
        assertEquals(PremiumCatListActivity.class.getName(), back.getComponent().getClassName());
        assertTrue(!back.hasExtra("not_impression"));
    }

    @Test
    public void theVerveInterstitialShowsItsAdFullScreenAndItsCloseGoesBackToTheCycle() throws Exception {
        cycleOf(37, "verve", "interstitial", "verve-interstitial-1", 2);
        ActivityController<PremiumCatListActivity> cycle = startCycle(signedInHome("ida@example.org"),
                PLC.verveIntertitiolList);

        Verve_IntertialAdd screen = next(cycle.get(), Verve_IntertialAdd.class);
        // once the ad is ready the screen opens the SDK's full screen
        waitUntil("the ad", () -> shadowOf(screen).peekNextStartedActivity() != null);
        ActivityController<AdActivity> ad = Robolectric.buildActivity(AdActivity.class,
                shadowOf(screen).getNextStartedActivity()).setup();
        WebView page = webView(ad.get().getWindow().getDecorView());
        assertTrue(shadowOf(page).getLastLoadDataWithBaseURL().data.contains("Text us"));
        assertEquals(1, server.area(GarrotorPaths.class).requests("verve-interstitial-1"));

        // the ad's menu comes up after a moment; its close button ends the ad, and the screen goes back to the cycle
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        ViewGroup menu = (ViewGroup) ad.get().findViewById(com.garrotor.advert.R.id.inter_nav_menu);
        assertEquals(View.VISIBLE, menu.getVisibility());
        menu.getChildAt(menu.getChildCount() - 1).performClick();
        assertTrue(ad.get().isFinishing());
        ad.pause().stop().destroy();
        waitUntil("the screen's return", () -> shadowOf(screen).peekNextStartedActivity() != null);
        Intent back = shadowOf(screen).getNextStartedActivity();
        assertEquals(PremiumCatListActivity.class.getName(), back.getComponent().getClassName());
        assertTrue(!back.hasExtra("not_impression"));
    }

    @Test
    public void theBackKeyClosesTheVerveInterstitialAndTheScreenGoesBackToTheCycle() throws Exception {
        cycleOf(37, "verve", "interstitial", "verve-interstitial-1", 2);
        ActivityController<PremiumCatListActivity> cycle = startCycle(signedInHome("bea@example.org"),
                PLC.verveIntertitiolList);
        Verve_IntertialAdd screen = next(cycle.get(), Verve_IntertialAdd.class);
        waitUntil("the ad", () -> shadowOf(screen).peekNextStartedActivity() != null);
        ActivityController<AdActivity> ad = Robolectric.buildActivity(AdActivity.class,
                shadowOf(screen).getNextStartedActivity()).setup();

        ad.get().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(ad.get().isFinishing());
        ad.pause().stop().destroy();
        waitUntil("the screen's return", () -> shadowOf(screen).peekNextStartedActivity() != null);
        Intent back = shadowOf(screen).getNextStartedActivity();
        assertEquals(PremiumCatListActivity.class.getName(), back.getComponent().getClassName());
    }

    @Test
    public void theVerveInterstitialGoesBackToTheCycleWithoutAnImpressionWhenTheAdServerHasNoAd() throws Exception {
        cycleOf(37, "verve", "interstitial", "verve-interstitial-unsold", 2);
        ActivityController<PremiumCatListActivity> cycle = startCycle(signedInHome("nia@example.org"),
                PLC.verveIntertitiolList);

        Verve_IntertialAdd screen = next(cycle.get(), Verve_IntertialAdd.class);
        waitUntil("the screen's return", () -> shadowOf(screen).peekNextStartedActivity() != null);
        assertEquals(1, server.area(GarrotorPaths.class).requests("verve-interstitial-unsold"));
        Intent back = shadowOf(screen).getNextStartedActivity();
        assertEquals(PremiumCatListActivity.class.getName(), back.getComponent().getClassName());
        assertTrue(back.getBooleanExtra("not_impression", false));
    }

    @Test
    public void theSmsLinkOfTheVerveInterstitialsCreativeOpensTheMessagingApp() throws Exception {
        // the host's part: the phone has a messaging app
        Intent sms = new Intent(Intent.ACTION_VIEW, Uri.parse("sms:5550100?body=Verve"));
        addApp(sms, "com.example.messaging");
        cycleOf(37, "verve", "interstitial", "verve-interstitial-1", 2);
        ActivityController<PremiumCatListActivity> cycle = startCycle(signedInHome("sam@example.org"),
                PLC.verveIntertitiolList);
        Verve_IntertialAdd screen = next(cycle.get(), Verve_IntertialAdd.class);
        waitUntil("the ad", () -> shadowOf(screen).peekNextStartedActivity() != null);
        ActivityController<AdActivity> ad = Robolectric.buildActivity(AdActivity.class,
                shadowOf(screen).getNextStartedActivity()).setup();
        WebView page = webView(ad.get().getWindow().getDecorView());
        // the host's part: the creative has loaded, and the user taps its "Text us" link
        shadowOf(page).getWebViewClient().onPageFinished(page, "about:blank");
        shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, "sms:5550100?body=Verve");

        Intent opened = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, opened.getAction());
        assertEquals("sms:5550100?body=Verve", opened.getDataString());
    }

    @Test
    public void theCallLinkOfTheVerveInterstitialsCreativeOpensTheDialerWhichTheCreativeFindsFirst() throws Exception {
        // the host's part: the phone has a dialer, and no storage permission for the creative's pictures
        addApp(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:")), "com.example.dialer");
        addApp(new Intent(Intent.ACTION_VIEW, Uri.parse("tel:5550100")), "com.example.dialer");
        WebView page = verveInterstitialCreative("tom@example.org");
        MraidBridge bridge = (MraidBridge) shadowOf(page).getJavascriptInterface(MraidBridge.JS_NAME);
        // the creative's part: it asks what the phone can do, and the user taps its "Call us" link
        assertTrue(bridge.supports("tel"));
        assertFalse(bridge.supports("sms"));
        assertFalse(bridge.supports("storePicture"));
        assertTrue(shadowOf(page).getLastLoadDataWithBaseURL().data.contains("Call us"));
        shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, "tel:5550100");

        Intent opened = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, opened.getAction());
        assertEquals("tel:5550100", opened.getDataString());
    }

    @Test
    public void theVerveInterstitialsCreativeAddsItsEventToTheCalendarApp() throws Exception {
        Intent insert = new Intent(Intent.ACTION_INSERT)
                .setDataAndType(CalendarContract.Events.CONTENT_URI, "vnd.android.cursor.item/event");
        WebView page = verveInterstitialCreative("eva@example.org");
        MraidBridge bridge = (MraidBridge) shadowOf(page).getJavascriptInterface(MraidBridge.JS_NAME);
        String event = "{\"description\": \"Verve draw\", \"location\": \"Main St\","
                + " \"start\": \"2026-12-24T18:00:00+0000\", \"end\": \"2026-12-24T19:00:00+0000\"}";
        // without a calendar app the creative is told so, and its event opens nothing
        assertFalse(bridge.supports("calendar"));
        bridge.createCalendarEvent(event);
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());

        // the host's part: the phone has a calendar app
        addApp(insert, "com.example.calendar");
        assertTrue(bridge.supports("calendar"));
        bridge.createCalendarEvent(event);
        Intent opened = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_INSERT, opened.getAction());
        assertEquals("Verve draw", opened.getStringExtra(CalendarContract.Events.TITLE));
        assertEquals("Main St", opened.getStringExtra(CalendarContract.Events.EVENT_LOCATION));
        assertEquals(1798135200000L, opened.getLongExtra(CalendarContract.EXTRA_EVENT_BEGIN_TIME, 0));
        assertEquals(1798138800000L, opened.getLongExtra(CalendarContract.EXTRA_EVENT_END_TIME, 0));
    }

    @Test
    public void anArticleInAVerveWebViewGetsTheInlineAdAfterTheParagraphNearestItsPosition() throws Exception {
        // no app screen shows articles: the host here is a page view laid into the app's home screen
        MainActivity main = signedInHome("ada@example.org");
        VerveWebView article = new VerveWebView(main);
        main.addContentView(article, new ViewGroup.LayoutParams(320, 480));
        article.setAdKeyword("verve-inline");
        article.setAdPosition(50);
        article.loadDataWithBaseURL(null, "<html><head></head><body><p>One long first paragraph.</p><p>Two.</p>"
                + "<p>Three long last paragraph.</p></body></html>", "text/html", "UTF-8", null);
        WebView page = article.getWebView();
        String shown = shadowOf(page).getLastLoadDataWithBaseURL().data;
        assertTrue(shown.contains("<p>Two.</p><div id=\"verve_inline_ad_slot\""));
        assertTrue(shown.contains("v2_detect_ad_pos_script_internal.js"));
        assertTrue(shown.contains("<body onLoad=\"bodyOnLoad(true)\">"));

        // the host's part: the page has loaded, and its script reports the slot
        shadowOf(page).getWebChromeClient().onProgressChanged(page, 100);
        waitUntil("the inline ad", () -> shown(article.getInlineAdView()) != null);
        assertTrue(shown(article.getInlineAdView()).contains("Verve inline"));
        ((PositionBridge) shadowOf(page).getJavascriptInterface("MiddleAdAndroidBridge")).setAdPosition(0, 120);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, article.getInlineAdView().getVisibility());
        assertEquals(120 * main.getResources().getDisplayMetrics().density,
                ((View) article.getInlineAdView().getParent()).getY(), 1);
        assertEquals(1, server.area(GarrotorPaths.class).requests("verve-inline"));
    }

    @Test
    public void theVerveInterstitialsCreativeSavesItsPictureToTheDownloadsWithItsNotifications() throws Exception {
        // the host's part: the app may write to the phone's storage, which has its Downloads folder
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        File downloads = new File(Environment.getExternalStorageDirectory(), Environment.DIRECTORY_DOWNLOADS);
        downloads.mkdirs();
        WebView page = verveInterstitialCreative("liv@example.org");
        MraidBridge bridge = (MraidBridge) shadowOf(page).getJavascriptInterface(MraidBridge.JS_NAME);
        assertTrue(bridge.supports("storePicture"));
        bridge.storePicture(serverAddress + "/garrotor/pictures/verve.png");

        // the user agrees to save it
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        File saved = new File(downloads, "verve.png");
        NotificationManager notifications = (NotificationManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.NOTIFICATION_SERVICE);
        waitUntil("the finished download", () -> !shadowOf(notifications).getAllNotifications().isEmpty()
                && "Download finished".equals(String.valueOf(shadowOf(notifications).getAllNotifications().get(0)
                .extras.getCharSequence(Notification.EXTRA_TEXT))));
        assertEquals("Verve picture", Files.readString(saved.toPath()));
        Notification done = shadowOf(notifications).getAllNotifications().get(0);
        assertEquals("verve.png", String.valueOf(done.extras.getCharSequence(Notification.EXTRA_TITLE)));
        assertEquals("verve_adsdk_channel_id", done.getChannelId());
    }

    /** The interstitial's creative, loaded in the SDK's full screen opened from the cycle's Verve screen. */
    private WebView verveInterstitialCreative(String email) throws Exception {
        cycleOf(37, "verve", "interstitial", "verve-interstitial-1", 2);
        ActivityController<PremiumCatListActivity> cycle = startCycle(signedInHome(email), PLC.verveIntertitiolList);
        Verve_IntertialAdd screen = next(cycle.get(), Verve_IntertialAdd.class);
        waitUntil("the ad", () -> shadowOf(screen).peekNextStartedActivity() != null);
        ActivityController<AdActivity> ad = Robolectric.buildActivity(AdActivity.class,
                shadowOf(screen).getNextStartedActivity()).setup();
        WebView page = webView(ad.get().getWindow().getDecorView());
        shadowOf(page).getWebViewClient().onPageFinished(page, "about:blank");
        return page;
    }

    /** The phone has an app answering this intent. */
    static void addApp(Intent intent, String packageName) {
        ResolveInfo app = new ResolveInfo();
        app.activityInfo = new ActivityInfo();
        app.activityInfo.packageName = packageName;
        app.activityInfo.name = packageName + ".Main";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addResolveInfoForIntent(intent, app);
    }

    @Test
    public void thePremiumVideoShowsVerveBannersAboveAndBelowItWhileItPlays() throws Exception {
        bannerCycleOf("verve-banner-320", "verve-banner-300");
        PLC.verveBannerPlc320List.clear();
        ActivityController<PremiumCatListActivity> cycle = openCycle(signedInHome("pat@example.org"),
                () -> !PLC.verveBannerPlc320List.isEmpty());
        PlayerViewActivity player = next(cycle.get(), PlayerViewActivity.class);

        // the host's media player starts the video; the banners come above and below it
        shadowOf((VideoView) player.findViewById(R.id.VideoView)).getOnPreparedListener().onPrepared(new MediaPlayer());
        ViewGroup above = (ViewGroup) player.findViewById(R.id.layout_above_banner);
        ViewGroup below = (ViewGroup) player.findViewById(R.id.layout_bottom_banner);
        waitUntil("the banners", () -> shown(above) != null && shown(below) != null);
        assertTrue(shown(above).contains("Verve 320"));
        assertTrue(shown(below).contains("Verve 320"));
        assertEquals(2, server.area(GarrotorPaths.class).requests("verve-banner-320"));
    }

    /** The creative that the web view in this view's tree shows, or null. */
    static String shown(View view) {
        WebView page = webView(view);
        return page == null || shadowOf(page).getLastLoadDataWithBaseURL() == null ? null
                : shadowOf(page).getLastLoadDataWithBaseURL().data;
    }

    /** The first web view in this view's tree, or null. */
    static WebView webView(View view) {
        if (view instanceof WebView) {
            return (WebView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                WebView found = webView(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The creative the ad view of this id shows, or null while it shows none. */
    private static String creative(Verve_BannerAds screen, int id) {
        WebView page = ((AdView) screen.findViewById(id)).getWebView();
        return page == null || shadowOf(page).getLastLoadDataWithBaseURL() == null ? null
                : shadowOf(page).getLastLoadDataWithBaseURL().data;
    }

    /** The server's cycle has the Verve banner (36) alone, with a 320 and a 300 placement. */
    private void bannerCycleOf(String placement320, String placement300) throws Exception {
        Path folder = Files.createTempDirectory("backend");
        for (File file : new File("stubs/backend").listFiles((dir, fileName) -> fileName.endsWith(".json"))) {
            Files.copy(file.toPath(), folder.resolve(file.getName()));
        }
        Path cycleFile = folder.resolve("watch_and_earn.json");
        JsonObject data = JsonParser.parseString(Files.readString(cycleFile)).getAsJsonObject();
        JsonObject details = data.getAsJsonObject("videos_details");
        JsonObject provider = JsonParser.parseString("{\"id\": 36, \"value\": \"verve\", \"type\": \"banner\","
                + " \"FreqCap\": 60, \"FreqTimer\": 60, \"HitRequestPerSlot\": 1, \"PlayAdsPerSlot\": 1,"
                + " \"IsPreLoad\": false}").getAsJsonObject();
        JsonArray priority = new JsonArray();
        priority.add(provider);
        details.add("videos_priority", priority);
        JsonObject placements = JsonParser.parseString("{\"video\": [], \"interstitial\": [], \"banner\": ["
                + "{\"name\": \"verve 320\", \"test\": \"t\", \"pro\": \"" + placement320 + "\"},"
                + "{\"name\": \"verve 300\", \"test\": \"t\", \"pro\": \"" + placement300 + "\"}]}").getAsJsonObject();
        JsonObject providers = new JsonObject();
        providers.add("verve", placements);
        details.add("aerserv_plcs_priority", providers);
        Files.writeString(cycleFile, data.toString(), StandardCharsets.UTF_8);
        server.stop();
        server = new BackendServer(RuntimeEnvironment.getApplication().getString(R.string.aes_key),
                folder.resolve("seed.json"));
        serverAddress = "http://127.0.0.1:" + server.start();
    }
}
