/*
 * Cancels JavaScript confirm and prompt dialogs from the ad WebView without showing them, and
 * sends console output to the SDK logger. Returning true from these callbacks tells the WebView
 * the client has handled the dialog.
 */
package com.elmelia.ads.lw.mraid;

import android.webkit.ConsoleMessage;
import android.webkit.JsPromptResult;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.elmelia.ads.mediation.ElmeliaLogger;

class MraidChromeClient extends WebChromeClient {

    @Override
    public boolean onJsConfirm(WebView view, String url, String message,
            JsResult result) {
        return handlePopups(result);
    }

    @Override
    public boolean onJsPrompt(WebView view, String url, String message, String defaultValue,
            JsPromptResult result) {
        return handlePopups(result);
    }

    /**
     * Calling cancel before returning true settles the pending JavaScript call as if the user had
     * dismissed it.
     */
    private boolean handlePopups(JsResult result) {
        ElmeliaLogger.d("MraidWebChromeClient", "handlePopups: result: " + result);
        result.cancel();
        return true;
    }
    
    @Override
    public void onCloseWindow(WebView window) {
        super.onCloseWindow(window);
        ElmeliaLogger.d("MraidWebChromeClient", "onCloseWindow: webview");
    }

    @Override
    public boolean onConsoleMessage(ConsoleMessage cm) {

        ElmeliaLogger.d("MraidWebChromeClient", "onConsoleMessage: cm: " + (cm != null ? cm.message() : ""));

        if (cm.message() == null) {
            return false;
        }
        // Messages containing "Uncaught ReferenceError" are not logged at info level, but they are
        // still consumed because the method returns true.
        if (!cm.message().contains("Uncaught ReferenceError")) {
            ElmeliaLogger.i("MraidWebChromeClient", "JS console : " + cm.message()
                    + (cm.sourceId() == null ? "" : (" at " + cm.sourceId())) + ":"
                    + cm.lineNumber());
        }
        return true;
    }
}
