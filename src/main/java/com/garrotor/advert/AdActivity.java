/*
 * Runs one of two kinds of fullscreen content, chosen by the mode extra that createIntent writes.
 * For video, createIntent parks the host in a static map under a fresh id and puts only that id in
 * the intent; onCreate takes the host back out and hands it the activity, or finishes when none is
 * found. Any other mode wraps an InterstitialActivity and forwards lifecycle, saved-state and key
 * calls to it, after the super call on the way up and before it on the way down.
 */
package com.garrotor.advert;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;

import com.garrotor.advert.internal.BaseAdActivity;
import com.garrotor.advert.internal.FullscreenMode;
import com.garrotor.advert.internal.fullscreen.FullscreenHost;

import java.util.HashMap;
import java.util.Map;

/**
 * The SDK's fullscreen screen: an interstitial ad, or the fullscreen video of an ad.
 */
public class AdActivity extends Activity {

    private static final String EXTRA_MODE = "com.garrotor.advert.AdActivity.Mode";
    private static final String EXTRA_HOST = "com.garrotor.advert.AdActivity.Host";
    private static final String EXTRA_ADMIN = "InterstitialAdminMode";

    // hosts waiting for their activity, by id
    private static final Map<Integer, FullscreenHost> pendingHosts = new HashMap<>();
    private static int nextHostId = 1;

    private BaseAdActivity content;
    private FullscreenHost host;

    public static Intent createIntent(Context context, FullscreenMode mode, FullscreenHost host, boolean adminMode) {
        Intent intent = new Intent(context, AdActivity.class);
        intent.putExtra(EXTRA_MODE, mode.name());
        intent.putExtra(EXTRA_ADMIN, adminMode);
        if (host != null) {
            synchronized (pendingHosts) {
                int id = nextHostId++;
                pendingHosts.put(id, host);
                intent.putExtra(EXTRA_HOST, id);
            }
        }
        // Android requires a new task when an activity is started from a context that is not an
        // activity, such as the application.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        Intent intent = getIntent();
        String mode = intent.getStringExtra(EXTRA_MODE);
        if (FullscreenMode.VIDEO.name().equals(mode)) {
            super.onCreate(savedInstanceState);
            synchronized (pendingHosts) {
                // Removing the entry hands a host to one activity only, so a second onCreate for
                // the same id finds nothing and finishes.
                host = pendingHosts.remove(intent.getIntExtra(EXTRA_HOST, 0));
            }
            if (host == null) {
                finish();
            } else {
                host.onActivityCreated(this);
            }
        } else {
            content = new InterstitialActivity();
            content.attach(this);
            // the content calls super.onCreate itself once its window features are set
            Bundle state = savedInstanceState;
            // The admin extra becomes state only on first creation, and only the content sees that
            // bundle; super.onCreate and a recreated activity get the saved bundle unchanged.
            if (state == null && intent.getBooleanExtra(EXTRA_ADMIN, false)) {
                state = new Bundle();
                state.putBoolean(EXTRA_ADMIN, true);
            }
            super.onCreate(savedInstanceState);
            content.onCreate(state);
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        if (content != null) {
            content.onStart();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (content != null) {
            content.onResume();
        }
    }

    @Override
    protected void onPause() {
        if (content != null) {
            content.onPause();
        }
        super.onPause();
    }

    @Override
    protected void onStop() {
        if (content != null) {
            content.onStop();
        }
        super.onStop();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (content != null) {
            content.onSaveInstanceState(outState);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // A key the content reports as handled is consumed; otherwise the activity's default
        // handling runs.
        if (content != null && content.onKeyDown(keyCode, event)) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onDestroy() {
        if (content != null) {
            content.onDestroy();
        }
        // The video host hears of destruction before super.onDestroy runs.
        if (host != null) {
            host.onActivityDestroyed();
        }
        super.onDestroy();
    }
}
