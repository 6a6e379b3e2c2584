// Stand-in for the DU Ad Platform SDK, which cannot be had here: only the members this project calls.
package com.duapps.ad.video;

import android.content.Context;

public class DuVideoAdSDK {

    private static String config;

    public static void init(Context context, String configJson) {
        config = configJson;
    }
}
