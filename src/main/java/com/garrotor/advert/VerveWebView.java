package com.garrotor.advert;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;
import android.widget.RelativeLayout;

/**
 * The container of a story page with an inline ad: the ad container is laid over the page inside
 * it, and a scroll listener follows its scrolling to keep the ad over its slot.
 */
public class VerveWebView extends RelativeLayout {

    public interface ScrollListener {
        void onScrollChanged(int x, int y, int oldX, int oldY);
    }

    private ScrollListener scrollListener;
    private final InlineAdWebView webView;

    public VerveWebView(Context context) {
        super(context);
        webView = addWebView(context);
    }

    public VerveWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        webView = addWebView(context);
    }

    /**
     * The page view inside; once its first load is complete the ad over it follows this view's scrolling.
     */
    private InlineAdWebView addWebView(Context context) {
        final InlineAdWebView view = new InlineAdWebView(context);
        view.setWebView(this);
        view.setInternalLoadListener(new InlineAdWebView.InternalLoadListener() {
            @Override
            public void onVerveWebViewInternalLoaded() {
                view.attachScrollListener(VerveWebView.this);
            }
        });
        addView(view, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        return view;
    }

    /**
     * Loads an article; an inline ad slot goes in after the paragraph nearest the ad position.
     */
    public void loadDataWithBaseURL(String baseUrl, String html, String mimeType, String encoding, String historyUrl) {
        webView.loadDataWithBaseURL(baseUrl, html, mimeType, encoding, historyUrl);
    }

    public void setAdKeyword(String keyword) {
        webView.setKeyword(keyword);
    }

    /**
     * Where in the article the ad goes, as a share of its length from 0 to 100.
     */
    public void setAdPosition(int percent) {
        webView.setAdPosition(percent);
    }

    public void setCategory(Category category) {
        webView.setCategory(category);
    }

    public void setAdListener(AdListener listener) {
        webView.setAdListener(listener);
    }

    public void setAdClickedListener(AdClickedListener listener) {
        webView.setClickListener(listener);
    }

    public WebView getWebView() {
        return webView;
    }

    /**
     * The ad over the article's slot, once the article has loaded.
     */
    public InlineAdView getInlineAdView() {
        return webView.getInlineAdView();
    }

    public void destroy() {
        webView.destroy();
    }

    public void setScrollListener(ScrollListener listener) {
        this.scrollListener = listener;
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (scrollListener != null) {
            scrollListener.onScrollChanged(l, t, oldl, oldt);
        }
    }
}
