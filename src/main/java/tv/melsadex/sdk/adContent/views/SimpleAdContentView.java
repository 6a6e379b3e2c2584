/*
 * Non-animated ad view whose full-screen layout fills its parent and takes its controls from the
 * whole view. The touch listener hooks do nothing, and fullScreen stays true from inflation until
 * cleanView.
 */
package tv.melsadex.sdk.adContent.views;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.FrameLayout;

import tv.melsadex.logger.ConsoleLog;
import tv.melsadex.sdk.adContainer.layout.touch.TouchEventListener;
import tv.melsadex.utils.MelsadexRes;

public class SimpleAdContentView extends AdContentView {

    /**
     * Set by inflateFullScreenView and reset by cleanView.
     */
    protected boolean fullScreen = false;

    public SimpleAdContentView(Context context) {
        super(context);
    }

    @Override
    public void setFullScreenViewHierarchy() {
        // Passing true makes setControlViews search this whole view instead of only the media
        // container.
        inflateFullScreenView(true);
    }

    @Override
    public void setTouchListener(ViewGroup touchableView, TouchEventListener touchEventListener) {

    }

    @Override
    public void removeTouchListener() {

    }

    private void inflateFullScreenView(boolean forceControl) {
        fullScreen = true;
        LayoutInflater inflater = LayoutInflater.from(getContext());
        // Match-parent params are set only for FrameLayout and AbsListView parents; any other
        // parent keeps the current params.
        if (getParent() instanceof FrameLayout) {
            setLayoutParams(new FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.MATCH_PARENT,
                    FrameLayout.LayoutParams.MATCH_PARENT));
        } else if (getParent() instanceof AbsListView) {
            setLayoutParams(new AbsListView.LayoutParams(
                    AbsListView.LayoutParams.MATCH_PARENT,
                    AbsListView.LayoutParams.MATCH_PARENT));
        } else {
            ConsoleLog.d("SimpleNativeVideoLayout", "Setting default LayoutParams for Melsadex View, cloud be that the parent view is not supported");
        }
        setVisibility(View.VISIBLE);
        setKeepScreenOn(true);

        // Inflated into this view, so the findViewById below searches the new layout.
        inflater.inflate(MelsadexRes.getResId(getContext(), "layout", "melsadex_ad_fullscreen_view"), this);
        this.mediaContainer = (FrameLayout) findViewById(MelsadexRes.getResId(getContext(), "id", "melsadex_VideoContainerFrameLayout"));

        if (forceControl) {
            setControlViews(this);
        } else {
            setControlViews(this.mediaContainer);
        }

        requestLayout();
    }

    @Override
    public void cleanView() {
        super.cleanView();
        this.fullScreen = false;
    }

}
