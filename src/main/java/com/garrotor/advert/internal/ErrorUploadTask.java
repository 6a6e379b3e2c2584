/*
 * Sends one error report on a background thread: doInBackground opens a connection with a ten
 * second timeout, posts the report as UTF-8 form data and counts any 2xx status as sent.
 * onPostExecute then runs on the main thread and tells the callback the task has ended, whatever
 * the outcome.
 */
package com.garrotor.advert.internal;

import android.os.AsyncTask;

import java.io.OutputStream;
import java.net.HttpURLConnection;

/**
 * Sends one script error report ("e=<error>&o=<where>") as a form POST to the log URL.
 */
public class ErrorUploadTask extends AsyncTask<Void, Void, Boolean> {

    public interface ErrorUploadCallback {
        // the upload is over, whatever its result
        void clearTask();
    }

    private final String url;
    private final String report;
    private final ErrorUploadCallback callback;

    public ErrorUploadTask(String url, String report, ErrorUploadCallback callback) {
        this.url = url;
        this.report = report;
        this.callback = callback;
    }

    @Override
    protected Boolean doInBackground(Void... voids) {
        HttpURLConnection connection = null;
        try {
            HttpClient2.HttpOptions options = new HttpClient2.HttpOptions();
            // The one value becomes both the connect and the read timeout, since openConnection
            // applies it to both.
            options.timeout = 10000;
            connection = HttpClient2.openConnection(url, options);
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            OutputStream out = connection.getOutputStream();
            try {
                out.write(report.getBytes("UTF-8"));
            } finally {
                out.close();
            }
            int status = connection.getResponseCode();
            // A 3xx status counts as failure: redirects are followed only when mode is 1, and mode
            // stays 0 here.
            return status >= 200 && status < 300;
        } catch (Exception e) {
            // Any failure, from connecting to writing or reading the status, ends as false, and
            // the finally block still disconnects.
            return false;
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    @Override
    protected void onPostExecute(Boolean sent) {
        // The result itself is not passed on; the callback only learns that the task ended.
        if (callback != null) {
            callback.clearTask();
        }
    }
}
