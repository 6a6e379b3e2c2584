/*
 * Opens HttpURLConnections configured from an HttpOptions: timeouts, redirect following and cache
 * use. openSecure also checks that the URL gave an HTTPS connection, while openPlain does the same
 * as openConnection. No request is sent here; the caller sets the method, writes, reads and
 * disconnects.
 */
package com.garrotor.advert.internal;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;

import javax.net.ssl.HttpsURLConnection;

/**
 * Opens HTTP connections with the SDK's options.
 */
public final class HttpClient2 {

    /**
     * timeout: connect and read timeout in milliseconds (0 keeps the platform's); mode 1 follows
     * redirects; flags 1 allows cached answers.
     */
    public static class HttpOptions {
        public int mode;
        public int timeout;
        public int flags;
    }

    private HttpClient2() {
    }

    public static HttpURLConnection openConnection(String url, HttpOptions options) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        // A timeout of 0 or less leaves the platform defaults in place.
        if (options.timeout > 0) {
            connection.setConnectTimeout(options.timeout);
            connection.setReadTimeout(options.timeout);
        }
        connection.setInstanceFollowRedirects(options.mode == 1);
        // Only bit 0 of flags is read, so flags 3 also allows cached answers.
        connection.setUseCaches((options.flags & 1) != 0);
        return connection;
    }

    /**
     * @throws IOException when the URL is not https
     */
    public static HttpsURLConnection openSecure(String url, HttpOptions options) throws IOException {
        HttpURLConnection connection = openConnection(url, options);
        if (!(connection instanceof HttpsURLConnection)) {
            // Disconnects before throwing, since the caller gets no connection back to close.
            connection.disconnect();
            throw new IOException("Not an https URL: " + url);
        }
        return (HttpsURLConnection) connection;
    }

    public static HttpURLConnection openPlain(String url, HttpOptions options) throws IOException {
        return openConnection(url, options);
    }

    public static String getHeader(HttpURLConnection connection, String name) {
        return connection.getHeaderField(name);
    }
}
