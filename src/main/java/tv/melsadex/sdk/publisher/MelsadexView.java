package tv.melsadex.sdk.publisher;

import android.content.Context;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;

import tv.melsadex.logger.ConsoleLog;
import tv.melsadex.sdk.adContainer.layout.touch.TouchEventListener;
import tv.melsadex.sdk.adContent.views.AnimatedAdContentView;

/**
 * Class that extends an AdContentView to be a good container for an ad and allows these functionalities :
 * <li>Preference method to collapse an ad</li>
 * <li>Preference method to expand an ad</li>
 * </p>
 *
 */
@SuppressWarnings("unused")
public class MelsadexView extends AnimatedAdContentView {
    public static final String LOG_TAG = "MelsadexView";
    public static final int COLLAPSED_HEIGHT = 1;
    protected Display display;
    private boolean restorableView;

    /**
     * Constructor
     *
     * @param context the present, running activity
     */
    public MelsadexView(Context context) {
        super(context);
    }

    /**
     * Constructor inside a layout
     * To be called from an xml Layout
     *
     * @param context the present, running activity
     * @param attrs   the layout's attributes
     */
    public MelsadexView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Constructor inside a layout
     * To be called from an xml Layout
     */
    public MelsadexView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Caches the default display of the window manager
     */
    private void initDisplay() {
        display = ((WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
    }

    @Override
    public void init() {
        initDisplay();
    }

    @Override
    public FrameLayout getMediaContainer() {
        return super.getMediaContainer();
    }

    @Override
    public Float getRatio() {
        return super.getRatio();
    }

    @Override
    public void updateSize(@Nullable View view) {
        ConsoleLog.d(LOG_TAG, "updateSize");
        super.updateSize(view);
    }

    @Override
    public void setHeight(int mOptimalHeight, int mediaContainerOptimalHeight) {
        super.setHeight(mOptimalHeight, mediaContainerOptimalHeight);
    }

    //region Video Ad's Touch Listener

    @Override
    public void setTouchListener(ViewGroup base, TouchEventListener listener) {
    }

    @Override
    public void removeTouchListener() {
    }


    public int getContainerOptimalHeight() {
        return this.optimalHeight;
    }

    public void setContainerOptimalHeight(int optimalHeight) {
        this.optimalHeight = optimalHeight;
    }

    @Override
    public int getMediaContainerOptimalHeight() {
        return this.mediaContainerOptimalHeight;
    }

    /**
     * Allows you to set the video view's height manually
     *
     * @param videoContainerOptimalHeight the new height
     */
    public void setVideoContainerOptimalHeight(int videoContainerOptimalHeight) {
        this.mediaContainerOptimalHeight = videoContainerOptimalHeight;
    }

    public void setViewRestore(boolean viewRestore) {
        this.restorableView = viewRestore;
    }

    //endregion

    //region Expanded view + collapsed view

    /**
     * Hides the view and shrinks it to COLLAPSED_HEIGHT.
     */

    @Override
    public void setCollapsed() {
        this.setVisibility(View.INVISIBLE);
        this.setKeepScreenOn(false);
        super.setHeight(COLLAPSED_HEIGHT, this.mediaContainerOptimalHeight);
    }

    /**
     * When an ad has been collapsed, it can be set back to its maximal size using this method.
     */
    @Override
    public void setExpanded() {
        this.setVisibility(View.VISIBLE);
        this.setKeepScreenOn(true);
        super.setHeight(this.optimalHeight, this.mediaContainerOptimalHeight);
    }
    //endregion


    @Override
    public void onRestoreInstanceState(Parcelable state) {
        super.onRestoreInstanceState(state);
        if (state instanceof Bundle) {
            this.restorableView = ((Bundle) state).getBoolean("restorableView");
        }
    }

    @Override
    protected Bundle getSaveInstanteStateBundle() {
        Bundle bundle = super.getSaveInstanteStateBundle();
        bundle.putBoolean("restorableView", this.restorableView);
        if (!this.restorableView) {
            bundle.remove("currentHeight");
        }
        return bundle;
    }

}
