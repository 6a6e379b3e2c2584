// Stand-in for the Integral Ad Science AVID viewability SDK, which cannot be had here: only the members this project calls.
package com.integralads.avid.library.verve.session;

import android.content.Context;

public class AvidAdSessionManager {

    public static AvidDisplayAdSession startAvidDisplayAdSession(Context context, ExternalAvidAdSessionContext sessionContext) {
        return new AvidDisplayAdSession();
    }
}
