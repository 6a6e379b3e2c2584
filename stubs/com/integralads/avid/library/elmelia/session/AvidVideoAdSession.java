// Stand-in for the Integral Ad Science AVID viewability SDK, which cannot be had here: only the members this project calls.
package com.integralads.avid.library.elmelia.session;

public class AvidVideoAdSession extends AbstractAvidAdSession {

    AvidVideoAdSession() {
    }
}
