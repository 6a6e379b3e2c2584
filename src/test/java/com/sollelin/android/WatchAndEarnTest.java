package com.sollelin.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sollelin.android.activities.MainActivity;
import com.sollelin.android.activities.ShareMenuActivity;
import com.sollelin.get_yoobux.Log.LogFile;
import com.sollelin.get_yoobux.Log.Logger;
import com.sollelin.get_yoobux.ads_type.banner.MobpubBannerAd;
import com.sollelin.get_yoobux.ads_type.video.HyprmaxVideoActivity;
import com.sollelin.get_yoobux.ads_type.video.InMobiVideo;
import com.sollelin.get_yoobux.ads_type.video.MobPubVideo;
import com.sollelin.get_yoobux.controller.NetworkProviderControl;
import com.sollelin.get_yoobux.controller.WatchAndEarnActivity;
import com.sollelin.get_yoobux.helper.PLC;
import com.sollelin.premium_content.PlayerViewActivity;
import com.sollelin.premium_content.PremiumCatListActivity;
import com.sollelin.premium_content.PremiumContentActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWifiInfo;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import backend.WatchAndEarnPaths;

@RunWith(RobolectricTestRunner.class)
public class WatchAndEarnTest extends AppTestSupport {

    private static final String EMAIL = "walt@example.org";

    @Before
    public void soundOnAndNoUpdatePending() throws Exception {
        NetworkProviderControl.App_Update = false;
        // a fresh process: logging on until a login says otherwise, the log not yet opened on this phone's storage
        Logger.isProBuild = false;
        Field writer = LogFile.class.getDeclaredField("exceptionLogWriter");
        writer.setAccessible(true);
        writer.set(null, null);
        // the host's part: the phone's media volume is up
        ((AudioManager) RuntimeEnvironment.getApplication().getSystemService(Context.AUDIO_SERVICE))
                .setStreamVolume(AudioManager.STREAM_MUSIC, 5, 0);
    }

    @Test
    public void theHubListsTheServersEarningOptionsAndTheDailyCheckInPaysOnce() throws Exception {
        WatchAndEarnActivity hub = openHub(signedInHome(EMAIL));

        assertEquals(List.of("Invite Friends", "Share on Social", "Daily Check-in", "Watch & Earn"), offerNames(hub));
        tapOffer(hub, "Daily Check-in");
        waitUntil("the check-in", () -> server.user(EMAIL).coins == 105);

        tapOffer(hub, "Daily Check-in");
        waitUntil("the refusal", () -> "You have already checked in today.".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(105, server.user(EMAIL).coins, 0);
    }

    @Test
    public void sharingExplainsItselfTheFirstTimeOnly() throws Exception {
        WatchAndEarnActivity hub = openHub(signedInHome(EMAIL));
        View hint = hub.findViewById(R.id.rel_overlay_share_social);

        tapOffer(hub, "Share on Social");
        assertEquals(View.VISIBLE, hint.getVisibility());
        assertNull(shadowOf(hub).peekNextStartedActivity());
        click(hub, R.id.rel_overlay_share_social);
        assertEquals(View.GONE, hint.getVisibility());
        next(hub, ShareMenuActivity.class);

        tapOffer(hub, "Share on Social");
        assertEquals(View.GONE, hint.getVisibility());
        next(hub, ShareMenuActivity.class);
    }

    @Test
    public void aCycleShowsTheAdsInTurnAndTheServerAddsTheCoinsOfTheirImpressions() throws Exception {
        ActivityController<PremiumCatListActivity> cycle = startCycle(openHub(signedInHome(EMAIL)));

        // the banner's network has no fill: the screen waits out its time and closes without an impression
        Intent started = shadowOf(cycle.get()).peekNextStartedActivity();
        MobpubBannerAd banner = adScreen(cycle, MobpubBannerAd.class, Duration.ofSeconds(9));
        // a phone hands a screen's end to the cycle as its result too, after the new intent or before it: it counts
        // once, one next screen starts
        shadowOf(cycle.get()).receiveResult(started, shadowOf(banner).getResultCode(), shadowOf(banner).getResultIntent());
        shadowOf(Looper.getMainLooper()).idle();
        started = shadowOf(cycle.get()).peekNextStartedActivity();
        MobPubVideo video = next(cycle.get(), MobPubVideo.class);
        shadowOf(cycle.get()).receiveResult(started, shadowOf(video).getResultCode(), shadowOf(video).getResultIntent());
        backToCycle(cycle, video);
        adScreen(cycle, HyprmaxVideoActivity.class, Duration.ofSeconds(4));

        // two video impressions at two a coin
        waitUntil("the reward", () -> server.user(EMAIL).coins == 101);
        List<String> pixels = server.area(WatchAndEarnPaths.class).impressionPixels;
        waitUntil("the impression pixels", () -> pixels.size() == 2);
        assertEquals(List.of("mopub mopub-video-1 video", "HyprMX HYPRMX_PLACEMENT_ID video"), pixels);
        // no debug log for a user who is no tester
        assertFalse(logFile().contains("yoobux screen"));
    }

    @Test
    public void aBannerAsksItsNetworkForBothSizesAndWithoutFillStaysItsTimeAndReportsNoImpression() throws Exception {
        ActivityController<PremiumCatListActivity> cycle = startCycle(openHub(signedInHome("yootest.bo@example.org")));

        MobpubBannerAd banner = next(cycle.get(), MobpubBannerAd.class);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(8900));
        // the tester's log: the network was asked for the 320x50 and the 300x250 banner and had neither
        assertTrue(logFile(), logFile().contains("*Banner*mopub*mopub-320*onError-NETWORK_NO_FILL"));
        assertTrue(logFile(), logFile().contains("*Banner*mopub*mopub-300*onError-NETWORK_NO_FILL"));
        assertNull(shadowOf(banner).peekNextStartedActivity());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        assertTrue(shadowOf(banner).peekNextStartedActivity().getBooleanExtra("not_impression", false));
        backToCycle(cycle, banner);
        // the cycle goes on with the next network
        next(cycle.get(), MobPubVideo.class);
    }

