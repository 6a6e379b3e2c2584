package com.nordenor.android.sdk.net;

/**
 * Failure of a Request: an I/O error, an HTTP status other than 2xx or an unparsable body.
 */
public class RequestError extends Exception {

	private final int statusCode;

	public RequestError(String message, int statusCode) {
		super(message);
		this.statusCode = statusCode;
	}

	public RequestError(Throwable cause) {
		super(cause);
		this.statusCode = -1;
	}

	public int getStatusCode() {
		return statusCode;
	}
}
