package com.garrotor.advert;

import android.content.Context;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.annotation.WorkerThread;

import com.garrotor.advert.collectors.AdFactory;
import com.garrotor.advert.collectors.RequestInfo;
import com.garrotor.advert.config.ComponentRegistry;
import com.garrotor.advert.data.PayloadManagerEntity;
import com.garrotor.advert.data.PayloadManagerSettings;
import com.garrotor.advert.data.SdkStore;
import com.garrotor.advert.internal.AdUtils;

import java.util.LinkedList;
import java.util.List;

/**
 * Load handler. Uses enqueued messages to load the permitted ad types one
 * after another and reports the result of the requested type to the listener.
 */
class AdLoadHandler extends BackgroundHandlerBase {
  // the context
  private Context context;
  // the config
  private ComponentRegistry config;
  // the requested ad type
  private int requestedType;
  // the factory
  private LoaderFactory loaderFactory;
  // the listener
  private AdLoader2.InitResultListener listener;
  // the frequency store (may be null)
  private PayloadManagerSettings frequencyStore;
  // volatile for last result
  private volatile boolean lastResult;
  // volatile for can display from device
  private volatile boolean canDisplay;
  // cache duration
  private long cacheDuration;

  /**
   * Create the ad load handler.
   *
   * @param context The context to use.
   * @param listener The initialization result listener.
   * @param type The type of ad to load.
   */
  AdLoadHandler(final Context context, final AdLoader2.InitResultListener listener, final int type) {
    // When there is no handler, all fields stay unset, and the load methods then return false.
    if (isHandlerReady()) {
      this.context = context;
      this.listener = listener;
      requestedType = type;
      config = VerveAdSDK.getRegistry(context);
      loaderFactory = new LoaderFactory();
      SdkStore store = VerveAdSDK.getSdkStore(context);
      if (null != store) {
        frequencyStore = store.getPayloadSettings(context);
      }
      cacheDuration = VerveAdSDK.getCacheDuration(context);
    }
  }

  /**
   * Whether handler is ready.
   */
  boolean isHandlerReady() {
    return (null != handler);
  }

  /**
   * Determine whether to load an ad type based on frequency cap rules.
   * 
   * @param adType The ad type to load.
   * @return Whether to load the ad type or not.
   */
  @WorkerThread
  private boolean shouldLoad(final int adType) {
    boolean ret = true;
    // type 1000 is only loaded when it is the requested type
    if (adType == 1000) {
      // Type 1000 is part of a full load only when it is the requested type.
      ret = requestedType == 1000;
    }
    // otherwise check the next event time
    else {
      long nextEvent = 0;
      // Without a store, nextEvent stays 0, so the time check below passes.
      if (null != frequencyStore) {
        nextEvent = frequencyStore.getNextEventTime(adType);
      }
      // A next event time of -1 records the type as failed with its expiry and skips it.
      if (nextEvent == -1) {
        // mark failed
        frequencyStore.edit(context).setFailure(adType, MediatorNames.getExpiry(context, config, adType)).save();
        // do not proceed
        ret = false;
      } else {
        long current = System.currentTimeMillis();
        // The comparison is strict, so a type is due only after its next event time has passed.
        ret = current > nextEvent;
      }
    }
    return ret;
  }

  /**
   * Build a list of ad types to load.
   *
   * @param noNetwork Whether no network is available.
   * @return List of ad types to load.
   */
  @WorkerThread
  private LinkedList<Integer> buildAdList(final boolean noNetwork) {
    LinkedList<Integer> results = new LinkedList<>();
    // go through each in order
    for (Integer type : MediatorNames.getAdTypes()) {
      // if predicate allows ad, add
      if (shouldLoad(type)) {
        // type 1001 is skipped without network, or when the SDK is not
        // configured and no request is pending
        if (1001 == type) {
          boolean pending = config.getLocationConfig().hasPendingRequest();
          // Type 1001 bypasses the timed and allowed checks below.
          boolean noSdk = SdkStatus.isNotConfigured() && !pending;
          if (!noSdk && !noNetwork) {
            results.add(type);
          }
          continue;
        }
        if (MediatorNames.isTimed(type)) {
          if (MediatorNames.isAllowed(config, type)) {
            results.add(type);
          }
        } else {
          results.add(type);
        }
      }
    }

    // The requested type is moved to the front so it is tried first. For example, [5, 7, 3] with
    // requested type 3 becomes [3, 5, 7].
    if (results.contains(requestedType)) {
      boolean removed = removeFromList(results, requestedType);
      if (removed) {
        results.addFirst(requestedType);
      }
    }

    // With no cache duration, 2008 is moved to the end, even when it is the requested type.
    // Otherwise it is dropped from this load and marked delivered with a failure window.
    if (results.contains(2008)) {
      boolean removed = removeFromList(results, 2008);
      if (cacheDuration == 0) {
        if (removed) {
          results.addLast(2008);
        }
      } else {
        // store as delivered with a failure window
        frequencyStore.edit(context).setDelivered(true).setFailure(2008, config.getCollectionConfig().getFailureWindow())
            .save();
      }
    }

    return results;
  }

