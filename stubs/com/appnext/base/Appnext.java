// Stand-in for the Appnext SDK, which cannot be had here: only the members this project calls.
package com.appnext.base;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

public class Appnext {

    private static final Map<String, String> params = new HashMap<String, String>();

    public static void init(Context context) {
    }

    public static void setParam(String key, String value) {
        params.put(key, value);
    }
}
