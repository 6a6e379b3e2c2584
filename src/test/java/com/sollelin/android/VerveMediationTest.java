package com.sollelin.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.appnexus.opensdk.MediatedBannerAdView;
import com.appnexus.opensdk.MediatedBannerAdViewController;
import com.appnexus.opensdk.MediatedInterstitialAdView;
import com.appnexus.opensdk.MediatedInterstitialAdViewController;
import com.appnexus.opensdk.ResultCode;
import com.garrotor.advert.AdActivity;
import com.garrotor.advert.VerveAdSDK;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.mediation.customevent.CustomEventBanner;
import com.google.android.gms.ads.mediation.customevent.CustomEventBannerListener;
import com.google.android.gms.ads.mediation.customevent.CustomEventInterstitial;
import com.mopub.mobileads.CustomEventInterstitial.CustomEventInterstitialListener;
import com.mopub.mobileads.MoPubErrorCode;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Method;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import backend.GarrotorPaths;

/**
 * The Verve SDK's mediation adapters (com.garrotor.advert.mediation), which the Google ads, MoPub and AppNexus SDKs
 * create by class name and call with their listener when they mediate a Verve ad. No app screen uses them: the tests
 * open the app first and then play the mediating SDK's part. The ads come from the local server's stand-in
 * (GarrotorPaths); the server parameter is the keyword.
 */
@RunWith(RobolectricTestRunner.class)
public class VerveMediationTest extends AppTestSupport {

    private static final String PACKAGE = "com.garrotor.advert.mediation.";

    /**
     * Each test is a new start of the app's process, which a device begins without the Verve SDK's state: the SDK
     * keeps its instance, stores and configuration in static fields, which the host here keeps from test to test.
     */
    @Before
    @After
    public void newProcess() throws Exception {
        VerveSdkTest.endSdkProcess();
    }

