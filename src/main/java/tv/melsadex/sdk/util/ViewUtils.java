/*
 * Static helpers for views and bitmaps. One measures the height a view wants at a width taken from
 * itself or its parent. One tests whether a raw screen point lies within a view group's on-screen
 * bounds. One produces a shrunken, blurred copy of a bitmap. blurBitmap calls boxBlur twice, first
 * along rows into a scratch array and then along columns back into the original array, so the two
 * passes share buffers and their order matters.
 */
package tv.melsadex.sdk.util;

import android.graphics.Bitmap;
import android.support.annotation.Nullable;
import android.view.View;
import android.view.ViewGroup;

/**
 * View and bitmap helpers.
 */
public class ViewUtils {

    /**
     * Measures the height the view wants at its current (or its parent's) width.
     */
    public static int measureHeight(View view) {
        int width = view.getWidth();
        // A view not yet laid out reports width 0, so its parent's width is tried next; if that is
        // 0 too, the width goes unconstrained.
        if (width == 0 && view.getParent() instanceof View) {
            width = ((View) view.getParent()).getWidth();
        }
        // AT_MOST lets the view wrap narrower than the width but not wider, so wrapped content
        // gives its height at that width; the height spec is UNSPECIFIED so the full height is
        // reported.
        int widthSpec = width > 0
                ? View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.AT_MOST)
                : View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        view.measure(widthSpec, View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        return view.getMeasuredHeight();
    }

    /**
     * Whether the screen point (raw coordinates) falls inside the view.
     */
    public static boolean isPointInView(float rawX, float rawY, @Nullable ViewGroup view) {
        if (view == null) {
            return false;
        }
        int[] location = new int[2];
        view.getLocationOnScreen(location);
        // Bounds are inclusive on both edges: a view at x=100 with width 50 accepts rawX from 100
        // to 150.
        return rawX >= location[0] && rawX <= location[0] + view.getWidth()
                && rawY >= location[1] && rawY <= location[1] + view.getHeight();
    }

    /**
     * Returns a blurred copy of the bitmap: it is scaled down by 4, box-blurred with the given
     * radius horizontally then vertically, in plain Java.
     */
    @Nullable
    public static Bitmap blurBitmap(@Nullable Bitmap source, int radius) {
        if (source == null || source.isRecycled() || source.getWidth() == 0 || source.getHeight() == 0) {
            return null;
        }
        // Quartering each side cuts the pixel count 16-fold; Math.max keeps each side at least 1,
        // so a 3x10 source becomes 1x2.
        int width = Math.max(1, source.getWidth() / 4);
        int height = Math.max(1, source.getHeight() / 4);
        Bitmap small = Bitmap.createScaledBitmap(source, width, height, true);
        int[] pixels = new int[width * height];
        small.getPixels(pixels, 0, width, 0, 0, width, height);
        int[] tmp = new int[pixels.length];
        boxBlur(pixels, tmp, width, height, radius, true);
        boxBlur(tmp, pixels, width, height, radius, false);
        // setPixels needs a mutable bitmap, so an ARGB_8888 copy is made when the scaled one is
        // not mutable.
        Bitmap blurred = small.isMutable() ? small : small.copy(Bitmap.Config.ARGB_8888, true);
        blurred.setPixels(pixels, 0, width, 0, 0, width, height);
        return blurred;
    }

    /**
     * Averages each pixel with up to radius neighbours on each side along its row (horizontal) or
     * column, one channel at a time. The window is clipped at the edges, so count shrinks there:
     * with radius 2 at i=0 only k=0..2 are summed, count 3. Cost grows with width*height*radius.
     */
    private static void boxBlur(int[] in, int[] out, int width, int height, int radius, boolean horizontal) {
        int lines = horizontal ? height : width;
        int length = horizontal ? width : height;
        for (int line = 0; line < lines; line++) {
            for (int i = 0; i < length; i++) {
                int a = 0, r = 0, g = 0, b = 0, count = 0;
                for (int k = Math.max(0, i - radius); k <= Math.min(length - 1, i + radius); k++) {
                    int p = horizontal ? in[line * width + k] : in[k * width + line];
                    // The unsigned shift keeps alpha positive; the other channels are masked to
                    // 0..255.
                    a += p >>> 24;
                    r += (p >> 16) & 0xff;
                    g += (p >> 8) & 0xff;
                    b += p & 0xff;
                    count++;
                }
                int index = horizontal ? line * width + i : i * width + line;
                // Each average stays within 0..255, so repacking never spills into a neighbouring
                // channel; integer division truncates, e.g. (10+11)/2 gives 10.
                out[index] = ((a / count) << 24) | ((r / count) << 16) | ((g / count) << 8) | (b / count);
            }
        }
    }
}
