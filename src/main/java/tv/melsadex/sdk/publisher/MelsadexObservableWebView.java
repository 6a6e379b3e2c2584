package tv.melsadex.sdk.publisher;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.webkit.WebView;

/**
 * A WebView that reports its scrolls, so an in-read ad placed in it can follow the page.
 */
public class MelsadexObservableWebView extends WebView {

    @Nullable
    private OnScrollChangedCallback onScrollChangedCallback;

    public MelsadexObservableWebView(Context context) {
        super(context);
    }

    public MelsadexObservableWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MelsadexObservableWebView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (onScrollChangedCallback != null) {
            onScrollChangedCallback.onScroll(l, t);
        }
    }

    public void setOnScrollChangedCallback(@Nullable OnScrollChangedCallback onScrollChangedCallback) {
        this.onScrollChangedCallback = onScrollChangedCallback;
    }

    /**
     * Told of every scroll of the web view.
     */
    public interface OnScrollChangedCallback {
        void onScroll(int l, int t);
    }
}
