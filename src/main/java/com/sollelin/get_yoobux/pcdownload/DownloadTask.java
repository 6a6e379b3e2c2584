/*
 * Downloads one file over HTTP into a local path on its own thread, which starts from the
 * constructor, so creating the object is all a caller does. download opens the connection, rejects
 * any status other than 200 and copies the body in chunks until read returns -1. Success and
 * failure both go to the given logger when there is one. On any exception the output file is
 * deleted, and the connection is disconnected in finally on every path.
 */
package com.sollelin.get_yoobux.pcdownload;

import android.content.Context;

import com.sollelin.get_yoobux.Log.LogFile;
import com.sollelin.get_yoobux.Log.Logger;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Downloads a premium-content video into outputPath on a background thread; it starts as soon as
 * it is created. A failed download deletes the file, so the player does not take a partial file
 * for a cached video and tries again later.
 */
public class DownloadTask {

    private final String downloadUrl;
    private final String outputPath;
    private final Logger objLog;

    public DownloadTask(Context context, String downloadUrl, String outputPath, Logger objLog) {
        this.downloadUrl = downloadUrl;
        this.outputPath = outputPath;
        this.objLog = objLog;
        // The fields are assigned before the thread starts, because download reads them.
        new Thread(new Runnable() {
            @Override
            public void run() {
                download();
            }
        }).start();
    }

    private void download() {
        File outputFile = new File(outputPath);
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(downloadUrl).openConnection();
            connection.connect();
            // A status such as 404 throws, which sends control to the catch that deletes the file.
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                throw new Exception("Server returned HTTP " + connection.getResponseCode());
            }
            InputStream input = connection.getInputStream();
            OutputStream output = new FileOutputStream(outputFile);
            byte[] buffer = new byte[8192];
            int count;
            // Each read returns at most 8192 bytes; a 20 000-byte body arrives in reads of 8192,
            // 8192 and 3616 bytes, and each read is written out in turn.
            while ((count = input.read(buffer)) != -1) {
                output.write(buffer, 0, count);
            }
            output.close();
            input.close();
            log("Download completed " + outputFile.getName());
        } catch (Exception e) {
            // If the file was never created, delete just returns false.
            outputFile.delete();
            log("Download failed " + e.getMessage());
        } finally {
            if (connection != null) connection.disconnect();
        }
    }

    private void log(String event) {
        // With a null logger the download still runs, but nothing is logged.
        if (objLog != null) {
            objLog.setAdEvent(event);
            LogFile.createLog(objLog);
        }
    }
}
