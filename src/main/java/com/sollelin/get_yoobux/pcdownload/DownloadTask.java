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
 * it is created. The bytes go to a file of their own beside it, which takes outputPath's place only
 * once the download has finished, so the player never takes a partial file for a cached video. A
 * failed download deletes both files, and the player tries again later.
 */
public class DownloadTask {

    private final String downloadUrl;
    private final String outputPath;
    private final Logger objLog;

    public DownloadTask(Context context, String downloadUrl, String outputPath, Logger objLog) {
        this.downloadUrl = downloadUrl;
        this.outputPath = outputPath;
        this.objLog = objLog;
        new Thread(new Runnable() {
            @Override
            public void run() {
                download();
            }
        }).start();
    }

    private void download() {
        File outputFile = new File(outputPath);
        File partFile = null;
        HttpURLConnection connection = null;
        try {
            partFile = File.createTempFile(outputFile.getName(), ".part", outputFile.getParentFile());
            connection = (HttpURLConnection) new URL(downloadUrl).openConnection();
            connection.connect();
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                throw new Exception("Server returned HTTP " + connection.getResponseCode());
            }
            InputStream input = connection.getInputStream();
            OutputStream output = new FileOutputStream(partFile);
            byte[] buffer = new byte[8192];
            int count;
            while ((count = input.read(buffer)) != -1) {
                output.write(buffer, 0, count);
            }
            output.close();
            input.close();
            if (!partFile.renameTo(outputFile)) {
                throw new Exception("Could not keep " + outputFile.getName());
            }
            log("Download completed " + outputFile.getName());
        } catch (Exception e) {
            if (partFile != null) partFile.delete();
            outputFile.delete();
            log("Download failed " + e.getMessage());
        } finally {
            if (connection != null) connection.disconnect();
        }
    }

    private void log(String event) {
        if (objLog != null) {
            objLog.setAdEvent(event);
            LogFile.createLog(objLog);
        }
    }
}
