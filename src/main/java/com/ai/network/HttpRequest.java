/*
 * Holds the settings for one HTTP call and builds them through a nested builder that collects URL,
 * method, headers, body or payload, timeouts, retry and cache flags and a stack of interceptors,
 * then has build() copy each collected field into a new request. After it is built, the request
 * still lets callers change its URL, payload, priority and cache key and add more interceptors.
 * Interceptors are used last-in first-out through peek and pop. A cancellation flag can be set
 * from one thread and read from another.
 */
package com.ai.network;

import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;
import java.util.Stack;
import java.util.concurrent.atomic.AtomicBoolean;

public class HttpRequest<T> {
    private String payload;
    private String url;
    private String method;
    private Map<String, String> headers;
    /**
     * Cancellation lives in an AtomicBoolean, so a cancel() on one thread is visible to
     * isCancelled() on another without further locking.
     */
    private AtomicBoolean cancelled = new AtomicBoolean(false);
    private int retryCount;
    /**
     * Interceptors come out in LIFO order: with A added and then B, peekInterceptor and
     * popInterceptor return B first, then A, then null once the stack is empty.
     */
    private Stack<Interceptor> interceptors;
    private Object body;
    private Class<T> responseType;
    private Object tag;
    private boolean retryable = true;
    private InputStream inputStream;
    private boolean cacheable = false;
    int priority;
    private String cacheKey;
    private int timeout;
    private Map<String, String> queryParams;
    private boolean async;
    private int readTimeout;

    /**
     * Copies references rather than contents, so the request shares the builder's header map and
     * interceptor stack. If one builder is built twice, both requests get the same collections,
     * and popping an interceptor from one removes it from the other.
     */
    private HttpRequest(Builder builder) {
        tag = builder.tag;
        url = builder.url;
        interceptors = builder.interceptors;
        responseType = builder.responseType;
        method = builder.method;
        retryCount = builder.retryCount;
        payload = builder.payload;
        body = builder.body;
        headers = builder.headers;
        priority = builder.priority;
        cacheKey = builder.cacheKey;
        queryParams = builder.queryParams;
        async = builder.async;
        timeout = builder.timeout;
        readTimeout = builder.readTimeout;
        retryable = builder.retryable;
        cacheable = builder.cacheable;
    }

    public static <T> Builder<T> builder(Class<T> responseType) {
        return new Builder<>(responseType);
    }

    public int getTimeout() {
        return timeout;
    }

    /**
     * Creates the stack on first use when the builder supplied none and ignores a null
     * interceptor. It places the new interceptor on top, so it is the next one popped, and returns
     * the request for chaining.
     */
    public HttpRequest addInterceptor(Interceptor<T> interceptor) {
        if (null != interceptor) {
            if (null == interceptors) {
                interceptors = new Stack<>();
            }
            interceptors.add(interceptor);
        }
        return this;
    }

    public void setPriority(int priority) {
        this.priority = priority;
    }

    public void setPayload(String payload) {
        this.payload = payload;
    }

    public String getPayload() {
        return payload;
    }

    public void setCacheKey(String cacheKey) {
        this.cacheKey = cacheKey;
    }

