// Stand-in for the HyprMX SDK, which cannot be had here: only the members this project calls.
package com.hyprmx.android.sdk;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.hyprmx.android.sdk.api.data.Offer;
import com.hyprmx.android.sdk.api.data.OffersAvailableResponse;
import com.hyprmx.android.sdk.utility.OnOffersAvailableResponseListener;

import java.util.Collections;

/**
 * Has one house offer: prepare() answers onOffersAvailable on the main looper; show() plays the offer to its end
 * and reports it completed to the showing activity, the SDK's listener.
 */
public class HyprMXPresentation {

    private Offer offer;

    public HyprMXPresentation() {
    }

    public void prepare(final OnOffersAvailableResponseListener listener) {
        if (listener == null) {
            return;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                offer = new Offer();
                listener.onOffersAvailable(new OffersAvailableResponse(Collections.singletonList(offer)));
            }
        });
    }

    public void show(final Activity activity) {
        final Offer shown = offer;
        offer = null;
        if (shown == null || !(activity instanceof HyprMXHelper.HyprMXListener)) {
            return;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                ((HyprMXHelper.HyprMXListener) activity).onOfferCompleted(shown);
            }
        });
    }
}
