package com.sollelin.get_yoobux.pcdownload;

import android.os.Environment;

/**
 * Whether external storage is mounted and writable.
 */
public class CheckForSDCard {

    public boolean isSDCardPresent() {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }
}
