package com.nordenor.android.sdk.nativeads;

/**
 * A network's own media view hosted in AdClientMediaView.
 */
public interface ThirdPartyMediaView {
	void resume();

	void pause();

	void destroy();
}
