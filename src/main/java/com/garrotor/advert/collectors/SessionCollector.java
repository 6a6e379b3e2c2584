package com.garrotor.advert.collectors;

import android.content.Context;
import android.support.annotation.Nullable;

import com.garrotor.advert.config.SessionsConfig;
import com.garrotor.advert.config.SettingsConfig;

import java.util.concurrent.locks.ReentrantLock;

public class SessionCollector extends BaseCollector<SessionsConfig> {
	private final SessionTracker tracker = new SessionTracker();
	/**
	 * The lock is static, so every SessionCollector instance shares it.
	 */
	private static final ReentrantLock sessionLock = new ReentrantLock();
	private boolean loadOnly = false;


	public SessionCollector(Context context, SessionsConfig config) {
		super(context, 0, config);
	}

	@Override
	protected String getCollectorName() {
		return "sessions";
	}

	@Override
	public int getTypeId() {
		return -1;
	}

	@Override
	protected Payload collect() {
		if (loadOnly) {
			// loadOnly is cleared once the refresh collection runs. Later collections on
			// the same instance therefore end the tracked session again.
			loadOnly = false;
			return tracker.loadSession(context);
		} else {
			tracker.endSession(context);
			return tracker.getSessionInfo();
		}
	}

	@Nullable
	@Override
	Class getDataClass() {
		return null;
	}

	@Override
	Class getRequestClass() {
		return SettingsConfig.class;
	}

	@Override
	String getKey() {
		return "kljsdafu907";
	}

	@Override
	protected ReentrantLock getLock() {
		return sessionLock;
	}

	/**
	 * Loads session info but does not set the session end time to "now".
	 */
	public void refresh() {
		loadOnly = true;
		collectNow();
	}

	public void saveSessionAt(long startFrom) {
		tracker.startSession(context, startFrom);
	}
}
