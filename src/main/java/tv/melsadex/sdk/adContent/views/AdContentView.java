package tv.melsadex.sdk.adContent.views;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.os.Build;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.RelativeLayout;

import tv.melsadex.adserver.adData.AdContentData;
import tv.melsadex.adserver.adData.DisplayAdContentData;
import tv.melsadex.adserver.adData.MediaFile;
import tv.melsadex.logger.ConsoleLog;
import tv.melsadex.sdk.adContent.display.views.DisplayFrameLayout;
import tv.melsadex.sdk.adContent.video.ui.views.VideoViewInterface;
import tv.melsadex.sdk.adContent.video.ui.views.ViewRestorable;
import tv.melsadex.sdk.adContent.views.componentView.BrandLogoView;
import tv.melsadex.sdk.adContent.views.componentView.CallToActionButtonView;
import tv.melsadex.sdk.adContent.views.componentView.CloseButtonView;
import tv.melsadex.sdk.adContent.views.componentView.CreditsView;
import tv.melsadex.sdk.adContent.views.componentView.EndScreenView;
import tv.melsadex.sdk.adContent.views.componentView.LabelView;
import tv.melsadex.sdk.adContent.views.componentView.SoundButtonView;
import tv.melsadex.sdk.adContent.views.componentView.MelsadexProgressBarView;
import tv.melsadex.sdk.adContent.views.componentView.TimerMelsadexView;
import tv.melsadex.sdk.util.ViewUtils;
import tv.melsadex.utils.DeviceUtility;
import tv.melsadex.utils.MelsadexRes;

/**
 * The Class AdContentView.
 */
public abstract class AdContentView extends RelativeLayout implements VideoViewInterface {

    /**
     * The Constant BUNDLE_HEIGHT.
     */
    public static final String BUNDLE_HEIGHT = "currentHeight";
    /**
     * The Constant BUNDLE_VIDEOCONTAINERHEIGHT.
     */
    public static final String BUNDLE_VIDEOCONTAINERHEIGHT = "videoContainerHeight";

    /**
     * The Constant BUNDLE_RATIO.
     */
    public static final String BUNDLE_RATIO = "ratio";

    /**
     * The layout listener.
     */
    @Nullable
    protected VideoViewCallback layoutListener;

    /**
     * The ratio.
     */
    @Nullable
    protected Float ratio;

    /**
     * The image ratio.
     */
    protected Float imageRatio;

    /**
     * The optimal height.
     */
    protected int optimalHeight;

    /**
     * The video container optimal height.
     */
    protected int mediaContainerOptimalHeight;

    /**
     * The height of the container view given to updateSize.
     */
    protected int anchorHeight;

    /**
     * Whether the view is forced to collapse (landscape with a narrow ratio).
     */
    public boolean forcedCollapse;

    /**
     * The max height.
     */
    @Nullable
    protected Integer maxHeight;

    /**
     * The last width.
     */
    private int lastWidth;

    /**
     * The video container.
     */
    protected FrameLayout mediaContainer;

    /**
     * The close button.
     */
    protected CloseButtonView closeButton;

    /**
     * The unmute button view.
     */
    protected SoundButtonView soundButton;

    /**
     * The mdensity.
     */
    public float mDensity;

    /**
     * The attached.
     */
    protected boolean attached;

    /**
     * The player height.
     */
    protected Integer playerHeight;

    /**
     * The timer.
     */
    protected TimerMelsadexView timer;

    /**
     * The end screen.
     */
    protected EndScreenView endScreen;

    /**
     * The call to action button.
     */
    protected CallToActionButtonView callToActionButton;

    /**
     * The credits.
     */
    protected CreditsView credits;

    /**
     * The label.
     */
    protected LabelView label;

    /**
     * The progress bar.
     */
    protected MelsadexProgressBarView progressBar;

    /**
     * The play button.
     */
    protected ImageButton playButton;

    /**
     * The brand logo.
     */
    protected BrandLogoView brandLogo;

    /**
     * The top gradient.
     */
    protected View topGradient;

    /**
     * The bottom gradient.
     */
    protected View bottomGradient;

    /**
     * The display image view.
     */
    protected DisplayFrameLayout displayImageLayout;

    /**
     * The location of the view on screen.
     */
    int[] screenLocation = new int[2];

    /**
     * global y position of the view in screen.
     */
    int screenY;

    /**
     * image offset for scroll.
     */
    int scrollOffset;

    /**
     * The scale factor.
     */
    protected double scaleFactor = 1;

