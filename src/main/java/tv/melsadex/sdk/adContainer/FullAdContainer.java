package tv.melsadex.sdk.adContainer;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.FrameLayout;

import tv.melsadex.sdk.adContent.views.webview.MelsadexJavascriptInterface;
import tv.melsadex.sdk.publisher.MelsadexConfiguration;
import tv.melsadex.sdk.publisher.MelsadexObservableWebView;
import tv.melsadex.sdk.publisher.MelsadexWebViewClientListener;

/**
 * Container of an ad placed inside a publisher's content. In a WebView, the page tells the slot
 * through a MelsadexJavascriptInterface; the ad view is then laid over the page at that offset
 * and follows the page's scrolls.
 */
public abstract class FullAdContainer extends AdContainer implements MelsadexJavascriptInterface.SlotListener {

    @Nullable
    protected WebView webView;
    /**
     * Layer over the web view in which the ad view is placed.
     */
    @Nullable
    protected ViewGroup overlayParent;
    protected float slotTop;
    protected int webViewScrollY;

    private final MelsadexJavascriptInterface javascriptInterface = new MelsadexJavascriptInterface(this);

    private final MelsadexObservableWebView.OnScrollChangedCallback scrollChangedCallback = new MelsadexObservableWebView.OnScrollChangedCallback() {
        @Override
        public void onScroll(int l, int t) {
            webViewScrollY = t;
            placeOverSlot();
            if (adView != null) {
                adView.scrollVisibleOccured(t);
            }
            checkVisibility();
        }
    };

    private final MelsadexWebViewClientListener webViewClientListener = new MelsadexWebViewClientListener() {
        @Override
        public void onPageStarted(WebView view, String url) {
            // The slot of the previous page is gone until the new page reports one.
            webViewScrollY = 0;
            setContentVisible(false);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            publisherNotifyLoad();
        }
    };

    protected FullAdContainer(Context context, AdContainerCallbacks callbacks, @NonNull MelsadexConfiguration configuration) {
        super(context, callbacks, configuration);
    }

    public MelsadexObservableWebView.OnScrollChangedCallback getScrollChangedCallback() {
        return scrollChangedCallback;
    }

    public MelsadexWebViewClientListener getWebViewClientListener() {
        return webViewClientListener;
    }

    public MelsadexJavascriptInterface getJavascriptInterface() {
        return javascriptInterface;
    }

    /**
     * In a WebView the slot is known only once the page reports it.
     */
    @Override
    public void load() {
        if (webView == null) {
            super.load();
        } else if (callbacks != null) {
            callbacks.onSlotAvailability(0);
        }
    }

    @Override
    public void onSlotFound(float topCssPx) {
        if (adView == null || overlayParent == null) {
            return;
        }
        slotTop = topCssPx * context.getResources().getDisplayMetrics().density;
        if (adView.getParent() == null) {
            overlayParent.addView(adView, new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        placeOverSlot();
        if (callbacks != null) {
            callbacks.onSlotAvailability(1);
        }
    }

    @Override
    public void onSlotNotFound() {
        if (callbacks != null) {
            callbacks.onSlotAvailability(-1);
        }
    }

    protected void placeOverSlot() {
        if (adView != null && webView != null && adView.getParent() == overlayParent) {
            adView.setTranslationY(slotTop - webViewScrollY);
        }
    }

    @Override
    protected ViewGroup touchableView() {
        return webView != null ? webView : super.touchableView();
    }
}
