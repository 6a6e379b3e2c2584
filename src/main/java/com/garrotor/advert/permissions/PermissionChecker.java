package com.garrotor.advert.permissions;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;

/**
 * Runtime permission checks and the request of a permission through RequestPermissionActivity.
 */
public final class PermissionChecker {

    private PermissionChecker() {
    }

    public static boolean isPermissionGranted(@Nullable Context context, String permission) {
        return context != null
                && ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED;
    }

    public static boolean hasFineLocationPermission(@Nullable Context context) {
        return isPermissionGranted(context, Manifest.permission.ACCESS_FINE_LOCATION);
    }

    public static boolean hasCoarseLocationPermission(@Nullable Context context) {
        return isPermissionGranted(context, Manifest.permission.ACCESS_COARSE_LOCATION);
    }

    /**
     * Either location permission is granted.
     */
    public static boolean isGranted(@Nullable Context context) {
        return hasFineLocationPermission(context) || hasCoarseLocationPermission(context);
    }

    /**
     * The storage permission that storing pictures from ads needs.
     */
    public static boolean hasRequiredPermissions(@Nullable Context context) {
        return isPermissionGranted(context, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    /**
     * The app's manifest asks for precise location, so that is the one to request.
     */
    public static boolean isFineLocationPreferred(Context context) {
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(),
                    PackageManager.GET_PERMISSIONS);
            if (info.requestedPermissions != null) {
                for (String permission : info.requestedPermissions) {
                    if (Manifest.permission.ACCESS_FINE_LOCATION.equals(permission)) {
                        return true;
                    }
                }
            }
        } catch (Exception ignored) {
        }
        return false;
    }

    /**
     * Asks the user through RequestPermissionActivity; the result comes back as the local
     * broadcast RequestPermissionActivity.BROADCAST_ACTION with the request code.
     */
    public static void requestPermission(Context context, PermissionType type, int requestCode) {
        Intent intent = new Intent(context, RequestPermissionActivity.class);
        intent.putExtra(RequestPermissionActivity.EXTRA_PERMISSION, type.getPermission());
        intent.putExtra(RequestPermissionActivity.EXTRA_REQUEST_CODE, requestCode);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
