// Stand-in for the Tapjoy SDK, which cannot be had here: only the members this project calls.
package com.tapjoy;

public final class TJError {

    public final int code;
    public final String message;

    public TJError(int code, String message) {
        this.code = code;
        this.message = message;
    }
}
