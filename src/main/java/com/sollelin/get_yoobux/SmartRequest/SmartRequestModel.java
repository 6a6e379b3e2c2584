/*
 * Mutable state for one provider, used by SmartRequestManager: when its last empty result
 * happened, how long to wait after it, and whether it is currently usable. The manager reads and
 * rewrites these fields on every result and readiness check; the model applies no rules of its
 * own.
 */
package com.sollelin.get_yoobux.SmartRequest;

public class SmartRequestModel
{
	/**
	 * Milliseconds since the epoch, from Date.getTime. It stays 0 until the first failure.
	 */
	private long lastRequestFailureTime;
	private long lastImpressionTime;
	/**
	 * The manager's sleep calculation skips models whose ID is 0.
	 */
	private int adsID;
	private boolean isLastRequestFail;
	/**
	 * Wait in seconds after a failure; 0 means no wait.
	 */
	private long increaseTimeDurationInSec;
	private boolean isCurrentActive;
	/**
	 * Set from the caller's flag on every readiness check.
	 */
	private boolean isFC_Active;

	public SmartRequestModel()
	{
		super();
	}

	public boolean isFC_Active()
	{
		return isFC_Active;
	}

	public void setFC_Active(boolean isFC_Active)
	{
		this.isFC_Active = isFC_Active;
	}

	public boolean isCurrentActive()
	{
		return isCurrentActive;
	}

	public void setCurrentActive(boolean isActive)
	{
		isCurrentActive = isActive;
	}

	public long getIncreaseTimeDurationInSec()
	{
		return increaseTimeDurationInSec;
	}

	public void setIncreaseTimeDurationInSec(long increaseTimeDurationInSec)
	{
		this.increaseTimeDurationInSec = increaseTimeDurationInSec;
	}

	public boolean isLastRequestFail()
	{
		return isLastRequestFail;
	}

	public void setLastRequestFail(boolean isLastRequestFail)
	{
		this.isLastRequestFail = isLastRequestFail;
	}

	public int getAdsID()
	{
		return adsID;
	}

	public void setAdsID(int adsID)
	{
		this.adsID = adsID;
	}

	public long getLastRequestFailureTime()
	{
		return lastRequestFailureTime;
	}

	public void setLastRequestFailureTime(long lastRequestFailureTime)
	{
		this.lastRequestFailureTime = lastRequestFailureTime;
	}

	public long getLastImpressionTime()
	{
		return lastImpressionTime;
	}

	public void setLastImpressionTime(long lastImpressionTime)
	{
		this.lastImpressionTime = lastImpressionTime;
	}
}
