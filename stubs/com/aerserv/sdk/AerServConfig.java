// Stand-in for the AerServ SDK, which cannot be had here: only the members this project calls.
package com.aerserv.sdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class AerServConfig {

    private final Context context;
    private final String placement;
    private AerServEventListener eventListener;
    private int timeout;

    public AerServConfig(Context context, String placement) {
        this.context = context;
        this.placement = placement;
    }

    public AerServConfig setEventListener(AerServEventListener listener) {
        this.eventListener = listener;
        return this;
    }

    public AerServConfig setTimeout(int timeoutMillis) {
        this.timeout = timeoutMillis;
        return this;
    }

    /** The stand-in loads nothing: the listener hears AD_FAILED (reason, code) on the main looper. */
    void reportNoFill() {
        final AerServEventListener listener = eventListener;
        if (listener == null) {
            return;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                List<Object> args = new ArrayList<Object>();
                args.add("No ad available for placement " + placement);
                args.add(Integer.valueOf(204));
                listener.onAerServEvent(AerServEvent.AD_FAILED, args);
            }
        });
    }
}
