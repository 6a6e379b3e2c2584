/*
 * Measures the usable screen in dp and pushes MRAID size, viewable and state change events to the
 * web view. The constructor builds a main-looper handler, a configuration receiver and a polling
 * task, then init measures, starts polling and registers the receiver. widthDp and heightDp are
 * shared: measureScreen writes them, and the receiver and setDefaultState read them. stop must
 * follow init, since init sets appContext.
 */
package com.elmelia.ads.lw.mraid;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Looper;
import android.util.DisplayMetrics;
import android.view.Window;
import android.view.WindowManager;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps the web view's screen size (in dp) and its viewable flag current by firing property change
 * events. It polls on the main looper and listens for configuration changes through a receiver on
 * the application context, until stop().
 */
class ScreenMetricsTracker extends WebViewHolder {

    private float density;

    /**
     * Goes from HIDDEN to LOADING in init, then to DEFAULT in setDefaultState.
     */
    private MVDOWebView.ViewState viewState = MVDOWebView.ViewState.HIDDEN;

    private Context appContext;

    private Handler handler;

    private Runnable periodicTask;

    private final MVDOWebView.ExpansionStyle expansionStyle;

    private final MVDOWebView.NativeCloseButtonStyle closeButtonStyle;

    private final int requestedOrientation;

    /**
     * Stays -1 only until init calls measureScreen, which runs before any event reads it.
     */
    private int widthDp = -1;

    private int heightDp = -1;

    private BroadcastReceiver configChangeReceiver;

    /**
     * Starts false; the first run of periodicTask sets it true and fires one viewable event.
     */
    private boolean viewable;

    ScreenMetricsTracker(MVDOWebView webView, MVDOWebView.ExpansionStyle expansionStyle,
        MVDOWebView.NativeCloseButtonStyle closeButtonStyle) {
        super(webView);

        this.handler = new Handler(Looper.getMainLooper());
        this.closeButtonStyle = closeButtonStyle;
        this.configChangeReceiver = new BroadcastReceiver() {

            // Starts at 0, so a first broadcast at rotation 0 fires nothing, while one at any
            // other rotation fires a size event.
            private int lastRotation;

            @Override
            public void onReceive(Context context, Intent intent) {
                // This action also arrives for non-rotation changes such as locale, so the
                // rotation check keeps size events to real turns.
                if (intent.getAction().equals(Intent.ACTION_CONFIGURATION_CHANGED)) {
                    final int currentRotation = getRotation();
                    if (currentRotation != lastRotation) {
                        lastRotation = currentRotation;
                        onRotationChanged();
                    }
                }
            }

            private int getRotation() {
                return ((WindowManager) getWebView().getContext().getSystemService(Context.WINDOW_SERVICE)).
                    getDefaultDisplay().getRotation();
            }

            private void onRotationChanged() {
                // Re-measures before building the property so the event carries the new
                // dimensions.
                measureScreen();
                MVDOProperty property = SizeProperty.create(widthDp, heightDp);
                getWebView().fireChangeEventForProperty(property);
            }
        };
        this.expansionStyle = expansionStyle;
        Context context = getWebView().getContext();
        // -1 when the view's context is not an Activity.
        requestedOrientation = context instanceof Activity ? ((Activity) context).getRequestedOrientation() : -1;
        this.periodicTask = new Runnable() {

            @Override
            public void run() {
                if (!viewable) {
                    viewable = true;
                    getWebView().fireChangeEventForProperty(
                        ViewableProperty.create(viewable));
                }
                // Reposts itself every 3000 ms until stop removes it; after the first run each
                // pass only reschedules.
                handler.postDelayed(this, 3000); // 3 sec interval
            }
        };

        // Runs last so the handler, receiver and task it uses are already assigned.
        init();

    }

    private void init() {
        viewState = MVDOWebView.ViewState.LOADING;
        measureScreen();
        startPolling();

        // The receiver is registered on the application context, and stop unregisters it from the
        // same object.
        appContext = getWebView().getContext().getApplicationContext();
        appContext.registerReceiver(configChangeReceiver,
            new IntentFilter(Intent.ACTION_CONFIGURATION_CHANGED));
    }

    /**
     * Measures the usable screen size in density-independent pixels
     * (screen height minus the window's top inset and the content offset).
     */
    private void measureScreen() {
        Context context = getWebView().getContext();
        DisplayMetrics metrics = new DisplayMetrics();
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        windowManager.getDefaultDisplay().getMetrics(metrics);
        density = metrics.density;

        int statusBarHeight = 0;
        int titleBarHeight = 0;

        if (context instanceof Activity) {
            Window w = ((Activity) context).getWindow();
            Rect r = new Rect();
            w.getDecorView().getWindowVisibleDisplayFrame(r);
            // r.top is the top inset of the visible frame; the next line takes the content view's
            // top beyond that inset. For example, 1920 px height, r.top 72 and content top 240
            // give 168, and a height of 1920 - 72 - 168 = 1680 px.
            titleBarHeight = r.top;
            statusBarHeight = w.findViewById(Window.ID_ANDROID_CONTENT).getTop() - titleBarHeight;
        }

        int screenWidth = metrics.widthPixels;
        int screenHeight = metrics.heightPixels - titleBarHeight - statusBarHeight;

        // dp = px * 160 / densityDpi, truncated; 1080 px at 480 dpi gives 360 dp, and 1680 px
        // gives 560 dp.
        widthDp = (int) (screenWidth * (160.0 / metrics.densityDpi));
        heightDp = (int) (screenHeight * (160.0 / metrics.densityDpi));
    }

    private void startPolling() {
        // Removing first keeps a repeat call from starting a second 3-second chain.
        handler.removeCallbacks(periodicTask);
        handler.post(periodicTask);
    }

    /**
     * Stops the polling and removes the receiver; the web view calls it when it is destroyed.
     */
    void stop() {
        handler.removeCallbacks(periodicTask);
        // unregisterReceiver throws IllegalArgumentException for a receiver not registered, so
        // stop may run only once, after init.
        appContext.unregisterReceiver(configChangeReceiver);
    }

    void setDefaultState() {
        // Size and viewable go out together first; the DEFAULT view state is fired afterwards as
        // its own event.
        List<MVDOProperty> mraidProperties = new ArrayList<MVDOProperty>();
        mraidProperties.add(SizeProperty.create(widthDp, heightDp));
        mraidProperties.add(ViewableProperty.create(viewable));
        getWebView().fireChangeEventForProperties(mraidProperties);
        viewState = MVDOWebView.ViewState.DEFAULT;
        getWebView().fireChangeEventForProperty(ViewStateProperty.create(viewState));
    }

}
