// Stand-in for the LoopMe SDK, which cannot be had here: only the members this project calls.
package com.loopme.common;

public class LoopMeError {

    private final String message;

    public LoopMeError(String message) {
        this.message = message;
    }

    public String getMessage() {
        return message;
    }
}
