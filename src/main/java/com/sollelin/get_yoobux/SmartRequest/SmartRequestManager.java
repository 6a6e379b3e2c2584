/*
 * Tracks a backoff window for each ad provider, stored in mapSR_Objects under the provider's id
 * string. updateInfoOfProviders records each provider result: it grows the window, then either
 * resets it on impressions or stores the failure time. isSmartRequestReadyToGo lets unknown and
 * last-succeeded providers through, but holds a failed one back until its window has passed since
 * the failure, marking it inactive meanwhile. findMinSleepTimeInSec reads the same models to
 * compute the shortest wait before any provider is eligible again.
 * removeSR_ProviderWhichAreNotInProviderList drops entries whose ids are absent from a given id
 * list.
 */
package com.sollelin.get_yoobux.SmartRequest;

import com.sollelin.get_yoobux.Log.LogFile;
import com.sollelin.get_yoobux.Log.Logger;
import com.sollelin.get_yoobux.controller.AdMediator;
import com.sollelin.get_yoobux.network_details.NetworkDataModel;

import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

public class SmartRequestManager
{
	/**
	 * The first window after a reset is 120 s.
	 */
	private final long START_TIME_TO_REQUEST = 2 * 60;// In Sec
	/**
	 * Each later update adds 90 s, giving windows of 120, 210, 300 … 1020 and then 1110 s.
	 */
	private final long INCREASE_TIME_TO_REQUEST = 60+30;// In Sec
	/**
	 * Once a window reaches 1080 s or more, the next update resets it to 0 and reactivates the
	 * provider. This value is also the default result of findMinSleepTimeInSec.
	 */
	private final long MAX_TIME_DURATION = 18 * 60;// In Sec
	private HashMap<String, SmartRequestModel> mapSR_Objects = new HashMap<String, SmartRequestModel>();
	/**
	 * Set only when findMinSleepTimeInSec finds a shorter positive wait, so it keeps its old value
	 * when that method returns -1 or 1080.
	 */
	private SmartRequestModel smartRequestModelMinTimeActive;

	public  SmartRequestManager()
	{
		super();
	}

	/**
	 * Converts the int id to its string key and returns null for an unknown provider.
	 */
	public SmartRequestModel getSmartRequestModel(int RequestMedeatorID)
	{
		SmartRequestModel smartRequestModel = null;
		if (mapSR_Objects.containsKey(RequestMedeatorID + ""))
		{
			smartRequestModel = mapSR_Objects.get(RequestMedeatorID + "");
		}
		return smartRequestModel;
	}

	public void updateInfoOfProviders(NetworkDataModel networkDataModel)
	{
		SmartRequestModel smartRequestModel;
		AdMediator.videoProviders providerName = networkDataModel.getEnumAdsProvider();
		String id_key = providerName.getID() + "";

		if (mapSR_Objects.containsKey(id_key))
		{
			crateLogFileCustom("provider id-" + id_key + ",already");
			smartRequestModel = mapSR_Objects.get(id_key);
		}
		else
		{
			crateLogFileCustom("provider id-" + id_key + ",first");
			smartRequestModel = new SmartRequestModel();
			smartRequestModel.setAdsID(providerName.getID());
			smartRequestModel.setCurrentActive(true);
			mapSR_Objects.put(id_key + "", smartRequestModel);
		}

		saveDataOfLastProvider(smartRequestModel, networkDataModel);
	}

	private void saveDataOfLastProvider(SmartRequestModel smartRequestModel, NetworkDataModel networkDataModel)
	{

		long currentTime = new Date().getTime();
		// The window grows on every update, success or failure, before the outcome is applied. On
		// success it is then reset to 0, so the next update starts again at 120 s.
		increarseTimeValueForRequest(smartRequestModel);

		if (networkDataModel.getImpression_count() > 0)
		{
			smartRequestModel.setLastRequestFail(false);
			smartRequestModel.setLastImpressionTime(currentTime);
			smartRequestModel.setIncreaseTimeDurationInSec(0);
			smartRequestModel.setCurrentActive(true);
		}
		else
		{
			smartRequestModel.setLastRequestFail(true);
			smartRequestModel.setLastRequestFailureTime(currentTime);
		}

	}

	public boolean isSmartRequestReadyToGo(int RequestMedeatorID, boolean isFcReady)
	{
		// A provider with no record yet is always allowed.
		boolean isReadyToGo = true;
		SmartRequestModel smartRequestModel = mapSR_Objects.get(RequestMedeatorID + "");
		if (smartRequestModel == null)
		{
			return isReadyToGo;
		}
		// sr should also know...
		smartRequestModel.setFC_Active(isFcReady);
		if (smartRequestModel.isLastRequestFail())
		{
			// Only providers whose last request failed are gated by the backoff.
			isReadyToGo = shouldBeRequested(smartRequestModel);
		}
		return isReadyToGo;
	}

