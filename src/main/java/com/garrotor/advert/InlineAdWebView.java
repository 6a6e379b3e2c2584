/*
 * Shows a native inline ad inside HTML content. Before loading, the HTML gets an ad fragment at a
 * computed insertion point, a position-detection script and a JavaScript bridge named
 * MiddleAdAndroidBridge. When the page reaches full progress, a container holding an InlineAdView
 * is inflated, added to the parent RelativeLayout and moved to the positions the AdPositionTracker
 * reports. The same tracker triggers refreshed ad requests and receives size and scroll changes,
 * and destroy tears down both the bridge and the container.
 */
package com.garrotor.advert;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.garrotor.advert.internal.AdUtils;
import com.garrotor.advert.internal.PositionBridge;

import java.lang.ref.WeakReference;

class InlineAdWebView extends WebView
{
    private InlineAdView inlineAdView;
    //holds a weak reference to the hosting web view
    private WeakReference<VerveWebView> webViewRef;
    /**
     * Read only in setupInlineAd, where a cleared reference simply skips setViewInteraction.
     */
    void setWebView(VerveWebView verveWebView)
    {
        this.webViewRef = new WeakReference<>(verveWebView);
    }
    private FrameLayout adContainer;
    private SizeChangeListener sizeListener;
    private AdPositionTracker positionTracker;
    private AdClickedListener clickListener;
    private AdListener adListener;
    private InternalLoadListener internalLoadListener;
    private static final Category DEFAULT_CATEGORY = Category.HOME_PAGE;

    private boolean loaded = false;
    /**
     * Passed unchanged to findInsertionPoint when HTML is prepared, so a change affects only later
     * loads.
     */
    private int adPosition = 50;
    /**
     * Handed to the InlineAdView once, at setup; later changes do not reach an existing ad view.
     */
    private String keyword = "adsdkexample";
    /**
     * Read on every requestInlineAd, so a change also applies to tracker-driven refreshes.
     */
    private Category category = DEFAULT_CATEGORY;
    private boolean trackPosition = false;
    private boolean resizeEnabled = false;

    public void setInternalLoadListener(InternalLoadListener internalLoadListener)
    {
        this.internalLoadListener = internalLoadListener;
    }
    public InlineAdWebView(Context context)
    {
        super(context);
        initWebSettings();
    }

    public void setClickListener(AdClickedListener clickListener)
    {
        this.clickListener = clickListener;
    }
    public void setAdListener(AdListener adListener)
    {
        this.adListener = adListener;
    }

    public boolean isLoaded()
    {
        return loaded;
    }

    public void setAdPosition(int adPosition)
    {
        this.adPosition = adPosition;
    }

    public void setKeyword(String keyword)
    {
        this.keyword = keyword;
    }

    public void setTrackPosition(boolean trackPosition)
    {
        this.trackPosition = trackPosition;
    }

    public void setCategory(Category category)
    {
        this.category = category;
    }

    public void setResizeEnabled(boolean resizeEnabled) {
        this.resizeEnabled = resizeEnabled;
    }
    public InlineAdView getInlineAdView() {
        return inlineAdView;
    }

    public FrameLayout getAdContainer() {
        return adContainer;
    }

    /**
     * Each call rewrites the HTML and installs a new WebChromeClient. The inline ad is built only
     * on the first load that reaches 100 percent, and the internal load listener fires only then.
     */
    @Override
    public void loadDataWithBaseURL(String baseUrl,
                                    String data,
                                    String mimeType,
                                    String encoding,
                                    String historyUrl)
    {
        String preparedData = prepareHtml(data);
        setWebChromeClient(new WebChromeClient()
                           {
                               @Override
                               public void onProgressChanged(WebView view, int progress)
                               {
                                   super.onProgressChanged(view, progress);

                                   // loaded becomes true on every completed load, but the null
                                   // check keeps setupInlineAd to one run per view.
                                   if (progress >= 100) {
                                       loaded = true;
                                       if (inlineAdView == null) {
                                           setupInlineAd();
                                           if (internalLoadListener != null)
                                           {
                                               internalLoadListener.onVerveWebViewInternalLoaded();
                                           }
                                       }
                                   }
                               }
                           }
        );

        super.loadDataWithBaseURL(baseUrl,
                                  preparedData,
                                  mimeType,
                                  encoding,
                                  historyUrl);
    }

    @SuppressLint("SetJavaScriptEnabled")
    private void initWebSettings() {
        WebSettings webSettings = getSettings();

        // JavaScript must stay on for the injected position script and the bridge to work.
        webSettings.setJavaScriptEnabled(true);
        webSettings.setLoadWithOverviewMode(false);
    }

    /**
     * Returns early if a tracker exists, so repeated loads reuse one bridge; the tracker also
     * becomes the size listener.
     */
    @SuppressLint("AddJavascriptInterface")
    private void initBridge(boolean trackPosition) {
        if (positionTracker != null) {
            return;
        }
        positionTracker = new AdPositionTracker(this, trackPosition, resizeEnabled);
        addJavascriptInterface(new PositionBridge(positionTracker), "MiddleAdAndroidBridge");
        sizeListener = positionTracker;
    }

