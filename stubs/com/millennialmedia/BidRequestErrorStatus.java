// Stand-in for the Millennial Media SDK, which cannot be had here: only the members this project calls.
package com.millennialmedia;

public class BidRequestErrorStatus extends ErrorStatus {

    BidRequestErrorStatus(int errorCode, String description) {
        super(errorCode, description);
    }
}
