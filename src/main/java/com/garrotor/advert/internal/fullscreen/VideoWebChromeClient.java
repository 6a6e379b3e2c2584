/*
 * Connects a VideoWebView's fullscreen (custom view) events to a FullscreenHandler created in the
 * constructor, and reports each fullscreen or inline change to the registered VideoStateListeners.
 * When the logging config is enabled and gives a non-blank URL, it also turns JavaScript console
 * errors into error uploads that are rate-limited by ReportSender. Popup window requests go to a
 * short-lived WebView whose RedirectWebViewClient sends the first navigation back to the opening
 * view and then destroys the popup. JS alert, confirm and prompt dialogs are cancelled when the
 * view's context is not an Activity. release() clears the web view and reporter references, and
 * after that no console error is uploaded because the network check needs a web view.
 */
package com.garrotor.advert.internal.fullscreen;

import android.app.Activity;
import android.content.Context;
import android.media.MediaPlayer;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.annotation.RequiresApi;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.webkit.ConsoleMessage;
import android.webkit.JsPromptResult;
import android.webkit.JsResult;
import android.webkit.RenderProcessGoneDetail;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import com.garrotor.advert.config.LogConfig;
import com.garrotor.advert.internal.AdUtils;
import com.garrotor.advert.internal.DownloadProgress;
import com.garrotor.advert.internal.ErrorUploadTask;
import com.garrotor.advert.internal.MraidWebView;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * Video-enabled WebChromeClient.
 * Notifies subscribed listeners when the custom (fullscreen) view is shown or hidden.
 */
public class VideoWebChromeClient extends WebChromeClient {

    protected MediaPlayer.OnCompletionListener onCompletionListener;
    /**
     * Set to the latest spinner returned by getVideoLoadingProgressView.
     */
    protected View customView;

    private VideoWebView webView;
    private final FullscreenHandler fullscreenHandler;
    private ReportSender reporter;
    /**
     * True only when logging is enabled and the normalized URL is non-blank; onConsoleMessage does
     * nothing beyond returning true while this is false.
     */
    private boolean logConsole;
    /**
     * Changed only through setFullscreen, so every change reaches the listeners.
     */
    private boolean fullscreen = false;
    /**
     * Passed to ReportSender as the key for each ErrorUploadTask.
     */
    private String adUrl;
    private final List<VideoStateListener> listeners = new ArrayList<>();

    public VideoWebChromeClient(VideoWebView webView) {
        this.webView = webView;

        // The log config is read once here, so later config changes do not affect an existing
        // client.
        LogConfig logConfig = SdkInstanceProvider.getSdkInstance().getLogConfig();
        if (logConfig.isEnabled()) {
            adUrl = AdUtils.normalizeUrl(logConfig.getUrl());
            logConsole = !AdUtils.isBlank(adUrl);
        }

        // Created last and given this client.
        fullscreenHandler = ComponentFactory.createFullscreenHandler(this);
    }

    @Override
    public boolean onCreateWindow(WebView view, final boolean isDialog, final boolean isUserGesture, final Message resultMsg) {
        // The popup uses the application context, so it is not tied to an Activity window.
        WebView newWebView = new WebView(view.getContext().getApplicationContext());
        newWebView.setWebViewClient(new RedirectWebViewClient(view, newWebView));
        // Per the WebChromeClient contract, resultMsg.obj carries the WebViewTransport that
        // receives the new WebView, and sendToTarget completes the window creation.
        WebView.WebViewTransport transport = (WebView.WebViewTransport)resultMsg.obj;
        transport.setWebView(newWebView);
        resultMsg.sendToTarget();
        return true;
    }

