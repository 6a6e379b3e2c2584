/*
 * Holds the outcome of one web-service call: a result code from the constants at the end, an
 * optional data payload, an exception, an HTTP response code and an error code. A new instance
 * starts as NO_RESULT, with the response code 0 and the other fields null, until the caller fills
 * them in through the setters. toString turns the result code into a label for logging.
 */
package com.elmelia.ads.mediation;

import com.elmelia.ads.mediation.LVDOConstants.LVDOErrorCode;

class WebServiceResult
{
	private int result;
	private Object data;
	private Exception exception;
	private int responseCode;
	private LVDOErrorCode errorCode;
	
	WebServiceResult()
	{
		this.result=NO_RESULT;
		data=null;
		exception=null;
		responseCode = 0;
		errorCode = null;
	}

	int getResponseCode() {
		return responseCode;
	}

	void setResponseCode(int responseCode) {
		this.responseCode = responseCode;
	}

	int getResult() {
		return result;
	}

	/**
	 * Any int is accepted; only the codes defined below have names in toString.
	 */
	void setResult(int result) {
		this.result = result;
	}

	Object getData() {
		return data;
	}

	void setData(Object data) {
		this.data = data;
	}

	void setException(Exception exception) {
		this.exception = exception;
	}
	
	LVDOErrorCode getErrorCode() {
		return errorCode;
	}

	void setErrorCode(LVDOErrorCode errorCode) {
		this.errorCode = errorCode;
	}

	@Override
	public String toString(){
		String str =null;
		switch(result){
		
		case SUCCESS: str = "WebServiceResult:SUCCESS";
						break;
						
		case ERROR_NETWORK_TIMEOUT: str = "WebServiceResult:ERROR_NETWORK_TIMEOUT";
									break;
									
		case ERROR_NETWORK_FAILED: str = "WebServiceResult:ERROR_NETWORK_FAILED";
								   break;

		case ERROR_NETWORK_NOT_AVAILABLE: str = "WebServiceResult:ERROR_NETWORK_NOT_AVAILABLE";
										  break;

		case NO_RESULT: str = "WebServiceResult:NO_RESULT";
						break;
						
		case ERROR: str = "WebServiceResult:ERROR";
					break;
					
		// Codes outside the defined constants, for example 7, print as UNDEFINED.
		default: str = "WebServiceResult:UNDEFINED";
					break;
										  
		}
		
		return str;
	}
	
	public static final int SUCCESS=0;
	public static final int ERROR_NETWORK_TIMEOUT=1;
	public static final int ERROR=2;
	public static final int ERROR_NETWORK_NOT_AVAILABLE=3;
	public static final int NO_RESULT=4;
	public static final int ERROR_NETWORK_FAILED=5;
		
}
