/*
 * A WebView for ad content that accepts only VideoWebViewClient (or a client from a package whose
 * name contains "moat") and VideoWebChromeClient. It ties viewability tracking, an AVID display
 * session and a Moat WebAdTracker, to the loaded markup and to the visible or hidden state. Config
 * flags are read once while constructing. Each loadDataWithBaseURL rescans the markup for
 * data-viewability attributes, may start Moat tracking, and registers with or starts the AVID
 * session before loading. Lifecycle calls go to a ViewabilityTracker from ComponentFactory.
 * destroy() ends both trackers, releases the chrome client and clears the Activity. An optional
 * red "TEST KEYWORD" overlay appears when the sample keyword flag is set.
 */
package com.garrotor.advert.internal.fullscreen;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.view.Gravity;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.integralads.avid.library.verve.session.AvidAdSessionManager;
import com.integralads.avid.library.verve.session.AvidDisplayAdSession;
import com.integralads.avid.library.verve.session.ExternalAvidAdSessionContext;
import com.moat.analytics.mobile.vrv.MoatFactory;
import com.moat.analytics.mobile.vrv.WebAdTracker;
import com.garrotor.advert.AdLog;
import com.garrotor.advert.config.ViewabilityConfig;
import com.garrotor.advert.internal.AdUtils;

import java.lang.ref.WeakReference;
import java.util.List;

public class VideoWebView extends WebView {

    /**
     * Called when an AVID session starts. Each live view it returns is registered as a friendly
     * obstruction, and null or cleared references are skipped.
     */
    public interface FriendlyViewsProvider {
        List<WeakReference<View>> onRequireFriendlyViews();
    }

    private ViewabilityTracker sessionTracker;
    private VideoWebChromeClient chromeClient;
    /**
     * Set by pauseWebView and cleared only by resumeIfPaused, so resumeIfPaused calls onResume
     * only after our own pause.
     */
    private boolean paused = false;
    private boolean destroyed = false;
    /**
     * markVisible and markHidden keep visible and hidden mutually exclusive. Both start false,
     * which is the state where loadDataWithBaseURL starts Moat tracking.
     */
    private boolean visible = false;
    private boolean hidden = false;
    /**
     * False while the constructor runs, so the overlay call in initialize does nothing. The
     * overlay appears only after setIsSampleKeyword(true).
     */
    private boolean sampleKeyword = false;
    /**
     * Overwritten from ViewabilityConfig by loadAdConfig during construction.
     */
    private boolean avidEnabled = true;  // by default, avid enabled
    private boolean moatEnabled = true;  // by default, moat enabled
    private boolean sampleRequired;
    private boolean sampleMatched = true;
    private FriendlyViewsProvider avidListener;
    private boolean iasDetected = false;
    private boolean moatDetected = false;
    /**
     * Recomputed on each load; true only when both Moat and AVID are disabled.
     */
    private boolean viewabilityDisabled = false;
    private FrameLayout keywordFrame;
    private TextView keywordLabel;
    WebAdTracker moatTracker;

    /**
     * Weak so a fullscreen Activity is not kept alive; it starts empty, so get() returns null
     * until it is set.
     */
    private WeakReference<Context> fullscreenContext = new WeakReference<>(null);

    protected Activity activity;
    private ExternalAvidAdSessionContext avidContext;
    private AvidDisplayAdSession avidSession;

    public VideoWebView(Activity activity) {
        // The WebView itself runs on a context built from the application context. The Activity is
        // stored separately and must be set before initialize, which calls getAppContext.
        super(ComponentFactory.createContext(activity.getApplicationContext()));
        this.activity = activity;
        initialize();
        configureSettings();
    }

    public void setAvidListener(FriendlyViewsProvider listener) {
        avidListener = listener;
    }

    public void registerAdViewIn(Activity activity) {
        if (avidEnabled && !hidden) {
            if (avidSession != null) {
                avidSession.registerAdView(this, activity);
            }
        }
    }

    public void registerAdViewWithActivity() {
        if (avidEnabled && !hidden) {
            if (avidSession != null) {
                avidSession.registerAdView(this, activity);
            }
        }
    }


