package tv.melsadex.sdk.adContent.views.componentView;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;

import tv.melsadex.adserver.adData.setting.components.BrandLogo;
import tv.melsadex.logger.ConsoleLog;

/**
 * A view for brand logo that display an ImageView
 */

public class BrandLogoView extends AppCompatImageView {
    private final static String LOG_TAG = "BrandLogoView";

    protected Bitmap mLogo;
    protected boolean mImageDisplayed;
    protected Handler mHandler;
    protected int mOptimalParentHeight;
    protected boolean mUseContainerHeight;
    protected boolean mIsAnimating = false;

    public BrandLogoView(Context context) {
        super(context);
        init();
    }

    public BrandLogoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public BrandLogoView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        // Bound to the main looper so posted resizes run on the UI thread.
        mHandler = new Handler(Looper.getMainLooper());
    }

    public void configure(BrandLogo logoSetting) {
        // A null setting hides the logo.
        if (logoSetting == null) {
            setVisibility(GONE);
        } else {
            setVisibility(logoSetting.isDisplay() ? VISIBLE : GONE);
        }
    }

    /**
     * Reset values and holders to initial state.
     *
     * @param keepImage set true if it is expected to keep image for later use.
     */
    public void resetView(boolean keepImage) {
        // With keepImage true, nothing is reset.
        if (!keepImage) {
            // The displayed image is replaced before mLogo is recycled. A recycled bitmap cannot
            // be used again.
            setImageResource(android.R.color.transparent);
            if (mLogo != null) {
                mLogo.recycle();
                mLogo = null;
            }
            mImageDisplayed = false;
            mUseContainerHeight = false;
        }
    }

    public void updateSize(int optimalParentHeight) {
        mOptimalParentHeight = optimalParentHeight;
        // Once an image is displayed, a new parent height has no effect until setImage or
        // resetView clears mImageDisplayed.
        if (!mImageDisplayed) {
            resizeAndSetImage(mLogo, true);
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        if (!mImageDisplayed && mLogo != null && w > 0 && h > 0) {
            // Posted so the resize runs after the current layout pass, when this view and its
            // parent report their sizes. mUseContainerHeight applies to this one retry only.
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    resizeAndSetImage(mLogo, mUseContainerHeight);
                    mUseContainerHeight = false;
                }
            });
        }
    }

    /**
     * Set the bitmap to display in BrandLogoView. If a previous image was defined, it will be discarded.
     *
     * @param image                Bitmap of the brand logo to display.
     * @param useContainerByParent set true to size the logo from the optimal parent height.
     */
    public void setImage(Bitmap image, boolean useContainerByParent) {
        if (image != null) {
            mLogo = image;
            mImageDisplayed = false;
            mUseContainerHeight = useContainerByParent;
            resizeAndSetImage(mLogo, useContainerByParent);
        }
    }

    /**
     * Resize the currently set logoBitmap is it is too big and display it to the view
     */
    private void resizeAndSetImage(Bitmap logoBitmap, boolean useOptimalParentHeight) {
        // While animating, the call is dropped and mImageDisplayed stays false, so a later
        // updateSize or size change retries it.
        if (logoBitmap == null || mIsAnimating) {
            return;
        }

        try {
            // Nothing happens until this view has a size. The parent must be a View.
            if (getWidth() != 0 && getHeight() != 0) {
                // The logo is capped at 30% of the parent width and 15% of the parent height, or
                // of mOptimalParentHeight. For example, a 600x200 bitmap in a 1000x600 parent gets
                // maxWidth 300 and maxHeight 90. Width scaling gives 300x100, then height scaling
                // gives 270x90, keeping the 3:1 ratio.
                float maxWidth = (float) ((View) getParent()).getWidth() * 3.0f / 10.0f;
                // Use mOptimalParentHeight instead of the parent's current height when requested
                float maxHeight = (useOptimalParentHeight ? ((float) mOptimalParentHeight * 1.5f / 10.0f) : (((View) getParent()).getHeight() * 1.5f / 10.0f));

                float ratio = (float) logoBitmap.getWidth() / (float) logoBitmap.getHeight();

                int newWidth = logoBitmap.getWidth();
                int newHeight = logoBitmap.getHeight();

                if (newWidth > maxWidth) {
                    newWidth = (int) maxWidth;
                    newHeight = (int) (maxWidth / ratio);
                }

                if (newHeight > maxHeight) {
                    newHeight = (int) maxHeight;
                    newWidth = (int) (maxHeight * ratio);
                }

                // A zero target size, for example from an mOptimalParentHeight of 0, makes this
                // throw. The catch below then logs it and leaves the image undisplayed.
                Bitmap bitmap = Bitmap.createScaledBitmap(logoBitmap, newWidth, newHeight, false);

                this.setImageBitmap(bitmap);
                mImageDisplayed = true;

            }
        } catch (Throwable e) {
            ConsoleLog.w(LOG_TAG, "Unable to resize brand logo, e: " + Log.getStackTraceString(e));
        }
    }

    /**
     * Call this method prior to all animations for which this view is involved in to avoid glitches in performance
     */
    public void setAnimating(boolean isAnimating) {
        mIsAnimating = isAnimating;
    }
}
