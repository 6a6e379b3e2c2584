/*
 * Builds a paper-ticket view as a vertical stack inside a RelativeLayout: a zigzag top tear, a
 * content area, a background sized to that content, and a zigzag bottom tear. init creates the
 * views once and ties them together with fixed view IDs used in layout rules. setTicketType passes
 * one TicketType to the background and both tears, so all three change look together. Callers
 * place their own content through setCustomView, which adds it to the content area. The ticket
 * also holds an integer position and exposes the IDs of its two tears.
 */
package com.sollelin.android.views;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.sollelin.android.R;
import com.sollelin.android.utils.Utils;

public class LottoTicket extends RelativeLayout {

  // INNER CLASSES

  public enum TicketType {

    STANDARD, WHITE, BLUE

  }

  /**
   * Base for the content placed inside a ticket; mData carries the item the ticket stands for,
   * which click handlers read back through getData.
   */
  public static abstract class LottoTicketCustomView
      extends RelativeLayout {

    protected Object mData;

    public LottoTicketCustomView(Context context) {
      super(context);
    }

    public Object getData() {
      return mData;
    }

    public void setData(Object data) {
      mData = data;
    }

  }

  /**
   * Fixed IDs let the layout rules in init refer to sibling views; getTopTear and getBottomTear
   * hand two of them to callers.
   */
  private interface ViewID {

    int BACKGROUND = 2235;
    int BOTTOM_TEAR = 2236;
    int CONTENT_LAYOUT = 2233;
		int CUSTOM = 2237;
    int TOP_TEAR = 2234;

  }

  /**
   * Stacks three full-size layers in add order, so the overlay draws on top of the logo, which
   * draws on top of the paper texture shown at 70 percent opacity.
   */
  private static class LottoTicketBackground
      extends RelativeLayout {

    private ImageView mTexture;
    private ImageView mLogo;
    private View mOverlay;

    public LottoTicketBackground(Context context) {
      super(context);
      setBackgroundColor(Color.WHITE);
      int lp_fill = LayoutParams.MATCH_PARENT;

      LayoutParams params = new LayoutParams(lp_fill, lp_fill);

      mTexture = new ImageView(context);
      mTexture.setScaleType(ImageView.ScaleType.CENTER_CROP);
      mTexture.setImageResource(R.drawable.bg_ticket_paper_without_edges);
      Utils.setAlpha(mTexture, 0.7f);
      addView(mTexture, params);

      mLogo = new ImageView(context);
      mLogo.setScaleType(ImageView.ScaleType.CENTER_CROP);
      mLogo.setImageResource(R.drawable.bg_yl_texture_blue);
      addView(mLogo, params);

      mOverlay = new View(context);
      Utils.setAlpha(mOverlay, 0.5f);
      addView(mOverlay, params);
    }

    /**
     * STANDARD and BLUE show texture and logo with different logo images, while WHITE hides every
     * layer so only the white base color remains; the overlay is hidden in each case.
     */
    public void setType(TicketType type) {
      int overlay_color = 0; // no color
      switch (type) {
        case STANDARD:
          mTexture.setVisibility(VISIBLE);
                    
                    mLogo.setVisibility(VISIBLE);
                    // The logo image is picked from the shared archive flag at the moment of the
                    // call, so changing the flag later does not alter existing tickets until
                    // setType runs again.
                    if (TicketArchiveDrawer.isArchive)
                    {
                        mLogo.setImageResource(R.drawable.bg_yl_texture_blue);
                    }
                    else
                    {
                        mLogo.setImageResource(R.drawable.ticket_bg_strip);
                    }
			
                    mOverlay.setVisibility(GONE);
          break;
        case WHITE:
          mTexture.setVisibility(GONE);
          mLogo.setVisibility(GONE);
          mOverlay.setVisibility(GONE);
          break;
        case BLUE:
          mTexture.setVisibility(VISIBLE);
          mLogo.setVisibility(VISIBLE);
          mLogo.setImageResource(R.drawable.bg_yl_texture_blue_2);
          mOverlay.setVisibility(GONE);
          break;
      }
      if (overlay_color > 0) {
        mOverlay.setBackgroundColor(getResources().getColor(overlay_color));
      }
    }

  }

