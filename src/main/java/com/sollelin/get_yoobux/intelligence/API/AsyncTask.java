/*
 * Posts an encrypted JSON payload to a fixed API path on a background thread and logs how the call
 * ended. onPreExecute logs the request, doInBackground returns the HTTP status code (0 if no
 * connection is obtained), and onPostExecute turns that code into an event text and writes it to
 * both logs. All three callbacks share one Logger, so the success text that doInBackground stores
 * is what onPostExecute writes for a 200.
 */
package com.sollelin.get_yoobux.intelligence.API;

import android.content.Context;

import com.sollelin.android.security.AesEncription;
import com.sollelin.android.utils.API;
import com.sollelin.get_yoobux.Log.LogFile;
import com.sollelin.get_yoobux.Log.Logger;
import com.sollelin.get_yoobux.controller.CustomHttpClient;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;

import org.json.JSONObject;

public class AsyncTask extends android.os.AsyncTask<String, String, Integer> {
    private Context context;
    private String jsonData;
    /**
     * Each setAdEvent call replaces the stored text, and every following
     * createLogFile/createLogLocal pair writes whatever text is current at that moment.
     */
    private Logger objLog = new Logger();

    public AsyncTask(Context context, String jsonData) {
        objLog.setAdType("API Sync");
        this.context = context;
        this.jsonData = jsonData;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        objLog.setAdEvent("API request=");

        LogFile.createLogFile(objLog);
        LogFile.createLogLocal(objLog);
    }

    @Override
    protected Integer doInBackground(String... params){

        HttpURLConnection conn= null;
        // Stays 0 when no connection comes back or an exception is thrown before getResponseCode;
        // onPostExecute maps 0 to "API response fail".
        int result = 0 ;

        try {

            String URL = API.getAPIRoot()+ "second_chance/commercial_video_reward_apidx";
            // jsonData goes through AesEncription.encodeData before it is posted.
            conn = CustomHttpClient.executeHttpPostJsonObject(URL, AesEncription.encodeData(jsonData), context);
            if(conn == null){
                return result;
            }

            // Only a 200 has its body read; for any other code, just the code is returned.
            result = conn.getResponseCode();

            if(result == HttpURLConnection.HTTP_OK)
            {
                BufferedReader in = new BufferedReader(new InputStreamReader(conn.getInputStream()));
                String inputLine;
                StringBuffer response = new StringBuffer();

                while ((inputLine = in.readLine()) != null) {
                    response.append(inputLine);
                }
                in.close();

                // A body that is not valid JSON throws here and jumps to the catch, while result
                // already holds 200.
                JSONObject jsonObject = new JSONObject(response.toString());
                // The success text is only stored here; onPostExecute's 200 branch writes it to
                // the logs.
                objLog.setAdEvent("API Success=" + jsonObject.toString());
            }
        } catch (Exception e) {
            objLog.setAdEvent("API fail SocketTimeoutException");
            LogFile.createLogFile(objLog);
            LogFile.createLogLocal(objLog);
        }finally {
            // Runs on every exit, including the early return and exceptions; conn is null only
            // when no connection was made.
            if (conn != null) {
                try {
                    conn.disconnect();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        return result;
    }

    @Override
    protected void onPostExecute(Integer result) {

        try {

            // The 200 branch writes the log itself. The other branches set the event text, which is
            // logged after the chain.
            if(result == 0){
                objLog.setAdEvent("API response fail");

            }else if(result == HttpURLConnection.HTTP_OK){
                LogFile.createLogFile(objLog);
                LogFile.createLogLocal(objLog);

            } else if(result == HttpURLConnection.HTTP_GATEWAY_TIMEOUT){
                objLog.setAdEvent("API Fail GATEWAY_TIMEOUT status code=" + result);

            }else if(result == HttpURLConnection.HTTP_INTERNAL_ERROR){
                objLog.setAdEvent("API Fail Internal server error status code=" + result);

            }else if(result == HttpURLConnection.HTTP_CLIENT_TIMEOUT){
                objLog.setAdEvent("API Fail REQUEST_TIMEOUT status code=" + result);

            }else{
                objLog.setAdEvent("API Fail status code=" + result);
            }

            // Covers 0 and every code other than 200, so each branch above that only set a text is
            // written here, e.g. 504 writes "API Fail GATEWAY_TIMEOUT status code=504".
            if(result != HttpURLConnection.HTTP_OK){
                LogFile.createLogFile(objLog);
                LogFile.createLogLocal(objLog);
            }

        }catch (Exception exception){
            // This text is set but not written, since no log call follows it.
            objLog.setAdEvent("API Fail exception");
            exception.printStackTrace();
        }
    }


    private StringBuilder inputStreamToString(InputStream is) {
        String rLine = "";
        StringBuilder answer = new StringBuilder();
        BufferedReader rd = new BufferedReader(new InputStreamReader(is));
        try {
            while ((rLine = rd.readLine()) != null) {
                answer.append(rLine);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return answer;
    }
}