    /**
     * Expects the parent to be a RelativeLayout and uses the tracker that initBridge created
     * during prepareHtml. The ad view starts invisible, and the container is placed at the
     * coordinates the tracker reports.
     */
    private void setupInlineAd() {
        LayoutInflater inflater = LayoutInflater.from(getContext());
        adContainer = (FrameLayout) inflater.inflate(R.layout.rectangle_adview_inline, null);

        inlineAdView = (InlineAdView) adContainer.findViewById(R.id.adview_rectangle);

        inlineAdView.setAdKeyword(keyword);
        inlineAdView.setVisibility(View.INVISIBLE);
        inlineAdView.setOnInlineAdLoadedListener(new InlineAdView.OnInlineAdLoadedListener() {
            @Override
            public void onInlineAdLoaded() {
                positionTracker.onAdLoaded();
            }
        });

        inlineAdView.setAdResizeCallback(positionTracker);
        inlineAdView.setListeners(clickListener, adListener);
        if(webViewRef != null && webViewRef.get() != null) {
            inlineAdView.setViewInteraction(webViewRef.get());
        }
        positionTracker.setPositionListener(
            new AdPositionTracker.PositionListener() {
                @Override
                public void onPositionChanged(final int x, final int y, final boolean animate) {
                    // Updates are posted to the container so they run on the UI thread whatever
                    // thread reports them; animate chooses a smooth move over a jump.
                    adContainer.post(new Runnable() {
                        @Override
                        public void run() {
                            if (animate) {
                                adContainer.animate()
                                        .x(x)
                                        .y(y);
                            } else {
                                adContainer.setX(x);
                                adContainer.setY(y);
                            }
                        }
                    });
                }

            }
        );

        // Full width, wrapped height, pinned left; the actual placement comes from the tracker's
        // setX and setY calls.
        final RelativeLayout.LayoutParams params =
                new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                                                ViewGroup.LayoutParams.WRAP_CONTENT);
        params.addRule(RelativeLayout.ALIGN_PARENT_LEFT);

        ((RelativeLayout) getParent()).addView(adContainer, params);

        // Each tracker refresh issues a new request with the current category.
        positionTracker.setRefreshListener(
            new AdPositionTracker.RefreshListener() {
                @Override
                public void onRefresh() {
                    requestInlineAd();
                }
            }
        );

        requestInlineAd();
    }

    private void requestInlineAd() {
        AdRequest request = new AdRequest();
        request.setCategory(category);
        request.setInternal(true);
        inlineAdView.requestAd(request);
    }

    /**
     * If the fragment asset is present and the device is a phone in portrait, the first div style
     * attribute is replaced with centred margins. For example, <div style='width:320px'> becomes
     * <div style="margin-left: auto; margin-right: auto;">. The fragment is then inserted at the
     * insertion point, or nowhere when the point is -1.
     */
    private String prepareHtml(String originalHtml)
    {
        String inlineHtml = AdUtils.readAssetFile(getContext(), "v2_story_inline_fragment_internal.html");

        if (!TextUtils.isEmpty(inlineHtml) && !TextUtils.isEmpty(originalHtml)
            && !AdUtils.isTablet(getContext())
            && !AdUtils.isLandscape(getContext()))
        {
            String CENTERED = "\"margin-left: auto; margin-right: auto;\"";
            inlineHtml = inlineHtml.replaceFirst("(<div.*style\\s*=\\s*)['\"].*['\"]",
                                                 "$1" + CENTERED);
        }

        final InsertionPointFinder insertionPointFinder = new InsertionPointFinder(originalHtml);
        final int insertionPoint = insertionPointFinder.findInsertionPoint(adPosition);

        if (insertionPoint != -1)
        {
            StringBuilder body = new StringBuilder(originalHtml);
            // A missing fragment inserts an empty string, leaving the HTML as it was.
            body.insert(insertionPoint, inlineHtml != null ? inlineHtml : "");
            originalHtml = body.toString();
        }

        // Only a non-empty fragment adds the script to a bare <head>, rewrites a bare <body> to
        // call bodyOnLoad(true) and creates the bridge; tags with attributes are not matched.
        if (!TextUtils.isEmpty(inlineHtml))
        {
            originalHtml = originalHtml
                    .replace("<head>",
                             "<head>\n<script type=\"text/javascript\" src=\"file:///android_asset/v2_detect_ad_pos_script_internal.js\"></script>")
                    .replace("<body>",
                             String.format("<body onLoad=\"bodyOnLoad(%s)\">", true));

            initBridge(trackPosition);
        }

        return originalHtml;
    }

    /**
     * Does nothing until setupInlineAd has created the ad view, so it only has an effect after the
     * first full load.
     */
    public void attachScrollListener(VerveWebView webView) {
        if(inlineAdView != null)
        {
            webView.setScrollListener(positionTracker);
        }
    }

    /**
     * Size changes reach the tracker once the bridge exists.
     */
    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh)
    {
        super.onSizeChanged(w, h, oldw, oldh);
        if (sizeListener != null) {
            sizeListener.onSizeChanged(w, h, oldw, oldh);
        }
    }

    /**
     * Releases the bridge and removes the container from its parent before the WebView itself is
     * destroyed; the container is removed only if it was created.
     */
    @Override
    public void destroy()
    {
        releaseBridge();
        if (inlineAdView != null)
        {
            ((ViewGroup) adContainer.getParent()).removeView(adContainer);
        }

        super.destroy();
    }

    /**
     * A second call finds no tracker and does nothing.
     */
    private void releaseBridge() {
        if (positionTracker != null)
        {
            positionTracker.release();
            removeJavascriptInterface("MiddleAdAndroidBridge");
            sizeListener = null;
            positionTracker = null;
        }
    }

    public int getAdPosition()
    {
        return adPosition;
    }

    public String getKeyword()
    {
        return keyword;
    }

    public Category getCategory()
    {
        return category;
    }

    public boolean isTrackPosition()
    {
        return trackPosition;
    }
    public boolean isResizeEnabled() { return resizeEnabled; }

    public interface SizeChangeListener {
        void onSizeChanged(int w, int h, int oldw, int oldh);
    }

    interface InternalLoadListener
    {
        void onVerveWebViewInternalLoaded();
    }
}
