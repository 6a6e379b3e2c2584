// Stand-in for the HyprMX SDK, which cannot be had here: only the members this project calls.
package com.hyprmx.android.sdk;

import android.app.Activity;
import android.content.Intent;

import com.hyprmx.android.sdk.api.data.Offer;

public class HyprMXHelper {

    public interface HyprMXListener {

        void onOfferCompleted(Offer offer);

        void onOfferCancelled(Offer offer);

        void onNoContentAvailable();

        void onUserOptedOut();
    }

    /** The stand-in shows its offer without an activity of its own, so no activity result belongs to one. */
    public static void processActivityResult(Activity activity, int requestCode, int resultCode, Intent data, HyprMXListener listener) {
    }
}
