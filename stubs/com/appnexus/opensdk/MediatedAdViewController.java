// Stand-in for the AppNexus SDK, which cannot be had here: only the members this project calls.
package com.appnexus.opensdk;

/** Receives a mediated adapter's results; with no AppNexus ad view behind it, it only keeps the last result. */
public abstract class MediatedAdViewController {

    private ResultCode lastResult;

    protected MediatedAdViewController() {
    }

    public void onAdLoaded() {
        lastResult = ResultCode.SUCCESS;
    }

    public void onAdFailed(ResultCode reason) {
        lastResult = reason;
    }

    public void onAdCollapsed() {
    }
}
