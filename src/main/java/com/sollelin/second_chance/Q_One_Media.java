package com.sollelin.second_chance;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.http.SslError;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.webkit.ClientCertRequest;
import android.webkit.HttpAuthHandler;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;

import com.sollelin.android.R;
import com.sollelin.get_yoobux.Log.LogFile;
import com.sollelin.get_yoobux.Log.Logger;
import com.sollelin.premium_content.PremiumCatListActivity;

/**
 * Shows ad HTML in two WebViews built in code. The first page finish starts a 5 s timer. When it
 * expires, the views are rebuilt for a second round. The second expiry opens
 * PremiumCatListActivity. Back is ignored, so the only other way out is the error path.
 */
public class Q_One_Media extends Activity {
    private WebView webView_250, webView_50;
    private Handler handler_timer_next = new Handler();
    private LinearLayout main_layout;
    /**
     * Finished URLs equal to this string are logged but neither counted nor allowed to start the
     * timer.
     */
    private String url_blank = "balnk", mTag = "Q1media tag";
    /**
     * Counts non-blank page finishes from both views over both rounds. It is sent on as
     * "q_media_banner_count".
     */
    private int q1MediaBannerCounter;
    private CustomProgressBar customProgressBar;
    /**
     * Several finishes can arrive per round from either view. This flag makes only the first one
     * post the timer. It is reset when a round is rebuilt.
     */
    private boolean timerNotStarted;
    /**
     * False during the first round and true during the second. The timer reads it to decide
     * between rebuilding and leaving.
     */
    private boolean isFirstTimeCompleted;
    /**
     * Shared by both views and set only in onCreate, so it is never reset between rounds. The
     * second error from either view, in either round, finishes the activity.
     */
    private boolean isFailed;
    /**
     * Only webView_250 gets this markup, through pageLoadData. webView_50 is created and
     * configured but not loaded here.
     */
    private String html_250 = "<div id=\"vm_content\"></div>\n" +
            "<script>\n" +
            " window._videomosh = window._videomosh || [];\n" +
            " ! function(e, f, u) {\n" +
            "     e.async = 1;\n" +
            "     e.src = u;\n" +
            "     f.parentNode.insertBefore(e, f);\n" +
            " }(document.createElement('script'),\n" +
            "    document.getElementsByTagName('script')[0],\n" +
            "    'https://player.videomosh.com/players/loader/loader_final4.js');\n" +
            " _videomosh.push({\n" +
            "     publisher_key: \"SolleLin\",\n" +
            "     mode: \"page\",\n" +
            "     autoplay: false, \n" +
            "     container: \"vm_content\",\n" +
            "     target_type: \"mobile\",\n" +
            "     type: \"category\",\n" +
            "     id: \"58\"\n" +
            " });\n" +
            "</script>";
    public static final int RESULT_CODE = 2001;

    /**
     * Order matters. createWebViews creates the WebViews that setClient dereferences. setClient must
     * attach the clients before pageLoadData, or the first load's callbacks are missed.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.q_one_media);
        q1MediaBannerCounter = 0;
        timerNotStarted = true;
        customProgressBar = new CustomProgressBar();
        customProgressBar.initProgress(this);
        isFirstTimeCompleted = false;
        isFailed = false;
        createWebViews();
        setClient();
        pageLoadData();
        setWebViewSetting();
    }

    private void setClient() {
        webView_50.setWebViewClient(new WebViewClient() {
            // Returning true cancels every navigation, so links and redirects inside the ad do not
            // leave the loaded page.
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                Log.v(mTag, "webView_50 shouldOverrideUrlLoading url==" + url);
                crateLogFileCustom("webView_50 shouldOverrideUrlLoading");
                return true;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                Log.v(mTag, "webView_50 onPageFinished url==" + url);
                crateLogFileCustom("webView_50 onPageFinished");
                updateDataWithTimer(url, "html_50");
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                Log.v(mTag, "webView_50 onReceivedError failingUrl==" + failingUrl);
                crateLogFileCustom("webView_50 onReceivedError");
                // The first error only marks the failure. A second error from either view ends the
                // activity with RESULT_OK.
                if (isFailed) {
                    finishCurrentActivity();
                } else {
                    isFailed = true;
                }

            }
        });
        webView_250.setWebViewClient(new WebViewClient() {

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                Log.v(mTag, "webView_250 shouldOverrideUrlLoading url==" + url);
                crateLogFileCustom("webView_250 shouldOverrideUrlLoading");
                return true;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                Log.v(mTag, "webView_250 onPageFinished url==" + url);
                crateLogFileCustom("webView_250 onPageFinished");
                updateDataWithTimer(url, "html_250");
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                Log.v(mTag, "webView_250 onReceivedError failingUrl==" + failingUrl);
                crateLogFileCustom("webView_250 onReceivedError");
                if (isFailed) {
                    finishCurrentActivity();
                } else {
                    isFailed = true;
                }


            }
        });
        // Relays page console output to logcat, tagged with the view it came from.
        webView_50.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onConsoleMessage(String message, int lineNumber, String sourceID) {
                Log.d(mTag, "webView_50" + message + " -- From line "
                        + lineNumber + " of "
                        + sourceID);
            }
        });
        webView_250.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onConsoleMessage(String message, int lineNumber, String sourceID) {
                Log.d(mTag, "webView_250" + message + " -- From line "
                        + lineNumber + " of "
                        + sourceID);
            }
        });

    }

    /**
     * Runs on the main thread 5 s after the first counted finish of a round. Views are detached
     * from the layout before being destroyed. New ones are then built through the same sequence as
     * onCreate.
     */
    private Runnable mTimerForNextAd = new Runnable() {
        @Override
        public void run() {
            Log.d(mTag, "next ad started");
            crateLogFileCustom("timer finished");
            main_layout.removeAllViews();
            webView_50.destroy();
            webView_250.destroy();
            if (isFirstTimeCompleted) {
                crateLogFileCustom("timer finised all");
                finishAllActitiity();
            } else {
                isFirstTimeCompleted = true;
                // The progress bar is hidden again by updateDataWithTimer on the next page finish.
                customProgressBar.show();
                timerNotStarted = true;
                crateLogFileCustom("second screen loaded");
                createWebViews();
                setClient();
                pageLoadData();
                setWebViewSetting();
            }


        }
    };

