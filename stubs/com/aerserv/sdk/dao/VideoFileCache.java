// Stand-in for the AerServ SDK, which cannot be had here: only the members this project calls.
package com.aerserv.sdk.dao;

import android.content.Context;

/** The stand-in caches no video files, so there is nothing to clear. */
public class VideoFileCache {

    public static void clearCache(Context context) {
    }
}
