// Stand-in for the Mobvista SDK, which cannot be had here: only the members this project calls.
package com.mobvista.msdk.out;

public class Frame {

    Frame() {
    }
}
