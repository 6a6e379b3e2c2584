package com.priretra.foundation;

import android.os.Bundle;
import android.os.Handler;
import android.os.ResultReceiver;
import android.text.TextUtils;

import org.json.JSONObject;

/**
 * It is a helper class to receive the intent from the current service when Acquixure service execute
 */
public final class APIResultReceiver extends ResultReceiver {


    /**
     * May be null, in which case results are dropped.
     */
    private HttpTaskListener onHTTPResultListener;

    /**
     * Create a new ResultReceive to receive results.  Your
     * {@link #onReceiveResult} method will be called from the thread running
     * <var>handler</var> if given, or from an arbitrary thread if null.
     *
     * @param handler
     */
    public APIResultReceiver(Handler handler, HttpTaskListener onHTTPResultListener) {
        super(handler);
        this.onHTTPResultListener = onHTTPResultListener;
    }

    @Override
    protected void onReceiveResult(int resultCode, Bundle resultData) {
        super.onReceiveResult(resultCode, resultData);
        try {
            if (onHTTPResultListener != null) {
                // A missing or empty body is a failure with code 2001, the same code every failure
                // path uses.
                if (TextUtils.isEmpty(resultData.getString(PrireTraConstant.RESULT_API_DATA_KEY))) {
                    onHTTPResultListener.onHttpTaskFailure(resultData.getString(PrireTraConstant.RESULT_API_DATA_KEY), 2001);
                } else if (new JSONObject(resultData.getString(PrireTraConstant.RESULT_API_DATA_KEY)).optString("status").equalsIgnoreCase("200")) {
                    onHTTPResultListener.onHttpTaskSuccess(resultData.getString(PrireTraConstant.RESULT_API_DATA_KEY));
                } else {
                    onHTTPResultListener.onHttpTaskFailure(resultData.getString(PrireTraConstant.RESULT_API_DATA_KEY), 2001);
                }
            }
        } catch (Exception ex) {
            // Reached when the body is not valid JSON. It is reported as failure 2001 with the raw
            // body.
            onHTTPResultListener.onHttpTaskFailure(resultData.getString(PrireTraConstant.RESULT_API_DATA_KEY), 2001);
        }
    }
}
