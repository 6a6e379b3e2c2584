// Stand-in for the Mobvista SDK, which cannot be had here: only the members this project calls.
package com.mobvista.msdk;

import android.content.Context;

import java.util.Map;

public interface MobVistaSDK {

    enum PLUGIN_LOAD_STATUS {
        INITIAL, COMPLETED
    }

    PLUGIN_LOAD_STATUS getStatus();

    Map<String, String> getMVConfigurationMap(String appId, String appKey);

    void init(Map<String, String> configuration, Context context);

    void preload(Map<String, Object> preloadMap);

    void setUserPrivateInfoType(Context context, String key, int status);
}
