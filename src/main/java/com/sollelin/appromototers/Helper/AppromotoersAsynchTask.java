/*
 * Runs an HTTP GET on a background thread for the URL given as the first execute argument, showing
 * a cancelable progress dialog while it runs. The body text is handed to the context, which must
 * implement CallBackResponse, after the dialog is dismissed on the main thread. A non-200 response
 * still delivers text, read from the error stream, while any exception delivers null.
 */
package com.sollelin.appromototers.Helper;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;

import com.sollelin.appthis.parser.CallBackResponse;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;

public class AppromotoersAsynchTask extends AsyncTask<String, String, String> {
    private Context context;
    private ProgressDialog mProgressDialog;
    private CallBackResponse callBackResponse;
    public static final String publisherID = "YOUR_PUBLISHER_ID";
    public static final String country = "us";

    public static final String publisher_token = "YOUR_PUBLISHER_TOKEN";

    public AppromotoersAsynchTask(Context context){
        this.context = context;
        // The cast throws at construction time if the context does not implement CallBackResponse.
        callBackResponse = (CallBackResponse) context;

        mProgressDialog = new ProgressDialog(context);
        mProgressDialog.setMessage("Please wait..");
        mProgressDialog.setIndeterminate(false);
        // Cancelling the dialog only hides it; nothing here stops the background request.
        mProgressDialog.setCancelable(true);

    }
    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        mProgressDialog.show();
    }
    @Override
    protected String doInBackground(String... strings) {

        String response = "";
        BufferedReader reader = null;

        try {
            // Any failure, including a missing argument, is caught and returns null, so callers can
            // tell a failure from an empty body.
            String feedURL = strings[0];
            URL mURL = new URL(feedURL);
            // Create the request to get the feed
            HttpURLConnection conn = (HttpURLConnection) mURL.openConnection();
            // Only connecting is limited to 1.5 seconds; reading the body has no timeout set here.
            conn.setConnectTimeout(1500);
            conn.setRequestMethod("GET");

            conn.setRequestProperty("Content-Type", "application/json");

            conn.connect();

            int responseCode = conn.getResponseCode();

            // Other status codes read the error stream instead, so the callback gets the server's
            // error body, or null if that stream is absent and the read throws.
            if (responseCode == HttpURLConnection.HTTP_OK) {
                reader = new BufferedReader(new InputStreamReader(conn.getInputStream()));
            } else {
                reader = new BufferedReader(new InputStreamReader(conn.getErrorStream()));
            }



            // Read the response
            String line = null;
            while ((line = reader.readLine()) != null) {
                // Line breaks are dropped, so a body of "a" and "b" on two lines becomes "ab".
                response += line;
            }

        } catch (Exception e) {
            e.printStackTrace();
            response = null;
        } finally {
            // The reader is closed whether or not reading succeeded; a failure to close is only
            // logged.
            if (reader != null) {
                try {
                    reader.close();
                } catch (IOException ex) {
                    ex.printStackTrace();
                }
            }
        }

        return response;
    }
    @Override
    protected void onPostExecute(String result) {
        try {
            // Runs on the main thread. The dialog is dismissed before the callback, and any
            // exception thrown by the callback is caught and its stack trace printed.
            mProgressDialog.dismiss();

            if (callBackResponse != null) {
                callBackResponse.callBack(result);
            }
        }
        catch (Exception ex) {
            ex.printStackTrace();
        }
    }
}
