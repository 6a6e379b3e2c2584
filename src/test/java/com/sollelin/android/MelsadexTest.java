package com.sollelin.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sollelin.get_yoobux.ads_type.video.MelsadexActivity;
import com.sollelin.get_yoobux.helper.PLC;
import com.sollelin.premium_content.PremiumCatListActivity;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowWebView;
import org.robolectric.shadows.util.DataSource;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.lang.reflect.Proxy;
import java.util.function.BooleanSupplier;

import backend.MelsadexAdServer;
import backend.WatchAndEarnPaths;
import tv.melsadex.adserver.AdServerClient;
import tv.melsadex.sdk.adContainer.activity.BrowserActivity;
import tv.melsadex.sdk.adContent.display.views.DisplayFrameLayout;
import tv.melsadex.sdk.adContent.video.ui.player.vpaidPlayer.VPAIDPlayer;
import tv.melsadex.sdk.adContent.views.componentView.CloseButtonView;
import tv.melsadex.sdk.featureFlags.FeatureConfigManager;
import tv.melsadex.sdk.publisher.InReadTopAdView;
import tv.melsadex.sdk.publisher.MelsadexAd;
import tv.melsadex.sdk.publisher.MelsadexAdListener;
import tv.melsadex.sdk.publisher.MelsadexContainerType;
import tv.melsadex.sdk.publisher.MelsadexView;

/**
 * The bundled video ad SDK (tv.melsadex) against the stand-in of its servers: reached from the app's start through
 * the Watch & Earn cycle, whose Melsadex screen shows the ad of the placement the server's settings name.
 */
@RunWith(RobolectricTestRunner.class)
public class MelsadexTest extends AdCycleTestSupport {

    private static final String EMAIL = "mel@example.org";
    /** A placement the ad server has an ad for (stubs/backend/melsadex.json). */
    private static final String PLACEMENT = "84242";

    private MelsadexAdServer adServer;