    /**
     * Logs each WebViewClient callback and otherwise keeps the default behaviour by calling super.
     */
    class WebViewLisetner extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            Log.e("callback<<", "shouldOverrideUrlLoading");
            return super.shouldOverrideUrlLoading(view, url);
        }

        /**
         * Notify the host application that a page has started loading. This method
         * is called once for each main frame load so a page with iframes or
         * framesets will call onPageStarted one time for the main frame.
         *
         * @param view    The webview that initiated the callback.
         * @param url     The url of the page.
         * @param favicon A Bitmap containing the favicon for this page if it is
         *                already in the database, likely null
         */
        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            Log.e("callback<<", "onPageStarted");
            super.onPageStarted(view, url, favicon);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            Log.e("callback<<", "onPageFinished");
            super.onPageFinished(view, url);
        }

        /**
         * Notify the host application that the WebView will load the resource
         * specified by the given url.
         *
         * @param view The WebView that is initiating the callback.
         * @param url  The url of the resource the application is loading.
         */
        @Override
        public void onLoadResource(WebView view, String url) {
            Log.e("callback<<", "onLoadResource");
            super.onLoadResource(view, url);
        }

        /**
         * Notify the host application that the content of the current page
         * is about to become visible.
         *
         * @param view The WebView that initiated the callback.
         * @param url  The url for the loaded page.
         */
        @Override
        public void onPageCommitVisible(WebView view, String url) {
            Log.e("callback<<", "onPageCommitVisible");
            super.onPageCommitVisible(view, url);
        }

        @Override
        public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
            Log.e("callback<<", "shouldInterceptRequest");
            return super.shouldInterceptRequest(view, request);
        }

        @Override
        public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
            Log.e("callback<<", "shouldInterceptRequest");
            return super.shouldInterceptRequest(view, url);
        }

        @Override
        public void onTooManyRedirects(WebView view, Message cancelMsg, Message continueMsg) {
            Log.e("callback<<", "onTooManyRedirects");
            super.onTooManyRedirects(view, cancelMsg, continueMsg);
        }

        @Override
        public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
            Log.e("callback<<", "onReceivedError");
            super.onReceivedError(view, request, error);
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            Log.e("callback<<", "onReceivedError");
            super.onReceivedError(view, errorCode, description, failingUrl);
        }

        /**
         * just add logs for the notifying the page load exception
         * Notify the host application that an HTTP error has been received from the server while
         * loading a resource.  HTTP errors have status codes &gt;= 400.  This callback will
         * be called for any resource (iframe, image, etc), not just for the main page.  Thus, it is
         * recommended to perform minimum required work in this callback.
         *
         * @param view     The WebView that is initiating the callback.
         * @param request  The originating request.
         * @param errorResponse The response from the server.
         */
        @Override
        public void onReceivedHttpError(WebView view, WebResourceRequest request,WebResourceResponse errorResponse) {
            Log.e("callback<<", "onReceivedHttpError");
            super.onReceivedHttpError(view, request, errorResponse);
        }

        /**
         * Notify the host application to update its visited links database.
         * @param view       The WebView that is initiating the callback.
         * @param url        The url being visited.
         * @param isReload   True if this url is being reloaded.
         */
        @Override
        public void doUpdateVisitedHistory(WebView view, String url, boolean isReload) {
            Log.e("callback<<", "doUpdateVisitedHistory");
            super.doUpdateVisitedHistory(view, url, isReload);
        }

        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
            Log.e("callback<<", "onReceivedSslError");
            super.onReceivedSslError(view, handler, error);
        }

        @Override
        public void onReceivedClientCertRequest(WebView view, ClientCertRequest request) {
            Log.e("callback<<", "onReceivedClientCertRequest");
            super.onReceivedClientCertRequest(view, request);
        }

        @Override
        public void onReceivedHttpAuthRequest(WebView view, HttpAuthHandler handler, String host, String realm) {
            Log.e("callback<<", "onReceivedClientCertRequest");
            super.onReceivedHttpAuthRequest(view, handler, host, realm);
        }

        @Override
        public boolean shouldOverrideKeyEvent(WebView view, KeyEvent event) {
            Log.e("callback<<", "shouldOverrideKeyEvent");
            return super.shouldOverrideKeyEvent(view, event);
        }

        @Override
        public void onUnhandledKeyEvent(WebView view, KeyEvent event) {
            Log.e("callback<<", "onUnhandledKeyEvent");
            super.onUnhandledKeyEvent(view, event);
        }
    }
    /**
     * Any finish, blank or not, hides the progress bar. Only non-blank finishes are counted. The
     * first one in a round starts the timer.
     */
    private void updateDataWithTimer(String url, String plc) {
        customProgressBar.hide();
        // url must be non-null here, since equals is called on it.
        if (url.equals(url_blank)) {
            crateLogFileCustom("blank url");
        } else {
            q1MediaBannerCounter++;
            crateLogFileCustom("q1MediaBannerCounter - " + q1MediaBannerCounter);
            if (timerNotStarted) {
                crateLogFileCustom("timer started");
                timerStartForCheck_X_TimeRequest();
                timerNotStarted = false;
            }

        }

    }

    /**
     * Creates fresh WebViews on every call. webView_50 is added first, so it sits above
     * webView_250 in q1media_main.
     */
    private void createWebViews() {
        main_layout = (LinearLayout) findViewById(R.id.q1media_main);
        webView_50 = new WebView(this);
        webView_50.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        webView_250 = new WebView(this);
        webView_250.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        main_layout.addView(webView_50);
        main_layout.addView(webView_250);
        crateLogFileCustom("webview created");

    }

    private void pageLoadData() {

        // The markup is passed as UTF-8 text/html, matching the charset given in the MIME type.
        webView_250.loadData(html_250, "text/html; charset=utf-8", "UTF-8");
    }

    private void setWebViewSetting() {
        webView_50.getSettings().setJavaScriptEnabled(true);
        webView_250.getSettings().setJavaScriptEnabled(true);
    }

    public void timerStartForCheck_X_TimeRequest() {
        Log.d(mTag, "timer started");
        // 5 * 1000 = 5000 ms. The Handler was created with the activity, so the runnable runs on
        // the main thread.
        handler_timer_next.postDelayed(mTimerForNextAd, 5 * 1000);
    }

    /**
     * Starts PremiumCatListActivity with FLAG_ACTIVITY_CLEAR_TOP. The extras carry the banner flag
     * and the final counter.
     */
    synchronized void finishAllActitiity() {
        Intent intent = new Intent(getApplicationContext(), PremiumCatListActivity.class);
        intent.putExtra("q_media_banner", true);
        intent.putExtra("q_media_banner_count", q1MediaBannerCounter);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
    }

    /**
     * Reached only through the double-error path. The caller receives RESULT_OK, not
     * RESULT_CANCELED.
     */
    synchronized void finishCurrentActivity() {
        handler_timer_next.removeCallbacks(mTimerForNextAd);
        setResult(RESULT_OK);
        finish();
    }

    /**
     * Swallowing back keeps the user on the ad until the timer or the error path ends it.
     */
    @Override
    public void onBackPressed() {
        // back is disabled for this activity
    }

    @Override
    protected void onDestroy() {
        handler_timer_next.removeCallbacks(mTimerForNextAd);
        main_layout.removeAllViews();
        webView_50.destroy();
        webView_250.destroy();
        super.onDestroy();
    }

    /**
     * Writes an event only when Logger.isProBuild is false. Every entry is tagged as a Banner from
     * Q1Media, with Q1Media as the mediator.
     */
    void crateLogFileCustom(String event) {
        if (!Logger.isProBuild) {
            Logger objLog = new Logger();
            objLog.setAdType("Banner");
            objLog.setAdNetwork("Q1Media");
            objLog.setAdNetworkMediator("Q1Media");
            objLog.setAdEvent(event);
            LogFile.createLogFile(objLog);
        }
    }
}
