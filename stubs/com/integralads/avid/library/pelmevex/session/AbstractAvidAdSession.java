// Stand-in for the Integral Ad Science AVID viewability SDK, which cannot be had here: only the members this project calls.
package com.integralads.avid.library.pelmevex.session;

import android.app.Activity;
import android.view.View;
import java.lang.ref.WeakReference;

/**
 * A viewability session that measures nothing: it keeps the ad view it is given, and
 * sends nothing anywhere.
 */
public abstract class AbstractAvidAdSession {

    private WeakReference<View> adView;

    public void registerAdView(View view, Activity activity) {
        adView = new WeakReference<View>(view);
    }

    public void registerFriendlyObstruction(View view) {
    }

    public void endSession() {
        adView = null;
    }
}
