/*
 * Runs a one-time sequence of helper dialogs laid over the screen. setDialogLayout inflates a
 * layout into this view, collects its YLHelperDialog children sorted by their own ordering and
 * registers as their visibility listener, and start then shows the first one. From there the
 * dialogs' show and hide callbacks drive the sequence. Before a dialog shows, dimmer groups tied
 * to its index fade and the dialog is placed above its target view. After it hides, the next
 * dialog shows, or after the last one a SharedPreferences flag under the configured key is set to
 * false so the sequence stays hidden.
 */
package com.sollelin.android.views;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.TypedArray;
import android.graphics.Point;
import android.os.Build;
import android.util.AttributeSet;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import com.sollelin.android.R;
import com.sollelin.android.utils.Log;
import com.sollelin.android.utils.Utils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.EventListener;

public class YLHelperManager extends RelativeLayout implements YLHelperDialog.OnHelperDialogVisibilityChangedListener {

	/**
	 * Alpha given to dimmer views while their dialog range is active; 1.0 restores them.
	 */
	private static final float DIMMER_VIEW_ALPHA = 0.4F;

	/**
	 * Preferences file holding one boolean per key; true or absent means the sequence has not been
	 * completed.
	 */
	private static final String SHARED_PREF_NAMESPACE = "ylHelperManagerPreferences";

	private OnHelperManagerStateChangeListener mStateChangeListener;
	private OnHelperManagerDisableTouchesListener mDisableTouchListener;
	private ArrayList<YLHelperDimmer> mDimmers;
	private ArrayList<YLHelperDialog> mDialogs;
	/**
	 * Anchor views matched to dialogs by position: entry i positions the dialog shown with index
	 * i, and dialogs past the end keep their layout margins.
	 */
	private ArrayList<View> mDialogTargets = new ArrayList<View>();
	private String mSharedPrefKey;
	
	/**
	 * Cursor into the sorted mDialogs; only getNextDialog advances it and nothing resets it.
	 */
	private int mCurrentDialogCount;

	public YLHelperManager(Context context, AttributeSet attrs) {
		super(context, attrs);
		mDialogs = new ArrayList<YLHelperDialog>();
		// Stays hidden until setDialogLayout finds dialogs and shouldShow allows them.
		setVisibility(INVISIBLE);
		
		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.YLHelper);
		mSharedPrefKey = a.getString(R.styleable.YLHelper_sharedPrefKey);
		a.recycle();

