package com.nordenor.android.sdk.nativeads.asset;

/**
 * Kinds of native ad assets an adapter fills in.
 */
public enum AssetType {
	TITLE_TEXT, SUBTITLE_TEXT, DESCRIPTION_TEXT, CALL_TO_ACTION_TEXT, SPONSORED_TEXT, WARNING_TEXT, AGE_TEXT, RATING,
	ICON_IMAGE, MAIN_IMAGE, PRIVACY_ICON_IMAGE
}
