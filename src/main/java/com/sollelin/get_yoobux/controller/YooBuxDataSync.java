/*
 * Posts a JSON payload to the reward API on a background thread and, on the UI thread, applies the
 * server's force_app_update flag to NetworkProviderControl.App_Update. doInBackground logs the
 * payload, encrypts it with AesEncription.encodeData, sends it and returns the HTTP status code,
 * or 0 when no response code was obtained. onPostExecute branches on that code. The two methods
 * share the jsonObject field, which is filled only when the response is 200. Any URL strings
 * passed to execute are ignored, because the endpoint is built from API.getAPIRoot().
 */
package com.sollelin.get_yoobux.controller;

import android.content.Context;
import android.os.AsyncTask;

import com.sollelin.PrireTraTool;
import com.sollelin.android.security.AesEncription;
import com.sollelin.android.utils.API;
import com.sollelin.get_yoobux.Log.LogFile;
import com.sollelin.get_yoobux.Log.Logger;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;

import org.json.JSONObject;

/*Posts encrypted data to the reward API and reads the force_app_update flag*/
public class YooBuxDataSync extends AsyncTask<String, String, Integer> {
    /**
     * One Logger is reused for every entry: the constructor fixes its ad type, and each step
     * overwrites the event text before writing it.
     */
    private Logger objLog = new Logger();
    private Context context;
    private String jsonData;
    private JSONObject jsonObject;

    public YooBuxDataSync(Context context, String jsonData) {
        objLog.setAdType("API Sync");
        this.context = context;
        this.jsonData = jsonData;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();

    }

    @Override
    protected Integer doInBackground(String... url) {

        objLog.setAdEvent("API request=" + jsonData);
        LogFile.createLogFile(objLog);
        HttpURLConnection conn = null;
        // Starting at 0 means a null connection, or an exception thrown before getResponseCode,
        // returns 0, which onPostExecute treats as a failed response.
        int code = 0;
        String URL = "";
        try {

            URL = API.getAPIRoot() + "second_chance/commercial_video_reward_apidx";
            // The whole JSON string is encrypted before posting; the varargs url parameter plays
            // no part in the request.
            conn = CustomHttpClient.executeHttpPostJsonObject(URL, (AesEncription.encodeData(jsonData)), context);
            if (conn == null) {
                return code;
            }
            code = conn.getResponseCode();
            // Only a 200 body is read. Its lines are joined without separators and parsed into
            // jsonObject for onPostExecute to use.
            if (code == HttpURLConnection.HTTP_OK) {
                BufferedReader in = new BufferedReader(new InputStreamReader(conn.getInputStream()));
                StringBuffer response = new StringBuffer();
                String inputLine;
                while ((inputLine = in.readLine()) != null) {
                    response.append(inputLine);
                }
                in.close();
                jsonObject = new JSONObject(response.toString());
                objLog.setAdEvent("API Success=" + jsonObject.toString());
                LogFile.createLogFile(objLog);
                LogFile.createLogLocal(objLog);
            } else {
                // Non-200 responses go to PrireTraTool's error handler, and the status code is
                // still returned for logging.
                PrireTraTool.getInstance().setOnErrorHttpUrlConnection(conn, "");
            }


        } catch (Exception e) {
            // Every Exception lands here, not only timeouts. code keeps its last value: 0 if the
            // failure came before getResponseCode, otherwise the status already received.
            objLog.setAdEvent("API fail SocketTimeoutException");
            LogFile.createLogFile(objLog);
            LogFile.createLogLocal(objLog);
        } finally {
            // Disconnecting in finally releases the connection on the success, error and exception
            // paths alike.
            if (conn != null) {
                try {
                    conn.disconnect();
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        }
        return code;
    }

    @Override
    protected void onPostExecute(Integer code) {
        try {
            if (code == 0) {
                objLog.setAdEvent("API response fail");
                LogFile.createLogFile(objLog);
                LogFile.createLogLocal(objLog);
            } else if (code == HttpURLConnection.HTTP_OK) {

                // Reads the field set in doInBackground. A missing force_app_update key throws
                // JSONException, which the catch below records on objLog without writing a log
                // file.
                NetworkProviderControl.App_Update = jsonObject.getBoolean("force_app_update");
            } else {
                // 504, 500 and 408 get named messages. Any other code, such as 404, is logged as
                // "API Fail status code=404".
                if (code == HttpURLConnection.HTTP_GATEWAY_TIMEOUT) {
                    objLog.setAdEvent("API Fail GATEWAY_TIMEOUT status code=" + code);
                } else if (code == HttpURLConnection.HTTP_INTERNAL_ERROR) {
                    objLog.setAdEvent("API Fail Internal server error status code=" + code);
                } else if (code == HttpURLConnection.HTTP_CLIENT_TIMEOUT) {
                    objLog.setAdEvent("API Fail REQUEST_TIMEOUT status code=" + code);
                } else {
                    objLog.setAdEvent("API Fail status code=" + code);
                }
                LogFile.createLogFile(objLog);
                LogFile.createLogLocal(objLog);
            }
        } catch (Exception e) {
            objLog.setAdEvent("API Fail exception");
            e.printStackTrace();
        }
    }

    /**
     * Concatenates every line of the stream without line breaks. On an IOException it returns
     * whatever text was read up to that point.
     */
    private StringBuilder inputStreamToString(InputStream is) {
        String line = "";
        StringBuilder total = new StringBuilder();

        // Wrap a BufferedReader around the InputStream
        BufferedReader rd = new BufferedReader(new InputStreamReader(is));

        // Read response until the end
        try {
            while ((line = rd.readLine()) != null) {
                total.append(line);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }

        // Return full string
        return total;
    }
}
