package com.pelmevex.android.utils;

import android.os.Environment;

public class Utils {

    /**
     * Whether external storage, where assets are cached, is mounted and writable.
     */
    public static boolean isSdCardPresent() {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }
}
