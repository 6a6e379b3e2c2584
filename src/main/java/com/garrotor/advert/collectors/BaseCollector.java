package com.garrotor.advert.collectors;

import android.content.Context;
import android.support.annotation.Nullable;

import com.garrotor.advert.config.ConfigSection;

import java.util.concurrent.locks.ReentrantLock;

/**
 * Collects one kind of device data under its section of the collection lists and keeps the
 * result for delivery under the collector's key. Collections of one kind never overlap.
 */
public abstract class BaseCollector<C extends ConfigSection> extends CipherCollectorBase {
	protected Context context;
	protected C config;
	// when the collection ran last
	protected long timestamp;
	// collections are refused until this time
	private long notBefore;
	private volatile boolean stopped;

	BaseCollector() {
	}

	/**
	 * @param delay milliseconds before the first collection may run
	 */
	BaseCollector(Context context, long delay, C config) {
		this.context = context;
		this.config = config;
		this.notBefore = System.currentTimeMillis() + delay;
	}

	protected abstract String getCollectorName();

	public abstract int getTypeId();

	@Nullable
	protected abstract Payload collect();

	// the configuration component that times this collector
	@Nullable
	abstract Class getDataClass();

	// the section of the collection lists this collector reads
	abstract Class getRequestClass();

	// the key the result is kept under
	abstract String getKey();

	protected abstract ReentrantLock getLock();

	/**
	 * Collects and keeps the result.
	 *
	 * @return whether a result was kept
	 */
	public boolean collectNow() {
		if (stopped || context == null || System.currentTimeMillis() < notBefore) {
			return false;
		}
		ReentrantLock lock = getLock();
		lock.lock();
		try {
			timestamp = System.currentTimeMillis();
			Payload payload = collect();
			return payload != null && PayloadUploader.save(context, getKey(), getCollectorName(), payload);
		} finally {
			lock.unlock();
		}
	}

	public void update() {
		collectNow();
	}

	public void stop() {
		stopped = true;
	}
}