    /**
     * Instantiates a new ad content view.
     *
     * @param context the context
     */
    public AdContentView(Context context) {
        // Every constructor ends in init(), so density and horizontal centring are set however the
        // view is created, including by XML inflation.
        super(context);
        init();
    }

    /**
     * Instantiates a new ad content view.
     *
     * @param context the context
     * @param attrs   the attrs
     */
    public AdContentView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    /**
     * Instantiates a new ad content view.
     *
     * @param context  the context
     * @param attrs    the attrs
     * @param defStyle the def style
     */
    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public AdContentView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    /**
     * Inits the view
     */
    public void init() {
        // Density is read once per init() call and is not refreshed by later configuration changes
        // unless init() runs again.
        mDensity = getResources().getDisplayMetrics().density;
        setGravity(Gravity.CENTER_HORIZONTAL);
    }

    /**
     * Sets the layout listener.
     *
     * @param listener       the listener
     * @param alreadyAdded   if true and the view is attached, the listener is notified immediately.
     */
    public void setLayoutListener(@Nullable VideoViewCallback listener, boolean alreadyAdded) {
        this.layoutListener = listener;
        // onAttachedToWindow only notifies a listener that is already set. Passing alreadyAdded
        // covers a listener installed after the attach callback has fired.
        if (attached && alreadyAdded && layoutListener != null) {
            layoutListener.onViewAttached(this);
        }
    }

    /**
     * Gets the layout listener.
     *
     * @return the layout listener
     */
    @Nullable
    public VideoViewCallback getLayoutListener() {
        return layoutListener;
    }

    /**
     * Configure the ad content.
     *
     * @param adContentData the ad content data
     */
    public void configure(AdContentData adContentData) {
        // Display ads hide the video-only components and configure only the label and close
        // button. Any other data configures each component from its content components.
        if (adContentData instanceof DisplayAdContentData) {
            if (endScreen != null) {
                endScreen.setVisibility(GONE);
            }
            if (callToActionButton != null) {
                callToActionButton.setVisibility(GONE);
            }
            if (endScreen != null) {
                endScreen.setVisibility(GONE);
            }

            if (label != null) {
                label.configure(adContentData.getContentComponents().getLabel());
            }
            if (soundButton != null) {
                soundButton.setVisibility(GONE);
            }
            if (closeButton != null) {
                closeButton.configure(adContentData.getContentComponents().getCloseButton());
            }
            if (credits != null) {
                credits.setVisibility(GONE);
            }
            if (progressBar != null) {
                progressBar.setVisibility(GONE);
            }
            if (timer != null) {
                timer.setVisibility(GONE);
            }
            if (bottomGradient != null) {
                bottomGradient.setVisibility(GONE);
            }
            if (topGradient != null) {
                topGradient.setVisibility(GONE);
            }
            if (brandLogo != null) {
                brandLogo.setVisibility(GONE);
            }
        } else {
            // A null ad, or one without content components, only hides the end screen and leaves
            // every other component as it was.
            if (endScreen != null) {
                endScreen.setVisibility(GONE);
            }
            if (adContentData == null || adContentData.getContentComponents() == null) {
                return;
            }
            if (callToActionButton != null) {
                callToActionButton.configure(adContentData.getContentComponents().getCallToActionButton());
            }
            if (endScreen != null) {
                endScreen.configure(adContentData.getContentComponents().getEndScreen());
            }
            if (label != null) {
                label.configure(adContentData.getContentComponents().getLabel());
            }
            if (soundButton != null) {
                soundButton.configure(adContentData.getContentComponents().getSoundButton());
            }
            if (closeButton != null) {
                closeButton.configure(adContentData.getContentComponents().getCloseButton());
            }
            if (credits != null) {
                credits.configure(adContentData.getContentComponents().getCredits());
            }
            if (progressBar != null) {
                progressBar.configure(adContentData.getContentComponents().getProgressBar());
            }
            if (timer != null) {
                timer.configure(adContentData.getContentComponents().getTimer());
            }
            // Both gradients are hidden only when the media file's apiFramework is exactly "VPAID"
            // (case-sensitive). A missing media file or any other value shows them.
            if (bottomGradient != null && adContentData.getMediaFile() != null && adContentData.getMediaFile().apiFramework != null && adContentData.getMediaFile().apiFramework.equals("VPAID")) {
                bottomGradient.setVisibility(GONE);
            } else if (bottomGradient != null) {
                bottomGradient.setVisibility(VISIBLE);
            }
            if (topGradient != null && adContentData.getMediaFile() != null && adContentData.getMediaFile().apiFramework != null && adContentData.getMediaFile().apiFramework.equals("VPAID")) {
                topGradient.setVisibility(GONE);
            } else if (topGradient != null) {
                topGradient.setVisibility(VISIBLE);
            }
            if (brandLogo != null) {
                brandLogo.configure(adContentData.getContentComponents().getBrandLogo());
            }
        }
    }