  /**
   * Remove a value from a list.
   *
   * @param list The list to remove values from.
   * @param value The integer value to remove.
   * @return True if value found and removed, false otherwise.
   */
  @WorkerThread
  private boolean removeFromList(@NonNull final List<Integer> list, final int value) {
    boolean ret = false;
    // indexOf boxes the int and compares by equals. remove(int) then removes by position, not by
    // value.
    int index = list.indexOf(value);
    if (index > -1) {
      list.remove(index);
      ret = true;
    }
    return ret;
  }

  /**
   * Run an ad load for the requested ad type only.
   *
   * @return Whether the request was accepted or not.
   */
  public boolean loadAdType() {
    return sendLoadMessage(true);
  }

  /**
   * Load all possible ad types based on the frequency caps. Use
   * {@link #loadAdType()} to limit to the requested ad type.
   *
   * @return Whether the message was accepted.
   */
  public boolean loadAllAdTypes() {
    return sendLoadMessage(false);
  }

  private boolean sendLoadMessage(final boolean forceType) {
    boolean ret = true;
    if (null != handler) {
      // 1 loads only the requested type and 2 builds the full list. Both are handled in
      // dispatchMessage on the handler thread.
      handler.sendEmptyMessage(forceType ? 1 : 2);
    } else {
      ret = false;
    }
    return ret;
  }

  /**
   * Internal method to run the load.
   * 
   * @param forceType
   *          Whether to load only the requested ad type or all possible types
   *          based on the rules for each ad.
   */
  @WorkerThread
  private void runLoad(boolean forceType) {
    // check the config
    ensureConfig();
    // if not on, exit
    if (!VerveAdSDK.isOn(context)) {
      // finish still records the request and reports lastResult, which is false unless a result
      // set it.
      finish();
      return;
    }
    // get if there is no network
    boolean noNetwork = handleNoNetwork();
    // A forced load skips the frequency and network rules and tries only the requested type.
    LinkedList<Integer> types = forceType ? new LinkedList<Integer>() : buildAdList(noNetwork);
    if (forceType) {
      types.add(requestedType);
    }
    if (types.isEmpty()) {
      finish();
    } else {
      final LinkedList<Integer> finalTypes = types;
      // since there is at least one type, try to fetch device info
      new DeviceInfoLoader().load(context, AdLoadHandler.this, new DeviceInfoLoader.DeviceInfoCallback() {

        @Override
        public void onInfo(RequestInfo info) {
          canDisplay = info.canDisplay;
          // Continues through a message so the next step runs on the handler thread, whatever
          // thread calls onInfo.
          deliverAd(info, finalTypes);
        }
      });
    }
  }

  /**
   * Load the next ad type.
   *
   * @param result The RequestInfo.
   * @param types
   *          The unloaded ad types.
   */
  @WorkerThread
  private void loadNextAd(final RequestInfo result, final LinkedList<Integer> types) {
    // Each step takes one type. An empty list finishes the whole load.
    Integer type = types.pollFirst();
    if (null == type) {
      finish();
    } else if (!tryLoader(result, types, type)) {
      // no load was started for this type, continue with the next
      deliverAd(result, types);
    }
  }

  private static class PendingLoad {

    private RequestInfo result;
    private LinkedList<Integer> adTypes;

    /**
     * Pending load request.
     *
     * @param r copy this; mutable
     * @param list copy this; mutable
     */
    PendingLoad(RequestInfo r, LinkedList<Integer> list) {
      // The copies keep a queued step from seeing later changes to the caller's request info or
      // list.
      result = r.copy();
      adTypes = new LinkedList<>(list);
    }
  }

  /**
   * Send the message to load the next ad type.
   */
  private void deliverAd(RequestInfo result, LinkedList<Integer> types) {
    if (null != handler) {
      Message msg = handler.obtainMessage(3);
      msg.obj = new PendingLoad(result, types);
      handler.sendMessage(msg);
    }
  }

  /**
   * Refresh and persist the config.
   */
  private void recordRequest() {
    refreshConfig(requestedType);
    MediatorNames.persistConfig(context, config);
  }

  @WorkerThread
  @Override
  protected void dispatchMessage(final Message message) {
    if (message.what == 1) {
      runLoad(true);
    } else if (message.what == 2) {
      runLoad(false);
    } else if (message.what == 3) {
      PendingLoad p = (PendingLoad) message.obj;
      loadNextAd(p.result, p.adTypes);
    } else if (message.what == 4) {
      handleResult(message);
    }
  }

  @WorkerThread
  private boolean tryLoader(final RequestInfo result, final LinkedList<Integer> types, final int type) {
    AdLoaderHolder holder = loaderFactory.getLoader(type);
    // if true, a load is started and reports back to the listener; loaders take the request time
    return null != holder && holder.load(context, config, result, System.currentTimeMillis(), new LoadResultListener(this, result, types, type));
  }

