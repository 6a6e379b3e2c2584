/*
 * Downloads one URL into a new file in a target directory on an AsyncTask worker thread and
 * reports back to a listener on the main thread. download opens the connection with a 5-second
 * timeout and reads Content-Length. It picks an unused file name from the final URL and an image
 * Content-Type, then streams the body in 4 KB chunks, publishing progress at most about every 300
 * ms. It returns the file path, or null on failure. onPostExecute hands that result to
 * notifyFinished, which calls onSuccess or onFailure unless the task was cancelled; a partly
 * written file is deleted.
 */
package com.garrotor.advert.internal.actions;

import android.os.AsyncTask;
import android.text.TextUtils;

import com.garrotor.advert.internal.HttpClient2;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.util.Random;

public class FileDownloader extends AsyncTask<Void, DownloadProgress, String> {

    public interface DownloadListener {
        void onProgress(DownloadProgress progress);

        void onFailure(String url);

        void onSuccess(String filePath);
    }

    private final String url;
    private final File targetDir;
    private final DownloadListener listener;

    public FileDownloader(String url, File targetDir, DownloadListener listener) {
        this.url = url;
        this.targetDir = targetDir;
        this.listener = listener;
    }

    @Override
    protected String doInBackground(Void... params) {
        return download(params);
    }

    /**
     * Returns null for IllegalState, IllegalArgument and IO exceptions; other runtime exceptions
     * are not caught here.
     */
    protected String download(Void... notUsed) {
        InputStream inputStream = null;
        HttpURLConnection connection = null;
        try {
            HttpClient2.HttpOptions options = new HttpClient2.HttpOptions();
            options.timeout = 5000;
            connection = HttpClient2.openConnection(url, options);
            // -1 marks an unknown total; it stays -1 when Content-Length is missing or not a
            // number.
            double totalLength = -1.0;
            inputStream = connection.getInputStream();
            String host = connection.getURL().getHost();
            double downloadedSoFar = 0.0;

            String contentLength = HttpClient2.getHeader(connection, "Content-Length");
            if (!TextUtils.isEmpty(contentLength)) {
                try {
                    totalLength = Double.parseDouble(contentLength);
                } catch (NumberFormatException ignored) {
                }
            }

            File file = chooseTargetFile(connection);

            // The first report gives downloaded as -1 when the total is unknown and 0 otherwise,
            // so a listener can show an indeterminate state.
            publishProgress(new DownloadProgress(totalLength, (totalLength == -1.0) ? -1.0 : 0.0, host, file.getName()));

            long lastPublish = System.currentTimeMillis();
            final int pollIntervalMs = 300;
            FileOutputStream outputStream = null;
            boolean completed = false;
            try {
                outputStream = new FileOutputStream(file);

                byte[] buffer = new byte[1024 * 4];
                // read returns -1 at end of stream, which ends the loop; a zero-length read just
                // writes nothing and continues.
                for (int byteCount = inputStream.read(buffer); byteCount >= 0; byteCount = inputStream.read(buffer)) {
                    downloadedSoFar = downloadedSoFar + byteCount;
                    outputStream.write(buffer, 0, byteCount);

                    long now = System.currentTimeMillis();
                    // Throttles callbacks: with chunks arriving every 100 ms, progress is
                    // published roughly every fourth chunk, and the final byte count is not
                    // necessarily reported.
                    if (now - lastPublish > pollIntervalMs) {
                        publishProgress(new DownloadProgress(totalLength, downloadedSoFar, host, file.getName()));
                        lastPublish = now;
                    }
                }
                completed = true;
            } finally {
                if (outputStream != null) outputStream.close();
                // completed is set only after the loop ends normally, so a read or write failure
                // removes the partial file before the outer catch returns null.
                if (!completed) file.delete();
            }
            return file.toString();

        } catch (IllegalStateException ex) {
            return null;
        } catch (IllegalArgumentException ex) {
            return null;
        } catch (IOException ex) {
            return null;
        } finally {
            // Close errors are ignored so that disconnect still runs and the result already chosen
            // is kept.
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException ignored) {
                }
            }
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    /**
     * Uses the connection's URL, which can differ from the requested one after a redirect.
     * Example: ".../a/pic.jpg" served as "image/png" becomes "pic.png"; if that exists it tries
     * pic-1.png through pic-19.png. From num 20 onward it adds a random five-letter suffix, e.g.
     * pic-20-bkqda.png, until a free name is found.
     */
    private File chooseTargetFile(HttpURLConnection connection) {
        final int MAX_ATTEMPTS = 20;
        String filename = "";

        String url = connection.getURL().toString();
        if (url != null) {
            File fileObj = new File(url);
            filename = fileObj.getName();
        }
        if (filename.equals("")) filename = "image";

        String extension = "";
        int pos = filename.lastIndexOf('.');
        // pos > 0 leaves a name starting with its only dot, such as ".jpg", whole, with no
        // extension split off.
        if (pos > 0) {
            extension = filename.substring(pos);
            filename = filename.substring(0, pos);
        }

        String contentType = HttpClient2.getHeader(connection, "Content-Type");
        if (!TextUtils.isEmpty(contentType)) {
            // Each ';'-separated part is tested, and the first "image/x" part sets the extension
            // to ".x". A non-image type keeps the extension taken from the URL.
            String[] elems = contentType.split(";");
            for (String elem : elems) {
                String[] subElems = elem.split("/");
                if ((subElems.length == 2) && (subElems[0].equals("image"))) {
                    String moreLikelyExtension = "." + subElems[1];
                    if (!extension.equals(moreLikelyExtension)) {
                        extension = moreLikelyExtension;
                    }
                    break;
                }
            }
        }

        int num = 1;
        File file = new File(targetDir, filename + extension);
        while (file.exists()) {
            if (num < MAX_ATTEMPTS) {
                file = new File(targetDir, filename + "-" + num + extension);
            } else {
                file = new File(targetDir, filename + "-" + num + "-" + randomSuffix() + extension);
            }
            num++;
        }
        return file;
    }

    private String randomSuffix() {
        int length = 5;
        StringBuilder builder = new StringBuilder();
        Random rnd = new Random();
        final char base = 'a';
        for (int i = 0; i < length; i++) {
            // nextInt(20) gives 0–19, so each character is one of 'a' through 't'.
            int value = rnd.nextInt(20);
            char ch = (char) (base + value);
            builder.append(ch);
        }
        return builder.toString();
    }

    @Override
    protected void onProgressUpdate(DownloadProgress... values) {
        reportProgress(values);
    }

    protected void reportProgress(DownloadProgress... values) {
        // Only the first value is forwarded; download always publishes one DownloadProgress at a
        // time.
        listener.onProgress(values[0]);
    }

    @Override
    protected void onPostExecute(String fileLocation) {
        notifyFinished(fileLocation);
    }

    protected void notifyFinished(String fileLocation) {
        super.onPostExecute(fileLocation);
        // A cancelled task notifies neither callback; otherwise a null location from download
        // means failure and is reported with the requested URL.
        if (!isCancelled()) {
            if (fileLocation != null) {
                listener.onSuccess(fileLocation);
            } else {
                listener.onFailure(url);
            }
        }
    }
}
