package com.elmelia.ads.lw.mraid;

/**
 * Whether the ad is on screen: "viewable: true|false".
 */
class ViewableProperty extends MVDOProperty {
	private final boolean viewable;

	private ViewableProperty(boolean viewable) {
		this.viewable = viewable;
	}

	static ViewableProperty create(boolean viewable) {
		return new ViewableProperty(viewable);
	}

	@Override
	public String toString() {
		return "viewable: " + viewable;
	}
}
