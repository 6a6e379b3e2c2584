package com.elmelia.ads.mediation;

/**
 * Ad sizes in dp. toString() gives "WxH", the form the ad server takes. The full-screen sizes
 * fill the width and the height of the screen.
 */
public final class LVDOAdSize {

	public static final LVDOAdSize INVIEW_LEADERBOARD = new LVDOAdSize(728, 90, false, false);
	public static final LVDOAdSize IAB_MRECT = new LVDOAdSize(300, 250, false, false);
	public static final LVDOAdSize INTERSTITIAL = new LVDOAdSize(320, 480, true, true);
	public static final LVDOAdSize REWARDED = new LVDOAdSize(320, 480, true, true);

	private final int width;
	private final int height;
	private final boolean fullWidth;
	private final boolean autoHeight;

	private LVDOAdSize(int width, int height, boolean fullWidth, boolean autoHeight) {
		this.width = width;
		this.height = height;
		this.fullWidth = fullWidth;
		this.autoHeight = autoHeight;
	}

	public int getWidth() {
		return width;
	}

	public int getHeight() {
		return height;
	}

	public boolean isFullWidth() {
		return fullWidth;
	}

	public boolean isAutoHeight() {
		return autoHeight;
	}

	@Override
	public String toString() {
		return width + "x" + height;
	}
}