    @Test
    public void aProviderWhosePlacementIsBadIsPassedOverAndTheCycleGoesOnWithTheNext() throws Exception {
        // the server's cycle starts with InMobi, its placement no InMobi placement id
        JsonObject details = server.area(WatchAndEarnPaths.class).data.getAsJsonObject("videos_details");
        JsonObject first = details.getAsJsonArray("videos_priority").get(0).getAsJsonObject();
        first.addProperty("id", 7);
        first.addProperty("value", "inmobi");
        first.addProperty("type", "video");
        details.getAsJsonObject("aerserv_plcs_priority").add("inmobi", JsonParser.parseString(
                "{\"video\": [{\"test\": \"inmobi video\", \"pro\": \"inmobi video\"}], \"interstitial\": [], \"banner\": []}"));
        ActivityController<PremiumCatListActivity> cycle = startCycle(openHub(signedInHome(EMAIL)));

        Intent started = shadowOf(cycle.get()).peekNextStartedActivity();
        InMobiVideo screen = next(cycle.get(), InMobiVideo.class);
        assertTrue(screen.isFinishing());
        backToCycle(cycle, screen);
        shadowOf(cycle.get()).receiveResult(started, shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());
        shadowOf(Looper.getMainLooper()).idle();
        next(cycle.get(), MobPubVideo.class);
    }

    @Test
    public void whenTheServerAsksForAnUpdateTheCycleStopsBeforeItsNextAd() throws Exception {
        server.area(WatchAndEarnPaths.class).forceAppUpdate = true;
        ActivityController<PremiumCatListActivity> cycle = startCycle(openHub(signedInHome(EMAIL)));
        adScreen(cycle, MobpubBannerAd.class, Duration.ofSeconds(9));
        adScreen(cycle, MobPubVideo.class, Duration.ZERO);
        adScreen(cycle, HyprmaxVideoActivity.class, Duration.ofSeconds(4));
        // the reward's answer asks for the update
        waitUntil("the reward's answer", () -> NetworkProviderControl.App_Update);

        // after the round's pause the next ad would start
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
        AlertDialog update = waitForAlert("A new version has been released");
        assertTrue(update.isShowing());
        assertNull(shadowOf(cycle.get()).getNextStartedActivity());
    }

    @Test
    public void atVolumeZeroTheCycleAsksForSoundInsteadOfPlayingAds() throws Exception {
        AudioManager audio = (AudioManager) RuntimeEnvironment.getApplication().getSystemService(Context.AUDIO_SERVICE);
        audio.setStreamVolume(AudioManager.STREAM_MUSIC, 0, 0);
        ActivityController<PremiumCatListActivity> cycle = startCycle(openHub(signedInHome(EMAIL)));

        AlertDialog ask = waitForAlert("no reward for Volume level Zero");
        // with no ads to play the video's end leads back home
        next(cycle.get(), MainActivity.class);
        pressOk(ask);
        assertTrue(audio.getStreamVolume(AudioManager.STREAM_MUSIC) > 0);
    }

