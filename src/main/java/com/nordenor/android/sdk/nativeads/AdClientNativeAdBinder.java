package com.nordenor.android.sdk.nativeads;

import java.util.EnumMap;
import java.util.Map;

/**
 * Tells which view id of the publisher's layout shows which part of a native ad.
 */
public class AdClientNativeAdBinder {

	public enum ViewType {
		TITLE_TEXT_VIEW, DESCRIPTION_TEXT_VIEW, CALL_TO_ACTION_VIEW, SPONSORED_TEXT_VIEW, WARNING_TEXT_VIEW, AGE_TEXT_VIEW,
		RATING_VIEW, ICON_IMAGE_VIEW, MAIN_IMAGE_VIEW, MEDIA_VIEW, PRIVACY_ICON_IMAGE_VIEW
	}

	private final Map<ViewType, Integer> viewIds = new EnumMap<>(ViewType.class);

	public AdClientNativeAdBinder bind(ViewType type, int viewId) {
		viewIds.put(type, viewId);
		return this;
	}

	public Integer getViewId(ViewType type) {
		return viewIds.get(type);
	}
}
