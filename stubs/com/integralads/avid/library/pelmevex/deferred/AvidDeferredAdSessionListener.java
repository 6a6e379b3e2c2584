// Stand-in for the Integral Ad Science AVID viewability SDK, which cannot be had here: only the members this project calls.
package com.integralads.avid.library.pelmevex.deferred;

/** Readiness of a deferred session; nothing is recorded remotely. */
public class AvidDeferredAdSessionListener {

    public void recordReadyEvent() {
    }
}