	public boolean isBackoffElapsed(SmartRequestModel smartRequestModel)
	{
		long diffBetween_CT_LRT_InSec = calculateLastRequestTimeFromCurrentTime(smartRequestModel);
		// For example, a failure 150 s ago with a 120 s window returns true, while a failure 60 s
		// ago returns false.
		return (diffBetween_CT_LRT_InSec >= smartRequestModel.getIncreaseTimeDurationInSec()) ? true : false;
	}

	private boolean shouldBeRequested(SmartRequestModel smartRequestModel)
	{
		boolean isBackoffElapsed = isBackoffElapsed(smartRequestModel);
		if (!isBackoffElapsed)
		{
			// The provider becomes inactive, so findMinSleepTimeInSec counts its remaining wait
			// instead of returning -1.
			smartRequestModel.setCurrentActive(false);
		}
		return isBackoffElapsed;
	}

	private long calculateLastRequestTimeFromCurrentTime(SmartRequestModel smartRequestModel)
	{
		Date currentDate = new Date();
		// Integer division turns milliseconds into whole seconds, truncating, so 1999 ms counts as
		// 1 s.
		return ((currentDate.getTime() - smartRequestModel.getLastRequestFailureTime()) / 1000);
	}

	public long findMinSleepTimeInSec()
	{
		long minSleepTime = MAX_TIME_DURATION;
		for (SmartRequestModel smartRequestModel : mapSR_Objects.values())
		{
			// Entries with id 0 are ignored by this scan.
			if (smartRequestModel.getAdsID() == 0)
			{
				continue;
			}

			if (smartRequestModel.isCurrentActive())
			{
				// -1 means no sleep is needed, because at least one provider can be requested now.
				minSleepTime = -1;
				break;
			}

			long diffBetweenCurrentAndLastRecTime_inSec = calculateLastRequestTimeFromCurrentTime(smartRequestModel);

			long increaseTimeDurationInSec = smartRequestModel.getIncreaseTimeDurationInSec();

			// For example, a 210 s window with a failure 60 s ago leaves 150 s to sleep.
			long timeToBeSleptInSecForSpecificActiveProvider = increaseTimeDurationInSec
					- diffBetweenCurrentAndLastRecTime_inSec;

			// Providers already past their window give a zero or negative wait and do not lower
			// the minimum.
			if (timeToBeSleptInSecForSpecificActiveProvider > 0)
			{
				if (minSleepTime > timeToBeSleptInSecForSpecificActiveProvider)
				{
					minSleepTime = timeToBeSleptInSecForSpecificActiveProvider;
					setMinTimeActiveSR(smartRequestModel);
				}
			}
		}

		return minSleepTime;
	}

	public void setMinTimeActiveSR(SmartRequestModel smartRequestModel)
	{
		smartRequestModelMinTimeActive = smartRequestModel;
	}

	public SmartRequestModel getMinTimeActiveSR()
	{
		return smartRequestModelMinTimeActive;
	}

	private void increarseTimeValueForRequest(SmartRequestModel smartRequestModel)
	{

		if (smartRequestModel.getIncreaseTimeDurationInSec() == 0)
		{
			smartRequestModel.setIncreaseTimeDurationInSec(START_TIME_TO_REQUEST);
		}
		else
		{
			if (smartRequestModel.getIncreaseTimeDurationInSec() >= MAX_TIME_DURATION)
			{
				smartRequestModel.setIncreaseTimeDurationInSec(0);
				smartRequestModel.setCurrentActive(true);
			}
			else
			{
				smartRequestModel.setIncreaseTimeDurationInSec(smartRequestModel.getIncreaseTimeDurationInSec()
						+ INCREASE_TIME_TO_REQUEST);
			}
		}
	}
	/**
	 * Builds a record with fixed "SR" fields around the given event and writes it through LogFile,
	 * which skips it in pro builds.
	 */
	private void crateLogFileCustom(String event) {
		Logger objLog = new Logger("Smart request","SR","SR",event,"SR");
		LogFile.createLogFile(objLog);
	}

	public void removeSR_ProviderWhichAreNotInProviderList(String providersIds_FromDjango)
	{
		try
		{
			if (mapSR_Objects == null || mapSR_Objects.size() <= 0)
			{
				return;
			}

			Set<String> keySet = mapSR_Objects.keySet();
			// Splits on runs of non-digits, so "3, 7,12" gives ["3","7","12"] for matching against
			// the map keys. A null argument throws and is caught below.
			List<String> listedIDs = Arrays.asList(providersIds_FromDjango.split("\\D+"));
			for (Iterator<String> iterator = keySet.iterator(); iterator.hasNext();)
			{
				String mapID = iterator.next();
				boolean shouldRemoveObject = !listedIDs.contains(mapID);

				if (shouldRemoveObject )
				{
					// Removing through the iterator avoids ConcurrentModificationException.
					// Because keySet is backed by the map, this also removes the model.
					iterator.remove();
					crateLogFileCustom(("remove object SRM-" + mapID));
				}
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}
}
