// Stand-in for the InMobi SDK, which cannot be had here: only the members this project calls.
package com.inmobi.ads;

public class InMobiAdRequestStatus {

    public enum StatusCode {
        NETWORK_UNREACHABLE, NO_FILL, REQUEST_INVALID
    }

    private final StatusCode statusCode;
    private final String message;

    public InMobiAdRequestStatus(StatusCode statusCode) {
        this.statusCode = statusCode;
        this.message = statusCode == StatusCode.NO_FILL ? "Ad request successful but no ad served." : statusCode.name();
    }

    public StatusCode getStatusCode() {
        return statusCode;
    }

    public String getMessage() {
        return message;
    }
}
