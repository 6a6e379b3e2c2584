package tv.melsadex.sdk.adContent.views.webview;

import android.os.Handler;
import android.os.Looper;
import android.webkit.JavascriptInterface;

/**
 * Bridge a publisher adds to its WebView (addJavascriptInterface) so its page can tell where the
 * ad slot is. The page calls slotFound with the slot's top offset in CSS pixels, or slotNotFound.
 * Calls reach the listener on the main thread.
 */
public class MelsadexJavascriptInterface {

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final SlotListener listener;

    public MelsadexJavascriptInterface(SlotListener listener) {
        this.listener = listener;
    }

    @JavascriptInterface
    public void slotFound(final float top) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                listener.onSlotFound(top);
            }
        });
    }

    @JavascriptInterface
    public void slotNotFound() {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                listener.onSlotNotFound();
            }
        });
    }

    /**
     * Told where the page's slot is.
     */
    public interface SlotListener {
        void onSlotFound(float topCssPx);

        void onSlotNotFound();
    }
}
