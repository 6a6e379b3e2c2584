/*
 * Fetches the offer feed over HTTP on a background thread and hands the raw body to the creating
 * context, which must implement CallBackResponse. onPreExecute runs on the UI thread, shows a
 * progress dialog and captures the WebView user agent. doInBackground builds the feed URL from the
 * advertising id, the stored campaign count and that user agent, then reads the response.
 * onPostExecute dismisses the dialog and delivers the result. The public static AdId keeps the
 * last advertising id fetched, for reading elsewhere.
 */
package com.sollelin.appthis.parser;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.webkit.WebView;

import com.google.android.gms.ads.identifier.AdvertisingIdClient;
import com.sollelin.android.activities.SetDomain;
import com.sollelin.android.utils.API;
import com.sollelin.android.utils.Prefs;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

public class AppThisAPICallAsyncTask extends AsyncTask<String, String, String> {
    public static final int DIALOG_DOWNLOAD_PROGRESS = 0;
    public static String AdId;
    private Context context;
    private CallBackResponse callBackResponse;
    private ProgressDialog mProgressDialog;
    private String user_agent;
    private String url;


    public AppThisAPICallAsyncTask(Context activity) {
        this.context = activity;
        // The cast throws if the context does not implement CallBackResponse, so the task can only
        // be built from such a context.
        callBackResponse = (CallBackResponse) activity;
        mProgressDialog = new ProgressDialog(context);
        mProgressDialog.setMessage("Please wait..");
        mProgressDialog.setIndeterminate(false);
        mProgressDialog.setCancelable(true);
    }

    /**
     * The real-time offer feed: the local server's stand-in of it when the app is pointed at a
     * local server (SetDomain).
     */
    public static String feedUrl() {
        return (SetDomain.loclaBuildisEnable ? API.BASE_URL + "/appthis" : "https://feed.appthis.com")
                + "/real-time-feed/v1?api_key=YOUR_APPTHIS_API_KEY";
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        mProgressDialog.show();
        WebView webView = new WebView(context);
        // A WebView must be created on the UI thread, so the user agent is read here and stored
        // for doInBackground to use later.
        user_agent = webView.getSettings().getUserAgentString();
        webView.destroy();
    }

    @Override
    protected String doInBackground(String... url) {
        String AppThisUrl = url[0];
        // Replace the given URL with the feed URL built from the advertising id; on failure the given URL is used
        try {
            // If this lookup throws, AdId keeps its earlier value and the URL passed to execute is
            // requested instead.
            AdId = AdvertisingIdClient.getAdvertisingIdInfo(context).getId();
            int totalcampaigns = Prefs.getAppThisTotalCampaigns(context);
            AppThisUrl = feedUrl() + "&androidid="
                    + AdId + "&total_campaigns=" + totalcampaigns + "&user_agent=" + URLEncoder.encode(user_agent, "UTF-8");
        } catch (Exception e) {
            e.printStackTrace();
        }

        BufferedReader streamReader = null;
        HttpURLConnection conn = null;
        String response = "";
        try {
            URL myUrl = new URL(AppThisUrl);
            conn = (HttpURLConnection) myUrl.openConnection();
            // Only the connect step is limited, to one second; a timeout lands in the catch block
            // below, so the callback gets null.
            conn.setConnectTimeout(1000);
            conn.setRequestMethod("GET");
            conn.setRequestProperty("Content-Type", "application/json");
            conn.connect();

            // For a non-200 status the error body is returned as if it were the response. After an
            // exception, null is returned.
            if (conn.getResponseCode() == HttpURLConnection.HTTP_OK) {
                streamReader = new BufferedReader(new InputStreamReader(conn.getInputStream()));
            } else {
                streamReader = new BufferedReader(new InputStreamReader(conn.getErrorStream()));
            }
            String inputStr;
            // readLine drops line terminators, so a body of two lines such as "{" and "}" becomes
            // "{}".
            while ((inputStr = streamReader.readLine()) != null)
                response += inputStr;
        } catch (Exception e) {
            e.printStackTrace();
            response = null;
        } finally {
            try {
                if (streamReader != null)
                    streamReader.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return response;

    }

    @Override
    protected void onPostExecute(String response) {
        // The dialog is closed before the callback runs, on both success and failure.
        mProgressDialog.dismiss();
        if (callBackResponse != null) {
            callBackResponse.callBack(response);
        }
    }
}
