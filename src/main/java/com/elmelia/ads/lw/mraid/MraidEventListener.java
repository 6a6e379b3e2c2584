package com.elmelia.ads.lw.mraid;

/**
 * What an MRAID ad asks of the SDK through the JavaScript bridge, and what the MRAID view reports
 * about itself. MraidDataHandler is the bridge and the implementation.
 */
interface MraidEventListener {
	void onMraidViewFailed(ELMELIAMraidView failedView, String msg);

	void mraidViewLoaded(ELMELIAMraidView mraidView);

	void mraidViewClicked(ELMELIAMraidView mraidView);

	void mraidViewExpand(ELMELIAMraidView mraidView, String url);

	void mraidViewClose(ELMELIAMraidView mraidView);

	void setOrientationProperties(ELMELIAMraidView mraidView, String orientationProperties);

	void setResizeProperties(ELMELIAMraidView mraidView, String resizeProperties);

	void close(ELMELIAMraidView mraidView);

	void resize(ELMELIAMraidView mraidView);

	void useCustomClose(ELMELIAMraidView mraidView, String useCustomClose);

	void mraidNativeFeatureCallTel(String url);

	void mraidNativeFeatureCreateCalendarEvent(String eventJSON, ELMELIAMraidView mraidView);

	void mraidNativeFeaturePlayVideo(String url);

	void mraidNativeFeatureOpenBrowser(String url);

	void mraidNativeFeatureStorePicture(String url, ELMELIAMraidView mraidView);

	void mraidNativeFeatureSendSms(String url);

	void adImpressionFired(ELMELIAMraidView mraidView);

	void callUnMute(ELMELIAMraidView mraidView);

	void callMute(ELMELIAMraidView mraidView);

	void adIsStarted(ELMELIAMraidView mraidView);
}
