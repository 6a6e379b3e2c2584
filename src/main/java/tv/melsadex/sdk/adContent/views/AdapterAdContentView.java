package tv.melsadex.sdk.adContent.views;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import tv.melsadex.sdk.adContainer.layout.touch.TouchController;
import tv.melsadex.sdk.adContainer.layout.touch.TouchEventListener;
import tv.melsadex.utils.MelsadexRes;

/**
 * The Class AdapterAdContentView.
 */
public class AdapterAdContentView extends AnimatedAdContentView {

  /**
   * The container view to listen to touch events.
   */
  protected ViewGroup containerView;

  /**
   * The touch controller to manage complex touch features.
   */
  protected TouchController touchController;

  /**
   * Instantiates a new adapter ad content view.
   *
   * @param context the context
   */
  public AdapterAdContentView(Context context) {
    super(context);
  }

  /**
   * Instantiates a new adapter ad content view.
   *
   * @param context the context
   * @param attrs   the attrs
   */
  public AdapterAdContentView(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  /**
   * Instantiates a new adapter ad content view.
   *
   * @param context  the context
   * @param attrs    the attrs
   * @param defStyle the def style
   */
  public AdapterAdContentView(Context context, AttributeSet attrs, int defStyle) {
    super(context, attrs, defStyle);
  }

  @Override
  protected void onFinishInflate() {
    super.onFinishInflate();
    // Runs again after inflation because child views exist only now. The component lookups below
    // depend on them.
    super.init();

    setVisibility(VISIBLE);

    mediaContainer = (FrameLayout) findViewById(MelsadexRes.getResId(getContext(), "id", "melsadex_VideoContainerFrameLayout"));
    // Components are searched inside this view's own inflated hierarchy.
    setControlViews(this);
  }

  // -----------------------------------------------
  // Public methods
  // -----------------------------------------------

  /*
   * (non-Javadoc)
   *
   * @see tv.melsadex.sdk.adContent.views.AdContentView#resetViews(boolean)
   */
  @Override
  public void resetViews(boolean force) {
    super.resetViews(force);

    // The base reset runs first, then any running animation is stopped with its listener detached.
    if (getAnimation() != null) {
      getAnimation().setAnimationListener(null);
      clearAnimation();
    }
  }

  /**
   * Clean view.
   */
  @Override
  public void cleanView() {

    super.cleanView();
    // The touch controller is cleaned up before its reference is dropped.
    containerView = null;

    if (touchController != null) {
      touchController.cleanUp();
      touchController = null;
    }
  }

  /**
   * Sets the container view.
   *
   * @param containerView the new container view
   */
  public void setContainerView(ViewGroup containerView) {
    this.containerView = containerView;
  }

  /*
   * (non-Javadoc)
   *
   * @see tv.melsadex.sdk.adContent.views.AdContentView#updateSize(android.view.View)
   */
  @Override
  public void updateSize(@Nullable View containerView) {
    // The argument is ignored. Cropping always uses the view set by setContainerView, and none
    // happens if that was never set.
    super.updateSize(this.containerView);
  }

  // ---------------------------------------------------
  // Miscellaneous
  // ---------------------------------------------------

  /*
   * (non-Javadoc)
   *
   * @see tv.melsadex.sdk.adContent.views.AdContentView#setTouchListener(android.view.ViewGroup, tv.melsadex.sdk.adContainer.layout.touch.TouchEventListener)
   */
  @Override
  public void setTouchListener(ViewGroup viewGroup, TouchEventListener touchEventListener) {
    // The controller is created once with the first viewGroup. Later calls only swap the listener,
    // and their viewGroup is ignored.
    if (touchController != null) {
      touchController.attachListener(touchEventListener);
    } else {
      touchController = new TouchController(viewGroup, touchEventListener);
    }
  }

  /*
   * (non-Javadoc)
   *
   * @see tv.melsadex.sdk.adContent.views.AdContentView#removeTouchListener()
   */
  @Override
  public void removeTouchListener() {
    if (touchController != null) {
      // The controller is kept, so a later setTouchListener reattaches to the same viewGroup.
      touchController.detachListener();
    }
  }

  /**
   * Sets the view as expanded. May be overridden to add custom behaviour.
   */
  @Override
  public void setExpanded() {
    // The media container is made visible before the base expansion runs.
    mediaContainer.setVisibility(VISIBLE);
    super.setExpanded();
  }

  /*
   * (non-Javadoc)
   *
   * @see tv.melsadex.sdk.adContent.views.AnimatedAdContentView#isControlHidden()
   */
  @Override
  protected boolean isControlHidden() {
    // This view always reports its controls as hidden.
    return true;
  }

}
