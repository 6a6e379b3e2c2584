// Stand-in for the Tapjoy SDK, which cannot be had here: only the members this project calls.
package com.tapjoy;

public interface TJActionRequest {
    void completed();
}
