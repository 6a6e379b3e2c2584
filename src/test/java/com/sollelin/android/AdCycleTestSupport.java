package com.sollelin.android;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sollelin.android.activities.MainActivity;
import com.sollelin.get_yoobux.controller.NetworkProviderControl;
import com.sollelin.get_yoobux.controller.WatchAndEarnActivity;
import com.sollelin.premium_content.PlayerViewActivity;
import com.sollelin.premium_content.PremiumCatListActivity;
import com.sollelin.premium_content.PremiumContentActivity;

import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.Duration;
import java.util.List;
import java.util.function.BooleanSupplier;

import backend.BackendServer;

/** Tests of an ad screen that the Watch & Earn cycle opens for the one provider the server's cycle names. */
public abstract class AdCycleTestSupport extends AppTestSupport {

    /** The host's part: the phone's media volume is up; a fresh process has no app update pending. */
    @Before
    public void soundOnAndNoUpdatePending() {
        ((AudioManager) RuntimeEnvironment.getApplication().getSystemService(Context.AUDIO_SERVICE))
                .setStreamVolume(AudioManager.STREAM_MUSIC, 5, 0);
        NetworkProviderControl.App_Update = false;
    }

    /**
     * The host's part: the server's ad cycle has one provider (its id, name and type) with one placement, its video
     * impressions earning a coin for each videoCycleCount of them, the rest of the server's data as it is.
     */
    protected void cycleOf(int id, String name, String type, String placement, int videoCycleCount) throws Exception {
        Path folder = Files.createTempDirectory("backend");
        for (File file : new File("stubs/backend").listFiles((dir, fileName) -> fileName.endsWith(".json"))) {
            Files.copy(file.toPath(), folder.resolve(file.getName()));
        }
        Path cycleFile = folder.resolve("watch_and_earn.json");
        JsonObject data = JsonParser.parseString(Files.readString(cycleFile)).getAsJsonObject();
        JsonObject details = data.getAsJsonObject("videos_details");
        details.addProperty("video_cycle_count", videoCycleCount);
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

    /** Watch & Earn from the side menu, its first premium video; the video plays, then the cycle's ads follow. */
    protected ActivityController<PremiumCatListActivity> startCycle(MainActivity main, List<String> placements)
            throws Exception {
        placements.clear();
        return startCycle(main, () -> !placements.isEmpty());
    }

    /** The same, where the cycle's ad settings have arrived once the condition holds. */
    protected ActivityController<PremiumCatListActivity> startCycle(MainActivity main, BooleanSupplier settingsArrived)
            throws Exception {
        ActivityController<PremiumCatListActivity> cycle = openCycle(main, settingsArrived);
        PlayerViewActivity player = next(cycle.get(), PlayerViewActivity.class);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(8));
        Intent back = shadowOf(player).getNextStartedActivity();
        assertNotNull("the video is still playing", back);
        assertTrue((back.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
        cycle.newIntent(back);
        shadowOf(Looper.getMainLooper()).idle();
        return cycle;
    }

    /**
     * Watch & Earn from the side menu (through its intro the first time), its first premium video: the cycle's screen,
     * once its ad settings have arrived, with the video's player started.
     */
    protected ActivityController<PremiumCatListActivity> openCycle(MainActivity main, BooleanSupplier settingsArrived)
            throws Exception {
        WatchAndEarnActivity hub = openWatchAndEarnFirstTime(main);
        ListView offers = (ListView) hub.findViewById(R.id.list_offer_wall);
        waitUntil("the offers", () -> offers.getAdapter() != null && offers.getChildCount() > 0);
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
        waitUntil("the ad settings", settingsArrived);
        return cycle;
    }
}