    public Class<T> getResponseType() {
        return responseType;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public int getRetryCount() {
        return retryCount;
    }

    /**
     * Removes and returns the top interceptor, or returns null instead of throwing when there is
     * no stack or it is empty, so callers can loop until they get null.
     */
    public Interceptor popInterceptor() {
        if (null == interceptors || interceptors.empty()) {
            return null;
        }
        return interceptors.pop();
    }

    /**
     * Follows the same null rule as popInterceptor but leaves the interceptor on the stack.
     */
    public Interceptor peekInterceptor() {
        if (null == interceptors || interceptors.empty()) {
            return null;
        }
        return interceptors.peek();
    }

    public Object getBody() {
        return body;
    }

    public String getMethod() {
        return method;
    }

    /**
     * Returns null when the builder never received a header, so callers must check before
     * iterating.
     */
    public Map<String, String> getHeaders() {
        return headers;
    }

    public Stack<Interceptor> getInterceptors() {
        return interceptors;
    }

    public String getCacheKey() {
        return cacheKey;
    }

    public String getUrl() {
        return url;
    }

    public Map<String, String> getQueryParams() {
        return queryParams;
    }

    public InputStream getInputStream() {
        return inputStream;
    }

    public void cancel() {
        cancelled.set(true);
    }

    public int getPriority() {
        return priority;
    }

    public int getReadTimeout() {
        return readTimeout;
    }

    /**
     * True only after cancel(), and the flag never resets once it is set.
     */
    public boolean isCancelled() {
        return null != cancelled && cancelled.get();
    }

    public boolean isRetryable() {
        return retryable;
    }

    public boolean isCacheable() {
        return cacheable;
    }

    /**
     * Collects settings through fluent setters that each return the builder. The defaults are
     * method GET, retryable true, cacheable false, and zero for retry count, priority and both
     * timeouts.
     */
    public static class Builder<T> {
        private int retryCount;
        private String url;
        private Stack<Interceptor<T>> interceptors;
        private Class responseType;
        private String method = "GET";
        private String payload;
        private HashMap<String, String> headers;
        private Object tag;
        private int priority;
        private String cacheKey;
        private HashMap<String, String> queryParams;
        private boolean async;
        private int timeout;
        private Object body;
        private int readTimeout;
        private boolean retryable = true;
        private boolean cacheable = false;

        public Builder(Class<T> responseType) {
            this.responseType = responseType;
        }

        /**
         * Leaves responseType null unless withResponseType is called before build().
         */
        public Builder() {
        }

        public Builder<T> withRetryCount(int retryCount) {
            this.retryCount = retryCount;
            return this;
        }

        /**
         * Ignores null, creates the stack lazily and pushes, so the last interceptor added is the
         * first one the built request pops.
         */
        public Builder<T> addInterceptor(Interceptor<T> interceptor) {
            if (null != interceptor) {
                if (null == interceptors) {
                    interceptors = new Stack<>();
                }
                interceptors.push(interceptor);
            }
            return this;
        }

        /**
         * Replaces the type given to the constructor; the last call before build() wins.
         */
        public Builder<T> withResponseType(Class<? extends Object> responseType) {
            this.responseType = responseType;
            return this;
        }

        public Builder<T> withBody(Object body) {
            this.body = body;
            return this;
        }

        public Builder<T> withPayload(String payload) {
            this.payload = payload;
            return this;
        }

        /**
         * Creates the map lazily. A repeated key replaces the earlier value, so only the last
         * value for each header name survives.
         */
        public Builder<T> withHeader(String key, String value) {
            if (null == headers) {
                headers = new HashMap<>();
            }
            headers.put(key, value);
            return this;
        }

        public Builder<T> withRetryable(boolean retryable) {
            this.retryable = retryable;
            return this;
        }

        public HttpRequest<T> build() {
            return new HttpRequest<T>(this);
        }

        /**
         * Clamps negative values to 0, so -500 becomes 0, while 0 and positive values pass through
         * unchanged.
         */
        public Builder<T> withReadTimeout(int readTimeout) {
            this.readTimeout = readTimeout;
            if (this.readTimeout < 0) {
                this.readTimeout = 0;
            }
            return this;
        }

        public Builder<T> withMethod(String method) {
            this.method = method;
            return this;
        }

        public Builder<T> withCacheable(boolean cacheable) {
            this.cacheable = cacheable;
            return this;
        }

        public Builder<T> withTimeout(int timeout) {
            this.timeout = timeout;
            return this;
        }

        public Builder<T> withCacheKey(String cacheKey) {
            this.cacheKey = cacheKey;
            return this;
        }
    }
}
