package com.nordenor.android.sdk.net;

/**
 * A GET request run by RequestQueue2; subclasses turn the body into the result.
 */
public abstract class Request<T> {

	private final String url;
	private final Response2.ResponseListener<T> listener;
	private final Response2.ErrorListener errorListener;
	private volatile boolean canceled;

	protected Request(String url, Response2.ResponseListener<T> listener, Response2.ErrorListener errorListener) {
		this.url = url;
		this.listener = listener;
		this.errorListener = errorListener;
	}

	public String getUrl() {
		return url;
	}

	public void cancel() {
		canceled = true;
	}

	public boolean isCanceled() {
		return canceled;
	}

	/** Runs on the queue's worker thread. */
	protected abstract T parseResponse(byte[] data) throws RequestError;

	void deliverResponse(T response) {
		if (!canceled && listener != null) {
			listener.onResponse(response);
		}
	}

	void deliverError(RequestError error) {
		if (!canceled && errorListener != null) {
			errorListener.onErrorResponse(error);
		}
	}
}
