package com.garrotor.advert.internal.fullscreen;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

/**
 * An activity that shows a web view's fullscreen content.
 */
public interface FullscreenHost {

    Activity getActivity();

    void attachView(View view);

    void onActivityCreated(Activity activity);

    void onActivityDestroyed();

    /**
     * Joins a fullscreen AdActivity to the chrome client whose video it shows; the activity closes
     * when the video leaves fullscreen.
     */
    class FullscreenHostAdapter implements FullscreenHost, VideoStateListener {
        private final VideoWebChromeClient chromeClient;
        private Activity activity;

        public FullscreenHostAdapter(VideoWebChromeClient chromeClient) {
            this.chromeClient = chromeClient;
        }

        @Override
        public Activity getActivity() {
            return activity;
        }

        @Override
        public void attachView(View view) {
            activity.setContentView(view, new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }

        // the activity closes at once when there is nothing to show
        @Override
        public void onActivityCreated(Activity activity) {
            this.activity = activity;
            if (!chromeClient.tryShowFullscreen(this)) {
                activity.finish();
            } else {
                chromeClient.addListener(this);
            }
        }

        @Override
        public void onActivityDestroyed() {
            chromeClient.removeListener(this);
            chromeClient.hideVideo();
            activity = null;
        }

        @Override
        public void onFullscreen() {
        }

        @Override
        public void onInline() {
            if (activity != null) {
                activity.finish();
            }
        }
    }
}
