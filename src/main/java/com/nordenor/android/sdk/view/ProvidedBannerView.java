package com.nordenor.android.sdk.view;

import android.view.View;

/**
 * A banner view made by a network adapter, shown inside an AdClientView.
 */
public abstract class ProvidedBannerView {

	private final View view;

	public ProvidedBannerView(View view) {
		this.view = view;
	}

	public View getView() {
		return view;
	}

	public abstract void destroy();
}
