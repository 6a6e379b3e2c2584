/*
 * Describes an outgoing HTTP request built step by step. The Builder checks the url's scheme,
 * keeps headers in insertion order and switches the method between GET, HEAD and POST. build
 * refuses to run before a url is set. The request copies the builder's header map, so later header
 * calls on the same builder do not change a request already built.
 */
package tv.melsadex.network;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * A GET, HEAD or form POST request.
 */
public class NetworkRequest {

    private final String url;
    private final String method;
    private final Map<String, String> headers;
    private final Map<String, String> formParams;

    private NetworkRequest(Builder builder) {
        this.url = builder.url;
        this.method = builder.method;
        this.headers = new LinkedHashMap<>(builder.headers);
        // Form parameters were already copied in post, and stay null for GET and HEAD.
        this.formParams = builder.formParams;
    }

    public String url() {
        return url;
    }

    public String method() {
        return method;
    }

    public Map<String, String> headers() {
        return headers;
    }

    public Map<String, String> formParams() {
        return formParams;
    }

    public static class Builder {
        private String url;
        /**
         * GET unless head or post is called; whichever of those is called last decides.
         */
        private String method = "GET";
        private final Map<String, String> headers = new LinkedHashMap<>();
        private Map<String, String> formParams;

        /** @throws IllegalArgumentException when the url is not http or https. */
        public Builder url(String url) {
            if (url == null || !(url.startsWith("http://") || url.startsWith("https://"))) {
                throw new IllegalArgumentException("Unexpected url: " + url);
            }
            this.url = url;
            return this;
        }

        public Builder head() {
            this.method = "HEAD";
            // Drops any form parameters an earlier post set, so the built request has none.
            this.formParams = null;
            return this;
        }

        public Builder post(Map<String, String> formParams) {
            this.method = "POST";
            this.formParams = new LinkedHashMap<>(formParams);
            return this;
        }

        public Builder header(String name, String value) {
            // A null value is skipped rather than stored; a repeated name replaces the earlier
            // value but keeps its first position.
            if (value != null) {
                headers.put(name, value);
            }
            return this;
        }

        public NetworkRequest build() {
            if (url == null) {
                throw new IllegalStateException("url == null");
            }
            return new NetworkRequest(this);
        }
    }
}
