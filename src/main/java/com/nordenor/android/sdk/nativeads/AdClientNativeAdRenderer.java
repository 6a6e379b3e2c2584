package com.nordenor.android.sdk.nativeads;

import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * Finds the publisher's views of a native ad through the binder, and wraps or unwraps the
 * container in a network's own ad view.
 */
public class AdClientNativeAdRenderer {

	private static final AdClientNativeAdBinder.ViewType[] CLICKABLE = {
			AdClientNativeAdBinder.ViewType.TITLE_TEXT_VIEW, AdClientNativeAdBinder.ViewType.DESCRIPTION_TEXT_VIEW,
			AdClientNativeAdBinder.ViewType.CALL_TO_ACTION_VIEW, AdClientNativeAdBinder.ViewType.ICON_IMAGE_VIEW,
			AdClientNativeAdBinder.ViewType.MAIN_IMAGE_VIEW, AdClientNativeAdBinder.ViewType.MEDIA_VIEW};

	private final AdClientNativeAdBinder binder;

	public AdClientNativeAdRenderer(AdClientNativeAdBinder binder) {
		this.binder = binder;
	}

	public View getViewByType(View container, AdClientNativeAdBinder.ViewType type) {
		Integer id = binder.getViewId(type);
		return (id == null || container == null) ? null : container.findViewById(id);
	}

	public List<View> getClickableViews(View container) {
		List<View> views = new ArrayList<>();
		for (AdClientNativeAdBinder.ViewType type : CLICKABLE) {
			View view = getViewByType(container, type);
			if (view != null) {
				views.add(view);
			}
		}
		return views;
	}

	public void setOnClickListener(View container, View.OnClickListener listener) {
		for (View view : getClickableViews(container)) {
			view.setOnClickListener(listener);
		}
	}

	/**
	 * Puts the network's ad view between the container and its children, so the network sees
	 * the asset views inside its own view.
	 */
	public static void insertAdNetworkAdView(View container, ViewGroup adNetworkAdView, boolean moveChildren) {
		if (!(container instanceof ViewGroup)) {
			return;
		}
		ViewGroup group = (ViewGroup) container;
		if (moveChildren) {
			while (group.getChildCount() > 0) {
				View child = group.getChildAt(0);
				group.removeViewAt(0);
				adNetworkAdView.addView(child);
			}
		}
		group.addView(adNetworkAdView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		adNetworkAdView.setTag(AdClientNativeAdRenderer.class);
	}

	/**
	 * Undoes insertAdNetworkAdView: the wrapper left by an earlier network is taken out and its
	 * children go back into the container.
	 */
	public static void removeAdNetworkAdView(View container, boolean moveChildren) {
		if (!(container instanceof ViewGroup)) {
			return;
		}
		ViewGroup group = (ViewGroup) container;
		for (int i = 0; i < group.getChildCount(); i++) {
			View child = group.getChildAt(i);
			if (child instanceof ViewGroup && child.getTag() == AdClientNativeAdRenderer.class) {
				ViewGroup wrapper = (ViewGroup) child;
				group.removeViewAt(i);
				if (moveChildren) {
					while (wrapper.getChildCount() > 0) {
						View inner = wrapper.getChildAt(0);
						wrapper.removeViewAt(0);
						group.addView(inner);
					}
				}
				return;
			}
		}
	}
}
