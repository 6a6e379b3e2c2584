/*
 * Builds the ad view that suits the view the publisher gives and wires it to that view. A WebView
 * gets a plain ad view and an overlay layer, and the ad is placed once the page reports a slot. A
 * NestedScrollView gets an ad view attached to it. Any other group gets one attached to the
 * insertion parent or to the group itself. Outside the WebView case, the optional scroll target
 * takes over as touch view and size anchor.
 */
package tv.melsadex.sdk.adContainer;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.widget.NestedScrollView;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ScrollView;

import tv.melsadex.sdk.adContent.views.NestedScrollViewAdContentView;
import tv.melsadex.sdk.adContent.views.ScrollViewAdContentView;
import tv.melsadex.sdk.publisher.MelsadexConfiguration;

/**
 * In-read ad in a publisher's view: at the top of a ScrollView or NestedScrollView (or of any
 * view group, scrolled by the given scroll target), or over the slot a WebView page reports.
 */
public class InReadAdContainer extends FullAdContainer {

    @Nullable
    private final ViewGroup scrollTargetView;

    public InReadAdContainer(Context context, AdContainerCallbacks callbacks, ViewGroup view, @NonNull MelsadexConfiguration configuration,
                             @Nullable WebViewClient externalWebViewClient, @Nullable ViewGroup externalScrollTargetView,
                             @Nullable ViewGroup externalInsertionParent) {
        super(context, callbacks, configuration);
        this.scrollTargetView = externalScrollTargetView;
        if (view instanceof WebView) {
            webView = (WebView) view;
            if (externalWebViewClient != null) {
                webView.setWebViewClient(externalWebViewClient);
            }
            // A given insertion parent is used as is; otherwise the web view is wrapped so the ad
            // can lie above it.
            overlayParent = externalInsertionParent != null ? externalInsertionParent : overlayOf(webView);
            // Not added to any parent here; onSlotFound adds it to the overlay once the page
            // reports the slot.
            ScrollViewAdContentView scrollAdView = new ScrollViewAdContentView(context);
            scrollAdView.setViewHierarchy();
            adView = scrollAdView;
        } else if (view instanceof NestedScrollView) {
            NestedScrollViewAdContentView nestedAdView = new NestedScrollViewAdContentView(context);
            nestedAdView.setViewHierarchy();
            nestedAdView.attachToScrollView(view, (NestedScrollView) view);
            adView = nestedAdView;
        } else {
            ScrollViewAdContentView scrollAdView = new ScrollViewAdContentView(context);
            scrollAdView.setViewHierarchy();
            ViewGroup parent = externalInsertionParent != null ? externalInsertionParent : view;
            // The scrolling view is the scroll target if that is a ScrollView, else the given view
            // if it is one, else none.
            scrollAdView.attachToScrollView(parent, scrollTargetView instanceof ScrollView ? (ScrollView) scrollTargetView
                    : view instanceof ScrollView ? (ScrollView) view : null);
            adView = scrollAdView;
        }
    }

    @Override
    public String getContainerName() {
        return "InReadAdContainer";
    }

    @Override
    protected ViewGroup touchableView() {
        // A scroll target replaces the default touch view only outside the WebView case, where the
        // web view takes the touches.
        if (webView == null && scrollTargetView != null) {
            return scrollTargetView;
        }
        return super.touchableView();
    }

    /**
     * Wraps the web view in a FrameLayout so the ad view can be laid over it.
     */
    private static ViewGroup overlayOf(WebView webView) {
        // A FrameLayout parent already lets children overlap, so it is reused instead of adding
        // another layer.
        if (webView.getParent() instanceof FrameLayout) {
            return (ViewGroup) webView.getParent();
        }
        ViewGroup parent = (ViewGroup) webView.getParent();
        FrameLayout overlay = new FrameLayout(webView.getContext());
        if (parent != null) {
            int index = parent.indexOfChild(webView);
            ViewGroup.LayoutParams params = webView.getLayoutParams();
            parent.removeView(webView);
            // The overlay takes the web view's index and layout params, so the page layout keeps
            // its place; a web view with no parent is only wrapped.
            parent.addView(overlay, index, params);
        }
        overlay.addView(webView, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        return overlay;
    }

    @Nullable
    @Override
    protected View getAnchorView() {
        return webView != null ? webView : scrollTargetView != null ? scrollTargetView : super.getAnchorView();
    }
}
