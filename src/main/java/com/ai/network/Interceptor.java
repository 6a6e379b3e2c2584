package com.ai.network;

/**
 * A step that a request of type T passes through; requests keep theirs in a stack (see
 * HttpRequest.addInterceptor).
 */
public interface Interceptor<T> {
}
