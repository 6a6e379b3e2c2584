// Stand-in for the Integral Ad Science AVID viewability SDK, which cannot be had here: only the members this project calls.
package com.integralads.avid.library.elmelia.session;

import android.app.Activity;
import android.view.View;
import java.lang.ref.WeakReference;
import java.util.UUID;

/**
 * A viewability session that measures nothing: it keeps its id and the ad view it is given, and
 * sends nothing anywhere.
 */
public abstract class AbstractAvidAdSession {

    private final String avidAdSessionId = UUID.randomUUID().toString();
    private WeakReference<View> adView;

    public String getAvidAdSessionId() {
        return avidAdSessionId;
    }

    public void registerAdView(View view, Activity activity) {
        adView = new WeakReference<View>(view);
    }

    public void registerFriendlyObstruction(View view) {
    }

    public void endSession() {
        adView = null;
    }
}
