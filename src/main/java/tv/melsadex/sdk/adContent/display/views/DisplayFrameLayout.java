package tv.melsadex.sdk.adContent.display.views;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.annotation.Nullable;
import android.widget.FrameLayout;
import android.widget.ImageView;

/**
 * Holds the image of a display ad. The ad view moves it while the page scrolls, so the image
 * scrolls behind its window.
 */
public class DisplayFrameLayout extends FrameLayout {

    private final ImageView imageView;
    @Nullable
    private Bitmap bitmap;

    public DisplayFrameLayout(Context context) {
        super(context);
        imageView = new ImageView(context);
        imageView.setScaleType(ImageView.ScaleType.FIT_XY);
        imageView.setAdjustViewBounds(true);
        addView(imageView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    public void setBackground(Bitmap bitmap) {
        this.bitmap = bitmap;
        imageView.setImageBitmap(bitmap);
    }

    /**
     * Removes the image and lets go of its bitmap.
     */
    public void cleanUp() {
        imageView.setImageBitmap(null);
        bitmap = null;
        setOnClickListener(null);
        if (getParent() instanceof android.view.ViewGroup) {
            ((android.view.ViewGroup) getParent()).removeView(this);
        }
    }
}