    /**
     * Find views on view over.
     *
     * @param parentview the parentview
     */
    public void setControlViews(ViewGroup parentview) {

        // Ids are resolved by name at runtime. A view missing from parentview leaves its field
        // null, which is why most of this class null-checks components.
        ConsoleLog.d("AdContentView", "setControlViews");

        closeButton = (CloseButtonView) parentview.findViewById(MelsadexRes.getResId(getContext(), "id", "melsadex_close_button"));
        soundButton = (SoundButtonView) parentview.findViewById(MelsadexRes.getResId(getContext(), "id", "melsadex_sound_button"));
        progressBar = (MelsadexProgressBarView) parentview.findViewById(MelsadexRes.getResId(getContext(), "id", "melsadex_progressBar"));
        label = (LabelView) parentview.findViewById(MelsadexRes.getResId(getContext(), "id", "melsadex_label"));
        endScreen = (EndScreenView) parentview.findViewById(MelsadexRes.getResId(getContext(), "id", "melsadex_end_screen"));
        callToActionButton = (CallToActionButtonView) parentview.findViewById(MelsadexRes.getResId(getContext(), "id", "melsadex_call_to_action_button"));
        timer = (TimerMelsadexView) parentview.findViewById(MelsadexRes.getResId(getContext(), "id", "melsadex_timer"));
        credits = (CreditsView) parentview.findViewById(MelsadexRes.getResId(getContext(), "id", "melsadex_credits"));
        playButton = (ImageButton) parentview.findViewById(MelsadexRes.getResId(getContext(), "id", "melsadex_play_ad_button"));
        brandLogo = (BrandLogoView) parentview.findViewById(MelsadexRes.getResId(getContext(), "id", "melsadex_brand_logo_button"));
        // The two gradients are looked up in this view's own hierarchy, not in parentview.
        topGradient = findViewById(MelsadexRes.getResId(getContext(), "id", "melsadex_top_gradient"));
        bottomGradient = findViewById(MelsadexRes.getResId(getContext(), "id", "melsadex_bottom_gradient"));
    }

    /**
     * Sets the control visibility. Does nothing by default.
     *
     * @param visibility the new control visibility
     */
    public void setControlVisibility(int visibility) {
    }

    /**
     * Display skip button.
     *
     * @param canSkip the can skip
     */
    public void displaySkipButton(boolean canSkip) {

        // Hiding uses GONE, and showComponents only restores INVISIBLE views, so a close button
        // hidden here stays hidden until configured again.
        if (closeButton != null) {

            if (canSkip) {
                log("AdContentView", "Show Skip button");
                closeButton.configureClickableButton(false);
            } else {
                log("AdContentView", "Hide Skip button");
                closeButton.setVisibility(GONE);
            }
        }
    }

    /**
     * Check if the view is ready to display.
     *
     * @return true, if is ready
     */
    public boolean isReady() {
        return true;
    }

    /**
     * Sets the ratio according to the mediaFile.
     *
     * @param mediaFile the new ratio
     */
    public void setRatio(@Nullable MediaFile mediaFile) {

        // A null media file sets the default ratio and leaves forcedCollapse unchanged.
        if (mediaFile == null) {
            setRatio(1.7777778F);
        } else {
            Float rat = mediaFile.getRatio();
            // A zero ratio is replaced by the default because updateSize divides the width by the
            // ratio.
            if (rat == 0) {
                rat = 1.7777778F;
            }
            // For "parallax" media, the device family replaces the file's own ratio. Tablets get a
            // wider (larger width/height) ratio.
            if (mediaFile.type != null && mediaFile.type.equals("parallax")) {
                if (DeviceUtility.getAppDeviceFamily(getContext()).equals("tablet")) {
                    rat = 2.3333333F;
                } else {
                    rat = 1.7777778F;
                }
            }
            setRatio(rat);
            // forcedCollapse is recomputed on every call. It is true only in landscape when the
            // media width is under 0.95 of its height.
            forcedCollapse = false;
            if (getOrientation() == Configuration.ORIENTATION_LANDSCAPE && ratio != null && ratio < 0.95f) {
                forcedCollapse = true;
            }
        }
    }

