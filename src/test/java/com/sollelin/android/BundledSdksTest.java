package com.sollelin.android;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.drawable.BitmapDrawable;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ai.network.HttpRequest;
import com.sollelin.android.utils.API;
import com.my.target.common.models.ImageData;
import com.my.target.nativeads.NativeAd;
import com.my.target.nativeads.banners.NativePromoBanner;
import com.nordenor.android.sdk.nativeads.AdClientNativeAd;
import com.nordenor.android.sdk.nativeads.AdClientNativeAdBinder;
import com.nordenor.android.sdk.type.ParamsType;
import com.nordenor.android.sdk.video.cache.policy.MaxSizeTrimmer;
import com.pelmevex.android.api.IAdEventsListener;
import com.pelmevex.android.api.PelmevexAPI;
import com.pelmevex.android.core.PelmeVex;
import com.pelmevex.android.storagemanager.StorageManagerImpl;
import com.pelmevex.android.workflow.DownloadItem;
import com.pelmevex.android.workflow.DownloadSet;
import com.valbelor.BitShuffler;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import backend.NordenorPaths;
import nordenor.CreativeHost;
import backend.PelmevexPaths;
import pelmevex.AssetHost;

/** The bundled SDKs that the README's examples use: com.nordenor, com.pelmevex and the single-file packages. */
@RunWith(RobolectricTestRunner.class)
public class BundledSdksTest extends AppTestSupport {

    private CreativeHost creativeHost;
    private String creativeHostAddress;
    private AssetHost assetHost;

    @Before
    public void startSdkServers() throws Exception {
        creativeHost = new CreativeHost();
        creativeHostAddress = creativeHost.start();
        assetHost = new AssetHost(Paths.get("stubs/backend/pelmevex.json"));
        server.area(PelmevexPaths.class).assetHost = assetHost.start();
    }

    @After
    public void stopSdkServers() {
        creativeHost.stop();
        assetHost.stop();
    }

    @Test
    public void aNativeAdLoadsThroughItsNetworksAdapterAndShowsItsTitleAndImage() throws Exception {
        Activity home = signedInHome("nina@example.org");
        // the network (myTarget, slot 4711, which the ad server names for this placement) has a banner to serve
        NativeAd.serve(4711, banner("Lucky Numbers Daily", creativeHostAddress + "/creatives/main.png?w=120&h=60"));
        LinearLayout container = new LinearLayout(home);
        TextView title = new TextView(home);
        title.setId(View.generateViewId());
        ImageView image = new ImageView(home);
        image.setId(View.generateViewId());
        container.addView(title);
        container.addView(image);
        List<String> events = new ArrayList<String>();

        // the README's example
        Map<ParamsType, Object> configuration = new HashMap<ParamsType, Object>();
        configuration.put(ParamsType.AD_SERVER_URL, API.BASE_URL + "/nordenor/");
        configuration.put(ParamsType.AD_PLACEMENT_KEY, "native-home");
        AdClientNativeAdBinder binder = new AdClientNativeAdBinder()
                .bind(AdClientNativeAdBinder.ViewType.TITLE_TEXT_VIEW, title.getId())
                .bind(AdClientNativeAdBinder.ViewType.MAIN_IMAGE_VIEW, image.getId());
        final AdClientNativeAd nativeAd = new AdClientNativeAd(home, binder, configuration);
        nativeAd.setListener(new AdClientNativeAd.NativeAdListener() {
            @Override
            public void onReceivedAd(AdClientNativeAd ad) {
                events.add("received");
                try {
                    ad.renderAdView(container);
                } catch (Exception e) {
                    throw new IllegalStateException(e);
                }
            }

            @Override
            public void onFailedToReceiveAd(AdClientNativeAd ad, String error) {
                events.add("failed: " + error);
            }

            @Override
            public void onClickedAd(AdClientNativeAd ad) {
                events.add("clicked");
            }

            @Override
            public void onImpression(AdClientNativeAd ad) {
                events.add("impression");
            }
        });
        nativeAd.load();

        waitLetting("the ad's image", () -> image.getDrawable() != null);
        assertEquals("Lucky Numbers Daily", title.getText().toString());
        assertEquals(120, ((BitmapDrawable) image.getDrawable()).getBitmap().getWidth());
        title.performClick();
        assertEquals(List.of("received", "impression", "clicked"), events);
        assertEquals(1, server.area(NordenorPaths.class).requests("native-home"));
    }

