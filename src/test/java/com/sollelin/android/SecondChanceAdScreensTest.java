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
public class SecondChanceAdScreensTest extends AdCycleTestSupport {

    @Test
    public void theInneractiveScreenClosesWhenItsNetworkHasNoFillAndTheCycleGoesOn() throws Exception {
        server.area(WatchAndEarnPaths.class).cycleProviders = List.of("inneractive", "q1media");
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
        server.area(WatchAndEarnPaths.class).cycleProviders = List.of("q1media");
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

    private ActivityController<PremiumCatListActivity> startCycle(MainActivity main) throws Exception {
        NetworkProviderControl.serverPCVideoCount = 0;
        return startCycle(main, () -> NetworkProviderControl.serverPCVideoCount > 0);
    }
}
