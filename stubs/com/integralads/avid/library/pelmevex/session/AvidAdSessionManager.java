// Stand-in for the Integral Ad Science AVID viewability SDK, which cannot be had here: only the members this project calls.
package com.integralads.avid.library.pelmevex.session;

import android.content.Context;

public class AvidAdSessionManager {

    public static AvidManagedVideoAdSession startAvidManagedVideoAdSession(Context context, ExternalAvidAdSessionContext sessionContext) {
        return new AvidManagedVideoAdSession();
    }

    public static AvidVideoAdSession startAvidVideoAdSession(Context context, ExternalAvidAdSessionContext sessionContext) {
        return new AvidVideoAdSession();
    }
}
