/*
 * Groups string constants for ad request parameter names, media type values, result keys, an
 * already-exists marker, a log tag and an app id. They are protected static, so only this package
 * and subclasses can read them.
 */
package com.sollelin.second_chance;

public class RhythmOneConstants {
	
	// params
	protected static final String AD_REQUEST_PARAM_PLACEMENT = "placement";
	protected static final String AD_REQUEST_PARAM_FULLSCREEN = "fullscreen";
	protected static final String AD_REQUEST_PARAM_APP_ID = "appId";
	protected static final String AD_REQUEST_PARAM_MEDIA_TYPE = "mediaType";
	
	protected static final String MEDIA_TYPE_DISPLAY = "display";
	protected static final String MEDIA_TYPE_VIDEO = "video";
	
	protected static final String ERROR_CODE_KEY = "errorCode";
	protected static final String SKIPPABLE_KEY = "skippable";
	
	protected static final String AD_ALREADY_EXISTS = "AD_ALREADY_EXISTS";
	
	protected static final String TAG = "RhythmOneSample";
	protected static final String APP_ID = "rhythm_lite_sdk";
}