    /**
     * Sets the ratio.
     *
     * @param ratio the new ratio
     */
    public void setRatio(float ratio) {
        // There is no range check here. setRatio(MediaFile) is the path that substitutes a default
        // for zero.
        this.ratio = ratio;
    }

    /**
     * Call if view size has changed, will call upadateSize() if the width has changed.
     */
    public void onLayoutChange() {
        // Only width changes recompute sizes, because all heights are derived from the width.
        // lastWidth starts at 0, so the first non-zero width always triggers updateSize.
        if (lastWidth != getWidth()) {
            lastWidth = getWidth();
            if (ratio != null) {
                updateSize(null);
            }
        }
    }

    /**
     * Checks if View is attached.
     *
     * @return true, if is attached
     */
    public boolean isAttached() {
        return attached;
    }

    /**
     * Update size values from the ratio, the visible area of the container view, the max height
     * and the player height. Expects a ratio to be set.
     *
     * @param containerView The parent container
     */
    public void updateSize(@Nullable View containerView) {

        // This only computes sizes; setHeight applies them. On return, optimalHeight always equals
        // mediaContainerOptimalHeight plus the label/credits height. Example: width 1000, ratio 2
        // gives 500. With 60 px of label/credits and a 400 px visible container, the media gets
        // 340 and the view 400. A maxHeight of 380 then gives media 320 and view 380. A
        // playerHeight of 300 then trims 20 more, giving media 300 and view 360.
        optimalHeight = mediaContainerOptimalHeight = (int) (getWidth() / ratio);

        // Measured before cropping because it has to fit inside the visible height along with the
        // media.
        int componentsHeight = getHeaderFooterHeight();

        Rect visibleRect = new Rect();
        if (containerView != null) {

            // anchorHeight changes only when a container is given. Otherwise the previous value is
            // kept for setHeight and scrollVisibleOccured.
            anchorHeight = containerView.getHeight();

            // Before this view is laid out its width is 0, so the container's width is used
            // instead.
            if (optimalHeight <= 0) {
                optimalHeight = mediaContainerOptimalHeight = (int) (containerView.getWidth() / ratio);
            }

            // Crop to be shown in parent
            containerView.getGlobalVisibleRect(visibleRect);
            // The visible height is divided by scaleFactor (1 by default, leaving it unchanged)
            // before comparing. Label and credits are subtracted so the whole view fits the
            // visible area.
            int height = visibleRect.height();
            if (optimalHeight > height / scaleFactor) {
                optimalHeight = mediaContainerOptimalHeight = (int) (height / scaleFactor);
                optimalHeight -= componentsHeight;
                mediaContainerOptimalHeight -= componentsHeight;
            }
        }

        optimalHeight = optimalHeight + componentsHeight;

        // Applying max height
        if (maxHeight != null && optimalHeight > maxHeight) {
            // maxHeight caps the whole view, and the media container gets whatever is left after
            // label and credits.
            mediaContainerOptimalHeight = maxHeight - componentsHeight;
            optimalHeight = maxHeight;

        }

        // Applying player height
        if (playerHeight != null && mediaContainerOptimalHeight > playerHeight) {

            // If the size of the player view is smaller than the video size
            int overflowSize = mediaContainerOptimalHeight - playerHeight;
            // playerHeight caps only the media container. The whole view shrinks by the same
            // amount, keeping the sum invariant.
            mediaContainerOptimalHeight -= overflowSize;
            optimalHeight -= overflowSize;
        }

        // Must run after every cap, since the gradient width follows the final media height.
        updateGradientWidths();
        if (brandLogo != null) {
            brandLogo.updateSize(mediaContainerOptimalHeight);
        }
    }

    /**
     * Update the gradient widths according to the media size.
     */
    protected void updateGradientWidths() {
        // Gradients match the media width, not the view width: media height 300 with ratio 2 gives
        // 600. Only layout params are edited in place, so the change shows on the next layout
        // pass.
        if (ratio == null) {
            return;
        }
        if (topGradient != null && bottomGradient != null) {
            topGradient.getLayoutParams().width = (int) (ratio * mediaContainerOptimalHeight);
            bottomGradient.getLayoutParams().width = (int) (ratio * mediaContainerOptimalHeight);
        }
    }

