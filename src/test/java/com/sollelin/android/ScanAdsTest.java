package com.sollelin.android;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sollelin.android.activities.MainActivity;
import com.sollelin.android.activities.Physical_ticket_Confirmation;
import com.sollelin.get_yoobux.ads_type.video.HyprmaxVideoActivity;
import com.sollelin.get_yoobux.ads_type.video.InMobiVideo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;

import backend.WatchAndEarnPaths;

@RunWith(RobolectricTestRunner.class)
public class ScanAdsTest extends AppTestSupport {

    private static final String EMAIL = "scott@example.org";

    /** The scan flow's confirmation, with the extras the ticket's upload sends it. */
    private static ActivityController<Physical_ticket_Confirmation> scanned(MainActivity main) {
        Intent scanned = new Intent(main, Physical_ticket_Confirmation.class)
                .putExtra("submit_ticket", true)
                .putExtra("next_drawing_date", "12/19/2026");
        return Robolectric.buildActivity(Physical_ticket_Confirmation.class, scanned).setup();
    }

    @Test
    public void afterAScanTheCycleShowsItsAdsInTurnAndTheServerCountsTheirImpressions() throws Exception {
        MainActivity main = signedInHome(EMAIL);
        double coins = server.user(EMAIL).coins;
        ActivityController<Physical_ticket_Confirmation> confirmation = scanned(main);
        waitUntil("the first ad", () -> shadowOf(confirmation.get()).peekNextStartedActivity() != null);

        // the first network has no fill: its screen closes and the cycle goes on with the next one
        InMobiVideo noFill = next(confirmation.get(), InMobiVideo.class);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(70));
        confirmation.newIntent(shadowOf(noFill).getNextStartedActivity());
        HyprmaxVideoActivity ad = next(confirmation.get(), HyprmaxVideoActivity.class);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        Intent back = shadowOf(ad).getNextStartedActivity();
        assertEquals(Physical_ticket_Confirmation.class.getName(), back.getComponent().getClassName());
        confirmation.newIntent(back);

        // one video impression, at two a coin
        waitUntil("the reward", () -> server.user(EMAIL).coins == coins + 0.5);
    }

    @Test
    public void aNetworkTheAppDoesNotShowIsPassedOverAndTheScanCycleGoesOnWithTheNext() throws Exception {
        // the scan cycle starts with Appodeal's banner, which the app has no screen for
        JsonObject details = server.area(WatchAndEarnPaths.class).data.getAsJsonObject("card_info")
                .getAsJsonObject("scan_ads").getAsJsonObject("videos_details");
        JsonArray priority = new JsonArray();
        priority.add(JsonParser.parseString("{\"id\": 17, \"value\": \"appodeal\"}"));
        priority.addAll(details.getAsJsonArray("videos_priority"));
        details.add("videos_priority", priority);
        details.getAsJsonObject("aerserv_plcs_priority").add("appodeal",
                JsonParser.parseString("{\"video\": [], \"interstitial\": [], \"banner\": []}"));
        MainActivity main = signedInHome(EMAIL);
        ActivityController<Physical_ticket_Confirmation> confirmation = scanned(main);

        waitUntil("the first ad", () -> shadowOf(confirmation.get()).peekNextStartedActivity() != null);
        next(confirmation.get(), InMobiVideo.class);
    }
}