		// Without the key, shouldShow returns true and updatePrefs only logs, so completion is
		// never recorded.
		if (mSharedPrefKey == null) {
			Log.e("YLHelperManager - sharedPrefKey was not set.  Please set in your xml");
		}
	}

	public YLHelperDialog getDialogAt(int i) {
		if(i >= 0 && i < mDialogs.size()) {
			return mDialogs.get(i);
		}

		return null;
	}

	public void setOnHelperManagerStateChangeListener(OnHelperManagerStateChangeListener listener) {
		mStateChangeListener = listener;
	}

	public void setOnHelperManagerDisableTouchesListener(OnHelperManagerDisableTouchesListener listener) {
		mDisableTouchListener = listener;
	}

	public void addDimmer(YLHelperDimmer dimmer) {
		if(mDimmers == null) {
			mDimmers = new ArrayList<YLHelperDimmer>();
		}

		mDimmers.add(dimmer);
	}

	/**
	 * Needs setDialogLayout first: with no dialogs or the flag already false it returns false and
	 * leaves touches alone. Otherwise it asks the listener to disable touches and shows the dialog
	 * at the cursor, whose callbacks run the rest of the sequence.
	 */
	public boolean start() {
		boolean started = false;

		try {
			if(mDialogs.size() != 0 && shouldShow()) {
				if(mDisableTouchListener != null) {
					mDisableTouchListener.onHelperManagerDidRequestTouchEnabled(false);
				}

				YLHelperDialog d = getCurrentDialog();

				if(d != null) {
					d.show();
				}

				started = true;
			}
		}
		catch(Exception e) {
			e.printStackTrace();
		}

		return started;
	}

	public void setDialogTargets(ArrayList<View> views) {
		mDialogTargets = views;
	}

	public void setDialogLayout(int layoutId) {
		try {
			// Inflating with a root appends the inflated layout's top view as that root's last
			// child.
			ViewGroup root = (ViewGroup)LayoutInflater.from(getContext()).inflate(layoutId, this);
			// That appended child is used as the container; only its direct YLHelperDialog
			// children join the sequence.
			ViewGroup children = (ViewGroup)root.getChildAt(root.getChildCount() - 1);

			for(int i = 0; i < children.getChildCount(); i++) {
				View child = children.getChildAt(i);

				if(child instanceof YLHelperDialog) {
					YLHelperDialog child1 = (YLHelperDialog)child;
					child1.setOnHelperDialogVisibilityChangedListener(this);
					mDialogs.add(child1);
				}
			}

			// Display order follows YLHelperDialog's compareTo, not necessarily the order in the
			// XML.
			Collections.sort(mDialogs);
			if(shouldShow()) {
				setVisibility(VISIBLE);
			}
		}
		catch(Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Returns true when the key is unset or nothing has been stored yet, and false once
	 * updatePrefs has written false.
	 */
	public boolean shouldShow() {
		boolean shouldShow = true;
		
		if(mSharedPrefKey == null) {
			Log.e("YLHelperManager - Please set your sharedPrefKey.");
		}
		else {
			SharedPreferences preferences = getContext().getSharedPreferences(SHARED_PREF_NAMESPACE, Context.MODE_PRIVATE);
			shouldShow = preferences.getBoolean(mSharedPrefKey, true);
		}
		
		return shouldShow;
	}
	
	private void updatePrefs() {
		try {
			if(mSharedPrefKey == null) {
				Log.e("YLHelperManager - Please set your sharedPrefKey.");
			}
			else {
				SharedPreferences preferences = getContext().getSharedPreferences(SHARED_PREF_NAMESPACE, Context.MODE_PRIVATE);
				SharedPreferences.Editor editor = preferences.edit();
				editor.putBoolean(mSharedPrefKey, false);
				// commit writes synchronously, so the flag is stored before the overlay hides.
				editor.commit();
			}
		}
		catch(Exception e) {
			e.printStackTrace();
		}
	}
	
	@SuppressLint("NewApi")
    private void updateDialogLayout(YLHelperDialog d, int index) {
		try {
			if(d != null && index < mDialogTargets.size()) {
				View targetView = mDialogTargets.get(index);
				WindowManager wm = (WindowManager)d.getContext().getSystemService(Context.WINDOW_SERVICE);
				Display display = wm.getDefaultDisplay();
				Point size = new Point();
	
				// Display.getSize needs API 13, so older versions fill the same Point from the
				// width and height getters.
				if(Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB_MR2) {
					size.y = display.getHeight();
					size.x = display.getWidth();
				}
				else {
					display.getSize(size);
				}
	
				int[] location = new int[2];
	
				targetView.getLocationInWindow(location);
	
				MarginLayoutParams params = (MarginLayoutParams)d.getLayoutParams();
				// The target's top-to-display-bottom distance becomes the bottom margin. With a
				// display height of 1920 and the target's top at y 1500, that gives 420 px, so a
				// bottom-aligned dialog in a full-height manager ends where the target begins.
				final int margin = size.y - location[1];
				params.bottomMargin = margin;
				d.setLayoutParams(params);
			}
		}
		catch(Exception e) {
			e.printStackTrace();
		}
	}

	private YLHelperDialog getCurrentDialog() {
		if(mCurrentDialogCount >= mDialogs.size()) {
			return null;
		}

		return mDialogs.get(mCurrentDialogCount);
	}
	
	/**
	 * Pre-increments the cursor only when another dialog exists. On the last one (cursor 2 of 3)
	 * it returns null and the cursor stays put.
	 */
	private YLHelperDialog getNextDialog() {
		if(mCurrentDialogCount >= (mDialogs.size() - 1)) {
			return null;
		}

		return mDialogs.get(++mCurrentDialogCount);
	}

	/**
	 * Returns false when the hidden dialog was the last one, which tells onHelperDialogDidHide to
	 * finish.
	 */
	private boolean showNextDialog() {
		boolean hasMore = true;
		// Current must be read before getNextDialog, which moves the cursor.
		YLHelperDialog current = getCurrentDialog();
		YLHelperDialog next = getNextDialog();
		
		if(current != null) {
			current.hide();
		}

		if(next != null) {
			next.show();
		}
		else {
			hasMore = false;
		}
		
		return hasMore;
	}

	/**
	 * Gathers views of each dimmer whose startIndex, or endIndex when started is false, equals
	 * index. It returns null rather than an empty list. With startIndex 1 and endIndex 3, a dimmer
	 * darkens before dialog 1 shows and brightens after dialog 3 hides.
	 */
	private ArrayList<View> getDimmerViewsFor(int index, boolean started) {
		ArrayList<View> dimmers = null;

		if(mDimmers != null) {
			dimmers = new ArrayList<View>();

			for(YLHelperDimmer d : mDimmers) {
				int i = started ? d.startIndex : d.endIndex;

				if(i == index) {
					dimmers.addAll(d.getViews());
				}
			}

			if(dimmers.size() == 0) {
				dimmers = null;
			}
		}

		return dimmers;
	}
	
	private void updateAlpha(ArrayList<View> views, float alpha) {
		try {
			if(views != null) {
				for(View v : views) {
					Utils.setAlpha(v, alpha);
				}
			}
		}
		catch(Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Records completion, hides the overlay and gives touch control back to the listener.
	 */
	private void cleanUp() {
		try {
			updatePrefs();
			setVisibility(INVISIBLE);

			if(mDisableTouchListener != null) {
				mDisableTouchListener.onHelperManagerDidRequestTouchEnabled(true);
			}
		}
		catch(Exception e) {
			e.printStackTrace();
		}
	}
	
    /**
     * Consumes every touch so views beneath the visible overlay get none; lifting a finger hides
     * the current dialog, whose did-hide callback advances the sequence.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int action = event.getAction();
        
        if(action == MotionEvent.ACTION_UP) {
        	YLHelperDialog d = getCurrentDialog();
    		
    		if(d != null) {
    			d.hide();
    		}
        }
        
        return true;
    }

	@Override
	public void onHelperDialogWillShow(YLHelperDialog dialog, int index) {
		try {
			ArrayList<View> views = getDimmerViewsFor(index, true);
			updateAlpha(views, DIMMER_VIEW_ALPHA);
			updateDialogLayout(dialog, index);
	
			if(mStateChangeListener != null) {
				mStateChangeListener.onHelperDialogWillShow(index);
			}
		}
		catch(Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onHelperDialogDidShow(YLHelperDialog dialog, int index) {
		try {
			if(mStateChangeListener != null) {
				mStateChangeListener.onHelperDialogDidShow(index);
			}
		}
		catch(Exception e) {
			e.printStackTrace();
		}
	}
	
	@Override
	public void onHelperDialogWillHide(YLHelperDialog dialog, int index) {
		try {
			if(mStateChangeListener != null) {
				mStateChangeListener.onHelperDialogWillHide(index);
			}
		}
		catch(Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Advances first, so the next dialog's dimming runs before this dialog's end-range views are
	 * restored; the end lookup uses the dialog's own order, not the callback index.
	 */
	@Override
	public void onHelperDialogDidHide(YLHelperDialog dialog, int index) {
		try {
			if(!showNextDialog()) {
				cleanUp();
			}
	
			ArrayList<View> views = getDimmerViewsFor(dialog.getOrder(), false);
			updateAlpha(views, 1.0F);
	
			if(mStateChangeListener != null) {
				mStateChangeListener.onHelperDialogDidHide(index);
			}
		}
		catch(Exception e) {
			e.printStackTrace();
		}
	}

	public static interface OnHelperManagerStateChangeListener extends EventListener {
		public void onHelperDialogWillShow(int index);
		public void onHelperDialogWillHide(int index);
		public void onHelperDialogDidShow(int index);
		public void onHelperDialogDidHide(int index);
	}

	/**
	 * Receives false when start begins the sequence and true from cleanUp.
	 */
	public static interface OnHelperManagerDisableTouchesListener extends EventListener {
		public void onHelperManagerDidRequestTouchEnabled(boolean enabled);
	}

	/**
	 * Views dimmed together from the dialog at startIndex until the dialog whose order is endIndex
	 * hides.
	 */
	public static class YLHelperDimmer {
		private ArrayList<View> mViews = new ArrayList<View>();
		public int startIndex;
		public int endIndex;

		public YLHelperDimmer() {}

		public void addView(View v) {
			mViews.add(v);
		}

		/**
		 * Returns the held list itself, not a copy.
		 */
		public ArrayList<View> getViews() {
			return mViews;
		}

		public void setViews(ArrayList<View> views) {
			mViews = views;
		}
	}
	
}
