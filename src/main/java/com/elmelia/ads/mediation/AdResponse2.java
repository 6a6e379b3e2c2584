/*
 * Holds the error code parsed from an error-type ad response.
 */
package com.elmelia.ads.mediation;

class AdResponse2 {
	private String _errorCode;

	String getErrorCode() {
		return _errorCode;
	}

	void setErrorCode(String errorCode) {
		_errorCode = errorCode;
	}
}