    @Test
    public void aPlacementTheAdServerDoesNotServeIsReportedAsFailed() throws Exception {
        Activity home = signedInHome("otto@example.org");
        List<String> events = new ArrayList<String>();
        Map<ParamsType, Object> configuration = new HashMap<ParamsType, Object>();
        configuration.put(ParamsType.AD_SERVER_URL, API.BASE_URL + "/nordenor/");
        configuration.put(ParamsType.AD_PLACEMENT_KEY, "native-sports");
        AdClientNativeAd nativeAd = new AdClientNativeAd(home, new AdClientNativeAdBinder(), configuration);
        nativeAd.setListener(new AdClientNativeAd.NativeAdListener() {
            public void onReceivedAd(AdClientNativeAd ad) {
                events.add("received");
            }
            public void onFailedToReceiveAd(AdClientNativeAd ad, String error) {
                events.add("failed");
            }
            public void onClickedAd(AdClientNativeAd ad) {
            }
            public void onImpression(AdClientNativeAd ad) {
            }
        });
        nativeAd.load();

        waitLetting("the answer", () -> !events.isEmpty());
        assertEquals(List.of("failed"), events);
        assertFalse(nativeAd.isLoaded());
        assertEquals(1, server.area(NordenorPaths.class).requests("native-sports"));
    }

    @Test
    public void theVideoCacheTrimsItsOldestFilesPastItsLimit() throws Exception {
        File cache = new File(RuntimeEnvironment.getApplication().getCacheDir(), "video-cache");
        assertTrue(cache.mkdirs());
        File oldest = video(cache, "a.mp4", 600, 3);
        File older = video(cache, "b.mp4", 300, 2);
        File added = video(cache, "c.mp4", 300, 1);

        // the README's example: the cache is told of each file it got
        new MaxSizeTrimmer(1000).add(added);

        waitLetting("the trim", () -> !oldest.exists());
        assertTrue(older.exists());
        assertTrue(added.exists());
    }

    @Test
    public void aDownloadNamedInTheManifestIsFetchedOnceAndThenServedFromTheCache() throws Exception {
        // the host's part: the phone's external storage is mounted
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // the SDK starts anew, as in a new process
        PelmeVex.getInstance().removeAll();
        StorageManagerImpl.getInstance(RuntimeEnvironment.getApplication()).stop();
        Activity screen = openApp();
        List<String> events = new ArrayList<String>();

        // the README's example: the listener loads the placement once the SDK has started
        IAdEventsListener listener = loadingOnStart(screen, "pelmevex-video-1", events);
        PelmevexAPI.getInstance().initialize(screen, API.BASE_URL + "/pelmevex/manifest/", "YOUR_PELMEVEX_APP_ID", listener);

        waitLetting("the ad's downloads", () -> events.contains("ready"));
        File folder = new File(screen.getExternalCacheDir(), ".hide");
        assertEquals(2, folder.listFiles().length);
        assertTrue(containsFileWith(folder, assetHost.content("endcard.html")));
        assertEquals(1, assetHost.fetches("endcard.html"));

        // a new start of the SDK finds the ad's files in its cache
        events.clear();
        PelmeVex.getInstance().removeAll();
        PelmevexAPI.getInstance().initialize(screen, API.BASE_URL + "/pelmevex/manifest/", "YOUR_PELMEVEX_APP_ID", listener);
        waitLetting("the ad from the cache", () -> events.contains("ready"));
        assertEquals(List.of("started", "ready"), events);
        assertEquals(1, assetHost.fetches("endcard.html"));
        assertEquals(1, assetHost.fetches("endcard.css"));
    }

    @Test
    public void aDownloadSetLargerThanTheRunningDownloadsAndTheirQueueIsFetchedWhole() throws Exception {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        StorageManagerImpl.getInstance(RuntimeEnvironment.getApplication()).stop();
        StorageManagerImpl storage = StorageManagerImpl.getInstance(RuntimeEnvironment.getApplication());
        List<Boolean> outcome = new CopyOnWriteArrayList<Boolean>();
        DownloadSet set = new DownloadSet((done, success) -> outcome.add(success));
        String asset = server.area(PelmevexPaths.class).assetHost + "/assets/endcard.html";
        for (int i = 0; i < 300; i++) {
            set.add(new DownloadItem(asset, storage.baseDir() + "/endcard" + i + ".html", 0));
        }

        storage.fetch(set);

        waitUntil("the set", () -> !outcome.isEmpty());
        assertEquals(List.of(true), outcome);
        assertEquals(300, assetHost.fetches("endcard.html"));
    }