    @Before
    public void startAdServer() throws Exception {
        adServer = new MelsadexAdServer(Paths.get("stubs/backend/melsadex.json"));
        System.setProperty(AdServerClient.SERVER_SETTING, adServer.start());
        // the host's part: the phone's player can play the ad's media file, a 15 s video, and its volume is up
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(RuntimeEnvironment.getApplication(),
                Uri.parse(adServer.address() + "/media/spot.mp4")), new ShadowMediaPlayer.MediaInfo(15000, 0));
        ((AudioManager) RuntimeEnvironment.getApplication().getSystemService(Context.AUDIO_SERVICE))
                .setStreamVolume(AudioManager.STREAM_MUSIC, 5, 0);
    }

    @After
    public void stopAdServer() {
        System.clearProperty(AdServerClient.SERVER_SETTING);
        adServer.stop();
    }

    @Test
    public void theCyclesVideoAdLoadsPlaysToItsEndAndIsTracked() throws Exception {
        MelsadexActivity screen = adScreen(PLACEMENT);
        MelsadexView view = loadedAd(screen);

        play("the ad to expand", () -> view.getHeight() > 1);
        assertEquals(View.VISIBLE, view.getVisibility());
        play("the ad's end", screen::isFinishing);

        // the tracking pixels go out each on its own, in any order
        waitUntil("the pixels", () -> adServer.tracked().containsAll(tracked(PLACEMENT, "impression", "start",
                "firstQuartile", "midpoint", "thirdQuartile", "complete")));
        Intent back = shadowOf(screen).getNextStartedActivity();
        assertEquals(PremiumCatListActivity.class.getName(), back.getComponent().getClassName());
        assertFalse(back.hasExtra("not_impression"));
    }

    @Test
    public void aPlacementWithoutAnAdReportsTheErrorAndTheScreenClosesWithoutAnImpression() throws Exception {
        MelsadexActivity screen = adScreen("84243");

        load("the screen to close", screen::isFinishing);

        assertEquals(List.of("84243"), adServer.requests());
        Intent back = shadowOf(screen).getNextStartedActivity();
        assertEquals(PremiumCatListActivity.class.getName(), back.getComponent().getClassName());
        assertTrue(back.getBooleanExtra("not_impression", false));
    }

    @Test
    public void anAdScreenOpenedAnewWithoutItsPlacementsClosesBackToTheCycleWithoutAnImpression() {
        // the host's part: the app's process ended while the ad was on screen, and Android opens the screen again in a
        // new process, whose placement lists are empty
        PLC.melsadexVideoPlcList.clear();
        MelsadexActivity screen = Robolectric.buildActivity(MelsadexActivity.class).setup().get();

        assertTrue(screen.isFinishing());
        assertTrue(shadowOf(screen).getNextStartedActivity().getBooleanExtra("not_impression", false));
    }

    @Test
    public void theCallToActionOpensTheAdvertisersPageInTheBrowserScreen() throws Exception {
        MelsadexActivity screen = adScreen(PLACEMENT);
        MelsadexView view = loadedAd(screen);
        View button = view.getCallToActionButton();
        TextView text = find(button, TextView.class);
        play("the call to action", () -> text.getVisibility() == View.VISIBLE);

        button.performClick();
        shadowOf(Looper.getMainLooper()).idle();

        BrowserActivity browser = next(screen, BrowserActivity.class);
        WebView page = find(browser.getWindow().getDecorView(), WebView.class);
        assertEquals(adServer.address() + "/landing/" + PLACEMENT, shadowOf(page).getLastLoadedUrl());
        waitUntil("the click's pixel", () -> adServer.tracked().contains("click " + PLACEMENT));
    }

    @Test
    public void theCloseButtonShownDuringTheVideoEndsTheAdEarly() throws Exception {
        MelsadexActivity screen = adScreen(PLACEMENT);
        MelsadexView view = loadedAd(screen);
        CloseButtonView close = view.getCloseButton();
        play("the close button", () -> find(close, ImageView.class).getVisibility() == View.VISIBLE);

        close.performClick();
        play("the screen to close", screen::isFinishing);

        waitUntil("the skip's pixels", () -> adServer.tracked().containsAll(tracked(PLACEMENT, "skip", "close")));
        assertFalse(adServer.tracked().contains("complete " + PLACEMENT));
        assertFalse(shadowOf(screen).getNextStartedActivity().hasExtra("not_impression"));
    }

    @Test
    public void theSoundButtonTurnsTheMutedAdsSoundOn() throws Exception {
        MelsadexActivity screen = adScreen(PLACEMENT);
        MelsadexView view = loadedAd(screen);
        ImageView sound = find(view.getSoundButton(), ImageView.class);
        play("the sound button", () -> sound.getVisibility() == View.VISIBLE);
        assertEquals(android.R.drawable.ic_lock_silent_mode, shadowOf(sound.getDrawable()).getCreatedFromResId());

        view.getSoundButton().performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(android.R.drawable.ic_lock_silent_mode_off, shadowOf(sound.getDrawable()).getCreatedFromResId());
        waitUntil("the unmute's pixel", () -> adServer.tracked().contains("unmute " + PLACEMENT));
    }

    @Test
    public void aDisplayAdShowsItsImageUntilTheCloseButtonAndTheScreenClosesAtItsTime() throws Exception {
        MelsadexActivity screen = adScreen("84245");
        MelsadexView view = (MelsadexView) screen.findViewById(R.id.adview);
        load("the ad's image", () -> find(view, DisplayFrameLayout.class) != null);
        ImageView image = find(find(view, DisplayFrameLayout.class), ImageView.class);
        assertEquals(30, ((BitmapDrawable) image.getDrawable()).getBitmap().getWidth());
        waitUntil("the impression's pixel", () -> adServer.tracked().contains("impression 84245"));

        CloseButtonView close = view.getCloseButton();
        play("the close button", () -> find(close, ImageView.class).getVisibility() == View.VISIBLE);
        close.performClick();
        waitUntil("the skip's pixel", () -> adServer.tracked().contains("skip 84245"));

        play("the screen to close", screen::isFinishing);
        assertFalse(shadowOf(screen).getNextStartedActivity().hasExtra("not_impression"));
    }

    @Test
    public void anInReadAdPausesWhenTheArticleIsScrolledAwayAndPlaysOnWhenItComesBack() throws Exception {
        adTime();
        Activity article = Robolectric.buildActivity(Activity.class).setup().get();
        ScrollView page = new ScrollView(article);
        TextView text = new TextView(article);
        text.setHeight(5000);
        text.setText("An article under the ad.");
        page.addView(text);
        article.setContentView(page);
        List<String> heard = new CopyOnWriteArrayList<String>();
        MelsadexAd ad = new MelsadexAd.MelsadexAdBuilder(article, PLACEMENT).containerType(MelsadexContainerType.inRead)
                .viewGroup(page).scrollTargetView(page).eventListener(listener(heard)).build();

        ad.load();
        load("the ad", () -> heard.contains("melsadexAdDidLoad"));
        play("the ad to play", () -> heard.contains("melsadexAdDidStart"));
        View adView = ((ViewGroup) page.getChildAt(0)).getChildAt(0);
        assertTrue(adView.getHeight() > 1);

        page.scrollTo(0, 4000);
        play("the pause", () -> heard.contains("melsadexAdDidPause"));
        page.scrollTo(0, 0);
        play("the resume", () -> heard.contains("melsadexAdDidResume"));
        assertFalse(heard.contains("melsadexAdDidStop"));
    }

    @Test
    public void aStickyTopAdDeclaredWithItsAttributesLoadsItselfAndKeepsToItsMaximumHeight() throws Exception {
        adTime();
        Activity page = Robolectric.buildActivity(Activity.class).setup().get();
        LinearLayout column = new LinearLayout(page);
        column.setOrientation(LinearLayout.VERTICAL);
        InReadTopAdView top = new InReadTopAdView(page, Robolectric.buildAttributeSet()
                .addAttribute(R.attr.melsadex_pid, PLACEMENT).addAttribute(R.attr.melsadex_maxHeight, "120px").build());
        TextView text = new TextView(page);
        text.setText("A page under the ad.");
        column.addView(top);
        column.addView(text);

        page.setContentView(column);
        load("the ad", top::isLoaded);
        play("the ad to expand", () -> top.getLayoutParams().height > 1);

        assertEquals(View.VISIBLE, top.getVisibility());
        // the height it grows to: the video's at the page's width, kept to the maximum
        assertEquals(120, top.getOptimalHeight());
        waitUntil("the start's pixel", () -> adServer.tracked().contains("start " + PLACEMENT));
    }

    @Test
    public void aStickyTopAdRefusesADisplayAd() throws Exception {
        adTime();
        Activity page = Robolectric.buildActivity(Activity.class).setup().get();
        LinearLayout column = new LinearLayout(page);
        InReadTopAdView top = new InReadTopAdView(page, Robolectric.buildAttributeSet()
                .addAttribute(R.attr.melsadex_pid, "84245").build());
        column.addView(top);

        page.setContentView(column);
        load("the refusal", () -> adServer.tracked().contains("adAvailable-error-vast-405 84245"));

        assertTrue(adServer.tracked().contains("error-405 84245"));
        assertFalse(top.isLoaded());
        assertTrue(top.getHeight() <= 1);
    }

    @Test
    public void theRemoteConfigTurnsVpaidOffAndAVpaidOnlyAdIsThenRefused() throws Exception {
        adTime();
        Activity page = Robolectric.buildActivity(Activity.class).setup().get();
        MelsadexView view = new MelsadexView(page);
        page.setContentView(view);
        new MelsadexAd.MelsadexAdBuilder(page, PLACEMENT).containerType(MelsadexContainerType.custom).build();
        waitUntil("the remote config", () -> !FeatureConfigManager.getInstance(page).isFeatureEnabled("VPAID"));

        List<String> heard = new CopyOnWriteArrayList<String>();
        MelsadexAd ad = new MelsadexAd.MelsadexAdBuilder(page, "84244").containerType(MelsadexContainerType.custom)
                .eventListener(listener(heard)).build();
        ad.load();
        ad.attachView(view);
        ad.melsadexVideoViewAdded();
        load("the refusal", () -> heard.contains("melsadexAdDidFailLoading"));

        // the ad's only media file is VPAID: no file the SDK may play (VAST error 403)
        waitUntil("the error's pixels", () -> adServer.tracked().containsAll(
                List.of("error-403 84244", "adAvailable-error-vast-403 84244")));
        assertFalse(heard.contains("melsadexAdDidLoad"));
    }

    @Test
    @Config(shadows = PageLoadingWebView.class)
    public void aVpaidAdLoadsItsContainerPageFromTheServerAndIsLoadedOnceThePageHasLoadedIt() throws Exception {
        adServer.setFeature("VPAID", true);
        adTime();
        Activity page = Robolectric.buildActivity(Activity.class).setup().get();
        MelsadexView view = new MelsadexView(page);
        page.setContentView(view);
        new MelsadexAd.MelsadexAdBuilder(page, PLACEMENT).containerType(MelsadexContainerType.custom).build();
        waitUntil("the remote config", () -> FeatureConfigManager.getInstance(page).isFeatureEnabled("VPAID"));

        List<String> heard = new CopyOnWriteArrayList<String>();
        MelsadexAd ad = new MelsadexAd.MelsadexAdBuilder(page, "84244").containerType(MelsadexContainerType.custom)
                .eventListener(listener(heard)).build();
        ad.load();
        ad.attachView(view);
        ad.melsadexVideoViewAdded();
        // the player's page, loaded from the server, is asked to load the ad's VPAID script
        String loadVpaid = "loadVpaid(" + JSONObject.quote(adServer.address() + "/media/interactive.js") + ");";
        load("the container page", () -> PageLoadingWebView.loaded != null
                && loadVpaid.equals(shadowOf(PageLoadingWebView.loaded).getLastEvaluatedJavascript()));
        WebView player = PageLoadingWebView.loaded;
        assertEquals(adServer.address() + "/media/sdk/1.0.3/vpaidcontainer.html", shadowOf(player).getLastLoadedUrl());

        // the page's script: the VPAID ad is loaded
        VPAIDPlayer bridge = (VPAIDPlayer) shadowOf(player).getJavascriptInterface("nativeInterface");
        bridge.vpaidLoaded();
        bridge.handleVpaidEvent("{\"type\": \"AdLoaded\", \"data\": {\"adVolume\": 0}}");
        load("the ad", () -> heard.contains("melsadexAdDidLoad"));
    }

    /**
     * The host's part that Robolectric leaves out: a web view loads its page from the network, and tells its client
     * once it has it.
     */
    @Implements(WebView.class)
    public static class PageLoadingWebView extends ShadowWebView {
        /** The web view that loaded a page last. */
        static volatile WebView loaded;
        @RealObject
        private WebView mWebView;

        @Implementation
        @Override
        protected void loadUrl(String url) {
            super.loadUrl(url);
            if (!url.startsWith("http://127.0.0.1:")) {
                return; // only this machine's servers can be reached here: the page never finishes
            }
            new Thread(() -> {
                try {
                    HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
                    if (connection.getResponseCode() == HttpURLConnection.HTTP_OK) {
                        connection.getInputStream().readAllBytes();
                        new Handler(Looper.getMainLooper()).post(() -> {
                            loaded = mWebView;
                            getWebViewClient().onPageFinished(mWebView, url);
                        });
                    }
                } catch (IOException e) {
                    // not loaded: the page never finishes
                }
            }).start();
        }
    }

    /** A listener of the ad that notes the name of each event it hears. */
    private static MelsadexAdListener listener(List<String> heard) {
        return (MelsadexAdListener) Proxy.newProxyInstance(MelsadexAdListener.class.getClassLoader(),
                new Class<?>[]{MelsadexAdListener.class}, (proxy, method, arguments) -> {
                    heard.add(method.getName());
                    return null;
                });
    }

    /** Waits for the ad to load from the server: its view shows the call to action's text. */
    private MelsadexView loadedAd(MelsadexActivity screen) throws InterruptedException {
        MelsadexView view = (MelsadexView) screen.findViewById(R.id.adview);
        load("the ad", () -> view.getCallToActionButton() != null
                && "Visit".equals(find(view.getCallToActionButton(), TextView.class).getText().toString()));
        return view;
    }

    /** The first view of the type in the tree. */
    private static <T extends View> T find(View root, Class<T> type) {
        if (type.isInstance(root)) {
            return type.cast(root);
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                T found = find(((ViewGroup) root).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static List<String> tracked(String placement, String... events) {
        return Arrays.stream(events).map(event -> event + " " + placement).toList();
    }

    /** From now on frames come as the clock goes on, not at once: the ad's animations run in its time. */
    private static void adTime() {
        ShadowChoreographer.setPaused(true);
    }

    /**
     * Lets the ad load from the server: its clock goes on slower than the real time its answers take, so that the
     * SDK's 7 s timeout means 7 s at least.
     */
    private void load(String what, BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 1500 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            Thread.sleep(10);
        }
        waitUntil(what, condition);
    }

    /**
     * Lets the ad screen run, its clock going on with the video, until the condition holds (for at most 60 s of
     * the ad's time).
     */
    private void play(String what, BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 600 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(20);
        }
        waitUntil(what, condition);
    }

    /**
     * The server's ad cycle runs one provider, Melsadex with the given placement: from the app's start, Watch & Earn
     * plays its premium video, then opens the Melsadex screen.
     */
    private MelsadexActivity adScreen(String placement) throws Exception {
        JsonObject settings = server.area(WatchAndEarnPaths.class).data.getAsJsonObject("videos_details");
        JsonArray priority = new JsonArray();
        priority.add(JsonParser.parseString("{\"id\": 49, \"value\": \"melsadex\", \"type\": \"interstitial\", "
                + "\"FreqCap\": 60, \"FreqTimer\": 60, \"HitRequestPerSlot\": 1, \"PlayAdsPerSlot\": 1, "
                + "\"IsPreLoad\": false}"));
        settings.add("videos_priority", priority);
        settings.getAsJsonObject("aerserv_plcs_priority").add("melsadex", JsonParser.parseString(
                "{\"video\": [], \"banner\": [], \"interstitial\": [{\"test\": \"" + placement + "\", \"pro\": \""
                        + placement + "\"}]}"));

        ActivityController<PremiumCatListActivity> cycle = startCycle(signedInHome(EMAIL), PLC.melsadexVideoPlcList);
        adTime();
        return next(cycle.get(), MelsadexActivity.class);
    }
}
