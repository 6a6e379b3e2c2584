package com.priretra.useracqixure.MangerClass;

import android.app.Application;
import android.content.Context;

import com.priretra.useracqixure.enum_class.EventCategory;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Storage of the user acquisition part, implemented by DataBaseHelper.
 */
interface DataBaseListener {

    void saveInitializationData(JSONObject jsonObject, Application application);

    int getMinTime();

    int getMaxTime();

    String getDeviceUniqueKey(Context context);

    String getAppKey(Context context);

    void initializeSyncTable(Context context);

    void defaultDataToAppSync(Context context);

    void insertInAppMessage(JSONArray jsonArray);

    void localSync(Context context, boolean isSync, String table_id);

    void setSelectedNetwork(Context context, String time);

    String getPriorityTable(Context context);

    int getTime(Context context);

    void saveEvent(String eventName, EventCategory eventCategory, String actionName, int from, InAppMessageListener inAppMessageListener);

    void getAllEvent();

    void saveUserFlow(String screen_class, String screen_name, int from, InAppMessageListener inAppMessageListener);

    void getAllScreen();
}
