package com.nordenor.android.sdk.type;

/**
 * Ad formats with their size in dp (0 for full screen formats).
 */
public enum AdType {
	BANNER_320X50(320, 50),
	BANNER_300X250(300, 250),
	BANNER_468X60(468, 60),
	BANNER_728X90(728, 90),
	BANNER_120X600(120, 600),
	INTERSTITIAL(0, 0),
	REWARDED(0, 0);

	private final int width;
	private final int height;

	AdType(int width, int height) {
		this.width = width;
		this.height = height;
	}

	public int getWidth() {
		return width;
	}

	public int getHeight() {
		return height;
	}

	public boolean isFullscreen() {
		return width == 0;
	}
}
