package com.sollelin.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.sollelin.android.activities.MainActivity;
import com.sollelin.get_yoobux.controller.NetworkProviderControl;
import com.sollelin.get_yoobux.controller.WatchAndEarnActivity;
import com.sollelin.premium_content.PlayerViewActivity;
import com.sollelin.premium_content.PremiumCatListActivity;
import com.sollelin.premium_content.PremiumContentActivity;
import com.sollelin.second_chance.InneractiveCostom;
import com.sollelin.second_chance.Q_One_Media;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.List;

import backend.WatchAndEarnPaths;

/** The second-chance package's ad screens that the Watch & Earn cycle opens for its providers 6 and 10. */
@RunWith(RobolectricTestRunner.class)
public class SecondChanceAdScreensTest extends AppTestSupport {

    @Before
    public void soundOnAndNoUpdatePending() {
        NetworkProviderControl.App_Update = false;
        // the host's part: the phone's media volume is up
        ((AudioManager) RuntimeEnvironment.getApplication().getSystemService(Context.AUDIO_SERVICE))
                .setStreamVolume(AudioManager.STREAM_MUSIC, 5, 0);
    }

    @Test
    public void theInneractiveScreenClosesWhenItsNetworkHasNoFillAndTheCycleGoesOn() throws Exception {
        WatchAndEarnPaths.of(server).cycleProviders = List.of("inneractive", "q1media");
        ActivityController<PremiumCatListActivity> cycle = startCycle(signedInHome("ina@example.org"));

        Intent started = shadowOf(cycle.get()).peekNextStartedActivity();
        InneractiveCostom screen = next(cycle.get(), InneractiveCostom.class);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(screen.isFinishing());
        shadowOf(cycle.get()).receiveResult(started, shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());
        shadowOf(Looper.getMainLooper()).idle();
        // the cycle goes on with its next provider
        next(cycle.get(), Q_One_Media.class);
    }

    @Test
    public void theQ1MediaScreenShowsItsAdTwiceAndGoesBackToTheCycle() throws Exception {
        WatchAndEarnPaths.of(server).cycleProviders = List.of("q1media");
        ActivityController<PremiumCatListActivity> cycle = startCycle(signedInHome("quin@example.org"));

        Q_One_Media screen = next(cycle.get(), Q_One_Media.class);
        for (int round = 0; round < 2; round++) {
            LinearLayout ads = (LinearLayout) screen.findViewById(R.id.q1media_main);
            WebView page = (WebView) ads.getChildAt(1);
            assertTrue(shadowOf(page).getLastLoadData().data.contains("publisher_key"));
            // the host's part: the ad page finished loading; it shows for 5 s
            shadowOf(page).getWebViewClient().onPageFinished(page, "about:blank");
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(4900));
            assertNull(shadowOf(screen).peekNextStartedActivity());
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        Intent back = shadowOf(screen).getNextStartedActivity();
        assertNotNull("the screen is still open", back);
        assertEquals(PremiumCatListActivity.class.getName(), back.getComponent().getClassName());
        assertEquals(2, back.getIntExtra("q_media_banner_count", 0));
        cycle.newIntent(back);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Watch & Earn from the side menu, its first premium video; the video plays, then the cycle's ads follow.
     */
    private ActivityController<PremiumCatListActivity> startCycle(MainActivity main) throws Exception {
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
        NetworkProviderControl.serverPCVideoCount = 0;
        ActivityController<PremiumCatListActivity> cycle = Robolectric.buildActivity(PremiumCatListActivity.class, intent).setup();
        waitUntil("the ad settings", () -> NetworkProviderControl.serverPCVideoCount > 0);
        PlayerViewActivity player = next(cycle.get(), PlayerViewActivity.class);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(8));
        Intent back = shadowOf(player).getNextStartedActivity();
        assertNotNull("the video is still playing", back);
        cycle.newIntent(back);
        shadowOf(Looper.getMainLooper()).idle();
        return cycle;
    }
}
