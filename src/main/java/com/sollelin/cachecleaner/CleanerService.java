package com.sollelin.cachecleaner;

import android.content.Context;
import android.util.Log;

import java.io.File;

/**
 * Empties the application's cache folders (internal and external); the ad SDKs fill them during
 * the reward cycle. The folders themselves are kept.
 */
public class CleanerService {

    private static final String TAG = "CleanerService";

    public void scanCache(Context context) {
        long freed = 0;
        freed += clean(context.getCacheDir());
        freed += clean(context.getExternalCacheDir());
        freed += clean(context.getCodeCacheDir());
        Log.d(TAG, "cache cleaned, bytes freed: " + freed);
    }

    private long clean(File dir) {
        long freed = 0;
        if (dir == null || !dir.isDirectory()) return 0;
        File[] children = dir.listFiles();
        if (children == null) return 0;
        for (File child : children) {
            if (child.isDirectory()) {
                freed += clean(child);
                child.delete();
            } else {
                long length = child.length();
                if (child.delete()) freed += length;
            }
        }
        return freed;
    }
}