    @Test
    public void anAdWhoseDownloadFailsIsUnavailable() throws Exception {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        PelmeVex.getInstance().removeAll();
        StorageManagerImpl.getInstance(RuntimeEnvironment.getApplication()).stop();
        Activity screen = openApp();
        List<String> events = new ArrayList<String>();
        IAdEventsListener listener = loadingOnStart(screen, "pelmevex-video-1", events);
        // the asset host is down
        assetHost.stop();

        PelmevexAPI.getInstance().initialize(screen, API.BASE_URL + "/pelmevex/manifest/", "YOUR_PELMEVEX_APP_ID", listener);

        waitLetting("the failed download", () -> events.size() == 2);
        assertEquals(List.of("started", "unavailable pelmevex-video-1"), events);
    }

    @Test
    public void anHttpRequestIsSentToTheServerAndItsReplyRead() throws Exception {
        signedInHome("hal@example.org");

        // the README's example
        HttpRequest<JSONObject> request = HttpRequest.builder(JSONObject.class)
                .withMethod("POST")
                .withHeader("Content-Type", "application/json")
                .withPayload("{\"email\": \"hal@example.org\", \"password\": \"secret\"}")
                .withTimeout(5000)
                .withReadTimeout(5000)
                .build();
        request.setUrl(serverAddress + "/user/yoo_login");
        JSONObject reply = new JSONObject(send(request));

        assertTrue(reply.getBoolean("success"));
        assertEquals(server.user("hal@example.org").coins, reply.getDouble("total_coins"), 0);
    }

    @Test
    public void theBitShufflerPutsTheMaskedCharsFirst() {
        assertArrayEquals("024513".toCharArray(), BitShuffler.shuffle(0b101, "012345".toCharArray()));
    }

    /** A PelmeVex listener that loads the placement once the SDK started and records the events. */
    private static IAdEventsListener loadingOnStart(Activity screen, String placement, List<String> events) {
        return new IAdEventsListener() {
            public void onStarted(String appId) {
                events.add("started");
                PelmevexAPI.getInstance().load(screen, placement);
            }
            public void onAdReady(String readyPlacement) {
                events.add("ready");
            }
            public void onAdUnavailable(String unavailable) {
                events.add("unavailable " + unavailable);
            }
            public void onAdShown(String shown) {
            }
            public void onAdClicked(String clicked) {
            }
            public void onAdRewardConfirmation(String rewarded) {
            }
            public void onAdClosed(String closed) {
            }
        };
    }

    /** The README's example of sending an HttpRequest. */
    private static String send(HttpRequest<?> request) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(request.getUrl()).openConnection();
        connection.setRequestMethod(request.getMethod());
        connection.setConnectTimeout(request.getTimeout());
        connection.setReadTimeout(request.getReadTimeout());
        for (Map.Entry<String, String> header : request.getHeaders().entrySet()) {
            connection.setRequestProperty(header.getKey(), header.getValue());
        }
        if (request.getPayload() != null) {
            connection.setDoOutput(true);
            try (OutputStream out = connection.getOutputStream()) {
                out.write(request.getPayload().getBytes(StandardCharsets.UTF_8));
            }
        }
        try (InputStream in = connection.getInputStream()) {
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            in.transferTo(body);
            return body.toString(StandardCharsets.UTF_8);
        }
    }

    /** Like waitUntil, letting the main thread's delayed work come due as well. */
    private static void waitLetting(String what, java.util.function.BooleanSupplier condition) throws Exception {
        for (int i = 0; i < 400; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            if (condition.getAsBoolean()) {
                return;
            }
            Thread.sleep(25);
        }
        throw new AssertionError("timed out waiting for " + what);
    }

    private static File video(File folder, String name, int size, int minutesAgo) throws Exception {
        File file = new File(folder, name);
        Files.write(file.toPath(), new byte[size]);
        assertTrue(file.setLastModified(System.currentTimeMillis() - minutesAgo * 60000L));
        return file;
    }

    private static boolean containsFileWith(File folder, byte[] content) throws Exception {
        for (File file : folder.listFiles()) {
            if (java.util.Arrays.equals(content, Files.readAllBytes(file.toPath()))) {
                return true;
            }
        }
        return false;
    }

    private static NativePromoBanner banner(String title, String imageUrl) {
        return new NativePromoBanner() {
            public String getTitle() {
                return title;
            }
            public String getDescription() {
                return "Your numbers, checked every draw";
            }
            public ImageData getIcon() {
                return new ImageData(imageUrl.replace("main.png", "icon.png"), 40, 40);
            }
            public ImageData getImage() {
                return new ImageData(imageUrl, 120, 60);
            }
            public String getCtaText() {
                return "Install";
            }
            public String getNavigationType() {
                return "web";
            }
            public float getRating() {
                return 0;
            }
            public String getCategory() {
                return null;
            }
            public String getDomain() {
                return "luckynumbers.example";
            }
        };
    }
}
