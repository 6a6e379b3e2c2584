package com.garrotor.advert;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.garrotor.advert.internal.AdUtils;
import com.garrotor.advert.internal.MraidBridge;
import com.garrotor.advert.internal.MraidWebView;
import com.garrotor.advert.internal.fullscreen.AdViewDestroyer;
import com.garrotor.advert.internal.fullscreen.Html5VideoStopper;

/**
 * A view that requests an ad for its keyword and shows the returned creative in a web view.
 */
public class AdView extends FrameLayout implements MraidBridge.BridgeListener {

    protected boolean fullscreen = false;
    protected boolean dismissOnClick = true;
    protected FullscreenAdSize fullscreenSize;
    protected MraidBridge bridge;

    private final VerveAdApi adApi;
    private String adKeyword;
    private AdSize adSize = AdSize.BANNER;
    private AdListener adListener;
    private AdClickedListener adClickedListener;
    private MRAIDListener mraidListener;
    private OnLeaveApplicationListener leaveAppListener;
    private MraidWebView webView;
    private Ad currentAd;
    private boolean destroyed = false;

    public AdView(Context context) {
        this(context, new VerveAdApi());
    }

    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.adApi = new VerveAdApi();
        init();
    }

    AdView(Context context, VerveAdApi adApi) {
        super(context);
        this.adApi = adApi;
        init();
    }

    private void init() {
        setVisibility(getDefaultVisibility() ? View.VISIBLE : View.GONE);
    }

    /**
     * Whether the view shows before an ad arrives.
     */
    boolean getDefaultVisibility() {
        return true;
    }

    /**
     * Whether a request may be sent: the SDK must be on and the network available.
     */
    protected boolean canLoad(Context context) {
        return VerveAdSDK.isOn(context) && AdUtils.isNetworkAvailable(context);
    }

    public void setAdKeyword(String adKeyword) {
        this.adKeyword = adKeyword;
    }

    public String getAdKeyword() {
        return adKeyword;
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    public void setAdClickedListener(AdClickedListener adClickedListener) {
        this.adClickedListener = adClickedListener;
    }

    public void setMraidListener(MRAIDListener mraidListener) {
        this.mraidListener = mraidListener;
    }

    public void setOnLeaveAppListener(OnLeaveApplicationListener listener) {
        this.leaveAppListener = listener;
    }

    public void setAdSize(AdSize adSize) {
        if (adSize != null) {
            this.adSize = adSize;
        }
    }

    /**
     * Requests an ad for the keyword; the listener learns the outcome on the main thread.
     */
    public void requestAd(AdRequest request) {
        if (destroyed) {
            return;
        }
        if (TextUtils.isEmpty(adKeyword)) {
            notifyError(new AdError("No ad keyword set"));
            return;
        }
        if (!canLoad(getContext())) {
            notifyError(new AdError("Ads cannot be loaded now"));
            return;
        }
        int width = fullscreen && fullscreenSize != null ? fullscreenSize.getWidth() : adSize.getWidth();
        int height = fullscreen && fullscreenSize != null ? fullscreenSize.getHeight() : adSize.getHeight();
        adApi.requestAd(getContext(), adKeyword, request != null ? request : new AdRequest(), width, height,
                new VerveAdApi.AdRequestCallback() {
                    @Override
                    public void onAdResponse(AdResponse response) {
                        if (destroyed) {
                            return;
                        }
                        if (response.hasAds()) {
                            AdView.this.onAdResponse(response.getAds().get(0));
                            if (adListener != null) {
                                adListener.onAdLoaded(response);
                            }
                        } else if (adListener != null) {
                            adListener.onNoAdReturned(response);
                        }
                    }

                    @Override
                    public void onAdError(AdError error) {
                        if (!destroyed) {
                            notifyError(error);
                        }
                    }
                });
    }

    private void notifyError(AdError error) {
        if (adListener != null) {
            adListener.onAdError(error);
        }
    }

    public void cancelAdRequest() {
        adApi.cancel();
    }

    /**
     * Shows the ad's creative in a new web view with its MRAID bridge.
     */
    protected void onAdResponse(Ad response) {
        currentAd = response;
        Activity activity = findActivity(getContext());
        if (activity == null) {
            notifyError(new AdError("An ad needs an Activity context"));
            return;
        }
        releaseWebView();
        webView = new MraidWebView(activity);
        bridge = new MraidBridge(this, activity);
        webView.attachBridge(bridge);
        addView(webView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        webView.loadDataWithBaseURL(response.getBaseUrl(), response.getHtml(), "text/html", "UTF-8", null);
        setVisibility(View.VISIBLE);
    }

    /**
     * The creative closed the ad.
     */
    protected void onAdDismissed() {
        setVisibility(View.GONE);
        if (adListener != null) {
            adListener.onAdFinished();
        }
    }

    @Override
    public void onPageFinished() {
        if (adListener != null) {
            adListener.onAdPageFinished();
        }
    }

    @Override
    public void onStateChange(MRAIDState state) {
        if (mraidListener != null) {
            mraidListener.onStateChange(state);
        }
    }

    @Override
    public void onClose(MRAIDState state) {
        if (mraidListener != null) {
            mraidListener.onClose(state);
        }
        onAdDismissed();
    }

    /**
     * A click in the creative: the click listener may take it, otherwise the URL is opened
     * outside the application.
     */
    @Override
    public boolean onOpen(String url) {
        Uri uri = Uri.parse(url);
        if (adClickedListener != null && adClickedListener.onAdClicked(currentAd, uri)) {
            return true;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        if (!AdUtils.isIntentResolvable(getContext(), intent)) {
            return false;
        }
        getContext().startActivity(intent);
        if (leaveAppListener != null) {
            leaveAppListener.onLeaveApplication();
        }
        if (dismissOnClick && fullscreen) {
            onAdDismissed();
        }
        return true;
    }

    public MraidWebView getWebView() {
        return webView;
    }

    public MraidBridge getMraidBridge() {
        return bridge;
    }

    /**
     * A view drawn over the ad that viewability measurement is to ignore.
     */
    public void registerFriendlyView(View view) {
        if (webView != null) {
            webView.registerFriendlyView(view);
        }
    }

    public void pause() {
        if (webView != null) {
            webView.pauseIfNeeded();
        }
    }

    public void resume() {
        if (webView != null) {
            webView.resumeIfPaused();
        }
    }

    public void start() {
        if (webView != null) {
            webView.markVisible();
        }
    }

    public void stop() {
        if (webView != null) {
            webView.markHidden();
        }
    }

    public void destroy() {
        destroyed = true;
        adApi.cancel();
        releaseWebView();
        adListener = null;
    }

    private void releaseWebView() {
        if (webView != null) {
            new Html5VideoStopper().stopVideo(webView);
            new AdViewDestroyer().detachAndDestroy(webView);
            webView = null;
        }
        bridge = null;
    }

    private static Activity findActivity(Context context) {
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) {
                return (Activity) context;
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }
}
