/*
 * Holds the outcome of a NetworkRequest: protocol, status code, message and a body backed by an
 * OkHttp ResponseBody. The Builder fills these fields, defaulting to HTTP/1.1 and code -1. Its
 * body setter is package-private, so only code in this package attaches a real body; without one
 * the response gets an empty Body.
 */
package tv.melsadex.network;

import java.io.IOException;

/**
 * Status and body of a request.
 */
public class NetworkResponse {

    private final NetworkRequest request;
    private final NetworkProtocol protocol;
    private final int code;
    private final String message;
    private final Body body;

    private NetworkResponse(Builder builder) {
        this.request = builder.request;
        this.protocol = builder.protocol;
        this.code = builder.code;
        this.message = builder.message;
        // A missing body becomes a Body over null, so callers can use body() without a null check
        // and read empty content.
        this.body = builder.body != null ? builder.body : new Body(null);
    }

    public NetworkRequest request() {
        return request;
    }

    public NetworkProtocol protocol() {
        return protocol;
    }

    public int code() {
        return code;
    }

    public String message() {
        return message;
    }

    public boolean isSuccessful() {
        // Only 2xx counts: 204 is successful, while 304 and the unset -1 are not.
        return code >= 200 && code < 300;
    }

    public Body body() {
        return body;
    }

    /**
     * The body text, read at most once; close releases the connection.
     */
    public static class Body {
        private final okhttp3.ResponseBody source;

        Body(okhttp3.ResponseBody source) {
            this.source = source;
        }

        public String string() throws IOException {
            // With no source the text is the empty string rather than null, and bytes below give
            // an empty array.
            return source != null ? source.string() : "";
        }

        public byte[] bytes() throws IOException {
            return source != null ? source.bytes() : new byte[0];
        }

        public void close() {
            if (source != null) {
                source.close();
            }
        }
    }

    public static class Builder {
        private NetworkRequest request;
        private NetworkProtocol protocol = NetworkProtocol.HTTP_1_1;
        /**
         * -1 marks a response whose code was never set.
         */
        private int code = -1;
        private String message;
        private Body body;

        public Builder networkRequest(NetworkRequest request) {
            this.request = request;
            return this;
        }

        public Builder protocol(NetworkProtocol protocol) {
            this.protocol = protocol;
            return this;
        }

        public Builder code(int code) {
            this.code = code;
            return this;
        }

        public Builder message(String message) {
            this.message = message;
            return this;
        }

        Builder body(Body body) {
            this.body = body;
            return this;
        }

        public NetworkResponse build() {
            return new NetworkResponse(this);
        }
    }
}
