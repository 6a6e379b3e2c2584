/*
 * An in-read ad view configured from XML attributes that owns a MelsadexAd and forwards the
 * PublicInterface lifecycle and status calls to it. Every constructor reads the attributes.
 * onFinishInflate then inflates the ad layout. onAttachedToWindow finds the top view among the
 * ancestors and, when a pid is set, creates the ad and loads it if autoLoad is on. updateSize
 * always measures against that resolved top view, and subclasses only choose the concrete ad type
 * through createMelsadexAd.
 */
package tv.melsadex.sdk.adContent.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.os.Parcelable;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;

import tv.melsadex.adserver.adData.AdContentData;
import tv.melsadex.logger.ConsoleLog;
import tv.melsadex.sdk.R;
import tv.melsadex.sdk.adContainer.layout.touch.TouchController;
import tv.melsadex.sdk.adContainer.layout.touch.TouchEventListener;
import tv.melsadex.sdk.adContent.video.ui.views.ViewRestorable;
import tv.melsadex.sdk.publisher.PublicInterface;
import tv.melsadex.sdk.publisher.MelsadexAd;
import tv.melsadex.utils.MelsadexRes;

/**
 * Ad view declared in XML that locates its reference "top view" among its ancestors and creates
 * and loads its own MelsadexAd from the pid attribute.
 */
public abstract class BaseInReadTopAdView extends AnimatedAdContentView implements PublicInterface {

    /**
     * topViewId value meaning no melsadex_topView attribute was set.
     */
    public static final  int ATTR_DEFAULT_TOPVIEW = -1;
    private static final String TAG               = BaseInReadTopAdView.class.getSimpleName();

    /**
     * Max height in pixels from melsadex_maxHeight, 0 when the attribute is absent; it is only
     * read here, for subclasses to use.
     */
    protected int attributeMaxHeight;
    /**
     * Created by the first setTouchListener call and reused by later ones.
     */
    protected TouchController touchController;
    @Nullable
    private   View            topView;
    private   boolean         autoLoad;
    @Nullable
    protected MelsadexAd         melsadexAd;
    @Nullable
    private   String          pid;
    /**
     * Resource id from melsadex_topView, or ATTR_DEFAULT_TOPVIEW when the attribute is unset.
     */
    private   int             topViewId;

    public BaseInReadTopAdView(Context context) {
        super(context);
        // With no AttributeSet every attribute takes its default: pid null, autoLoad true, no top
        // view id and max height 0.
        readAttributes(null, 0);
    }

    public BaseInReadTopAdView(Context context, AttributeSet attrs) {
        super(context, attrs);
        readAttributes(attrs, 0);
    }

