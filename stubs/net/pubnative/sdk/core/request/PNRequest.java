// Stand-in for the PubNative SDK, which cannot be had here: only the members this project calls.
package net.pubnative.sdk.core.request;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

/** Loads nothing: start() reports onPNRequestLoadFail on the main looper. */
public class PNRequest {

    public interface Listener {

        void onPNRequestLoadFinish(PNRequest request, PNAdModel ad);

        void onPNRequestLoadFail(PNRequest request, Exception exception);
    }

    public PNRequest() {
    }

    public void start(Context context, String appToken, String placementName, final Listener listener) {
        if (listener == null) {
            return;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onPNRequestLoadFail(PNRequest.this, new Exception("PNRequest - no fill for placement " + placementName));
            }
        });
    }
}
