// Stand-in for the Mobvista SDK, which cannot be had here: only the members this project calls.
package com.mobvista.msdk.out;

import android.content.Context;

import com.mobvista.msdk.MobVistaSDK;

import java.util.HashMap;
import java.util.Map;

/** An SDK that initialises at once and keeps what it is given; it serves no ads. */
public class MobVistaSDKFactory {

    private static final MobVistaSDK SDK = new MobVistaSDK() {

        private PLUGIN_LOAD_STATUS status = PLUGIN_LOAD_STATUS.INITIAL;
        private final Map<String, Integer> privateInfo = new HashMap<String, Integer>();

        @Override
        public PLUGIN_LOAD_STATUS getStatus() {
            return status;
        }

        @Override
        public Map<String, String> getMVConfigurationMap(String appId, String appKey) {
            Map<String, String> map = new HashMap<String, String>();
            map.put("appId", appId);
            map.put("appKey", appKey);
            return map;
        }

        @Override
        public void init(Map<String, String> configuration, Context context) {
            status = PLUGIN_LOAD_STATUS.COMPLETED;
        }

        @Override
        public void preload(Map<String, Object> preloadMap) {
        }

        @Override
        public void setUserPrivateInfoType(Context context, String key, int value) {
            privateInfo.put(key, value);
        }
    };

    public static MobVistaSDK getMobVistaSDK() {
        return SDK;
    }
}
