/*
 * Runs one web request on its own thread, with a 5 second timeout that reruns the request, and
 * reports a single outcome to a RemoteResponseHandler. run checks memory, the retry count and
 * network availability, then schedules the timeout and calls the subclass's sendRequest.
 * onResponse lets the subclass fill the shared WebServiceResult before finish cancels the timer
 * and notifies the handler. Failures go through fail, which sets state, error code and exception
 * on that same result and then calls finish. The request thread, the timer thread and the retry
 * task all share the result, timer, handler and retry counter.
 */
package com.elmelia.ads.mediation;

import java.io.IOException;
import java.util.Timer;
import java.util.TimerTask;

abstract class NetworkJobThread extends Thread {

  private final String requestData;
  private final WebServiceResult result = new WebServiceResult();
  private long startTime;
  private Timer timer;
  private RemoteResponseHandler responseHandler;
  /**
   * Counts timeouts, and run fails with ERROR_NETWORK_TIMEOUT once it reaches 2. So a request is
   * sent at most twice: the first run at 0, a retry at 1, and the second timeout's retry at 2
   * fails without sending.
   */
  private int retryCounter;

  NetworkJobThread(RemoteResponseHandler remoteHandler, String reqData, int code) {
    this.responseHandler = remoteHandler;
    this.requestData = reqData;
    result.setResponseCode(code);
  }

  public void execute() {
    start();
  }

  @Override
  public void run() {
    if (LVDOAdUtil.isLowMemory()) {
      ElmeliaLogger.e("NetworkJobThread", "low memory, do not attempt mediation");
      fail(WebServiceResult.ERROR, LVDOConstants.LVDOErrorCode.INTERNAL_ERROR, null);
      return;
    } else if (retryCounter >= 2) {
      fail(WebServiceResult.ERROR_NETWORK_TIMEOUT, LVDOConstants.LVDOErrorCode.NETWORK_ERROR, null);
      return;
    } else if (!LVDOAdUtil.isNetworkAvailable(Chocolate.getAppContext())) {
      fail(WebServiceResult.ERROR_NETWORK_NOT_AVAILABLE, LVDOConstants.LVDOErrorCode.NETWORK_ERROR, null);
      return;
    }

    // Set only on the first pass, so the total time that finish logs also covers retries.
    if (startTime == 0) {
      startTime = System.currentTimeMillis();
    }

    scheduleTimeout();
    try {
      performRequest();
    } catch (IOException e) {
      ElmeliaLogger.e("NetworkJobThread", "NetworkHandler failed 1: " + e);
    } catch (Exception e) {
      ElmeliaLogger.e("NetworkJobThread", "NetworkHandler failed 2: ", e);
      fail(WebServiceResult.ERROR, LVDOConstants.LVDOErrorCode.INTERNAL_ERROR, e);
    }
  }

  private synchronized void scheduleTimeout() {
    TimerTask timeout = new TimerTask() {
      @Override
      public void run() {
        // NO_RESULT: request still running
        if (result.getResult() != WebServiceResult.NO_RESULT) {
          ElmeliaLogger.d("NetworkJobThread", "TimerTask web service finished already. Do nothing. " + String.valueOf(result));
        } else {
          // retry when timeout
          ElmeliaLogger.d("NetworkJobThread", "TimerTask encountered timeout. Retry. " + String.valueOf(result));
          retry();
        }
      }
    };
    // A cancelled Timer cannot schedule again, so the previous one is cancelled and a fresh Timer
    // is made on each pass.
    if (timer != null) {
      timer.cancel();
    }
    timer = new Timer();
    timer.schedule(timeout, 5000L);
    ElmeliaLogger.d("NetworkJobThread", "TimerTask started " + result);
  }

  private void retry() {
    LVDOAdUtil.executeAsync(new Runnable() {
      @Override
      public void run() {
        retryCounter++;
        ElmeliaLogger.d("NetworkJobThread", "Retrying NetworkHandler retryCounter: " + retryCounter);
        // The retry calls run directly on the async executor, because a Thread cannot be started a
        // second time.
        NetworkJobThread.this.run();
      }
    });
  }

  private void performRequest() throws Exception {
    String response = sendRequest(requestData);
    // Once finish has cleared the handler, a late response is not passed to onResponse.
    if (responseHandler != null) {
      onResponse(response, result);
    }
    finish();
  }

  abstract String sendRequest(String requestData) throws Exception;

  abstract void onResponse(String response, WebServiceResult result);

  /**
   * Puts the failure on the shared result and reports it through finish, so failures and responses
   * reach the handler the same way.
   */
  private void fail(int state, LVDOConstants.LVDOErrorCode errorCode, Exception ex) {
    result.setResult(state);
    result.setErrorCode(errorCode);
    result.setException(ex);
    finish();
  }

  private synchronized void finish() {
    if (timer != null) {
      timer.cancel();
      timer = null;
    }
    if (responseHandler != null) {
      responseHandler.onResponse(result);
    }
    ElmeliaLogger.d("NetworkJobThread", "finish()  result: " + result + "  Total time: "
        + (System.currentTimeMillis() - startTime) + " remoteResponseHandler: " + responseHandler);
    // Cleared so the handler is notified at most once, even if both a timeout failure and a
    // response reach finish.
    responseHandler = null;
  }

}
