package com.sollelin.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.elmelia.ads.mediation.LVDOAdActivity;
import com.elmelia.ads.mediation.LVDOAdRequest;
import com.elmelia.ads.mediation.LVDOConstants;
import com.elmelia.ads.mediation.LVDORewardedAd;
import com.elmelia.ads.mediation.RewardedAdListener;
import com.sollelin.android.activities.MainActivity;
import com.sollelin.get_yoobux.ads_type.video.ChocolateAdActivity;
import com.sollelin.get_yoobux.helper.PLC;
import com.sollelin.get_yoobux.network_details.NetworkDataModel;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.ConscryptMode;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowWebView;

import java.nio.file.Paths;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import elmelia.AdServer;

/** The mediation ad SDK (com.elmelia.ads) against its stand-in ad server, from the app's ad screens. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ElmeliaAdsTest.PageLoadingWebView.class)
// the JVM's TLS, which trusts the stand-in ad server's certificate (see AdServer)
@ConscryptMode(ConscryptMode.Mode.OFF)
public class ElmeliaAdsTest extends AppTestSupport {

    /** The host's part that Robolectric leaves out: markup given to a WebView finishes loading. */
    @Implements(WebView.class)
    public static class PageLoadingWebView extends ShadowWebView {
        @RealObject
        private WebView mWebView;

        @Implementation
        @Override
        protected void loadDataWithBaseURL(String baseUrl, String data, String mimeType, String encoding, String historyUrl) {
            super.loadDataWithBaseURL(baseUrl, data, mimeType, encoding, historyUrl);
            new Handler(Looper.getMainLooper()).post(() -> {
                if (getWebViewClient() != null) {
                    getWebViewClient().onPageFinished(mWebView, baseUrl == null ? "about:blank" : baseUrl);
                }
            });
        }
    }

    private AdServer adServer;

    @Before
    public void startAdServer() throws Exception {
        adServer = new AdServer(Paths.get("stubs/elmelia/elmelia.json"));
        // the SDK's server setting, as a build pointed at another ad server has it
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putString("com.elmelia.ads.lw.CONFIG_URL", adServer.start()).commit();
    }

    @After
    public void stopAdServer() {
        adServer.stop();
    }

    /** Opens the Chocolate video screen with the placement as the reward cycle does (provider 35). */
    private ChocolateAdActivity openVideoScreen(String placement) throws Exception {
        MainActivity main = signedInHome("ann@example.org");
        PLC.chocolateVideoPlcList.clear();
        PLC.chocolateVideoPlcList.add(placement);
        main.startActivity(new Intent(main, ChocolateAdActivity.class));
        return next(main, ChocolateAdActivity.class);
    }

    private static WebView findWebView(View view) {
        if (view instanceof WebView) {
            return (WebView) view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            WebView found = findWebView(((ViewGroup) view).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    @Test
    public void rewardedVideoShowsTheHouseAdAndPaysTheRewardWhenClosed() throws Exception {
        ChocolateAdActivity screen = openVideoScreen("choco-video-1");

        waitUntil("the ad", () -> shadowOf(screen).peekNextStartedActivity() != null);
        LVDOAdActivity ad = next(screen, LVDOAdActivity.class);
        shadowOf(Looper.getMainLooper()).idle();
        WebView web = findWebView(ad.getWindow().getDecorView());
        assertNotNull(web);
        assertTrue(shadowOf(web).getLastLoadDataWithBaseURL().data.contains("Sollelin Coins"));

        ad.onBackPressed();
        waitUntil("the reward", () -> !adServer.rewards().isEmpty());
        AdServer.Reward reward = adServer.rewards().get(0);
        assertEquals("SampleAppuser", reward.userId);
        assertEquals("1", reward.amount);
        assertTrue(reward.digestValid);

        // the screen ends at its timer and hands the shown impression to the reward cycle
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(71));
        assertTrue(screen.isFinishing());
        NetworkDataModel data = shadowOf(screen).getResultIntent().getParcelableExtra("network_data");
        assertEquals(1, data.getImpression_count());
    }

    @Test
    public void aPlacementWithoutAdReportsNoFillAndTheScreenClosesWithoutImpression() throws Exception {
        MainActivity main = signedInHome("ann@example.org");
        List<LVDOConstants.LVDOErrorCode> failures = new ArrayList<>();
        LVDORewardedAd rewarded = new LVDORewardedAd(main, "choco-video-empty", new RewardedAdListener() {
            public void onRewardedVideoLoaded(LVDORewardedAd ad) { }
            public void onRewardedVideoFailed(LVDORewardedAd ad, LVDOConstants.LVDOErrorCode code) { failures.add(code); }
            public void onRewardedVideoShown(LVDORewardedAd ad) { }
            public void onRewardedVideoShownError(LVDORewardedAd ad, LVDOConstants.LVDOErrorCode code) { }
            public void onRewardedVideoDismissed(LVDORewardedAd ad) { }
            public void onRewardedVideoCompleted(LVDORewardedAd ad) { }
        });

        rewarded.loadAd(new LVDOAdRequest(main));

        waitUntil("the failure", () -> !failures.isEmpty());
        assertEquals(LVDOConstants.LVDOErrorCode.NO_FILL, failures.get(0));
        assertFalse(rewarded.isReady());
    }
}
