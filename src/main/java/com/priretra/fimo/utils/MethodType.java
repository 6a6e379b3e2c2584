/*
 * Integer codes for the "Type" intent extra that the sync service maps to endpoints.
 */
package com.priretra.fimo.utils;

public interface MethodType {
	// Method types
	int INITIALIZATION = 1;
	int CUSTOM_ERROR = 2;
	int ERROR = 3;
	int DE_INITIALIZATION = 4;
	int SEND_DEVICE_INFO = 5;
    int SEND_CRASH_INFO = 6;
	int SEND_APP_STATUS = 7;

}
