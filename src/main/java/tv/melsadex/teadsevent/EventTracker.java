package tv.melsadex.teadsevent;

import android.content.Context;
import android.support.annotation.Nullable;

import java.util.concurrent.TimeUnit;

import tv.melsadex.logger.ConsoleLog;
import tv.melsadex.network.NetworkCall;
import tv.melsadex.network.NetworkCallback;
import tv.melsadex.network.NetworkClient;
import tv.melsadex.network.NetworkFactory;
import tv.melsadex.network.NetworkRequest;
import tv.melsadex.network.NetworkResponse;
import tv.melsadex.teadsevent.model.Event;
import tv.melsadex.teadsevent.model.TrackedCall;
import tv.melsadex.teadsevent.util.EventConfig;
import tv.melsadex.teadsevent.util.EventLogger;
import tv.melsadex.teadsevent.util.UserAgent;

/**
 * Client for tracking urls events.
 */
public class EventTracker {

  private static final String TAG = "EventTracker";

  private NetworkClient client;
  private static EventTracker instance;
  private String userAgent;

  /**
   * Empty constructor.
   */
  private EventTracker() {

  }

  /**
   * Call the given url with a network client.
   *
   * @param event the object that contains the url to call
   */
  private void postEvent(@Nullable final Event event) {
    if (event != null) {
      NetworkFactory factory = new NetworkFactory();
      // The client is created once and reused. If the factory returns null, the client stays null
      // and creation is tried again on the next event.
      if (client == null) client = createNetworkClient(factory);
      if (client == null) return;
      NetworkRequest.Builder requestBuilder = factory.createNetworkRequestBuilder();
      if (requestBuilder != null) {
        try {
          // A URL the builder refuses causes the event to be logged and dropped, with no request
          // sent.
          requestBuilder.url(event.getUrl());
        } catch (Exception e) {
          ConsoleLog.e(TAG, "Event Module malformed url", e);
          return;
        }
      } else return;

      // userAgent was set by sendEvent just before this call. That is the only caller.
      NetworkRequest request =
          requestBuilder.header("User-Agent", userAgent).build();
      TrackedCall call = new TrackedCall(event, client.newCall(request));
      // Sending is asynchronous and made once. A failure is only logged and never retried here.
      call.enqueue(new NetworkCallback() {
        @Override public void onFailure(NetworkCall networkCall, Exception e) {
          EventLogger.error(TAG,
              "Unable to send the event: " + networkCall.request().url() + " cause: "
                  + e.getMessage());
        }

        @Override public void onResponse(NetworkCall networkCall, NetworkResponse response) {
          // always close body even if we don't care about results
          response.body().close();
        }
      });
    }
  }

  /**
   * Create a network client based on client plugged on the project.
   *
   * @return a new instance of Network client
   */
  private NetworkClient createNetworkClient(NetworkFactory networkFactory) {
    NetworkClient client = networkFactory.createNetworkClient();
    if (client == null) {
      ConsoleLog.d(TAG, "Unable to instantiate a " + NetworkClient.class.getSimpleName());
    } else {
      client.setTimeout(EventConfig.timeout, TimeUnit.MILLISECONDS);
    }
    return client;
  }

  /**
   * Get instance of EventTracker client.
   *
   * @return instance of EventTracker
   */
  public static EventTracker getInstance() {
    // Created on first use and shared by every later caller.
    if (instance == null) {
      instance = new EventTracker();
    }
    return instance;
  }

  /**
   * Method called from outside to push events to the server. It's a simple method, because it
   * just encapsulate 1 url Call.
   *
   * @param event the object that contains the url to call
   */
  public void sendEvent(Context context, Event event) {
    // A null context, event or URL is ignored silently.
    if (context == null || event == null || event.getUrl() == null) {
      return;
    }

    // After the first successful build, UserAgent returns its cached string, so this value stays
    // the same.
    userAgent = UserAgent.getUserAgent(context);
    postEvent(event);
  }
}
