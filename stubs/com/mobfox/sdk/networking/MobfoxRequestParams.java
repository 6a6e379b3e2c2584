// Stand-in for the MobFox SDK, which cannot be had here: only the members this project calls.
package com.mobfox.sdk.networking;

import java.util.HashMap;
import java.util.Map;

public class MobfoxRequestParams {

    private final Map<String, Object> params = new HashMap<String, Object>();

    public MobfoxRequestParams() {
    }

    public void setParam(String key, int value) {
        params.put(key, value);
    }

    public void setParam(String key, String value) {
        params.put(key, value);
    }
}