    @Test
    public void theGoogleAdsBannerAdapterLoadsTheKeywordsAdAndReportsTheTapThatLeavesTheApp() throws Exception {
        Activity activity = openApp();
        GmaListener listener = new GmaListener();
        CustomEventBanner banner = (CustomEventBanner) create("VWDFPCustomEventBanner_Android");

        banner.requestBannerAd(activity, listener, "verve-banner-320", new AdSize(320, 50), null, null);
        waitUntil("the banner", () -> listener.view != null);
        assertEquals("[loaded]", listener.events.toString());
        assertTrue(VerveAdsTest.shown(listener.view).contains("Verve 320"));
        assertTrue(VerveAdsTest.shown(listener.view).contains("width:320px;height:50px"));
        assertEquals(1, server.area(GarrotorPaths.class).requests("verve-banner-320"));

        // the host's part: the phone has a browser, and the user taps the ad's link
        VerveAdsTest.addApp(new Intent(Intent.ACTION_VIEW, Uri.parse("https://shop.example/verve")), "com.example.browser");
        WebView page = VerveAdsTest.webView(listener.view);
        shadowOf(page).getWebViewClient().onPageFinished(page, "about:blank");
        shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, "https://shop.example/verve");
        assertEquals("[loaded, clicked, left]", listener.events.toString());
        assertEquals("https://shop.example/verve",
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getDataString());
    }

    @Test
    public void theGoogleAdsInterstitialAdapterShowsTheInterstitialAndReportsItsClose() throws Exception {
        Activity activity = openApp();
        GmaListener listener = new GmaListener();
        CustomEventInterstitial interstitial = (CustomEventInterstitial) create("VWDFPCustomEventInterstitial_Android");

        interstitial.requestInterstitialAd(activity, listener, "verve-interstitial-1", null, null);
        waitUntil("the interstitial", () -> listener.events.contains("loaded"));
        interstitial.showInterstitial();
        assertEquals("[loaded, opened]", listener.events.toString());
        closeInterstitial(activity);
        assertEquals("[loaded, opened, closed]", listener.events.toString());
    }

    @Test
    public void theMoPubBannerAdapterLoadsTheKeywordsAd() throws Exception {
        Activity activity = openApp();
        MoPubBannerListener listener = new MoPubBannerListener();
        Object banner = create("VWMoPubCustomEventBanner_Android");

        moPub(com.mopub.mobileads.CustomEventBanner.class, "loadBanner",
                com.mopub.mobileads.CustomEventBanner.CustomEventBannerListener.class).invoke(banner, activity,
                listener, new HashMap<String, Object>(), serverExtras("verve-banner-300", "300", "250"));
        waitUntil("the banner", () -> listener.view != null);
        assertTrue(VerveAdsTest.shown(listener.view).contains("Verve 300"));
        assertTrue(VerveAdsTest.shown(listener.view).contains("width:300px;height:250px"));
        assertEquals(com.garrotor.advert.R.id.verve_mopub_rect_ad_view, listener.view.getId());
    }

    @Test
    public void theMoPubInterstitialAdapterShowsTheInterstitialAndReportsItsClose() throws Exception {
        Activity activity = openApp();
        MoPubInterstitialListener listener = new MoPubInterstitialListener();
        Object interstitial = create("VWMoPubCustomEventInterstitial_Android");

        moPub(com.mopub.mobileads.CustomEventInterstitial.class, "loadInterstitial",
                CustomEventInterstitialListener.class).invoke(interstitial, activity, listener,
                new HashMap<String, Object>(), serverExtras("verve-interstitial-1", null, null));
        waitUntil("the interstitial", () -> listener.events.contains("loaded"));
        Method show = com.mopub.mobileads.CustomEventInterstitial.class.getDeclaredMethod("showInterstitial");
        show.setAccessible(true);
        show.invoke(interstitial);
        assertEquals("[loaded, shown]", listener.events.toString());
        closeInterstitial(activity);
        assertEquals("[loaded, shown, dismissed]", listener.events.toString());
    }

    @Test
    public void theAppNexusBannerAdapterReturnsTheViewThatShowsTheKeywordsAd() throws Exception {
        Activity activity = openApp();
        // the publisher's app starts the Verve SDK at its start
        VerveAdSDK.initialize(activity.getApplication(), "sollelin", 1, null);
        AppNexusBanner controller = new AppNexusBanner();
        MediatedBannerAdView banner = (MediatedBannerAdView) create("VWAppNexusCustomEventBanner_Android");

        View view = banner.requestAd(controller, activity, "verve-banner-320", "4711", 320, 50, null);
        waitUntil("the banner", () -> !controller.results.isEmpty());
        assertEquals("[SUCCESS]", controller.results.toString());
        assertTrue(VerveAdsTest.shown(view).contains("Verve 320"));
    }

    @Test
    public void theAppNexusInterstitialAdapterShowsTheInterstitialAndReportsItsClose() throws Exception {
        Activity activity = openApp();
        VerveAdSDK.initialize(activity.getApplication(), "sollelin", 1, null);
        AppNexusInterstitial controller = new AppNexusInterstitial();
        MediatedInterstitialAdView interstitial =
                (MediatedInterstitialAdView) create("VWAppNexusCustomEventInterstitial_Android");

        interstitial.requestAd(controller, activity, "verve-interstitial-1", "4712", null);
        waitUntil("the interstitial", () -> !controller.results.isEmpty());
        assertEquals("[SUCCESS]", controller.results.toString());
        assertTrue(interstitial.isReady());
        interstitial.show();
        closeInterstitial(activity);
        assertEquals("[SUCCESS, collapsed]", controller.results.toString());
    }

    @Test
    public void theAdaptersFailWithTheirSdksErrorCodeWithoutAKeywordOrAnAdAndWhileTheSdkIsOff() throws Exception {
        Activity activity = openApp();
        // no keyword: nothing is asked of the ad server
        GmaListener gma = new GmaListener();
        ((CustomEventBanner) create("VWDFPCustomEventBanner_Android"))
                .requestBannerAd(activity, gma, null, new AdSize(320, 50), null, null);
        assertEquals("[failed 0]", gma.events.toString());
        MoPubInterstitialListener moPub = new MoPubInterstitialListener();
        loadMoPubInterstitial(activity, moPub, serverExtras(null, null, null));
        assertEquals("[failed ADAPTER_CONFIGURATION_ERROR]", moPub.events.toString());
        // AppNexus's adapters ask for nothing before the publisher's app has started the SDK
        AppNexusBanner appNexusEarly = new AppNexusBanner();
        assertNull(((MediatedBannerAdView) create("VWAppNexusCustomEventBanner_Android"))
                .requestAd(appNexusEarly, activity, "verve-banner-320", "4711", 320, 50, null));
        assertEquals("[MEDIATED_SDK_UNAVAILABLE]", appNexusEarly.results.toString());

        // the SDK started, a keyword without an ad: each SDK's no fill
        VerveAdSDK.initialize(activity.getApplication(), "sollelin", 1, null);
        GmaListener gmaNoFill = new GmaListener();
        ((CustomEventInterstitial) create("VWDFPCustomEventInterstitial_Android"))
                .requestInterstitialAd(activity, gmaNoFill, "verve-unsold", null, null);
        MoPubInterstitialListener moPubNoFill = new MoPubInterstitialListener();
        loadMoPubInterstitial(activity, moPubNoFill, serverExtras("verve-unsold", null, null));
        AppNexusBanner appNexus = new AppNexusBanner();
        View view = ((MediatedBannerAdView) create("VWAppNexusCustomEventBanner_Android"))
                .requestAd(appNexus, activity, "verve-unsold", "4711", 320, 50, null);
        waitUntil("the answers", () -> !gmaNoFill.events.isEmpty() && !moPubNoFill.events.isEmpty()
                && !appNexus.results.isEmpty());
        assertEquals("[failed 3]", gmaNoFill.events.toString());
        assertEquals("[failed NETWORK_NO_FILL]", moPubNoFill.events.toString());
        assertEquals("[UNABLE_TO_FILL]", appNexus.results.toString());
        assertNull(VerveAdsTest.shown(view));
        assertEquals(3, server.area(GarrotorPaths.class).requests("verve-unsold"));

        // the publisher turns the SDK off: the adapters fail at once
        VerveAdSDK.initialize(activity.getApplication(), "sollelin", 0, null);
        GmaListener gmaOff = new GmaListener();
        ((CustomEventBanner) create("VWDFPCustomEventBanner_Android"))
                .requestBannerAd(activity, gmaOff, "verve-banner-320", new AdSize(320, 50), null, null);
        MoPubInterstitialListener moPubOff = new MoPubInterstitialListener();
        loadMoPubInterstitial(activity, moPubOff, serverExtras("verve-interstitial-1", null, null));
        AppNexusInterstitial appNexusOff = new AppNexusInterstitial();
        ((MediatedInterstitialAdView) create("VWAppNexusCustomEventInterstitial_Android"))
                .requestAd(appNexusOff, activity, "verve-interstitial-1", "4712", null);
        assertEquals("[failed 0]", gmaOff.events.toString());
        assertEquals("[failed ADAPTER_CONFIGURATION_ERROR]", moPubOff.events.toString());
        assertEquals("[MEDIATED_SDK_UNAVAILABLE]", appNexusOff.results.toString());
        assertEquals(0, server.area(GarrotorPaths.class).requests("verve-banner-320"));
        assertEquals(0, server.area(GarrotorPaths.class).requests("verve-interstitial-1"));
    }

    /** The mediating SDK's part: the adapter created from its class name. */
    private static Object create(String adapter) throws Exception {
        return Class.forName(PACKAGE + adapter).getDeclaredConstructor().newInstance();
    }

    /** MoPub calls its custom events' protected methods from its own package. */
    private static Method moPub(Class<?> type, String name, Class<?> listener) throws Exception {
        Method method = type.getDeclaredMethod(name, Context.class, listener, Map.class, Map.class);
        method.setAccessible(true);
        return method;
    }

    private static void loadMoPubInterstitial(Activity activity, MoPubInterstitialListener listener,
                                              Map<String, String> serverExtras) throws Exception {
        moPub(com.mopub.mobileads.CustomEventInterstitial.class, "loadInterstitial",
                CustomEventInterstitialListener.class).invoke(create("VWMoPubCustomEventInterstitial_Android"),
                activity, listener, new HashMap<String, Object>(), serverExtras);
    }

    /** The server extras that MoPub's ad server gives the custom event. */
    private static Map<String, String> serverExtras(String keyword, String width, String height) {
        Map<String, String> extras = new HashMap<>();
        if (keyword != null) {
            extras.put("partner_keyword", keyword);
        }
        if (width != null) {
            extras.put("ad_width", width);
            extras.put("ad_height", height);
        }
        return extras;
    }

    /** Opens the SDK's full screen that the adapter started from the activity, and taps its close button. */
    private void closeInterstitial(Activity activity) {
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(AdActivity.class.getName(), started.getComponent().getClassName());
        ActivityController<AdActivity> ad = Robolectric.buildActivity(AdActivity.class, started).setup();
        assertTrue(VerveAdsTest.shown((ViewGroup) ad.get().getWindow().getDecorView()).contains("Text us"));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        ViewGroup menu = (ViewGroup) ad.get().findViewById(com.garrotor.advert.R.id.inter_nav_menu);
        menu.getChildAt(menu.getChildCount() - 1).performClick();
        assertTrue(ad.get().isFinishing());
        ad.pause().stop().destroy();
        shadowOf(Looper.getMainLooper()).idle();
    }




    /** Google ads' listener of a custom event. */
    private static class GmaListener implements CustomEventBannerListener,
            com.google.android.gms.ads.mediation.customevent.CustomEventInterstitialListener {
        final List<String> events = new ArrayList<>();
        View view;

        @Override
        public void onAdLoaded(View view) {
            this.view = view;
            events.add("loaded");
        }

        @Override
        public void onAdLoaded() {
            events.add("loaded");
        }

        @Override
        public void onAdClicked() {
            events.add("clicked");
        }

        @Override
        public void onAdOpened() {
            events.add("opened");
        }

        @Override
        public void onAdClosed() {
            events.add("closed");
        }

        @Override
        public void onAdLeftApplication() {
            events.add("left");
        }

        @Override
        public void onAdFailedToLoad(int errorCode) {
            events.add("failed " + errorCode);
        }
    }

    private static class MoPubBannerListener implements com.mopub.mobileads.CustomEventBanner.CustomEventBannerListener {
        View view;

        @Override
        public void onBannerLoaded(View bannerView) {
            view = bannerView;
        }

        @Override
        public void onBannerFailed(MoPubErrorCode errorCode) {
        }

        @Override
        public void onLeaveApplication() {
        }
    }

    private static class MoPubInterstitialListener implements CustomEventInterstitialListener {
        final List<String> events = new ArrayList<>();

        @Override
        public void onInterstitialLoaded() {
            events.add("loaded");
        }

        @Override
        public void onInterstitialFailed(MoPubErrorCode errorCode) {
            events.add("failed " + errorCode);
        }

        @Override
        public void onInterstitialShown() {
            events.add("shown");
        }

        @Override
        public void onInterstitialDismissed() {
            events.add("dismissed");
        }

        @Override
        public void onLeaveApplication() {
            events.add("left");
        }
    }

    /** AppNexus's controller of a mediated banner: the results the adapter hands it. */
    private static class AppNexusBanner extends MediatedBannerAdViewController {
        final List<String> results = new ArrayList<>();

        @Override
        public void onAdLoaded() {
            results.add(ResultCode.SUCCESS.name());
        }

        @Override
        public void onAdFailed(ResultCode reason) {
            results.add(reason.name());
        }
    }

    private static class AppNexusInterstitial extends MediatedInterstitialAdViewController {
        final List<String> results = new ArrayList<>();

        @Override
        public void onAdLoaded() {
            results.add(ResultCode.SUCCESS.name());
        }

        @Override
        public void onAdFailed(ResultCode reason) {
            results.add(reason.name());
        }

        @Override
        public void onAdCollapsed() {
            results.add("collapsed");
        }
    }
}
