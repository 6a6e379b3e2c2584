package com.sollelin.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.webkit.WebView;
import android.widget.RelativeLayout;

import com.nordenor.android.sdk.synchronization.AdClientSynchronizerCopy;
import com.pelmevex.android.core.AdViewActivity;
import com.pelmevex.android.core.PelmeVex;
import com.pelmevex.android.storagemanager.StorageManagerImpl;
import com.sollelin.get_yoobux.ads_type.interstitial.AppodealInterstitial;
import com.sollelin.get_yoobux.ads_type.interstitial.EpomInterstitialAd;
import com.sollelin.get_yoobux.ads_type.video.PelmeVexAd;
import com.sollelin.get_yoobux.controller.NetworkProviderControl;
import com.sollelin.get_yoobux.helper.PLC;
import com.sollelin.premium_content.PlayerViewActivity;
import com.sollelin.premium_content.PremiumCatListActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowEnvironment;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.List;

import backend.NordenorPaths;
import backend.PelmevexPaths;
import nordenor.BeaconHost;
import pelmevex.AssetHost;

/**
 * The app's ad screens that reach the bundled SDKs, from the Watch & Earn cycle: Epom's (com.nordenor, whose ad server
 * is the local server's stand-in) and PelmeVex's (com.pelmevex, its manifest there too); and Appodeal's interstitial,
 * whose SDK is a stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class SdkAdScreensTest extends AdCycleTestSupport {

    /** The host's part: the phone's external storage is mounted; each test starts the SDKs anew. */
    @Before
    public void phone() {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        PelmeVex.getInstance().removeAll();
        StorageManagerImpl.getInstance(RuntimeEnvironment.getApplication()).stop();
    }

    @Test
    public void theEpomInterstitialAsksTheAdServerSendsItsBeaconsAndClosesWhenItsNetworkHasNoFill() throws Exception {
        cycleOf(44, "epom", "interstitial", "epom-interstitial-1", 2);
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
        cycleOf(41, "pelmevex", "video", "pelmevex-video-1", 2);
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

    @Test
    public void theAppodealInterstitialAsksItsNetworkAndGoesBackToTheCycleWhenItHasNoFill() throws Exception {
        cycleOf(16, "appodeal", "interstitial", "appodeal-interstitial", 2);
        NetworkProviderControl.serverPCVideoCount = 0;
        ActivityController<PremiumCatListActivity> cycle = startCycle(signedInHome("ada@example.org"),
                () -> NetworkProviderControl.serverPCVideoCount > 0);

        AppodealInterstitial screen = next(cycle.get(), AppodealInterstitial.class);
        waitUntil("the screen's return", () -> shadowOf(screen).peekNextStartedActivity() != null);
        Intent back = shadowOf(screen).getNextStartedActivity();
        assertEquals(PremiumCatListActivity.class.getName(), back.getComponent().getClassName());
        assertTrue(back.getBooleanExtra("not_impression", false));
        // the cycle takes it: its one provider tried without an ad, the next video plays
        cycle.newIntent(back);
        shadowOf(Looper.getMainLooper()).idle();
        next(cycle.get(), PlayerViewActivity.class);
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
}