    @Override
    public boolean onConsoleMessage(ConsoleMessage consoleMessage) {
        // Every path returns true, so WebView treats each console message as handled.
        if (logConsole) {
            if (consoleMessage.messageLevel() == ConsoleMessage.MessageLevel.ERROR) {
                String message = consoleMessage.message();

                // Don't report errors for mraid.js not being loaded
                if (message.toLowerCase().contains("mraid is not defined")) {
                    return true;
                }

                String callback = (consoleMessage.message().matches(".*[eE]rror.*") ?
                        "e=" + message.replaceAll(".*(\\b[a-zA-Z]*[eE]rror).*", "$1").trim() + "&o=" +
                               message.substring(message.indexOf(':') + 1).trim() :
                        "e=" + consoleMessage.message().trim() + "&o=") +
                        " Line Number " + consoleMessage.lineNumber() + " of " + consoleMessage.sourceId();

                // Created on the first reported error and then reused, so its timing and in-flight
                // state carry across messages.
                if (reporter == null) {
                    reporter = new ReportSender(adUrl);
                }

                // Errors raised while offline are dropped, not queued.
                if (webView != null && AdUtils.isNetworkAvailable(webView.getContext())) { // don't report while disconnected
                    reporter.reportError(callback);
                }
            }

            final String cm = consoleMessage.message() + "  --> level: " + consoleMessage.messageLevel().name() +
                    " -- From line " + consoleMessage.lineNumber() + " of " + consoleMessage.sourceId();

            switch (consoleMessage.messageLevel()) {
                default:
                    break;
            }
        }
        return true;
    }

    @Override
    public void onProgressChanged(WebView view, int progress) {
        super.onProgressChanged(view, progress);
    }

    /**
     * Dialogs need an Activity window. Without one, the JS call is cancelled and true is returned
     * so WebView shows nothing.
     */
    private boolean cancelIfNotActivity(Context context, JsResult result) {
        if (!(context instanceof Activity)) {
            result.cancel();
            return true;
        }
        return false;
    }

    @Override
    public boolean onJsAlert(WebView view, String url, String message, final JsResult result) {
        // Short-circuit: super runs only when the context is an Activity.
        return cancelIfNotActivity(view.getContext(), result) || super.onJsAlert(view, url, message, result);
    }

    @Override
    public boolean onJsConfirm(WebView view, String url, String message, final JsResult result) {
        return cancelIfNotActivity(view.getContext(), result) || super.onJsConfirm(view, url, message, result);
    }

        @Override
    public boolean onJsPrompt(WebView view, String url, String message, String defaultValue, final JsPromptResult result) {
        return cancelIfNotActivity(view.getContext(), result) || super.onJsPrompt(view, url, message, defaultValue, result);
    }

    public void setCompletionListener(MediaPlayer.OnCompletionListener onCompletionListener) {
        this.onCompletionListener = onCompletionListener;
    }

    public boolean isFullscreen() {
        return fullscreen;
    }

    protected VideoWebView getWebView() {
        return webView;
    }

    @Override
    public View getVideoLoadingProgressView() {
        // A new indeterminate spinner is built on each call, using the web view's context.
        ProgressBar progressBar = new ProgressBar(webView.getContext());
        progressBar.setIndeterminate(true);
        progressBar.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        customView = progressBar;
        return progressBar;
    }

    @Override
    public void onShowCustomView(View view, int requestedOrientation, CustomViewCallback callback) {
        // The requested orientation is ignored; both overloads share one path.
        onShowCustomView(view, callback);
    }

    @Override
    public void onShowCustomView(View view, CustomViewCallback callback) {
        // The handler shows the view before the flag changes, so listeners are notified after the
        // fullscreen view is already in place.
        super.onShowCustomView(view, callback);
        fullscreenHandler.showCustomView(view, callback);
        setFullscreen(true);
    }

    @Override
    public void onHideCustomView() {
        super.onHideCustomView();
        fullscreenHandler.hideCustomView();
        setFullscreen(false);
    }

    /**
     * Listeners are notified on every call, even when the value does not change.
     */
    private void setFullscreen(boolean value) {
        fullscreen = value;
        notifyListeners();
    }

    public void release() {
        webView = null;
        onCompletionListener = null;
        if (reporter != null) {
            reporter.reset();
            reporter = null;
        }
    }

    public VideoWebView getAdView() {
        return webView;
    }

    /**
     * Limits uploads to one in flight at a time, with starts more than 5000 ms apart.
     */
    private static class ReportSender {
        private final String adKey;
        private long lastSentTime;
        private ErrorUploadTask task;
        private ErrorUploadTask.ErrorUploadCallback listener;

        ReportSender(String adKey) {
            this.adKey = adKey;
            listener = new ReportCallback();
        }

