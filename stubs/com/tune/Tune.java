// Stand-in for the Tune attribution SDK, which cannot be had here: only the members this project calls.
package com.tune;

/** Events are measured nowhere. */
public final class Tune {

    private static final Tune INSTANCE = new Tune();

    private Tune() {
    }

    public static Tune getInstance() {
        return INSTANCE;
    }

    public void measureEvent(String eventName) {
    }
}