  /**
   * Draws one torn edge as a filled zigzag path; the path is rebuilt on each size change and
   * painted in onDraw.
   */
  private static class TicketTear
      extends View {

    private Path mPath;
    private Paint mPaint;
		/**
		 * Opaque grey fill drawn under mPaint, so a translucent type color still covers the area
		 * beneath the tear.
		 */
		private Paint mBasePaint = new Paint();
    private boolean mIsTop;
    private int mTearRise;
    private int mTearGap;

    public TicketTear(Context context, boolean is_top) {
      super(context);

			mBasePaint.setAntiAlias(true);
			mBasePaint.setColor(getResources().getColor(R.color.ylLottoTicketGrey));

      // Paint
      mPaint = new Paint();
      mPaint.setAntiAlias(true);

      // Path
      mPath = new Path();

      // vars
      mIsTop = is_top;

      // Resources
      Resources res = context.getResources();
      mTearRise = res.getDimensionPixelSize(R.dimen.lotto_ticket_tear_rise);
      mTearGap = res.getDimensionPixelSize(R.dimen.lotto_ticket_tear_gap);

      setType(TicketType.STANDARD);
    }

    /**
     * Sets only the tint for the tear and requests a redraw; the path is untouched.
     */
    public void setType(TicketType type) {
      // Colors
      int color_res = 0;
			int alpha = 0xff;
      switch (type) {
        case STANDARD:
          color_res = R.color.ylLottoTicketGrey;
          break;
        case WHITE:
          color_res = R.color.ylWhite;
          break;
        case BLUE:
          color_res = R.color.ylLottoTicketBlue;
					// 0x33 is 51 of 255, so the blue is about one fifth opaque and the grey base
					// shows through.
					alpha = 0x33;
          break;
      }

      mPaint.setColor(getResources().getColor(color_res));
			mPaint.setAlpha(alpha);
      
      invalidate();
    }

    @Override
    public void onDraw(Canvas canvas) {
			// Two passes over the same path: the opaque base first, then the tinted paint blended
			// over it.
			canvas.drawPath(mPath, mBasePaint);
      canvas.drawPath(mPath, mPaint);
    }

    @Override
    protected void onSizeChanged(int w, int h, int old_w, int old_h) {
      super.onSizeChanged(w, h, old_w, old_h);

      // Build path
      mPath.reset();
      // reset also returns the current point to the origin, so the first lineTo in each branch
      // starts from (0, 0). Top: zigzag along y = 0, then down the right edge and across the
      // bottom. Bottom: down the left edge, zigzag back across, up the right edge, and close to
      // the origin.
      if (mIsTop) {
        appendTear(w, 0);
        mPath.lineTo(w, h);
        mPath.lineTo(0, h);
      }
      else {
        mPath.lineTo(0, h);
        // With the view height equal to mTearRise, as init sets it, h - mTearRise is 0 and the
        // teeth span the whole height.
        appendTear(w, h - mTearRise);
        mPath.lineTo(w, 0);
      }
      mPath.close();
    }

    /**
     * Appends a zigzag from x = 0 that alternates a dip at y + mTearRise and a peak at y every
     * mTearGap pixels. Example: w = 100 and gap = 10 give dips at x = 0, 20, ..., 80, peaks at 10,
     * 30, ..., 90, then a final point at x = 100.
     */
    private void appendTear(int w, int y) {
			try {
				int tear_rise = mTearRise;
				int tear_gap = mTearGap;
				int y1 = y;        // rise position
				int y2 = y + tear_rise; // dip position;
				int x = 0;

				while (x < w) {
					mPath.lineTo(x, y2);
					x += tear_gap;
					mPath.lineTo(x, y);
					x += tear_gap;
				}
				// The last point lands on the right edge even when w is not a multiple of the gap,
				// at the peak height for the top tear and the dip height for the bottom one.
				mPath.lineTo(w, mIsTop ? y1 : y2);
			} catch (Exception e) {
				e.printStackTrace();
			}
    }

  }


  // views
  private TicketTear mTopTear;
  private LottoTicketBackground mBackground;
  private TicketTear mBottomTear;
  private RelativeLayout mContentLayout;
  /**
   * Last view passed to setCustomView; null until then.
   */
  private LottoTicketCustomView mCustomView;

  // vars
  private int mPosition;

  // CONSTRUCTORS
     


  public LottoTicket(Context context) {
    super(context);
    init();
  }

  public LottoTicket(Context context, AttributeSet attrs) {
    super(context, attrs);
    init();
  }

  // INIT

