package com.sollelin.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.view.KeyEvent;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.VideoView;

import com.garrotor.advert.AdActivity;
import com.garrotor.advert.internal.MraidWebView;
import com.sollelin.get_yoobux.ads_type.interstitial.Verve_IntertialAdd;
import com.sollelin.get_yoobux.helper.PLC;
import com.sollelin.premium_content.PremiumCatListActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/**
 * The video of a Verve creative goes full screen: the ad's web view hands its chrome client the video's view, as the
 * phone's WebView does when the video asks for full screen (Robolectric runs no script), and the SDK shows it in its
 * own full screen.
 */
@RunWith(RobolectricTestRunner.class)
public class VerveVideoTest extends AdCycleTestSupport {

    private ActivityController<AdActivity> ad;
    private MraidWebView page;
    private int hidden;

    @Test
    public void theVideoOfTheVerveInterstitialGoesFullScreenAndTheBackKeyReturnsToTheAd() throws Exception {
        openVideoAd("vic@example.org");
        VideoView video = new VideoView(ad.get());
        FrameLayout custom = new FrameLayout(ad.get());
        custom.addView(video);
        WebChromeClient chrome = shadowOf((WebView) page).getWebChromeClient();
        chrome.onShowCustomView(custom, () -> hidden++);

        // the SDK's full screen shows the video; behind it the ad's screen goes to the background
        Intent intent = shadowOf(ad.get()).getNextStartedActivity();
        assertEquals(AdActivity.class.getName(), intent.getComponent().getClassName());
        ActivityController<AdActivity> fullscreen = Robolectric.buildActivity(AdActivity.class, intent).setup();
        assertTrue(video.isShown());
        assertSame(fullscreen.get().getWindow().getDecorView(), video.getRootView());
        ad.pause().stop();
        assertFalse("the ad's web view keeps playing its video", page.isPaused());
        assertSame(fullscreen.get().getSystemService(Context.WINDOW_SERVICE),
                page.getContext().getSystemService(Context.WINDOW_SERVICE));

        // the Back key closes the full screen; the video goes back into the ad, which the WebView is told
        fullscreen.get().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        fullscreen.get().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        assertTrue(fullscreen.get().isFinishing());
        fullscreen.pause().stop().destroy();
        ad.start().resume();
        assertNull(custom.getParent());
        assertEquals(1, hidden);
        assertFalse(ad.get().isFinishing());
        assertTrue(shadowOf((WebView) page).getLastLoadDataWithBaseURL().data.contains("<video"));
        assertTrue(page.isShown());

        // the ad's screen going to the background now pauses its web view
        ad.pause();
        assertTrue(page.isPaused());
    }

    @Test
    public void theFullScreenClosesWhenTheVideoLeavesItItself() throws Exception {
        openVideoAd("viv@example.org");
        FrameLayout custom = new FrameLayout(ad.get());
        custom.addView(new VideoView(ad.get()));
        WebChromeClient chrome = shadowOf((WebView) page).getWebChromeClient();
        chrome.onShowCustomView(custom, () -> hidden++);
        ActivityController<AdActivity> fullscreen = Robolectric.buildActivity(AdActivity.class,
                shadowOf(ad.get()).getNextStartedActivity()).setup();

        // the video ends its full screen (its exit button, or its end): the WebView hides the custom view
        chrome.onHideCustomView();
        assertTrue(fullscreen.get().isFinishing());
        assertEquals(1, hidden);
        fullscreen.pause().stop().destroy();
        assertEquals(1, hidden);
        assertFalse(ad.get().isFinishing());
    }

    /** The video creative of the cycle's Verve interstitial, loaded in the SDK's full screen. */
    private void openVideoAd(String email) throws Exception {
        cycleOf(37, "verve", "interstitial", "verve-interstitial-video", 2);
        ActivityController<PremiumCatListActivity> cycle = startCycle(signedInHome(email), PLC.verveIntertitiolList);
        Verve_IntertialAdd screen = next(cycle.get(), Verve_IntertialAdd.class);
        waitUntil("the ad", () -> shadowOf(screen).peekNextStartedActivity() != null);
        ad = Robolectric.buildActivity(AdActivity.class, shadowOf(screen).getNextStartedActivity()).setup();
        page = (MraidWebView) VerveAdsTest.webView(ad.get().getWindow().getDecorView());
        assertTrue(shadowOf((WebView) page).getLastLoadDataWithBaseURL().data.contains("<video src=\"verve.mp4\""));
    }

}
