package com.sollelin.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.VideoView;

import com.sollelin.android.activities.MainActivity;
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
import org.robolectric.shadows.ShadowVideoView;

import java.io.File;
import java.time.Duration;
import java.util.Map;
import java.util.function.BooleanSupplier;

import backend.WatchAndEarnPaths;

@RunWith(RobolectricTestRunner.class)
public class PremiumVideosTest extends AppTestSupport {

    private static final String EMAIL = "vera@example.org";

    @Before
    public void soundOn() {
        NetworkProviderControl.App_Update = false;
        // the host's part: the phone's media volume is up
        ((AudioManager) RuntimeEnvironment.getApplication().getSystemService(Context.AUDIO_SERVICE))
                .setStreamVolume(AudioManager.STREAM_MUSIC, 5, 0);
    }

    /** Watch & Earn's premium videos, the first of the Comedy category: the cycle's screen, with the player started. */
    private ActivityController<PremiumCatListActivity> pickComedyVideo(MainActivity main) throws Exception {
        WatchAndEarnActivity hub = openWatchAndEarnFirstTime(main);
        ListView offers = (ListView) hub.findViewById(R.id.list_offer_wall);
        waitUntil("the offers", () -> offers.getChildCount() == 4);
        offers.getChildAt(3).findViewById(R.id.lnr_offer_wall).performClick();
        PremiumContentActivity videos = next(hub, PremiumContentActivity.class);
        View decor = videos.getWindow().getDecorView();
        waitUntil("the videos", () -> decor.findViewWithTag("2") != null);
        // the category's videos only
        decor.findViewWithTag("Comedy").performClick();
        waitUntil("the category's videos", () -> decor.findViewWithTag("1") == null);

        PLC.mopubVideoList.clear();
        decor.findViewWithTag("0").performClick();
        ActivityController<PremiumCatListActivity> cycle = Robolectric.buildActivity(PremiumCatListActivity.class,
                shadowOf(videos).getNextStartedActivity()).setup();
        waitUntil("the ad settings", () -> !PLC.mopubVideoList.isEmpty());
        return cycle;
    }

    @Test
    public void aPickedVideoPlaysToItsEndAndItsViewIsReportedWithTheReward() throws Exception {
        ActivityController<PremiumCatListActivity> cycle = pickComedyVideo(signedInHome(EMAIL));
        PlayerViewActivity player = next(cycle.get(), PlayerViewActivity.class);
        ShadowVideoView video = shadowOf((VideoView) player.findViewById(R.id.VideoView));
        assertEquals("videos/703.mp4", video.getVideoURIString());

        // the host's media player plays the stream to its end
        MediaPlayer mediaPlayer = new MediaPlayer();
        video.getOnPreparedListener().onPrepared(mediaPlayer);
        assertEquals(ShadowVideoView.START, video.getCurrentVideoState());
        video.getOnCompletionListener().onCompletion(mediaPlayer);
        backToCycle(cycle, player);

        // the view goes to the server with the reward of the ads that follow
        Map<String, Map<Integer, Integer>> views = server.area(WatchAndEarnPaths.class).premiumViews;
        runAdsUntil(cycle, () -> views.containsKey(EMAIL));
        assertEquals(Map.of(703, 1), views.get(EMAIL));

        // when the cycle reaches its ad limit the next video plays, this time the bundled one
        runAdsUntil(cycle, () -> shadowOf(cycle.get()).peekNextStartedActivity() != null
                && shadowOf(cycle.get()).peekNextStartedActivity().getComponent().getClassName()
                .equals(PlayerViewActivity.class.getName()));
        player = next(cycle.get(), PlayerViewActivity.class);
        String bundled = shadowOf((VideoView) player.findViewById(R.id.VideoView)).getVideoURIString();
        assertEquals("android.resource://com.sollelin.android/" + R.raw.pc_video, bundled);
        assertTrue(player.getResources().openRawResource(R.raw.pc_video).read() != -1);
    }

    @Test
    public void videoFilesWhoseDownloadsWereCutOffAreNotPlayedAndThePickedVideoIsStreamed() throws Exception {
        // the host's part: the phone's storage is mounted, and each of the three downloads of an earlier run was cut
        // off, leaving its file empty
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        File folder = new File(Environment.getExternalStorageDirectory(), "datayl");
        assertTrue(folder.mkdirs());
        for (int slot = 0; slot < 3; slot++) {
            assertTrue(new File(folder, slot + ".mp4").createNewFile());
        }

        ActivityController<PremiumCatListActivity> cycle = pickComedyVideo(signedInHome(EMAIL));
        PlayerViewActivity player = next(cycle.get(), PlayerViewActivity.class);

        assertEquals("videos/703.mp4", shadowOf((VideoView) player.findViewById(R.id.VideoView)).getVideoURIString());
    }

    /**
     * Lets the cycle's ad screens run their time, one after another (with the pause between rounds), until the
     * condition holds; after each screen it waits for the condition or the cycle's next screen.
     */
    private void runAdsUntil(ActivityController<PremiumCatListActivity> cycle, BooleanSupplier done)
            throws Exception {
        for (int i = 0; i < 6 && !done.getAsBoolean(); i++) {
            waitUntil("the cycle's next screen", () -> screenStarted(cycle));
            Activity ad = startedScreen(cycle.get());
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
            backToCycle(cycle, ad);
            // the reward's answer, or the cycle's next screen
            waitUntil("the cycle's next step", () -> done.getAsBoolean() || screenStarted(cycle));
        }
        assertTrue(done.getAsBoolean());
    }

    /**
     * Whether the cycle has started its next screen; if not, a second of its pause between rounds passes (its
     * frequency cap counts the phone's real seconds).
     */
    private static boolean screenStarted(ActivityController<PremiumCatListActivity> cycle) {
        if (shadowOf(cycle.get()).peekNextStartedActivity() == null) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        }
        return shadowOf(cycle.get()).peekNextStartedActivity() != null;
    }

    /** Opens the screen that the given one started last, whatever its type. */
    private static Activity startedScreen(Activity from) throws Exception {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertNotNull("no screen was started from " + from.getClass().getSimpleName(), intent);
        Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        return Robolectric.buildActivity(type, intent).setup().get();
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
}