    /**
     * Get header and footer components (Label and Credits) total height.
     *
     * @return Header + footer height.
     */
    protected int getHeaderFooterHeight() {
        // Only GONE components are excluded. INVISIBLE ones still occupy layout space and are
        // counted.
        int totalComponentHeight = 0;

        if (label != null && label.getVisibility() != GONE) {
            totalComponentHeight += ViewUtils.measureHeight(label);
        }

        if (credits != null && credits.getVisibility() != GONE) {
            totalComponentHeight += ViewUtils.measureHeight(credits);
        }

        return totalComponentHeight;
    }

    /**
     * Ask for a layout modify to resize the view.
     *
     * @param thisHeight      New height of this view.
     * @param videoViewHeight New height of this view inner layouts.
     */
    public void setHeight(int thisHeight, int videoViewHeight) {

        // A resize is skipped unless the view height, media height, or media width (optimal height
        // times ratio) differs by more than 3 px, so rounding alone does not cause a new layout.
        // The first non-zero height on an unlaid view always applies. A missing media container or
        // ratio always forces a resize.
        boolean newSizeNeeded = false;
        if (thisHeight > 0 && getHeight() == 0) {
            newSizeNeeded = true;
        } else if (Math.abs(thisHeight - getHeight()) > 3) {
            newSizeNeeded = true;
        } else if (mediaContainer == null || Math.abs(videoViewHeight - mediaContainer.getHeight()) > 3) {
            newSizeNeeded = true;
        } else if (ratio == null || Math.abs(mediaContainer.getWidth() - (int) (mediaContainerOptimalHeight * ratio)) > 3) {
            newSizeNeeded = true;
        }

        if (!newSizeNeeded) {
            return;
        }
        // Checked only after a change was detected. A call with both heights 0 changes nothing.
        if (thisHeight == 0 && videoViewHeight == 0) {
            ConsoleLog.w("AdContentView", "setHeight will a 0 height value, you should not do this! Aborting method call.");
            return;
        }

        // Keep the display image at the anchor height
        if (displayImageLayout != null && anchorHeight > 0) {
            displayImageLayout.getLayoutParams().height = anchorHeight;
        }

        // A zero or negative height leaves the corresponding layout untouched.
        if (thisHeight > 0) {
            getLayoutParams().height = thisHeight;
            setLayoutParams(getLayoutParams());
        }
        if (mediaContainer != null && videoViewHeight > 0) {
            mediaContainer.getLayoutParams().height = videoViewHeight;
            if (ratio != null) {
                // The media width comes from mediaContainerOptimalHeight, not videoViewHeight, so
                // updateSize should have run first.
                mediaContainer.getLayoutParams().width = (int) (mediaContainerOptimalHeight * ratio);
            }
            mediaContainer.setLayoutParams(mediaContainer.getLayoutParams());
        }

        if (endScreen != null) {
            endScreen.setHeight(videoViewHeight, ratio);
        }
        if (playButton != null) {
            playButton.getLayoutParams().height = videoViewHeight;
            playButton.setLayoutParams(playButton.getLayoutParams());
        }

        // Layout params above were partly edited in place without setLayoutParams, and this pass
        // applies them.
        requestLayout();

        // getHeight() here still reports the size from before the requested layout.
        String logMsg = "setHeight > thisHeight:" + thisHeight + " videoViewHeight:" + videoViewHeight + " getHeight:" + getHeight();
        if (mediaContainer != null) {
            logMsg += " videoContainerHeight:" + mediaContainer.getHeight();
        }
        ConsoleLog.d("AdContentView", logMsg);
    }

    /**
     * Sets the max height.
     *
     * @param maxHeight the new max height
     */
    public void setMaxHeight(@Nullable Integer maxHeight) {
        this.maxHeight = maxHeight;
    }

