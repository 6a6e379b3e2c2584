package com.elmelia.ads.mediation;

/**
 * Turns Google Mobile Ads load error codes into the SDK's error codes.
 */
class GoogleMediatorHelper {

	/** Google's codes: 0 internal error, 1 invalid request, 2 network error, 3 no fill. */
	private static final int ERROR_CODE_INTERNAL_ERROR = 0;
	private static final int ERROR_CODE_INVALID_REQUEST = 1;
	private static final int ERROR_CODE_NETWORK_ERROR = 2;
	private static final int ERROR_CODE_NO_FILL = 3;

	static LVDOConstants.LVDOErrorCode errorCodeFrom(int errorCode) {
		switch (errorCode) {
			case ERROR_CODE_INVALID_REQUEST:
				return LVDOConstants.LVDOErrorCode.INVALID_REQUEST;
			case ERROR_CODE_NETWORK_ERROR:
				return LVDOConstants.LVDOErrorCode.NETWORK_ERROR;
			case ERROR_CODE_NO_FILL:
				return LVDOConstants.LVDOErrorCode.NO_FILL;
			case ERROR_CODE_INTERNAL_ERROR:
			default:
				return LVDOConstants.LVDOErrorCode.INTERNAL_ERROR;
		}
	}
}