    private void initialize() {
        Context context = getContext();
        // The wrapping context gets a back-reference to this view when it is an AdHostContext.
        if (context instanceof AdHostContext) {
            ((AdHostContext) context).attachWebView(this);
        }

        loadAdConfig();

        sessionTracker = ComponentFactory.createViewabilityTracker(getAppContext(), this);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            // On API 17+, media can autoplay without a tap.
            getSettings().setMediaPlaybackRequiresUserGesture(false);
        }

        // This context is reused for every AVID session this view starts.
        avidContext = new ExternalAvidAdSessionContext("3.7.6", false);

        showKeywordOverlay();
    }

    private void loadAdConfig() {
        ViewabilityConfig config = SdkInstanceProvider.getSdkInstance().getViewabilityConfig();
        avidEnabled = config.isAvidEnabled();
        // Moat is always off below API 15, whatever the config says.
        moatEnabled = Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1 ? config.isMoatEnabled() : false;
        sampleRequired = config.isSampleRequired();
        sampleMatched = config.isSampleMatched();
    }

    public void startAvidSession(Activity activity) {
        if (avidEnabled && !hidden) {
            // Start only when not sampling, when sampled and all viewability SDKs are disabled,
            // or when the ad has the ias attribute present.
            if (!sampleRequired || (sampleMatched && viewabilityDisabled) || iasDetected) {

                if (avidSession != null) {
                    // end the previous session before starting a new one
                    avidSession.endSession();
                }

                // let's start a new session
                avidSession = AvidAdSessionManager.startAvidDisplayAdSession(getContext(), avidContext);
                avidSession.registerAdView(this, activity);

                if (avidListener != null) {
                    List<WeakReference<View>> views = avidListener.onRequireFriendlyViews();
                    for (WeakReference<View> reference : views) {
                        if ((reference != null) && (reference.get() != null)) {
                            avidSession.registerFriendlyObstruction(reference.get());
                        }
                    }
                }

                // The test overlay is registered so it does not count as hiding the ad.
                if (keywordFrame != null) {
                    avidSession.registerFriendlyObstruction(keywordFrame);
                }

                if (keywordLabel != null) {
                    avidSession.registerFriendlyObstruction(keywordLabel);
                }
            }
        }
    }

    public void startMoatTracking() {
        if (moatEnabled && !hidden) {
            // Start only when not sampling, when sampled and all viewability SDKs are disabled,
            // or when the ad has the moat attribute present.
            if (!sampleRequired || (sampleMatched && viewabilityDisabled) || moatDetected) {
                try {
                    // A failure creating or starting the tracker is only logged. moatTracker may
                    // then hold a tracker whose start failed, and stopMoatTracking still tries to
                    // stop it.
                    moatTracker = MoatFactory.create().createWebAdTracker(this);
                    moatTracker.startTracking();
                }
                catch(Exception e) {
                    AdLog.logWarning("initMoatTracker, e: " + e.getMessage());
                }
            }
        }
    }

    /**
     * Swaps the Activity, then registers with or starts the AVID session. Moat starts here only
     * once the view is marked visible or hidden.
     */
    public void setActivityContext(Activity mActivity) {
        this.activity = mActivity;

        registerAdViewIfReady();

        if (visible || hidden) {
            startMoatTracking();
        }
    }

    public void markVisible() {
        visible = true;
        hidden = false;
    }

    public void markHidden() {
        hidden = true;
        visible = false;
    }

    /**
     * Passing false does not hide an overlay that is already shown.
     */
    public void setIsSampleKeyword(boolean sampleKeyword) {
        this.sampleKeyword = sampleKeyword;
        if (sampleKeyword) {
            showKeywordOverlay();
        }
    }

    /**
     * Does nothing without a session, when AVID is disabled, or while hidden.
     */
    public void registerFriendlyView(View view) {
        if (avidEnabled && !hidden) {
            if (avidSession != null) {
                avidSession.registerFriendlyObstruction(view);
            }
        }
    }

    public boolean hasAvidSession() {
        return avidSession != null;
    }

    public Context getActivityContext() {
        return activity;
    }

    public Context getOriginalContext() {
        return activity;
    }

    public Context getAppContext() {
        return activity.getApplicationContext();
    }

    /**
     * Used by getServiceByName only while the chrome client reports fullscreen.
     */
    public void setFullscreenActivityContext(Context context) {
        fullscreenContext = new WeakReference<Context>(context);
    }

    public void dispatchPendingEvents() {
        sessionTracker.dispatchPendingEvents();
    }

    public void onActivityPause() {
        // Reports a non-topmost pause, passing whether the Activity is finishing and its
        // changing-configuration bits.
        dispatchLifecycle(false, activity.isFinishing(), activity.getChangingConfigurations());
    }

    public void onLifecycleChange(boolean activityPause, int changes) {
        // activityPause is passed on as the finishing flag.
        dispatchLifecycle(false, activityPause, changes);
    }

    public void dispatchLifecycle(boolean topMost, boolean activityFinishing, int changes) {
        sessionTracker.dispatchLifecycle(topMost, activityFinishing, changes);
    }

    public void releaseResources() {
        stopMoatTracking();
        sessionTracker.release();
    }

    /**
     * Audio always comes from the application context. The window service comes from the
     * fullscreen context only while fullscreen and while that context is still alive. Every other
     * name returns null.
     */
    public Object getServiceByName(String name) {

        if (name.equals(Context.AUDIO_SERVICE) && (activity != null)) {
            // Use the application context for the audio service
            return activity.getApplicationContext().getSystemService(name);
        }

        if ((chromeClient != null) && (chromeClient.isFullscreen())) {
            Context context = fullscreenContext.get();
            if ((context != null) && (name.equals(Context.WINDOW_SERVICE))) {
                return context.getSystemService(name);
            }
        }

        return null;
    }

    protected void onClientAttached(WebViewClient client) {
        // for subclasses
    }

    @Override
    public void setWebViewClient(WebViewClient client) {
        // The moat exception checks only the client class's package name.
        if (!client.getClass().getPackage().getName().contains("moat") && client instanceof VideoWebViewClient == false) {
            throw new IllegalStateException("client is not instance of VideoWebViewClient");
        }
        if (client instanceof VideoWebViewClient) {
            // The subclass hook runs only for VideoWebViewClient, not for the moat-package
            // clients.
            onClientAttached(client);
        }
        super.setWebViewClient(client);
    }

    @Override
    public void setWebChromeClient(WebChromeClient client) {
        // Kept so pauseIfNeeded and getServiceByName can check the fullscreen state.
        if (!(client instanceof  VideoWebChromeClient)) {
            throw new IllegalStateException("client is not instance of VideoWebChromeClient");
        }
        chromeClient = (VideoWebChromeClient) client;
        super.setWebChromeClient(client);
    }

    public void resumeIfPaused() {
        if (paused) {
            onResume();
            paused = false;
        }
    }

    public void pauseIfNeeded() {
        // While fullscreen, the view is not paused, so the fullscreen video keeps running.
        if ((chromeClient == null) || (chromeClient.isFullscreen() == false)) {
            pauseWebView();
        }
    }

    public void pauseWebView() {
        onPause();
        paused = true;
    }

    @Override
    public void destroy() {
        // Trackers and the chrome client are released before super.destroy. The Activity is
        // cleared last, so later calls that use it (getAppContext, onActivityPause) will fail.
        stopMoatTracking();

        if (avidSession != null) {
            avidSession.endSession();
            avidSession = null;
        }

        if (chromeClient != null) {
            chromeClient.release();
            chromeClient = null;
        }

        super.destroy();
        destroyed = true;
        activity = null;
    }

    public boolean isPaused() {
        return paused;
    }

    public boolean isDestroyed() {
        return destroyed;
    }

    @SuppressLint("NewApi")
    private void configureSettings() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // enableSlowWholeDocumentDraw is static and affects every WebView in the process.
            // Mixed content runs in compatibility mode, and this view accepts third-party cookies.
            WebView.enableSlowWholeDocumentDraw();
            @SuppressWarnings("deprecation")
            int mixedContentModeDeprecated = WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE;
            getSettings().setMixedContentMode(mixedContentModeDeprecated);
            CookieManager.getInstance().setAcceptThirdPartyCookies(this, true);
        }
    }

    @Override
    public void loadDataWithBaseURL(String baseUrl, String data, String mimeType, String encoding, String failUrl) {
        // Re-evaluate the viewability flags whenever the ad data changes.

        // Moat Tracking
        updateFlagsFromData(data);
        // Example: a fresh view that is neither marked visible nor hidden starts Moat here. Once
        // markVisible has been called, later loads do not start it.
        if (!visible && !hidden) {
            // start tracking while neither visible nor hidden yet
            startMoatTracking();
        }

        // Runs before super loads, so the session sees this view as the content changes.
        registerAdViewIfReady();

        super.loadDataWithBaseURL(baseUrl, data, mimeType, encoding, failUrl);
    }

    private void registerAdViewIfReady() {
        if (avidEnabled && !hidden) {
            if (avidSession != null) {
                avidSession.registerAdView(this, activity);
            }
            else {
                startAvidSession(activity);
            }
        }
    }

    private void updateFlagsFromData(String data) {
        if (data != null) {
            // Exact substring match: data-viewability='moat' (single quotes) or different case is
            // not detected.
            moatDetected = data.contains("data-viewability=\"moat\"");
            iasDetected = data.contains("data-viewability=\"ias\"");
        }
        else {
            moatDetected = iasDetected = false;
        }

        // If moat is not enabled, and the possibly sampled viewability sdk is disabled,
        // then surely we are running in a disabled state. if any is enabled, we will consider
        // this to be false.
        viewabilityDisabled = (!moatEnabled && !avidEnabled);
    }

    /**
     * Does nothing unless sampleKeyword is set. The first call adds a 2 dp red frame with a
     * centred label on top of the content. Later calls set the existing frame to VISIBLE.
     */
    private void showKeywordOverlay() {
        if (sampleKeyword) {
            if (keywordFrame == null) {
                GradientDrawable drawable = new GradientDrawable();
                drawable.setColor(Color.TRANSPARENT);
                drawable.setCornerRadius(0.0f);
                drawable.setStroke(AdUtils.dpToPx(getContext(), 2.0f), Color.RED);

                keywordFrame = new FrameLayout(getContext());
                FrameLayout.LayoutParams frameParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
                frameParams.gravity = Gravity.CENTER;
                keywordFrame.setLayoutParams(frameParams);

                if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN) {
                    keywordFrame.setBackground(drawable);

                } else {
                    //noinspection deprecation
                    keywordFrame.setBackgroundDrawable(drawable);
                }

                keywordLabel = new TextView(getContext());
                FrameLayout.LayoutParams labelParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
                labelParams.gravity = Gravity.CENTER;
                keywordLabel.setLayoutParams(labelParams);
                keywordLabel.setText("TEST KEYWORD");
                keywordLabel.setTextColor(Color.RED);

                keywordFrame.addView(keywordLabel);

                FrameLayout.LayoutParams overlayParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
                overlayParams.gravity = Gravity.TOP;
                // The frame is added as a full-size child of the WebView, above the page content.
                addView(keywordFrame, overlayParams);

                registerFriendlyView(keywordFrame);

                // Forces a redraw so the new frame shows at once.
                invalidate();

            } else {
                keywordFrame.setVisibility(View.VISIBLE);
            }

            registerFriendlyView(keywordFrame);
            registerFriendlyView(keywordLabel);
        }
    }

    private void stopMoatTracking() {
        // The tracker is cleared even if stopTracking throws, so a later call does nothing.
        if (moatTracker != null) {

            try {
                moatTracker.stopTracking();
            }
            catch (Exception e) {
                AdLog.logWarning("stopTrackingMoat, e: " + e.getMessage());
            }

            moatTracker = null;
        }
    }
}
