// Stand-in for the MobFox SDK, which cannot be had here: only the members this project calls.
package com.mobfox.sdk.banner;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/** An empty banner view: load() reports onNoFill on the main looper. */
public class Banner extends FrameLayout {

    public interface Listener {

        void onBannerError(Banner view, Exception e);

        void onBannerLoaded(Banner view);

        void onBannerClosed(Banner view);

        void onBannerFinished();

        void onBannerClicked(Banner view);

        void onNoFill(Banner view);
    }

    private Listener listener;
    private String inventoryHash;

    public Banner(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public Banner(Context context, int width, int height, String inventoryHash, Listener listener) {
        super(context);
        this.inventoryHash = inventoryHash;
        this.listener = listener;
    }

    public void load() {
        final Listener target = listener;
        if (target == null) {
            return;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                target.onNoFill(Banner.this);
            }
        });
    }
}
