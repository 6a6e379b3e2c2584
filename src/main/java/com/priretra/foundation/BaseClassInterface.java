package com.priretra.foundation;

import android.app.Application;

/**
 * Implemented by PrireTraSetting. fetchConfig validates the app key and sendDeviceInfo posts the
 * device payload.
 */
public interface BaseClassInterface {

    void fetchConfig(Application application, String appKey, HttpTaskListener taskListener);

    void userFlow(Application application);

    void componentCallBack(Application application);

    void sendDeviceInfo(Application application, String validationResponse, String appKey, HttpTaskListener taskListener);
}
