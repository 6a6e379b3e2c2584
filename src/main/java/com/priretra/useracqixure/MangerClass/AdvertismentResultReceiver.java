package com.priretra.useracqixure.MangerClass;

import android.os.Bundle;
import android.os.Handler;
import android.os.ResultReceiver;

/**
 * Carried to MediaAdsShow in its intent; the screen sends back the message id when it closes.
 */
class AdvertismentResultReceiver extends ResultReceiver {

    static final String MESSAGE_ID = "id";

    private final SendCompletion sendCompletion;

    AdvertismentResultReceiver(Handler handler, SendCompletion sendCompletion) {
        super(handler);
        this.sendCompletion = sendCompletion;
    }

    @Override
    protected void onReceiveResult(int resultCode, Bundle resultData) {
        if (sendCompletion != null) {
            sendCompletion.completionLis(resultData == null ? "" : resultData.getString(MESSAGE_ID, ""));
        }
    }
}
