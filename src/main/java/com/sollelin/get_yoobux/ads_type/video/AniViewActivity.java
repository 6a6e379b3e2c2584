package com.sollelin.get_yoobux.ads_type.video;

import android.os.Bundle;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import com.sollelin.android.R;
import com.sollelin.get_yoobux.Log.LogFile;
import com.sollelin.get_yoobux.Log.Logger;
import com.sollelin.get_yoobux.ads_type.BaseAdsActivity;
import com.sollelin.get_yoobux.controller.AdMediator;
import com.sollelin.get_yoobux.helper.PLC;
import com.sollelin.get_yoobux.network_details.NetworkDataModel;

/**
 * Aniview video, played by a web page in a WebView. The placement from the provider list is the
 * address of the player page; the page reports its events to JSInterface.adEvents, as the LKQD page
 * does. A completed video counts the impression; stop or error ends the screen, as does the 70 s
 * timer.
 */
public class AniViewActivity extends BaseAdsActivity {

    /**
     * Static so each launch takes the next placement.
     */
    public static int index_video = 0;
    private String _plc;
    private WebView webView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        boolean superCreated = false;
        try {
            if (index_video >= PLC.aniViewVideoPlcList.size()) {
                index_video = 0;
            }
            _plc = PLC.aniViewVideoPlcList.get(index_video++);
            init(new Logger("video", "Aniview", "Aniview", "requested", "" + _plc), 70 * 1000, AdMediator.requestTimerDelay, AdMediator.videoProviders.Aniview, NetworkDataModel.AdType.Video);
            super.onCreate(savedInstanceState);
            superCreated = true;
            setContentView(R.layout.activity_aniview);
            webView = (WebView) findViewById(R.id.webview);
            webView.getSettings().setJavaScriptEnabled(true);
            webView.setPadding(0, 0, 0, 0);
            // Registered before the page loads: an added interface only reaches pages loaded
            // after the call.
            webView.addJavascriptInterface(new JavaScriptInterface(), "JSInterface");
        } catch (Exception e) {
            e.printStackTrace();
            if (!superCreated) {
                super.onCreate(savedInstanceState);
            }
            finishAllActitiity();
        }
    }

    @Override
    public void timerProviderRequestDelay() {
        try {
            hideProgressBar();
            webView.loadUrl(_plc);
        } catch (Exception e) {
            finishAllActitiity();
        }
    }

    @Override
    public void timerFinished() {
        finishAllActitiity();
    }

    @Override
    protected void onDestroy() {
        if (webView != null)
            webView.destroy();
        super.onDestroy();
    }

    public class JavaScriptInterface {
        /**
         * Called by the page's script on the WebView's JavaBridge thread.
         */
        @JavascriptInterface
        public void adEvents(String adEvent) {
            switch (adEvent) {
                case "AdVideoComplete":
                    sendImpressionDataToPixalate("aniview", _plc);
                    networkData.setImpression_count(1);
                    break;
                case "AdStopped":
                case "AdError":
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            finishAllActitiity();
                        }
                    });
                    break;
                default:
                    break;
            }
            objLog.setAdEvent(adEvent);
            LogFile.createLogFile(objLog);
            LogFile.createLogLocal(objLog);
        }
    }
}
