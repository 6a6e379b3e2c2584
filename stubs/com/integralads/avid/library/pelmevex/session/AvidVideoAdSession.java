// Stand-in for the Integral Ad Science AVID viewability SDK, which cannot be had here: only the members this project calls.
package com.integralads.avid.library.pelmevex.session;

import com.integralads.avid.library.pelmevex.deferred.AvidDeferredAdSessionListener;

public class AvidVideoAdSession extends AbstractAvidAdSession {

    private final AvidDeferredAdSessionListener deferredListener = new AvidDeferredAdSessionListener();

    AvidVideoAdSession() {
    }

    public AvidDeferredAdSessionListener getAvidDeferredAdSessionListener() {
        return deferredListener;
    }
}