        private void reportError(@NonNull String errorMessage) {
            // lastSentTime starts at 0, so the first error passes. Example: after a send at
            // t=10000, a call at 14000 (4000 ms elapsed) is dropped. A call at 15001 is sent only
            // if clearTask has already run.
            if (isThrottled() && task == null) {
                // The timestamp is set before starting, so a start that throws still uses up the
                // 5-second window.
                lastSentTime  = System.currentTimeMillis();

                ErrorUploadTask uploadTask = new ErrorUploadTask(adKey, errorMessage, listener);

                try {
                    uploadTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                    // Recorded only when the start succeeded. It stays set until the callback's
                    // clearTask runs, and no new upload starts while it is set.
                    task = uploadTask;
                } catch (Throwable throwable) {
                    // Ignore failures to start the upload
                }
            }
        }

        private class ReportCallback implements ErrorUploadTask.ErrorUploadCallback {
            @Override
            public void clearTask() {
                task = null;
            }
        }

        private boolean isThrottled() {
            return (System.currentTimeMillis() - lastSentTime) > 5000;
        }

        /**
         * The sender is discarded right after this in release().
         */
        void reset() {
            task = null;
            listener = null;
        }
    }

    /**
     * Holds the opening view strongly until the first navigation and the popup only weakly.
     */
    private static class RedirectWebViewClient extends WebViewClient {
        private WebView webView;
        private WeakReference<WebView> viewRef;

        public RedirectWebViewClient(WebView webView, WebView popup) {
            this.webView = webView;
            this.viewRef = new WeakReference<WebView>(popup);
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Returning true stops the popup from loading the URL itself.
            loadUrlAndDestroy(view, url);
            return true;
        }

        @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
            // A missing request or URL leaves url null, and null is passed on.
            String url = null;
            if (request != null && request.getUrl() != null) {
                url = request.getUrl().toString();
            }

            loadUrlAndDestroy(view, url);

            return true;
        }

        private void loadUrlAndDestroy(WebView view, String url) {
            boolean urlTakenCareOf = false;

            // An MraidWebView whose client is a DownloadProgress gets the first chance at the URL.
            // If handleUrl returns true, the opener does not load it.
            if ((webView instanceof MraidWebView) && ((MraidWebView) webView).getVerveWebViewClient() instanceof DownloadProgress) {
                urlTakenCareOf = ((DownloadProgress) ((MraidWebView) webView).getVerveWebViewClient()).handleUrl(webView, url);
            }

            if (!urlTakenCareOf) {
                webView.loadUrl(url);
            }

            // Drops the opener so the popup does not keep it alive.
            webView = null;

            // Destroy the view, as we only want to catch a single redirect, after that we are
            // done with this WebView.
            view.destroy();
        }

        /**
         * Removes and destroys the popup WebView when its render process is gone (Android O and later).
         *
         * @param view The WebView that is terminating
         * @param detail the reason behind the rendering process terminating
         * @return true if the popup WebView was removed and destroyed, false otherwise
         */
        @Override
        @RequiresApi(Build.VERSION_CODES.O)
        public boolean onRenderProcessGone(WebView view, RenderProcessGoneDetail detail) {
            boolean renderProcessWasGone = false;

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                WebView wv = (viewRef != null && viewRef.get() != null ? viewRef.get() : null);
                if (wv != null){
                    ViewParent parent = wv.getParent();
                    // A popup with no ViewGroup parent is left in place and false is returned.
                    if (parent instanceof ViewGroup){
                        ((ViewGroup) parent).removeView(wv);
                        wv.destroy();
                        viewRef = null;
                        renderProcessWasGone = true;
                    }
                }

            }
            return renderProcessWasGone;
        }
    }

    /**
     * Duplicates, judged by equals, are ignored, so each listener is called once per change.
     */
    public void addListener(VideoStateListener listener) {
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void removeListener(VideoStateListener listener) {
        if (listeners.remove(listener)) {
        }
    }

    private void notifyListeners() {
        if (listeners.size() == 0) {
            return;
        }

        // Listeners are called in registration order, and each gets onFullscreen or onInline based
        // on the current flag.
        for (VideoStateListener listener: listeners) {
            if (fullscreen) {
                listener.onFullscreen();
            }
            else {
                listener.onInline();
            }
        }
    }

    /**
     * Returns the handler's result, which says whether fullscreen was attached to the host.
     */
    protected boolean tryShowFullscreen(FullscreenHost fullscreenHost) {
        return fullscreenHandler.attachToActivity(fullscreenHost);
    }

    protected void hideVideo() {
        fullscreenHandler.hideVideo();
    }

    protected void pauseVideo() {
        fullscreenHandler.pauseVideo();
    }
}
