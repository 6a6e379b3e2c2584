package com.priretra.foundation;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * The one network call of the SDK: a JSON POST that identifies the device, the project and the
 * SDK part in its headers, and answers the response body (the error body for HTTP errors).
 */
public class HttpClient {

    private static final int TIMEOUT = 30000;

    /**
     * The setting that points the SDK at its server (e.g. http://127.0.0.1:8080): when set, it takes the place of
     * the scheme and host of every address the SDK posts to; unset, the SDK's own hosts are used.
     */
    public static String serverUrl;

    public static String executeHttpPost(String url, String json, String uniqueDeviceKey, String appKey, boolean isSDK, String sdkTag) throws Exception {
        HttpURLConnection connection = null;
        try {
            URL target = new URL(url);
            if (serverUrl != null) {
                target = new URL(serverUrl + target.getFile());
            }
            connection = (HttpURLConnection) target.openConnection();
            connection.setRequestMethod("POST");
            connection.setConnectTimeout(TIMEOUT);
            connection.setReadTimeout(TIMEOUT);
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/json");
            connection.setRequestProperty("Accept", "application/json");
            // The validation call has no device key yet; later calls carry the keys it returned.
            if (!isSDK) {
                connection.setRequestProperty("device-unique-key", uniqueDeviceKey == null ? "" : uniqueDeviceKey);
                connection.setRequestProperty("app-key", appKey == null ? "" : appKey);
            }
            connection.setRequestProperty("sdk", sdkTag == null ? "" : sdkTag);
            OutputStream out = connection.getOutputStream();
            out.write((json == null ? "" : json).getBytes("UTF-8"));
            out.flush();
            out.close();

            int code = connection.getResponseCode();
            InputStream in = code >= 400 ? connection.getErrorStream() : connection.getInputStream();
            if (in == null) return "";
            BufferedReader reader = new BufferedReader(new InputStreamReader(in, "UTF-8"));
            StringBuilder response = new StringBuilder();
            String line;
            while ((line = reader.readLine()) != null) {
                response.append(line);
            }
            reader.close();
            return response.toString();
        } finally {
            if (connection != null) connection.disconnect();
        }
    }
}
