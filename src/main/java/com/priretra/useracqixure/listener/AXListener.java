/*
 * Declares the calls an SDK implementation offers to the host app: initialization and enable
 * switching, pushing a user profile and token, reporting screens and clicked events with result
 * callbacks, passing incoming message payloads, and log and debug control.
 */
package com.priretra.useracqixure.listener;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;

import com.priretra.useracqixure.enum_class.EventCategory;
import com.priretra.useracqixure.model.AXUserProfile;

import java.util.Map;

public interface AXListener {


    void sendProfileData(AXUserProfile profile);


    void setDebugger(boolean status);

    void setToken(String tokenHex, Context context);

    void deActiveUser(Context context);

    void setScreenName(Activity activity, String screenName, IScreenResultListener listener);

    // use for interactive Widget and button that user clicked on.

    void setEvent(Activity activity, EventCategory event, String name, IEventResultListener listener);

    void sendMail(Activity context);

    void setMessage(Map<String, String> message, Context context);

    /**
     * Overload of the Map version that takes the payload as an Android Bundle instead.
     */
    void setMessage(final Bundle data, Context context);

    void deliverResultToReceiver(String message);

    void deleteLog(boolean deleteLogFile);

    // use for enable | disable SDK.

    void sdkEnable(boolean isStart);

    /**
     * Takes drawable resource ids for the large and small icons alongside the key, validation JSON
     * and log and active flags.
     */
    void sdkInitialize(Application application, String validationJson, String appKey, int largeIconId, int smallIconId, boolean isLog, boolean isActive);
}