  /**
   * Refresh the config if the ad type is 1000.
   *
   * @param refresh The ad type.
   */
  private void refreshConfig(final int refresh) {
    if (refresh == 1000) {
      config = VerveAdSDK.getRegistry(context);
    }
  }

  /**
   * Records the ad load result into the PayloadManager SDK store.
   *
   * @param adType
   *          The ad type that was requested.
   * @param result Whether there was a result or not.
   */
  @WorkerThread
  private void recordAdResult(int adType, boolean result) {
    // proceed w/o store
    if (null == frequencyStore) {
      return;
    }
    long now = System.currentTimeMillis();
    long duration = MediatorNames.getExpiry(context, config, adType);
    // For 2008, the delivered mark is cleared whatever the result.
    if (adType == 2008) {
      frequencyStore.edit(context).setDelivered(false).save();
    }
    // types 1001 and 1000 are not recorded
    boolean save = 1001 != adType;
    save = save && 1000 != adType;

    if (save) {
      PayloadManagerEntity entity = frequencyStore.edit(context);
      // Every recorded load sets the next event time that shouldLoad compares against, whether it
      // succeeded or not.
      entity.setLastRequest(adType, now).setNextEvent(adType, now, duration);
      // Pending is cleared only for a successful timed type other than 2008, and only when the
      // device can display.
      if (result && adType != 2008 && MediatorNames.isTimed(adType) && canDisplay) {
        entity.clearPending(adType);
      }
      // save now
      entity.save();
    }
  }

  /**
   * Notifies the ad factory when no network is available.
   *
   * @return Whether no network is available.
   */
  @WorkerThread
  private boolean handleNoNetwork() {
    boolean noNetwork;
    if (!AdUtils.isNetworkAvailable(context)) {
      AdFactory.onNetworkUnavailable(context);
      noNetwork = true;
    } else {
      noNetwork = false;
    }
    return noNetwork;
  }

  /**
   * Persist the pending types when the session manager is disabled.
   */
  private void ensureConfig() {
    if (!config.getCollectionConfig().isEnabled()) {
      MediatorNames.persistPending(context, MediatorNames.getPendingTypes());
    }
  }

  /**
   * Release locally allocated data. This method stops the thread that backs the
   * handler.
   */
  private void release() {
    quitHandlerThread();
    context = null;
    listener = null;
  }

  /**
   * Finish the handler by recording the request, reporting the result and
   * releasing local data.
   */
  private void finish() {
    // recordRequest runs before release because it still needs context and config.
    recordRequest();

    if (null != listener) {
      // lastResult holds only the requested type's status. It stays false if that type never
      // reported.
      listener.onResult(lastResult);
    }
    release();
  }

  /**
   * Enqueues a message with the result of an ad type load.
   *
   * @param result result object
   * @param types the remaining ad types
   * @param type ad type
   * @param status whether the load succeeded
   */
  @WorkerThread
  private void sendResult(RequestInfo result, LinkedList<Integer> types, int type, boolean status) {
    Message msg = handler.obtainMessage(4);
    msg.obj = new PendingLoad(result, types);
    msg.arg1 = type;
    // The status travels in arg2 as 1 or 0 and is read back in handleResult as arg2 > 0.
    msg.arg2 = status ? 1 : 0;

    handler.sendMessage(msg);
  }

  /**
   * Records the result of an ad type load and continues with the next type.
   *
   * @param message message object containing pending load data
   */
  @WorkerThread
  private void handleResult(Message message) {
    PendingLoad pl = (PendingLoad) message.obj;
    int type = message.arg1;
    boolean status = message.arg2 > 0;
    // if requested type, keep the status
    if (requestedType == type) {
      lastResult = status;
    }
    // A type 1000 load can change the registry, so config is reloaded before the result is
    // recorded.
    refreshConfig(type);
    recordAdResult(type, status);
    // start the next load
    deliverAd(pl.result, pl.adTypes);
  }

  /**
   * Listener for ad load results. Posts the result to the handler once.
   */
  private static class LoadResultListener implements AdLoader2.InitResultListener {
    // the request info
    private RequestInfo loadResult;
    // the remaining types
    private LinkedList<Integer> types;
    // the ad type
    private int adType;
    // the owning handler, cleared after the first result
    private AdLoadHandler owner;

    /**
     * Create a load result listener.
     *
     * @param owner Owner of this result listener.
     * @param loadResult The request info to pass on once the ad loads.
     * @param types The remaining ad types.
     * @param adType The type of ad to record once the ad loads.
     */
    LoadResultListener(AdLoadHandler owner, RequestInfo loadResult, LinkedList<Integer> types, int adType) {
      this.owner = owner;
      this.loadResult = loadResult;
      this.types = types;
      this.adType = adType;
    }

    @Override
    public void onResult(boolean status) {
      if (null != owner) {
        owner.sendResult(loadResult, types, adType, status);
        // Dropping the owner turns later callbacks from the same loader into no-ops, so each type
        // advances the queue only once.
        owner = null;
      }
    }
  }
}
