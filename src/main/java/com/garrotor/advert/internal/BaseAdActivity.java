package com.garrotor.advert.internal;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.KeyEvent;

/**
 * The content of one AdActivity. The AdActivity hands it its lifecycle calls and key events.
 */
public abstract class BaseAdActivity {

    private Activity activity;

    private final OrientationHandler defaultOrientation = new OrientationHandler() {
        @Override
        public int getRequestedOrientation() {
            return ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED;
        }
    };

    // called by the AdActivity before onCreate
    public void attach(Activity activity) {
        this.activity = activity;
    }

    public Activity getActivity() {
        return activity;
    }

    public void onCreate(Bundle savedInstanceState) {
        activity.setRequestedOrientation(getOrientationHandler().getRequestedOrientation());
    }

    public void onStart() { }

    public void onResume() { }

    public void onPause() { }

    public void onStop() { }

    public void onDestroy() { }

    public void onSaveInstanceState(Bundle outState) { }

    /**
     * True when the key was handled.
     */
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return false;
    }

    public OrientationHandler getOrientationHandler() {
        return defaultOrientation;
    }
}
