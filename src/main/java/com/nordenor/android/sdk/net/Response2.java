package com.nordenor.android.sdk.net;

/**
 * Callbacks of a Request, called on the main thread.
 */
public class Response2 {

	public interface ResponseListener<T> {
		void onResponse(T response);
	}

	public interface ErrorListener {
		void onErrorResponse(RequestError error);
	}
}