    /*
     * (non-Javadoc)
     *
     * @see android.view.View#onAttachedToWindow()
     */
    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        log("AdContentView", "onAttachedToWindow");
        // Set after super so listeners see a fully attached view. The listener is notified on
        // every attach, not only the first.
        attached = true;
        if (layoutListener != null) {
            layoutListener.onViewAttached(this);
        }
    }

    /*
     * (non-Javadoc)
     *
     * @see android.view.View#onDetachedFromWindow()
     */
    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        log("AdContentView", "onDetachedFromWindow");
        // The listener receives the current sizes so they can be handed back through
        // onRestoreInstanceState on re-attach.
        attached = false;
        if (layoutListener != null) {
            layoutListener.onViewDetached(getSaveInstanteStateBundle());
        }
    }

    /*
     * (non-Javadoc)
     *
     * @see android.view.View#onSaveInstanceState()
     */
    @SuppressLint("MissingSuperCall")
    @Override
    public Parcelable onSaveInstanceState() {
        log("AdContentView", "onSaveInstanceState");
        // With the global flag set, the framework state is wrapped in a bundle together with the
        // sizes. Otherwise only the plain framework state is saved. The super call happens inside
        // getSaveInstanteStateBundle, hence the lint suppression.
        if (ViewRestorable.saveStateInBundle) {
            return getSaveInstanteStateBundle();
        } else {
            return super.onSaveInstanceState();
        }
    }

    /*
     * (non-Javadoc)
     *
     * @see android.view.View#onRestoreInstanceState(android.os.Parcelable)
     */
    @SuppressWarnings("null")
    @Override
    public void onRestoreInstanceState(Parcelable state) {
        log("AdContentView", "onRestoreInstanceState");

        // Only Bundle states carry sizes. Any other Parcelable goes straight to the framework.
        if (state instanceof Bundle) {
            Bundle bundle = (Bundle) state;

            int restoredHeight = bundle.getInt(BUNDLE_HEIGHT);
            int restoredVideoContainerHeight = bundle.getInt(BUNDLE_VIDEOCONTAINERHEIGHT);
            // The ratio is restored before setHeight because setHeight compares the media width
            // against it. A bundle saved without a ratio leaves it null.
            this.ratio = bundle.containsKey(BUNDLE_RATIO) ? bundle.getFloat(BUNDLE_RATIO) : null;
            mediaContainerOptimalHeight = restoredVideoContainerHeight;
            setHeight(restoredHeight, restoredVideoContainerHeight);
            // The framework's own state is unwrapped so View receives the Parcelable it originally
            // produced.
            state = bundle.getParcelable("instanceState");
        }

        super.onRestoreInstanceState(state);
    }

    /**
     * Gets a bundle containing current state.
     *
     * @return the save instante state bundle
     */
    protected Bundle getSaveInstanteStateBundle() {
        // Keys must match onRestoreInstanceState. The view height is the laid-out size, while the
        // media height is the last computed optimal value.
        Bundle bundle = new Bundle();

        bundle.putParcelable("instanceState", super.onSaveInstanceState());
        bundle.putInt(BUNDLE_HEIGHT, getHeight());
        bundle.putInt(BUNDLE_VIDEOCONTAINERHEIGHT, mediaContainerOptimalHeight);
        if (ratio != null) {
            bundle.putFloat(BUNDLE_RATIO, ratio);
        }

        return bundle;
    }

    /**
     * Gets the margin layout params.
     *
     * @return the margin layout params
     */
    public MarginLayoutParams getMarginLayoutParams() {
        // Throws ClassCastException if the parent's layout params are not MarginLayoutParams.
        return (MarginLayoutParams) getLayoutParams();
    }

    /**
     * Gets the ratio.
     *
     * @return the ratio
     */
    @Nullable
    public Float getRatio() {
        return ratio;
    }

    /**
     * Gets the video container.
     *
     * @return videoContainer
     */
    public FrameLayout getMediaContainer() {
        return mediaContainer;
    }

    /**
     * Sets the display image layout.
     *
     * @param displayImageLayout the new display image layout
     */
    public void setDisplayImageLayout(DisplayFrameLayout displayImageLayout) {
        this.displayImageLayout = displayImageLayout;
    }

    /**
     * Gets the display image layout.
     *
     * @return the display image layout
     */
    public DisplayFrameLayout getDisplayImageLayout() {
        return displayImageLayout;
    }

    /**
     * Gets the optimal height of this view calculated on last updateSize() call.
     *
     * @return the optimal height
     */
    public int getOptimalHeight() {
        return optimalHeight;
    }

    /**
     * Gets the optimal height of the media container calculated on last
     * updateSize(android.view.View) call.
     *
     * @return the video container optimal height
     */
    public int getMediaContainerOptimalHeight() {
        return mediaContainerOptimalHeight;
    }

    /**
     * Show ui components.
     */
    public void showComponents() {
        // Only INVISIBLE components come back. GONE ones, disabled by configure or the skip logic,
        // stay hidden.
        if (closeButton != null && closeButton.getVisibility() == INVISIBLE) {
            closeButton.setVisibility(VISIBLE);
        }
        if (soundButton != null && soundButton.getVisibility() == INVISIBLE) {
            soundButton.setVisibility(VISIBLE);
        }
        if (progressBar != null && progressBar.getVisibility() == INVISIBLE) {
            progressBar.setVisibility(VISIBLE);
        }
        if (callToActionButton != null && callToActionButton.getVisibility() == INVISIBLE) {
            callToActionButton.setVisibility(VISIBLE);
        }
        if (brandLogo != null && brandLogo.getVisibility() == INVISIBLE) {
            brandLogo.setVisibility(VISIBLE);
        }
    }

    /**
     * Hide ui components.
     */
    public void hideComponents() {
        // INVISIBLE keeps layout space, so toggling controls does not shift the layout. GONE
        // components are left GONE, so showComponents won't revive them.
        if (closeButton.getVisibility() != GONE) {
            closeButton.setVisibility(INVISIBLE);
        }
        if (soundButton.getVisibility() != GONE) {
            soundButton.setVisibility(INVISIBLE);
        }
        if (progressBar.getVisibility() != GONE) {
            progressBar.setVisibility(INVISIBLE);
        }
        if (callToActionButton.getVisibility() != GONE) {
            callToActionButton.setVisibility(INVISIBLE);
        }
        if (brandLogo.getVisibility() != GONE) {
            brandLogo.setVisibility(INVISIBLE);
        }
    }

    /**
     * Frees resources (listeners, views...), clears the animation and removes this view from
     * its parent.
     */
    public void cleanView() {

        // Listeners are cleared while the references still exist, since the fields are nulled
        // below.
        if (soundButton != null) {
            soundButton.setOnClickListener(null);
        }
        if (closeButton != null) {
            closeButton.setOnClickListener(null);
        }
        if (callToActionButton != null) {
            callToActionButton.setOnClickListener(null);
        }
        if (credits != null) {
            credits.setOnClickListener(null);
        }
        if (endScreen != null) {
            endScreen.setReplayClickListener(null);
            endScreen.setCallClickListener(null);
        }
        if (playButton != null) {
            playButton.setOnClickListener(null);
        }
        if (brandLogo != null) {
            brandLogo.setOnClickListener(null);
        }

        // After this, component getters return null. Methods that use components without null
        // checks must not be called on this instance.
        closeButton = null;
        soundButton = null;
        timer = null;
        endScreen = null;
        callToActionButton = null;
        credits = null;
        label = null;
        progressBar = null;
        playButton = null;
        brandLogo = null;
        layoutListener = null;

        if (displayImageLayout != null) {
            displayImageLayout.cleanUp();
        }
        displayImageLayout = null;

         if (getAnimation() != null) {
             getAnimation().setAnimationListener(null);
             clearAnimation();
         }

        // Some ViewGroup types throw UnsupportedOperationException from removeAllViews. Cleanup
        // continues either way.
        if (mediaContainer != null) {
            try {
                mediaContainer.removeAllViews();
            } catch (UnsupportedOperationException e) {
                //ignored exception
            }
            mediaContainer = null;
        }

        // AdapterView parents throw UnsupportedOperationException from removeView. The view then
        // stays in its parent and the error is ignored.
        try {
            if (getParent() != null) {
                ((ViewGroup) getParent()).removeView(this);
            }
        } catch (UnsupportedOperationException e) {
            //ignored exception
        }
    }

    /**
     * Reset ui.
     *
     * @param force The force
     */
    public void resetViews(boolean force) {
        // The close button is always hidden and the display image always released. Only a
        // non-forced reset also drops the layout listener and the media content.
        displaySkipButton(false);

        if (displayImageLayout != null) {
            displayImageLayout.cleanUp();
        }
        displayImageLayout = null;

        if (!force) {
            layoutListener = null;
            if (mediaContainer != null) {
                mediaContainer.removeAllViews();
            }
        }

        // Components are reset unconditionally, so all of them must have been found by
        // setControlViews.
        closeButton.resetView();
        soundButton.resetView();
        callToActionButton.resetView();
        endScreen.resetView();
        progressBar.resetView();
        brandLogo.resetView(force);
    }

    /**
     * Get the current screen orientation.
     *
     * @return The orientation.
     */
    public int getOrientation() {
        // Taken from the resources configuration, not from this view's own dimensions.
        return this.getContext().getResources().getConfiguration().orientation;
    }

    /**
     * Log.
     *
     * @param tag The tag
     * @param msg The message
     */
    protected void log(String tag, String msg) {
        // The runtime class name makes subclass logs identify the concrete view.
        ConsoleLog.d(tag, getClass().getName() + " " + msg);
    }

    // ---------------------------------------------------
    // Exposed components
    // ---------------------------------------------------

    /**
     * Show end screen.
     *
     * @param state the state
     */
    public void showEndScreen(int state) {
        // The style mode is set before the end screen becomes visible. The fade-in runs only above
        // API 12; older devices show it at once.
        endScreen.setStyleMode(state);
        callToActionButton.setVisibility(GONE);
        soundButton.setVisibility(GONE);
        brandLogo.setVisibility(GONE);
        progressBar.setVisibility(GONE);
        endScreen.setVisibility(VISIBLE);

        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.HONEYCOMB_MR1) {
            AlphaAnimation anim = new AlphaAnimation(0.0f, 1.0f);
            anim.setDuration(EndScreenView.sAnimDuration);
            endScreen.startAnimation(anim);
        }
    }

    /**
     * End screen is visible.
     *
     * @return true, if successful
     */
    public boolean endScreenIsVisible() {
        return endScreen.getVisibility() == View.VISIBLE;
    }

    /**
     * Get the close button view.
     *
     * @return The close button view.
     */
    public CloseButtonView getCloseButton() {
        return closeButton;
    }

    /**
     * Get the sound button view.
     *
     * @return The sound button view.
     */
    public SoundButtonView getSoundButton() {
        return soundButton;
    }

    /**
     * Get the timer view.
     *
     * @return The timer view.
     */
    public TimerMelsadexView getTimer() {
        return timer;
    }

    /**
     * Get the end screen view.
     *
     * @return The end screen view.
     */
    public EndScreenView getEndScreen() {
        return endScreen;
    }

    /**
     * Get the callToAction button view.
     *
     * @return The callToAction button view.
     */
    public CallToActionButtonView getCallToActionButton() {
        return callToActionButton;
    }

    /**
     * Get the credits view.
     *
     * @return The credits view.
     */
    public CreditsView getCredits() {
        return credits;
    }

    /**
     * Get the label view.
     *
     * @return The label view.
     */
    public LabelView getLabel() {
        return label;
    }

    /**
     * Get the progress bar view.
     *
     * @return The progress bar view.
     */
    public MelsadexProgressBarView getProgressBar() {
        return progressBar;
    }

    /**
     * Get the play button view.
     *
     * @return The play button view.
     */
    public ImageButton getPlaybutton() {
        return playButton;
    }

    /**
     * Get the brand logo view.
     *
     * @return The brand logo view.
     */
    public BrandLogoView getBrandLogo() {
        return brandLogo;
    }

    /**
     * Debug string only; it reads the last computed values without recomputing.
     */
    public String getSizeValues() {
        return AdContentView.class.getSimpleName() + " mOptimalHeight:" + optimalHeight + " mMediaContainerOptimalHeight:" + mediaContainerOptimalHeight + " getWidth:" + getWidth() + " getHeight : " + getHeight();
    }

    /**
     * Set the view height to limit the video height
     */
    public void setPlayerHeight(Integer playerHeight) {
        // Takes effect on the next updateSize. Null removes the cap.
        this.playerHeight = playerHeight;
    }

    /**
     *  call when a parent scrollview scrolled.
     * @param scrollY position we scrolled to.
     */
    public void scrollVisibleOccured(int  scrollY) {

        // screenY is the on-screen top minus scrollY, moved below the label when it is visible.
        getLocationOnScreen(screenLocation);
        screenY = screenLocation[1] - scrollY;

        if (label != null && label.getVisibility() == View.VISIBLE) {
            screenY += label.getHeight();
        }

        // Does nothing until addImage set imageRatio and updateSize recorded an anchor height.
        // setTop needs API 11.
        if (displayImageLayout != null && imageRatio != null && anchorHeight > 0 && Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            // Half of the image's overflow past the anchor when scaled to the view width. Width
            // 1000 with imageRatio 0.8 gives an 800 px image; with anchor 500 the offset is 150.
            // It is clamped to 0 when the image is shorter than the anchor.
            scrollOffset = (int) ((float) getWidth() * imageRatio - anchorHeight) / 2;
            if (scrollOffset < 0) {
                scrollOffset = 0;
            }

            displayImageLayout.setTop(-(screenY + scrollOffset));
        }
    }

    /**
     * Set the image of the ad to the display view.
     * @param bitmap The bitmap to set
     */
    public void addImage(Bitmap bitmap) {
        // imageRatio is height/width, the inverse of ratio: a 1000x800 bitmap gives 0.8.
        // displayImageLayout must already be set.
        imageRatio = (float) bitmap.getHeight() / (float) bitmap.getWidth();
        displayImageLayout.setBackground(bitmap);
    }
}
