/*
 * Banner view: loadFromAdapter places the adapter's view in the centre at the format's size,
 * converted from dp to pixels. notifyReceivedAd schedules a new load after the refresh interval,
 * and pause and destroy cancel that pending load. releaseAdapter removes and destroys the shown
 * banner.
 */
package com.nordenor.android.sdk.view;

import android.content.Context;

import com.nordenor.android.sdk.networks.adapters.AdNetworkAdapter;
import com.nordenor.android.sdk.type.AdType;
import com.nordenor.android.sdk.type.ParamsType;

/**
 * Banner ad view. With ParamsType.REFRESH_INTERVAL (seconds) a shown banner is replaced by a
 * new one after that time.
 */
public class AdClientView extends AbstractAdClientView {

	private ProvidedBannerView bannerView;
	private final Runnable refresh = new Runnable() {
		@Override
		public void run() {
			load();
		}
	};

	public AdClientView(Context context) {
		super(context);
	}

	@Override
	protected AdType getDefaultAdType() {
		return AdType.BANNER_320X50;
	}

	@Override
	protected void loadFromAdapter(AdNetworkAdapter adapter, AdType adType) throws Exception {
		ProvidedBannerView provided = adapter.getProvidedView(getContext(), adType, this, false);
		// A null view is reported as a failure, and the current banner stays in place.
		if (provided == null) {
			notifyFailedToReceiveAd(adapter.getAdNetworkType() + " can't show " + adType);
			return;
		}
		releaseAdapter();
		bannerView = provided;
		float density = getResources().getDisplayMetrics().density;
		// Example: BANNER_300X250 at density 2.0 gives 600 by 500 pixels; fractional pixels are
		// truncated.
		LayoutParams params = new LayoutParams((int) (adType.getWidth() * density), (int) (adType.getHeight() * density));
		params.addRule(CENTER_IN_PARENT);
		addView(provided.getView(), params);
	}

	@Override
	public void notifyReceivedAd() {
		super.notifyReceivedAd();
		Object interval = getParamParser().getParams().get(ParamsType.REFRESH_INTERVAL);
		// Only a positive Integer starts a refresh, so a value of 30 calls load after 30000 ms; a
		// Long or String value is ignored.
		if (interval instanceof Integer && (Integer) interval > 0) {
			// Removing the callback first keeps at most one refresh pending.
			removeCallbacks(refresh);
			postDelayed(refresh, (Integer) interval * 1000L);
		}
	}

	@Override
	public void pause() {
		super.pause();
		// Cancels the pending refresh; resume does not schedule it again, so the next refresh
		// comes only after the next notifyReceivedAd.
		removeCallbacks(refresh);
	}

	@Override
	protected void releaseAdapter() {
		super.releaseAdapter();
		if (bannerView != null) {
			removeView(bannerView.getView());
			bannerView.destroy();
			bannerView = null;
		}
	}

	@Override
	public void destroy() {
		// The refresh is cancelled first, so load cannot run on a destroyed view.
		removeCallbacks(refresh);
		super.destroy();
	}
}
