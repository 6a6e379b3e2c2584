package com.sollelin.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.nordenor.android.sdk.synchronization.AdClientSynchronizerCopy;
import com.pelmevex.android.core.AdViewActivity;
import com.pelmevex.android.core.PelmeVex;
import com.pelmevex.android.storagemanager.StorageManagerImpl;
import com.sollelin.android.activities.MainActivity;
import com.sollelin.get_yoobux.ads_type.interstitial.EpomInterstitialAd;
import com.sollelin.get_yoobux.ads_type.video.PelmeVexAd;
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
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.List;

import backend.BackendServer;
import backend.NordenorPaths;
import backend.PelmevexPaths;
import nordenor.BeaconHost;
import pelmevex.AssetHost;

/**
 * The app's ad screens that reach the bundled SDKs, from the Watch & Earn cycle: Epom's (com.nordenor, whose ad server
 * is the local server's stand-in) and PelmeVex's (com.pelmevex, its manifest there too).
 */
@RunWith(RobolectricTestRunner.class)
public class SdkAdScreensTest extends AppTestSupport {

    /** The host's part: the phone's media volume is up and its external storage mounted; each test starts the SDKs anew. */
    @Before
    public void phone() {
        ((AudioManager) RuntimeEnvironment.getApplication().getSystemService(Context.AUDIO_SERVICE))
                .setStreamVolume(AudioManager.STREAM_MUSIC, 5, 0);
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        PelmeVex.getInstance().removeAll();
        StorageManagerImpl.getInstance(RuntimeEnvironment.getApplication()).stop();
        NetworkProviderControl.App_Update = false;
    }

    /**
     * The host's part: the server's ad cycle has one provider (its id, name and type) with one placement, the rest of
     * the server's data as it is.
     */
    private void cycleOf(int id, String name, String type, String placement) throws Exception {
        Path folder = Files.createTempDirectory("backend");
        for (File file : new File("stubs/backend").listFiles((dir, fileName) -> fileName.endsWith(".json"))) {
            Files.copy(file.toPath(), folder.resolve(file.getName()));
        }
        Path cycleFile = folder.resolve("watch_and_earn.json");
        JsonObject data = JsonParser.parseString(Files.readString(cycleFile)).getAsJsonObject();
        JsonObject details = data.getAsJsonObject("videos_details");
        JsonObject provider = JsonParser.parseString("{\"FreqCap\": 60, \"FreqTimer\": 60, \"HitRequestPerSlot\": 1,"
                + " \"PlayAdsPerSlot\": 1, \"IsPreLoad\": false}").getAsJsonObject();
        provider.addProperty("id", id);
        provider.addProperty("value", name);
        provider.addProperty("type", type);
        JsonArray priority = new JsonArray();
        priority.add(provider);
        details.add("videos_priority", priority);
        JsonObject placements = JsonParser.parseString("{\"video\": [], \"banner\": [], \"interstitial\": []}")
                .getAsJsonObject();
        JsonObject entry = new JsonObject();
        entry.addProperty("test", placement + "-test");
        entry.addProperty("pro", placement);
        placements.getAsJsonArray(type).add(entry);
        JsonObject providers = new JsonObject();
        providers.add(name, placements);
        details.add("aerserv_plcs_priority", providers);
        Files.writeString(cycleFile, data.toString(), StandardCharsets.UTF_8);
        server.stop();
        server = new BackendServer(RuntimeEnvironment.getApplication().getString(R.string.aes_key),
                folder.resolve("seed.json"));
        serverAddress = "http://127.0.0.1:" + server.start();
    }

    @Test
    public void theEpomInterstitialAsksTheAdServerSendsItsBeaconsAndClosesWhenItsNetworkHasNoFill() throws Exception {
        cycleOf(44, "epom", "interstitial", "epom-interstitial-1");
        BeaconHost beaconHost = new BeaconHost();
        server.area(NordenorPaths.class).beaconHost = beaconHost.start();
        try {
            ActivityController<PremiumCatListActivity> cycle = startCycle(signedInHome("eve@example.org"),
                    PLC.epomInterstitialPlcList);

            EpomInterstitialAd screen = next(cycle.get(), EpomInterstitialAd.class);
            // the ad server names Smaato for the placement, and Smaato has no ad: the screen goes back to the cycle
            waitUntil("the screen's return", () -> shadowOf(screen).peekNextStartedActivity() != null);
            assertEquals(1, server.area(NordenorPaths.class).requests("epom-interstitial-1"));
            Intent back = shadowOf(screen).getNextStartedActivity();
            assertEquals(PremiumCatListActivity.class.getName(), back.getComponent().getClassName());

            // the beacons of the ad opportunity and of the missed impression, sent by the sync service over https
            runSyncService();
            waitUntil("the first beacon", () -> beaconHost.beacons().size() == 1);
            runSyncService();
            waitUntil("the second beacon", () -> beaconHost.beacons().size() == 2);
            assertEquals(List.of("/beacons/ad_opportunity?placement=epom-interstitial-1",
                    "/beacons/no_impression?placement=epom-interstitial-1"), beaconHost.beacons());
        } finally {
            beaconHost.stop();
        }
    }