    @Test
    public void onAWeakWifiSignalTheCycleWaitsUntilTheSignalIsGood() throws Exception {
        // the host's part: the phone is on Wi-Fi, its signal weak
        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(connectivity).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        WifiInfo wifi = ShadowWifiInfo.newInstance();
        shadowOf(wifi).setRssi(-80);
        shadowOf((WifiManager) RuntimeEnvironment.getApplication().getSystemService(Context.WIFI_SERVICE))
                .setConnectionInfo(wifi);
        ActivityController<PremiumCatListActivity> cycle = startCycle(openHub(signedInHome(EMAIL)));

        assertEquals("Network signal is weak", ShadowToast.getTextOfLatestToast());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        assertNull(shadowOf(cycle.get()).peekNextStartedActivity());

        shadowOf(wifi).setRssi(-60);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        next(cycle.get(), MobpubBannerAd.class);
    }

    @Test
    public void theCycleIsWrittenToTheLogFileForATestersLoginOnly() throws Exception {
        startCycle(openHub(signedInHome("yootest.ann@example.org")));

        assertTrue(logFile(), logFile().contains("*NetworkProviderModel*custom*custom*yoobux screen"));
    }

    /** Opens Watch & Earn from the side menu and waits for its list of offers. */
    private WatchAndEarnActivity openHub(MainActivity main) throws Exception {
        WatchAndEarnActivity hub = openWatchAndEarnFirstTime(main);
        ListView list = (ListView) hub.findViewById(R.id.list_offer_wall);
        waitUntil("the offers", () -> list.getAdapter() != null && list.getChildCount() > 0);
        return hub;
    }

    /**
     * Picks the first premium video of Watch & Earn: the cycle's screen plays it and then runs the ads. The video's
     * player closes when its time is up.
     */
    private ActivityController<PremiumCatListActivity> startCycle(WatchAndEarnActivity hub) throws Exception {
        PLC.mopubVideoList.clear();
        tapOffer(hub, "Watch & Earn");
        PremiumContentActivity videos = next(hub, PremiumContentActivity.class);
        waitUntil("the videos", () -> videos.getWindow().getDecorView().findViewWithTag("0") != null);
        videos.getWindow().getDecorView().findViewWithTag("0").performClick();
        Intent intent = shadowOf(videos).getNextStartedActivity();
        assertEquals(PremiumCatListActivity.class.getName(), intent.getComponent().getClassName());
        ActivityController<PremiumCatListActivity> cycle = Robolectric.buildActivity(PremiumCatListActivity.class, intent).setup();
        waitUntil("the ad settings", () -> !PLC.mopubVideoList.isEmpty());
        adScreen(cycle, PlayerViewActivity.class, Duration.ofMinutes(8));
        return cycle;
    }

    /**
     * Opens the screen that the cycle started, lets it run for the given time, after which it must have closed, and
     * hands what it sent back to the cycle.
     */
    private <T extends Activity> T adScreen(ActivityController<PremiumCatListActivity> cycle, Class<T> type,
            Duration time) {
        T screen = next(cycle.get(), type);
        shadowOf(Looper.getMainLooper()).idleFor(time);
        backToCycle(cycle, screen);
        return screen;
    }

    /** The screen went back to the cycle's screen, closing what was above it. */
    private static void backToCycle(ActivityController<PremiumCatListActivity> cycle, Activity screen) {
        Intent back = shadowOf(screen).getNextStartedActivity();
        assertNotNull(screen.getClass().getSimpleName() + " is still open", back);
        assertEquals(PremiumCatListActivity.class.getName(), back.getComponent().getClassName());
        assertTrue((back.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
        cycle.newIntent(back);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Today's debug log of the app on the phone's external storage ("" when there is none). */
    private static String logFile() throws Exception {
        File file = new File(Environment.getExternalStorageDirectory(), "SolleLinDir/v_" + Logger.versionName + "_"
                + Logger.versionCode + "_" + new SimpleDateFormat("dd").format(new Date()) + ".txt");
        return file.exists() ? new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8) : "";
    }

    private static List<View> rows(WatchAndEarnActivity hub) {
        ListView list = (ListView) hub.findViewById(R.id.list_offer_wall);
        List<View> rows = new ArrayList<View>();
        for (int i = 0; i < list.getChildCount(); i++) {
            rows.add(list.getChildAt(i));
        }
        return rows;
    }

    private static List<String> offerNames(WatchAndEarnActivity hub) {
        List<String> names = new ArrayList<String>();
        for (View row : rows(hub)) {
            names.add(((TextView) row.findViewById(R.id.tv_offer_name)).getText().toString());
        }
        return names;
    }

    private static void tapOffer(WatchAndEarnActivity hub, String name) {
        for (View row : rows(hub)) {
            if (name.equals(((TextView) row.findViewById(R.id.tv_offer_name)).getText().toString())) {
                row.findViewById(R.id.lnr_offer_wall).performClick();
                shadowOf(Looper.getMainLooper()).idle();
                return;
            }
        }
        assertNotNull("no offer " + name, null);
    }
}
