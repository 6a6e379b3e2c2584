package com.elmelia.ads.lw.mraid;

import java.util.Locale;

/**
 * State of the ad view: "state: 'default'" and so on.
 */
class ViewStateProperty extends MVDOProperty {
	private final MVDOWebView.ViewState viewState;

	private ViewStateProperty(MVDOWebView.ViewState viewState) {
		this.viewState = viewState;
	}

	static ViewStateProperty create(MVDOWebView.ViewState viewState) {
		return new ViewStateProperty(viewState);
	}

	@Override
	public String toString() {
		return "state: " + quote(viewState.toString().toLowerCase(Locale.US));
	}
}
