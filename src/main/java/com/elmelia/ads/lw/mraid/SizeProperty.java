package com.elmelia.ads.lw.mraid;

/**
 * Size of the ad view in dp: "size: {width: w, height: h}".
 */
class SizeProperty extends MVDOProperty {
	private final int width;
	private final int height;

	private SizeProperty(int width, int height) {
		this.width = width;
		this.height = height;
	}

	static SizeProperty create(int width, int height) {
		return new SizeProperty(width, height);
	}

	@Override
	public String toString() {
		return "size: {width: " + width + ", height: " + height + "}";
	}
}