  private void init() {
        
    // Adds the four children in drawing order: top tear, background, bottom tear, then content
    // last so it paints over the background. RelativeLayout resolves the ID rules whatever the add
    // order, so earlier views may refer to the content that is added after them.
    try {
			if(TicketArchiveDrawer.isArchive)
			{
				// In archive mode the ticket gets a drop-shadow drawable behind all children.
				setBackgroundResource(R.drawable.lotto_ticket_dropshadow);
			}
		
      Context context = getContext();
      Resources res = context.getResources();
      int lp_fill = LayoutParams.MATCH_PARENT;
      int lp_wrap = LayoutParams.WRAP_CONTENT;
      // Both tears are exactly one tear rise tall, which appendTear relies on to fill the height.
      int tear_height = res.getDimensionPixelSize(R.dimen.lotto_ticket_tear_rise);
			int topMargin = res.getDimensionPixelOffset(R.dimen.lotto_ticket_dropshadow_offest);
      LayoutParams params;

      // TOP TEAR


      params = new LayoutParams(lp_fill, tear_height);
			// Pushes the top tear down by the drop-shadow offset, and with it every view laid out
			// below it.
			params.topMargin = topMargin;
      mTopTear = new TicketTear(context, true);
      mTopTear.setId(ViewID.TOP_TEAR);
      addView(mTopTear, params);

      // BACKGROUND
      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
        // Stretch the background all the way for newer devices
        params = new LayoutParams(lp_fill, lp_wrap);
      }
      else {
        // On older devices the background does not overlap the tears.
        params = new LayoutParams(lp_fill, 0);
      }
      // Aligning both edges to the content makes the background exactly as tall as the content,
      // whatever height the params request.
      params.addRule(ALIGN_TOP, ViewID.CONTENT_LAYOUT);
      params.addRule(ALIGN_BOTTOM, ViewID.CONTENT_LAYOUT);
      mBackground = new LottoTicketBackground(context);
      mBackground.setId(ViewID.BACKGROUND);
      addView(mBackground, params);

      // BOTTOM TEAR
      params = new LayoutParams(lp_fill, tear_height);
      // Sits directly under the content, so it moves down as the content grows.
      params.addRule(BELOW, ViewID.CONTENT_LAYOUT);
      mBottomTear = new TicketTear(context, false);
      mBottomTear.setId(ViewID.BOTTOM_TEAR);
      addView(mBottomTear, params);

      // CONTENT LAYOUT
      params = new LayoutParams(lp_fill, lp_wrap);
      params.addRule(BELOW, ViewID.TOP_TEAR);
      mContentLayout = new RelativeLayout(context);
      mContentLayout.setId(ViewID.CONTENT_LAYOUT);
      addView(mContentLayout, params);

      // Setup
      setTicketType(TicketType.STANDARD);
    } catch (Resources.NotFoundException e) {
      e.printStackTrace();
    }
  }

    // GETTERS / SETTERS

  public void setTicketType(TicketType type) {
    // Needs all three views that init creates.
    mBackground.setType(type);
    mTopTear.setType(type);
    mBottomTear.setType(type);
  }

  public LottoTicketCustomView getCustomView() {
    return mCustomView;
  }

  /**
   * A null view is ignored. The view gets the CUSTOM ID and fills the content area's width, and
   * the ticket keeps a reference to it for getCustomView and setEnabled.
   */
  public void setCustomView(LottoTicketCustomView view) {
    if (view != null) {
      try {
        mCustomView = view;
        view.setId(ViewID.CUSTOM);
        LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        mContentLayout.addView(view, params);
      } catch (Exception e) {
        e.printStackTrace();
      }
    }
  }

  @Override
  public void setEnabled(boolean enabled) {
    // Only the custom view gets the new state; the tears and background are not told.
    super.setEnabled(enabled);
    if (mCustomView != null) {
      mCustomView.setEnabled(enabled);
    }
  }

  public RelativeLayout getContentLayout() {
    return mContentLayout;
  }

  public int getPosition() {
    return mPosition;
  }

  /**
   * Index set by the manager and passed back to its click listeners.
   */
  public void setPosition(int position) {
    mPosition = position;
  }

  /**
   * Returns the view ID of the top tear, not the view itself.
   */
  public int getTopTear() {
		return ViewID.TOP_TEAR;
  }

  public int getBottomTear() {
    return ViewID.BOTTOM_TEAR;
  }

}
