/*
 * Plays a rotating LKQD video placement inside a WebView. onCreate takes the next placement from
 * PLC.lkqdVideoPlcList and passes it to init with a Logger and timer values. It then collects the
 * ad id, location, user agent and public IP into an LKQDModel and loads the server page built by
 * getURLWithParam. The page reports playback back through the JavaScriptInterface bridge, and each
 * event is logged. The activity closes on stop, error, timer expiry or any setup exception.
 */
package com.sollelin.get_yoobux.ads_type.video;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import com.sollelin.Pixalate.Pixalate;
import com.sollelin.android.R;
import com.sollelin.android.utils.API;
import com.sollelin.android.utils.Prefs;
import com.sollelin.get_yoobux.Log.LogFile;
import com.sollelin.get_yoobux.Log.Logger;
import com.sollelin.get_yoobux.ads_type.BaseAdsActivity;
import com.sollelin.get_yoobux.ads_type.LKQDModel;
import com.sollelin.get_yoobux.controller.AdMediator;
import com.sollelin.get_yoobux.helper.PLC;
import com.sollelin.get_yoobux.network_details.NetworkDataModel;
import com.sollelin.get_yoobux.security.NetworkInformation;

public class LKQDActivity extends BaseAdsActivity {


    /**
     * Static, so the position carries over between launches of this activity. Each launch uses the
     * current index and then advances it by one.
     */
    public static int index_video = 0;
    public static String _plc;
    boolean isError = false;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // Records whether super.onCreate has already run, so the catch block calls it only when
        // the failure happened earlier; an Activity must not skip it.
        boolean superCreated = false;
        try {
            // cycle through the configured placements
            if (index_video >= PLC.lkqdVideoPlcList.size()) {
                // With three placements, an index of 3 resets to 0, so placement 0 is used and the
                // index becomes 1. An empty list also resets to 0; get(0) then throws, and the
                // catch finishes the activity.
                index_video = 0;
            }
            _plc = PLC.lkqdVideoPlcList.get(index_video++);
            // 70 * 1000 is 70,000 ms, or 70 seconds.
            init(new Logger("video", "LKQD", "LKQD", "requested", "" +_plc), 70 * 1000, AdMediator.requestTimerDelay, AdMediator.videoProviders.LKQD, NetworkDataModel.AdType.Video);

            LKQDModel lkDataModel=new LKQDModel();
            lkDataModel.setAdId(Prefs.getAdvertiseid(LKQDActivity.this));
            lkDataModel.setChannelId(_plc);
            lkDataModel.setPublisherId("LKQD_PUBLISHER_ID");
            lkDataModel.setLatitude(Prefs.getLatitude(LKQDActivity.this)+"");
            lkDataModel.setLongitude(Prefs.getLongitude(LKQDActivity.this)+"");
            lkDataModel.setAppName("Sollelin");
            lkDataModel.setPackageName("com.sollelin.android");
            lkDataModel.setAppURL("https://play.google.com/store/apps/details?id=com.sollelin.android&hl=en_IN");
            lkDataModel.setAppVersion("9.28");
            // This WebView is only used to read the default user agent string and is destroyed
            // right after.
            WebView userAgentView = new WebView(LKQDActivity.this);
            lkDataModel.setUserAgent(userAgentView.getSettings().getUserAgentString());
            userAgentView.destroy();
            lkDataModel.setIpAddress(NetworkInformation.getPublicIpAddress(this));

            // The base onCreate runs only after the model is filled in; the layout and views are
            // set up after it.
            super.onCreate(savedInstanceState);
            superCreated = true;

            customProgressBar.hide();
            setContentView(R.layout.activity_aniview);
            WebView webView = (WebView) findViewById(R.id.webview);
            webView.getSettings().setJavaScriptEnabled(true);
            webView.setPadding(0, 0, 0, 0);
            JSInterface = new JavaScriptInterface();
            // The page calls adEvents through the name JSInterface, so this string must match the
            // name the page uses.
            webView.addJavascriptInterface(JSInterface, "JSInterface");

            String url = getURLWithParam(lkDataModel);
            webView.loadUrl(url);
        } catch (Exception e) {
            e.printStackTrace();
            if (!superCreated) {
                super.onCreate(savedInstanceState);
            }
            finishAllActitiity();
        }
    }

    /**
     * Only the user agent and the app URL go through convertStringEncodeUTF8. Every other value is appended
     * unchanged, so none may contain '&', '=' or '#', or the query splits differently.
     */
    private String getURLWithParam(LKQDModel dataModel) {
        return API.getAPIRoot()+"user/lkqd_ad_play/?appName="+dataModel.getAppName()+"&appVersion="+dataModel.getAppVersion()+
                "&packageName="+dataModel.getPackageName()+"&publisherId="+dataModel.getPublisherId()+"&channelId="+dataModel.getChannelId()+
                "&adId="+dataModel.getAdId()+"&latitude="+dataModel.getLatitude()+"&longitude="+dataModel.getLongitude()+
                "&userAgent="+ Pixalate.convertStringEncodeUTF8(dataModel.getUserAgent())+"&ipAddress="+dataModel.getIpAddress()
                +"&appURL="+ Pixalate.convertStringEncodeUTF8(dataModel.getAppURL());
    }

    /**
     * Holds the object exposed to the page, so it stays referenced while the WebView uses it.
     */
    JavaScriptInterface JSInterface;

    @Override
    public void timerProviderRequestDelay() {
        // do nothing
    }

    @Override
    public void timerFinished() {
        finishAllActitiity();
    }

    public class JavaScriptInterface {
        @JavascriptInterface
        public void adEvents(String adEvent) {
            switch (adEvent){
                case "AdVideoComplete":
                    networkData.setImpression_count(1);
                    break;
                case "AdStopped":
                    finishAllActitiity();
                    break;
                case "AdError":
                    finishAllActitiity();
                    break;
                case "AdLoaded":
                    break;
                case "AdStarted":
                    break;
                case "AdImpression":
                    break;
                case "AdVideoStart":
                    break;
                case "AdVideoFirstQuartile":
                    break;
                case "AdVideoMidpoint":
                    break;
                case "AdVideoThirdQuartile":
                    break;
                case "AdPaused":
                    break;
                case "AdPlaying":
                    break;
                case "AdClickThru":
                    break;
                case "AdSkipped":
                    break;
                default:
                    break;
            }

            objLog.setAdEvent("adEvent-" + adEvent);
            LogFile.createLog(objLog);
        }
    }

}
