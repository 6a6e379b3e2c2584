/*
 * Tracks touches and scrolls on an ad view and reports them to a TouchEventListener as taps and
 * scroll events. The constructor picks which view to observe, and attachListener registers a
 * scroll callback on it: a View.OnScrollChangeListener for ScrollView or NestedScrollView,
 * otherwise a ViewTreeObserver listener. onTouch turns a down/up pair that stays within 10 pixels
 * into onTap and reports every move as onScroll. Both scroll callbacks hold the listener through a
 * WeakReference. detachListener and cleanUp undo the registration, and cleanUp drops the view, so
 * no other method may be called after it.
 */
package tv.melsadex.sdk.adContainer.layout.touch;

import android.annotation.SuppressLint;
import android.os.Build;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.support.v4.widget.NestedScrollView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.ViewTreeObserver;
import android.webkit.WebView;
import android.widget.ScrollView;

import java.lang.ref.WeakReference;

import tv.melsadex.logger.ConsoleLog;
import tv.melsadex.logger.RemoteLog;

/**
 * Touch listener that never consumes events, so the touched view still gets normal handling.
 */
public class TouchController implements View.OnTouchListener {

    /**
     * Observed view; the constructor may swap it for an enclosing scroll container.
     */
    private static String TAG = "TouchController";
    private ViewGroup view;
    private float touchDownX;
    private float touchDownY;
    /**
     * True from ACTION_DOWN until the finger moves more than 10 pixels on either axis.
     */
    private boolean tapCandidate = false;
    @Nullable
    private TouchEventListener listener;
    /**
     * Kept as Object so that holding it does not need View.OnScrollChangeListener, which only
     * exists from API 23.
     */
    private Object mashmallowScrollListener;
    private ViewTreeObserver.OnScrollChangedListener scrollListener;

    @SuppressLint("NewApi")
    public TouchController(ViewGroup viewGroup, @Nullable TouchEventListener listener) {
        this.view = viewGroup;
        this.listener = listener;
        scrollListener = new ViewTreeOnScrollChangeListener(listener);


        // A WebView that wraps its content height does not scroll itself, so scrolling has to be
        // observed on a container above it.
        if (view instanceof android.webkit.WebView && view.getLayoutParams().height == ViewGroup.LayoutParams.WRAP_CONTENT
                && view.getParent() != null) {
            // View is webView which use wrap_content for height, scrollview probably the
            // first scrollable parent
            ViewParent parent = view.getParent();

            // Walks up the parents and stops at the first ScrollView or NestedScrollView; if none
            // is found the WebView stays the observed view.
            while (parent != null) {
                if (parent instanceof ScrollView || parent instanceof NestedScrollView) {
                    view = (ViewGroup)parent;
                    break; // Break after finding first scrollable parent
                }
                parent = parent.getParent();
            }
        }

        // Creating the API 23 listener class throws NoClassDefFoundError where
        // View.OnScrollChangeListener is missing; RemoteLog records which branch was taken.
        try {
            mashmallowScrollListener = new OnScrollChangeMashmallowListener(listener);
            if (viewGroup != null && viewGroup.getContext() != null) {
                RemoteLog.getInstance(viewGroup.getContext()).sendEvent("touchControllerBug_0", true);
            }
        } catch (NoClassDefFoundError e) {
            if (viewGroup != null && viewGroup.getContext() != null) {
                RemoteLog.getInstance(viewGroup.getContext()).sendEvent("touchControllerBug_1", true);
            }


        }
        // Registration happens here, after view may have been replaced, so the scroll callback
        // lands on the container.
        attachListener(this.listener);
    }

    // Sets the listener and registers the scroll listener on the view
    @SuppressLint("NewApi")
    public void attachListener(@Nullable TouchEventListener listener) {
        this.listener = listener;
        scrollListener = new ViewTreeOnScrollChangeListener(listener);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            mashmallowScrollListener = new OnScrollChangeMashmallowListener(listener);
        }
        // Scroll containers get the direct callback, with a fallback to the tree observer when the
        // API 23 method or class is missing at runtime.
        if (view instanceof ScrollView || view instanceof NestedScrollView) {
            try {
                view.setOnScrollChangeListener((View.OnScrollChangeListener)mashmallowScrollListener);
            } catch (NoClassDefFoundError | NoSuchMethodError e) {
                // Fallback to OnScrollChangedListener for pre API 23 versions
                view.getViewTreeObserver().addOnScrollChangedListener(scrollListener);
            }
        } else {
            view.getViewTreeObserver().addOnScrollChangedListener(scrollListener);
        }
    }

    /**
     * Removes both kinds of registration, since attachListener may have used either, and clears
     * the listener so onTouch and notifyScroll stop reporting.
     */
    public void detachListener() {
        view.getViewTreeObserver().removeOnScrollChangedListener(scrollListener);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            view.setOnScrollChangeListener(null);
        }
        listener = null;
    }

    /*
     * Forces listeners to be garbage collectable
     */
    public void cleanUp() {
        // detachListener must run first, while view is still set.
        detachListener();
        mashmallowScrollListener = null;
        scrollListener = null;
        view = null;
        ConsoleLog.d(TAG, "Clean touchController");
    }

    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        switch (motionEvent.getAction() & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN: {
                touchDownX = motionEvent.getX();
                touchDownY = motionEvent.getY();
                tapCandidate = true;
                break;
            }
            case MotionEvent.ACTION_MOVE:

                // Example: down at (100,100), move to (105,112); the Y distance is 12, which is
                // over 10, so the gesture no longer counts as a tap.
                if (tapCandidate && (Math.abs(touchDownX - motionEvent.getX()) > 10.0F ||
                        Math.abs(touchDownY - motionEvent.getY()) > 10.0F)) {
                    tapCandidate = false;
                }
                if (listener != null) {
                    listener.onScroll();
                }
                break;
            case MotionEvent.ACTION_UP:
                // onTap fires only if no move passed the 10 pixel limit since ACTION_DOWN.
                if (tapCandidate && listener != null) {
                    listener.onTap();
                }
                break;
        }
        return false;
    }

    @RequiresApi(api = Build.VERSION_CODES.M)
    private static final class OnScrollChangeMashmallowListener implements View.OnScrollChangeListener {
        /**
         * Weak reference, so registering this callback on a view does not keep the
         * TouchEventListener alive.
         */
        private final WeakReference<TouchEventListener> listenerRef;

        OnScrollChangeMashmallowListener(TouchEventListener listener) {
            listenerRef = new WeakReference<>(listener);
        }

        @Override public void onScrollChange(View view, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
            // The listener may already have been collected; scroll events are then ignored.
            TouchEventListener listener = listenerRef.get();
            if (listener != null) {
                listener.onScroll();
            }
        }
    }

    private static final class ViewTreeOnScrollChangeListener implements ViewTreeObserver.OnScrollChangedListener {
        private final WeakReference<TouchEventListener> listenerRef;

        ViewTreeOnScrollChangeListener(TouchEventListener listener) {
            listenerRef = new WeakReference<>(listener);
        }
        @Override public void onScrollChanged() {
            TouchEventListener listener = listenerRef.get();
            if (listener != null) {
                listener.onScroll();
            }
        }
    }

    /**
     * Lets callers report a scroll to the current listener without any view event.
     */
    public void notifyScroll() {
        if (listener != null) {
            listener.onScroll();
        }
    }
}