    public BaseInReadTopAdView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        readAttributes(attrs, defStyleAttr);
    }

    /**
     * Shared by all constructors so code-built and XML-built instances start from the same state.
     * The TypedArray is recycled right after reading, so each value must be copied into a field
     * first. restoreEnabled is set through the class, so it is a static field and the change is
     * not limited to this view.
     */
    private void readAttributes(AttributeSet attrs, int defStyleAttr) {
        final TypedArray a = getContext().obtainStyledAttributes(attrs, R.styleable.melsadex_LiteAdContentVideoView, defStyleAttr, 0);
        pid = a.getString(R.styleable.melsadex_LiteAdContentVideoView_melsadex_pid);
        autoLoad = a.getBoolean(R.styleable.melsadex_LiteAdContentVideoView_melsadex_autoload, true);
        topViewId = a.getResourceId(R.styleable.melsadex_LiteAdContentVideoView_melsadex_topView, ATTR_DEFAULT_TOPVIEW);
        attributeMaxHeight = a.getDimensionPixelSize(R.styleable.melsadex_LiteAdContentVideoView_melsadex_maxHeight, 0);
        a.recycle();

        // Disabled on TopView
        ViewRestorable.restoreEnabled = false;
        collapsedVisibility = View.VISIBLE;

        scaleFactor = 1.8;
    }

    @Override
    public void configure(AdContentData widget) {
        super.configure(widget);
        // Runs after super.configure so its values can only be raised: an expand duration of 300
        // becomes 500, while 800 stays 800.
        if (expandDuration < 500)
            expandDuration = 500;
        if (collapseDuration < 500)
            collapseDuration = 500;

    }

    @Nullable
    public MelsadexAd getMelsadexAd() {
        return melsadexAd;
    }

    public void setMelsadexAd(@Nullable MelsadexAd melsadexAd) {
        this.melsadexAd = melsadexAd;
    }

    @Nullable
    public String getPid() {
        return pid;
    }

    public void setPid(@Nullable String pid) {
        this.pid = pid;
    }

    public boolean isAutoLoad() {
        return autoLoad;
    }

    public void setAutoLoad(boolean autoLoad) {
        this.autoLoad = autoLoad;
    }

    protected abstract MelsadexAd createMelsadexAd(Context context, String pid, BaseInReadTopAdView nativeVideoLayout);

    /**
     * Reuses an existing ad; otherwise builds one from pid with the application context, unlike
     * onAttachedToWindow, which passes the view's own context. With neither an ad nor a pid it
     * only logs a warning.
     */
    @Override
    public void load() {
        if (melsadexAd != null) {
            melsadexAd.load();
        } else if (!TextUtils.isEmpty(pid)) {
            if (getContext() != null) {
                melsadexAd = createMelsadexAd(getContext().getApplicationContext(), pid, this);
                melsadexAd.load();
            } else {
                ConsoleLog.w(TAG, "Aborting load, getContext() return null.");
            }
        } else {
            ConsoleLog.w(TAG, "Unable to load the ad, no pid supplied.");
        }
    }

    /**
     * This and the following lifecycle calls do nothing until an ad exists.
     */
    @Override
    public void reset() {
        if (melsadexAd != null) {
            melsadexAd.reset();
        }
    }

    @Override
    public void clean() {
        if (melsadexAd != null) {
            melsadexAd.clean();
        }
    }

    @Override
    public void requestPause() {
        if (melsadexAd != null) {
            melsadexAd.requestPause();
        }
    }

    @Override
    public void requestResume() {
        if (melsadexAd != null) {
            melsadexAd.requestResume();
        }
    }

    /**
     * Status queries report false while no ad exists.
     */
    @Override
    public boolean isLoading() {
        return melsadexAd != null && melsadexAd.isLoading();

    }

    @Override
    public boolean isLoaded() {
        return melsadexAd != null && melsadexAd.isLoaded();

    }

    @Override
    public boolean isSoundEnable() {
        return melsadexAd != null && melsadexAd.isSoundEnable();
    }

    /**
     * The view starts hidden (GONE) and keeps the screen on while shown. Inflating with this view
     * as root attaches the layout to it, so the lookups on root find the container and controls
     * inside this view.
     */
    @Override
    public void setViewHierarchy() {
        setVisibility(View.GONE);
        setKeepScreenOn(true);
        ViewGroup root = (ViewGroup) LayoutInflater.from(getContext())
                .inflate(MelsadexRes.getResId(getContext(), "layout", "melsadex_ad_view"), this);

        if (root != null) {
            // The container id is resolved by name at run time through MelsadexRes rather than
            // through R.
            this.mediaContainer = (FrameLayout) root.findViewById(MelsadexRes.getResId(getContext(), "id", "melsadex_VideoContainerFrameLayout"));
            setControlViews(root);
            requestLayout();

            // Set only after the container and controls are wired.
            viewHierarchySet = true;
        }
    }

    /**
     * Ignores the argument and always measures against the resolved topView field, which is null
     * before the first attach.
     */
    @Override
    public void updateSize(@Nullable View topView) {
        super.updateSize(this.topView);
    }

    /**
     * The first call fixes the touchable view; later calls only swap the listener on the existing
     * controller and ignore the new touchableView.
     */
    @Override
    public void setTouchListener(ViewGroup touchableView, TouchEventListener touchEventListener) {
        if (touchController != null) {
            touchController.attachListener(touchEventListener);
        } else {
            touchController = new TouchController(touchableView, touchEventListener);
        }
    }

    /**
     * Detaches the listener but keeps the controller, so a later setTouchListener reattaches to
     * the same view.
     */
    @Override
    public void removeTouchListener() {
        if (touchController != null) {
            touchController.detachListener();
        }
    }

    /**
     * Android calls this only for views inflated from XML, so an instance made with the
     * one-argument constructor does not get its hierarchy built here.
     */
    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        setViewHierarchy();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();

        // Without a parent neither the top view nor the ad is set up, so the whole attach step is
        // skipped.
        if (getParent() == null) {
            ConsoleLog.e(TAG, "No parent View, aborting MelsadexVideo construction");
        } else {
            if (topViewId != ATTR_DEFAULT_TOPVIEW) {

                View parent = null;
                ViewParent tmpParent = getParent();
                // The walk starts at the direct parent, so this view itself never matches. It
                // stops at the first ancestor with the id or at the first parent that is not a
                // View, such as the window root; in that case the search fails and the fallback
                // below applies.
                while (tmpParent != null && tmpParent instanceof View
                        && ((View) tmpParent).getId() != topViewId) {
                    tmpParent = tmpParent.getParent();
                }

                if (tmpParent != null && tmpParent instanceof View) {
                    parent = (View) tmpParent;
                    topView = parent;
                } else {
                    ConsoleLog.w(TAG, "Unable to find topView");
                }
            }

            // Falls back to the direct parent when no id was set or none matched; a top view found
            // in an earlier attach stays, since the field is only replaced by a successful search.
            if (topView == null) {
                topView = (View) getParent();
            }

            // Each attach with a pid creates a new MelsadexAd from the view's own context, replacing
            // any earlier one.
            if (!TextUtils.isEmpty(pid)) {
                ConsoleLog.i(TAG, "Instantiate MelsadexVideo");
                melsadexAd = createMelsadexAd(getContext(), pid, this);
                // With autoLoad off, the ad is created but waits for an explicit load call.
                if (autoLoad) {
                    ConsoleLog.i(TAG, "Autoloading MelsadexVideo");
                    if (melsadexAd != null) {
                        melsadexAd.load();
                    }
                }
            }
        }
    }

    /**
     * Resets but keeps the ad, so a later load call reuses it; the next attach with a pid replaces
     * it anyway.
     */
    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (melsadexAd != null) {
            melsadexAd.reset();
        }
    }

    @Override
    public Parcelable onSaveInstanceState() {
        // The layout listener saves its own state before the view's state is captured.
        if (layoutListener != null) {
            layoutListener.saveState();
        }
        return super.onSaveInstanceState();
    }

    @Override
    public void onRestoreInstanceState(Parcelable state) {
        super.onRestoreInstanceState(state);
    }

}
