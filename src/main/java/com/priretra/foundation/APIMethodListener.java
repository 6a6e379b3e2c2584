package com.priretra.foundation;

import android.app.Application;
import android.content.Context;

/**
 * Implemented by PrireTraApiCalling. Each method queues one POST through APICallingService and
 * reports to the given HttpTaskListener.
 */
interface APIMethodListener {
    public void initializeSdk(Application application, String paramString, String appKey, HttpTaskListener apiResponse);

    public void sendInfo(Application context, String paramString, HttpTaskListener paramApiResponse, String uniqueKey, String appkey);

    public void setUserStatus(Application application, String paramString, HttpTaskListener apiResponse, String unique_key, String appKey);

    public void sendLocation(Context application, String screen, HttpTaskListener apiResponse, String unique_key, String appKey);

}
