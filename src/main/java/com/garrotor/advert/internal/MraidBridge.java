/*
 * Receives the creative's MRAID calls from page JavaScript and keeps the ad's MRAID state,
 * orientation request and indicator choice in volatile fields that the ad view reads. Most
 * JavaScript entry points hop to the main thread through AdUtils.runOnMainThread before they touch
 * state or call listeners, but setOrientationProperties writes its fields on the calling thread.
 * The state starts at LOADING and becomes DEFAULT when the creative calls ready, and changeState
 * tells the owner only about real changes.
 */
package com.garrotor.advert.internal;

import android.webkit.JavascriptInterface;

import com.garrotor.advert.MRAIDState;

/**
 * The creative's MRAID calls, received through a JavaScript interface, and the listeners they
 * reach. JavaScript calls arrive off the main thread and are passed on on the main thread.
 */
public class MraidBridge {

    /**
     * MraidWebView.attachBridge registers the bridge under this name, so page scripts reach it as
     * a global object of that name.
     */
    public static final String JS_NAME = "VerveMraidBridge";

    public interface ReadyListener {
        void onMraidReady();
    }

    public interface IndicatorStateListener {
        void onIndicatorStateChanged(boolean showDefaultIndicator);
    }

    /**
     * The ad view that owns the bridge.
     */
    public interface BridgeListener {
        void onPageFinished();

        void onStateChange(MRAIDState state);

        void onClose(MRAIDState state);

        boolean onOpen(String url);
    }

    private final BridgeListener owner;
    private ReadyListener readyListener;
    private IndicatorStateListener indicatorStateListener;
    /**
     * These fields are volatile because they are written on the JavaScript or main thread and may
     * be read from other threads without a lock.
     */
    private volatile boolean mraidReady = false;
    private volatile boolean defaultIndicator = true;
    private volatile MRAIDState state = MRAIDState.LOADING;
    private volatile String forceOrientation = "none";
    private volatile boolean allowOrientationChange = true;

    public MraidBridge(BridgeListener owner) {
        this.owner = owner;
    }

    public ReadyListener getReadyListener() {
        return readyListener;
    }

    public void setReadyListener(ReadyListener readyListener) {
        this.readyListener = readyListener;
    }

    public void setIndicatorStateListener(IndicatorStateListener listener) {
        this.indicatorStateListener = listener;
    }

    public boolean isMraidReady() {
        return mraidReady;
    }

    public boolean isDefaultIndicator() {
        return defaultIndicator;
    }

    public MRAIDState getState() {
        return state;
    }

    public String getForceOrientation() {
        return forceOrientation;
    }

    public boolean isOrientationChangeAllowed() {
        return allowOrientationChange;
    }

    // the page finished loading in the web view
    void onPageFinished() {
        owner.onPageFinished();
    }

    @JavascriptInterface
    public void ready() {
        AdUtils.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                mraidReady = true;
                // mraidReady is set before changeState, so the owner's onStateChange already sees
                // isMraidReady true, and readyListener fires only after the state is DEFAULT.
                changeState(MRAIDState.DEFAULT);
                if (readyListener != null) {
                    readyListener.onMraidReady();
                }
            }
        });
    }

    @JavascriptInterface
    public void setDefaultIndicator(final boolean show) {
        AdUtils.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                defaultIndicator = show;
                if (indicatorStateListener != null) {
                    indicatorStateListener.onIndicatorStateChanged(show);
                }
            }
        });
    }

    @JavascriptInterface
    public void setOrientationProperties(boolean allowChange, String force) {
        allowOrientationChange = allowChange;
        // A null force from the page falls back to none, so getForceOrientation never returns
        // null.
        forceOrientation = force != null ? force : "none";
    }

    @JavascriptInterface
    public void stateChange(final String name) {
        AdUtils.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                // MRAIDState.fromName turns the page's name into a state. If that state equals the
                // current one, the owner hears nothing.
                changeState(MRAIDState.fromName(name));
            }
        });
    }

    @JavascriptInterface
    public void open(final String url) {
        AdUtils.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                owner.onOpen(url);
            }
        });
    }

    /**
     * Closes the ad, from the creative or from the screen's close control.
     */
    @JavascriptInterface
    public void close() {
        AdUtils.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                // Repeated closes, for example from both the creative and the close control, reach
                // the owner once. The owner receives the state that was left, such as DEFAULT, not
                // HIDDEN.
                if (state == MRAIDState.HIDDEN) {
                    return;
                }
                MRAIDState previous = state;
                state = MRAIDState.HIDDEN;
                owner.onClose(previous);
            }
        });
    }

    /**
     * The web view client calls this for clicked links, on its own thread rather than through
     * runOnMainThread. The result tells whether the owner took the URL.
     */
    boolean open(String url, boolean fromClient) {
        return owner.onOpen(url);
    }

    private void changeState(MRAIDState next) {
        if (next != state) {
            state = next;
            owner.onStateChange(next);
        }
    }
}
