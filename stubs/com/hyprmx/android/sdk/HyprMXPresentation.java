// Stand-in for the HyprMX SDK, which cannot be had here: only the members this project calls.
package com.hyprmx.android.sdk;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.hyprmx.android.sdk.api.data.Offer;
import com.hyprmx.android.sdk.api.data.OffersAvailableResponse;
import com.hyprmx.android.sdk.utility.OnOffersAvailableResponseListener;

import java.util.Collections;

/** Has no offers: prepare() answers onNoOffersAvailable on the main looper and show() shows nothing. */
public class HyprMXPresentation {

    public HyprMXPresentation() {
    }

    public void prepare(final OnOffersAvailableResponseListener listener) {
        if (listener == null) {
            return;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onNoOffersAvailable(new OffersAvailableResponse(Collections.<Offer>emptyList()));
            }
        });
    }

    public void show(Activity activity) {
    }
}
