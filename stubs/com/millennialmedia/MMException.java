// Stand-in for the Millennial Media SDK, which cannot be had here: only the members this project calls.
package com.millennialmedia;

public class MMException extends Exception {

    public MMException(String message) {
        super(message);
    }
}