    @Test
    public void thePelmeVexScreenDownloadsItsAdShowsItAndGoesBackToTheCycleWhenItIsClosed() throws Exception {
        cycleOf(41, "pelmevex", "video", "pelmevex-video-1");
        AssetHost assetHost = new AssetHost(Paths.get("stubs/backend/pelmevex.json"));
        server.area(PelmevexPaths.class).assetHost = assetHost.start();
        try {
            ActivityController<PremiumCatListActivity> cycle = startCycle(signedInHome("pia@example.org"),
                    PLC.pelmeVexVideoPlcList);

            PelmeVexAd screen = next(cycle.get(), PelmeVexAd.class);
            // the manifest names the placement's ad; once its files are downloaded the ad opens
            waitUntil("the ad", () -> shadowOf(screen).peekNextStartedActivity() != null);
            assertEquals(1, assetHost.fetches("endcard.html"));
            assertEquals(1, assetHost.fetches("endcard.css"));
            ActivityController<AdViewActivity> ad = Robolectric.buildActivity(AdViewActivity.class,
                    shadowOf(screen).getNextStartedActivity()).setup();
            WebView page = ad.get().getWebView();
            String url = shadowOf(page).getLastLoadedUrl();
            assertEquals(new String(assetHost.content("endcard.html"), StandardCharsets.UTF_8),
                    Files.readString(Paths.get(Uri.parse(url).getPath())));
            // the host's part: the page finished loading
            shadowOf(page).getWebViewClient().onPageFinished(page, url);

            // the close button ends the ad, and the screen goes back to the cycle
            RelativeLayout layout = ad.get().getRelativeLayout();
            layout.getChildAt(layout.getChildCount() - 1).performClick();
            assertTrue(ad.get().isFinishing());
            ad.pause().stop().destroy();
            waitUntil("the screen's return", () -> shadowOf(screen).peekNextStartedActivity() != null);
            Intent back = shadowOf(screen).getNextStartedActivity();
            assertEquals(PremiumCatListActivity.class.getName(), back.getComponent().getClassName());
        } finally {
            assetHost.stop();
        }
    }

    /** Runs the beacon sync that the app started next (the host runs started services); other services stay. */
    private static void runSyncService() {
        Intent intent;
        do {
            intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
            assertNotNull("no beacon sync was started", intent);
        } while (!AdClientSynchronizerCopy.class.getName().equals(intent.getComponent().getClassName()));
        Robolectric.buildIntentService(AdClientSynchronizerCopy.class, intent).create().startCommand(0, 1);
    }

    /** Watch & Earn from the side menu, its first premium video; the video plays, then the cycle's ads follow. */
    private ActivityController<PremiumCatListActivity> startCycle(MainActivity main, List<String> placements)
            throws Exception {
        click(main, R.id.button_menu);
        click(main, R.id.btn_gimme_coins);
        // the first time the intro comes first; its last page opens Watch & Earn
        GetYooBuxIntroScreen intro = next(main, GetYooBuxIntroScreen.class);
        ((ViewPager) intro.findViewById(R.id.viewPager)).setCurrentItem(1);
        shadowOf(Looper.getMainLooper()).idle();
        intro.findViewById(R.id.viewPager).findViewWithTag("1").findViewById(R.id.img_btn_tap_to_play).performClick();
        WatchAndEarnActivity hub = next(intro, WatchAndEarnActivity.class);
        ListView offers = (ListView) hub.findViewById(R.id.list_offer_wall);
        waitUntil("the offers", () -> offers.getAdapter() != null && offers.getChildCount() > 0);
        placements.clear();
        for (int i = 0; i < offers.getChildCount(); i++) {
            View row = offers.getChildAt(i);
            if ("Watch & Earn".equals(((TextView) row.findViewById(R.id.tv_offer_name)).getText().toString())) {
                row.findViewById(R.id.lnr_offer_wall).performClick();
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
        PremiumContentActivity videos = next(hub, PremiumContentActivity.class);
        waitUntil("the videos", () -> videos.getWindow().getDecorView().findViewWithTag("0") != null);
        videos.getWindow().getDecorView().findViewWithTag("0").performClick();
        Intent intent = shadowOf(videos).getNextStartedActivity();
        ActivityController<PremiumCatListActivity> cycle = Robolectric.buildActivity(PremiumCatListActivity.class, intent).setup();
        waitUntil("the ad settings", () -> !placements.isEmpty());
        PlayerViewActivity player = next(cycle.get(), PlayerViewActivity.class);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(8));
        Intent back = shadowOf(player).getNextStartedActivity();
        assertNotNull("the video is still playing", back);
        assertTrue((back.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
        cycle.newIntent(back);
        shadowOf(Looper.getMainLooper()).idle();
        return cycle;
    }
}
