/*
 * Holds a full-size image view that shows the main image by default. When a network supplies its
 * own media view, the image is hidden and that view is added; releasing it brings the image back.
 */
package com.nordenor.android.sdk.nativeads;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

/**
 * Media slot of a native ad layout: shows the main image, or hosts a network's own media view.
 */
public class AdClientMediaView extends FrameLayout {

	private final ImageView imageView;
	private View thirdPartyView;

	public AdClientMediaView(Context context) {
		this(context, null);
	}

	public AdClientMediaView(Context context, AttributeSet attrs) {
		super(context, attrs);
		imageView = new ImageView(context);
		imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
		addView(imageView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
	}

	public ImageView getImageView() {
		return imageView;
	}

	public boolean hasThirdPartyView() {
		return thirdPartyView != null;
	}

	public View getThirdPartyView() {
		return thirdPartyView;
	}

	/**
	 * Replaces the image with the network's view.
	 */
	public void setUpThirdPartyMediaView(View view) {
		// Any earlier network view is destroyed and removed first, so only one is hosted at a
		// time.
		releaseThirdPartyView();
		thirdPartyView = view;
		imageView.setVisibility(GONE);
		addView(view);
	}

	public void releaseThirdPartyView() {
		if (thirdPartyView != null) {
			// Only views that implement ThirdPartyMediaView are destroyed; other views are just
			// removed.
			if (thirdPartyView instanceof ThirdPartyMediaView) {
				((ThirdPartyMediaView) thirdPartyView).destroy();
			}
			removeView(thirdPartyView);
			thirdPartyView = null;
			imageView.setVisibility(VISIBLE);
		}
	}
}
