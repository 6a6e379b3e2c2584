// Stand-in for the Millennial Media SDK, which cannot be had here: only the members this project calls.
package com.millennialmedia;

public interface BidRequestListener {

    void onRequestSucceeded(String bidPrice);

    void onRequestFailed(BidRequestErrorStatus errorStatus);
}
