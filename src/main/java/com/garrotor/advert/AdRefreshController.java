package com.garrotor.advert;

import android.app.Application;
import android.os.Message;
import android.support.annotation.WorkerThread;

import com.garrotor.advert.collectors.SessionCollector;
import com.garrotor.advert.config.CollectionConfig;
import com.garrotor.advert.config.ComponentRegistry;
import com.garrotor.advert.data.SdkStore;
import com.garrotor.advert.internal.AdUtils;

/**
 * Runs the session collector while session collection is enabled in the
 * configuration.
 */
public final class AdRefreshController extends BaseAdService {

	// the session collector, created while sessions are enabled
	private SessionCollector sessionCollector;
	// whether a delayed session collection may be scheduled
	private volatile boolean refreshEnabled;

	AdRefreshController(Application application) {
		super(application);
	}

	/**
	 * Start the session collector if sessions are enabled, otherwise stop it.
	 */
	@Override
	protected void onLoadRequested() {
		// Config is resolved on every request, so a change to the session settings takes effect on
		// the next load request.
		ComponentRegistry component = getComponentRegistry(application);
		CollectionConfig collectionConfig = component.getCollectionConfig();
		if (!collectionConfig.sessionConfig.isEnabled()) {
			onPaused();
			return;
		}
		// Only one collector exists at a time. A repeated load request while enabled neither
		// creates nor refreshes a second one.
		if (null == sessionCollector) {
			sessionCollector = new SessionCollector(application, collectionConfig.sessionConfig);
			sessionCollector.refresh();
		}
	}

	/**
	 * Stop and release the session collector.
	 */
	@Override
	protected void onPaused() {
		if (null != sessionCollector) {
			sessionCollector.stop();
			// Cleared so the next enabled load request builds a fresh collector.
			sessionCollector = null;
		}
	}

	/**
	 * Schedule a retry task.
	 * 
	 * @param hasLocation
	 *            Selects the task that is scheduled.
	 */
	@Override
	void onLocationChanged(boolean hasLocation) {
		if (hasLocation) {
			// The loading flag keeps a second location change from scheduling another retry while
			// one is outstanding. It is reset only when configuration fails.
			if (!loading) {
				loading = true;
				new ConnectionRetryTask(application, new AdLoader2.InitResultListener() {
					@Override
					public void onResult(boolean configured) {
						if (configured) {
							updateLastRequestTime();
						} else {
							loading = false;
						}
						initMoat(application, getComponentRegistry(application).getViewabilityConfig());
					}
				}).scheduleAfter(1000);
			}
		} else {
			if (AdUtils.isLocationAllowed(application)) {
				new ConnectionRetryTask(application, new AdLoader2.InitResultListener() {
					@Override
					public void onResult(boolean configured) { }
				}).scheduleAfter(2000);
			}
		}
	}

	@Override
	protected void onPermissionsChecked() { }

	@Override
	protected void onDeactivated() { }

	@Override
	protected void onReleased() { }

	@Override
	protected void dispatchMessage(Message msg) {
		super.dispatchMessage(msg);
		switch (msg.what) {
		case 6:
			// Message 6 is the delayed message posted by scheduleDelayedDelivery. Clearing
			// refreshEnabled stops further scheduling until onResumed reads the setting again.
			if (enabled) {
				refreshEnabled = false;
				new ConnectionRetryTask(application).start(2008);
			}
			break;
		default:
		}
	}

	@WorkerThread
	@Override
	protected void onTimestamp(long timestamp) {
		// if session not enabled, just stop and return
		if (getComponentRegistry(application).getCollectionConfig().sessionConfig.isEnabled()) {
			// Creates the collector on first use so the timestamp has a collector to be saved to.
			if (null == sessionCollector) {
				onLoadRequested();
			}
			sessionCollector.saveSessionAt(timestamp);
		} else {
			onPaused();
		}
	}

	/**
	 * Called when a refresh happens.
	 */
	@WorkerThread
	@Override
	protected void onRefresh() {
		// if session not enabled, just stop and return
		if (getComponentRegistry(application).getCollectionConfig().sessionConfig.isEnabled()) {
			if (null == sessionCollector) {
				// A newly created collector is already refreshed in onLoadRequested, so update is
				// only called on an existing one.
				onLoadRequested();
			} else {
				sessionCollector.update();
			}
		} else {
			onPaused();
		}
	}

	/**
	 * Schedule the delayed session collection message when collection is
	 * enabled.
	 */
	@WorkerThread
	private void scheduleDelayedDelivery() {
		ComponentRegistry component = getComponentRegistry(application);
		CollectionConfig config = component.getCollectionConfig();
		if (config.isEnabled() && refreshEnabled) {
			if (null != handler) {
				// Posts message 6, handled in dispatchMessage, after the configured refresh
				// interval. Nothing is scheduled while there is no handler.
				handler.sendEmptyMessageDelayed(6, (int) component.getCollectionConfig().getRefreshInterval());
			}
		}
	}

	@WorkerThread
	@Override
	protected void onResumed() {
		SdkStore store = VerveAdSDK.getSdkStore(application);
		if (null != store) {
			// Without a store, refreshEnabled keeps its previous value.
			refreshEnabled = store.getPayloadSettings(application).shouldDeliverInBackground();
		}
		scheduleDelayedDelivery();
	}
}
