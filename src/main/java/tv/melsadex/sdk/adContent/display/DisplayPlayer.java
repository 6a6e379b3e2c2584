/*
 * Downloads the image of a display ad as soon as it is built and shows it in the media container
 * of an AdContentView. The download result arrives on a worker thread and is posted to the main
 * thread. The image and the attached view can arrive in either order, and showImage runs after
 * each, so the image appears once both exist. release marks the player released, which turns any
 * still-pending post into a no-op, and it removes the image layout from the view.
 */
package tv.melsadex.sdk.adContent.display;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import tv.melsadex.sdk.adContent.display.utils.ImageDownloader;
import tv.melsadex.sdk.adContent.display.views.DisplayFrameLayout;
import tv.melsadex.sdk.adContent.views.AdContentView;

/**
 * Shows the image of a display ad: downloads it, then puts it in the media container of the ad
 * view it is attached to. A click on the image opens the click-through.
 */
public class DisplayPlayer implements ImageDownloader.ImageDownloaderCallback {

    private final Context context;
    private final Handler mainHandler;
    @Nullable
    private DisplayPlayerListener listener;
    @Nullable
    private Bitmap image;
    @Nullable
    private AdContentView adContentView;
    /**
     * Set by release. Posted download results check it because the download itself has no cancel.
     */
    private boolean released;

    public DisplayPlayer(Context context, String imageUrl, DisplayPlayerListener listener) {
        this.context = context;
        this.listener = listener;
        this.mainHandler = new Handler(context.getMainLooper());
        // The download starts here, so the image may be ready before attachToView is ever called.
        ImageDownloader.getInstance().download(imageUrl, this);
    }

    /**
     * Shows the image in the given ad view, now or as soon as it is downloaded.
     */
    public void attachToView(ViewGroup view) {
        // Any other kind of ViewGroup is ignored, and no image is shown in it.
        if (view instanceof AdContentView) {
            adContentView = (AdContentView) view;
            showImage();
        }
    }

    public void release() {
        released = true;
        listener = null;
        // cleanUp also removes the layout from its parent, and clearing the view's reference lets
        // a later showImage add a new one.
        if (adContentView != null && adContentView.getDisplayImageLayout() != null) {
            adContentView.getDisplayImageLayout().cleanUp();
            adContentView.setDisplayImageLayout(null);
        }
        adContentView = null;
        image = null;
    }

    @Override
    public void onBrandLogoDownloaded(final Bitmap bitmap) {
        // ImageDownloader calls back on its worker thread, so the state and view work is posted to
        // the main looper.
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (released) {
                    return;
                }
                image = bitmap;
                showImage();
                // onAdLoaded is sent once the image is stored, whether or not a view is attached
                // yet to show it.
                if (listener != null) {
                    listener.onAdLoaded();
                }
            }
        });
    }

    @Override
    public void onBrandLogoDownloadFailed(final Exception exception) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (!released && listener != null) {
                    listener.onError(exception);
                }
            }
        });
    }

    private void showImage() {
        // Returns when the image or view is not ready yet, or when a layout is already set, so a
        // second call never adds a second image.
        if (image == null || adContentView == null || adContentView.getMediaContainer() == null
                || adContentView.getDisplayImageLayout() != null) {
            return;
        }
        DisplayFrameLayout layout = new DisplayFrameLayout(context);
        layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The field is read at click time, so after release (listener null) a click does
                // nothing.
                if (listener != null) {
                    listener.openClickThrough(true);
                }
            }
        });
        adContentView.getMediaContainer().addView(layout, new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        adContentView.setDisplayImageLayout(layout);
        // The float cast avoids integer division: a 640 by 360 bitmap gives 640/360 ≈ 1.78.
        adContentView.setRatio((float) image.getWidth() / image.getHeight());
        adContentView.addImage(image);
    }

    /**
     * Events of the display player towards its ad content.
     */
    public interface DisplayPlayerListener {
        void onAdLoaded();

        void onError(Exception e);

        void openClickThrough(boolean userAction);
    }
}
