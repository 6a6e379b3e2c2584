package com.sollelin.get_yoobux.helper;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;

/**
 * Runtime permission requests for Android 6 and later. The answer reaches the activity's
 * onRequestPermissionsResult with the matching MarshmallowIntentId code.
 */
public class MarshMallowPermission {

    public static boolean checkPermissionForCamera(Activity activity) {
        return ActivityCompat.checkSelfPermission(activity, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED;
    }

    public static void requestCameraPermission(Activity activity) {
        if (!checkPermissionForCamera(activity)) {
            ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.CAMERA},
                    MarshmallowIntentId.ACCESS_CAMERA_INTENT_ID);
        }
    }
}
