package com.nordenor.android.sdk.location.permission;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.graphics.Typeface;
import android.os.Build;
import android.support.v4.app.ActivityCompat;
import android.text.TextUtils;

import com.nordenor.android.sdk.location.permission.localization.LocalizedStrings;
import com.nordenor.android.sdk.util.Util;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows a rationale dialog before asking for the location permissions the app declares, and keeps
 * in its own preferences whether to show it again.
 */
public class LocationPermissionsHelper {
    /**
     * Matched in onRequestPermissionsResult; kept below 65536 because FragmentActivity accepts
     * only 16-bit request codes.
     */
    private final static int REQUEST_CODE = 42882;
    private final static String SHARED_PREFERENCES_NAME = "LocationPermissionsHelperPrefs";
    /**
     * True, the default, lets the rationale show; false suppresses it.
     */
    private final static String SHARED_PREFERENCES_KEY_FIRST_USE = "IS_LOCATION_REQUEST_RATIONALE";

    /**
     * Requests missing permissions if the rationale dialog was not prevented by the user before.
     */
    public static void requestIfNeeded(final Activity activity) {
        // The stored flag is checked first, so once the rationale is suppressed no system prompt
        // is started from here either.
        if (shouldShowRationale(activity)) {
            String[] missingPermissions = getMissingPermissions(activity);
            if (missingPermissions != null && missingPermissions.length > 0) {
                showRationaleDialog(activity, missingPermissions);
            }
        }
    }

    /**
     *
     * @return String array of the declared location permissions if any of them is not granted, otherwise {@code null}.
     */
    private static String[] getMissingPermissions(Activity activity) {
        // Returns null below API 23, where permissions are granted at install, and when the app
        // declares neither location permission.
        List<String> ownPermissions = Util.getOwnPermissions(activity);
        if (!ownPermissions.isEmpty()) {
            boolean appHasCoarseLocationPermission = ownPermissions.contains(Manifest.permission.ACCESS_COARSE_LOCATION);
            boolean appHasFineLocationPermission = ownPermissions.contains(Manifest.permission.ACCESS_FINE_LOCATION);

            if (appHasCoarseLocationPermission || appHasFineLocationPermission) {

                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    // Check the permissions state.
                    boolean appCoarseLocationPermissionGranted = activity.checkSelfPermission(Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED;
                    boolean appFineLocationPermissionGranted = activity.checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED;

                    // If permissions not granted - collect them for the request.
                    if ((appHasCoarseLocationPermission && !appCoarseLocationPermissionGranted) || (appHasFineLocationPermission && !appFineLocationPermissionGranted)) {
                        // All declared location permissions are requested together, even if only
                        // one of them is missing.
                        ArrayList<String> listPermissionsNeeded = new ArrayList<>();
                        if (appHasCoarseLocationPermission) {
                            listPermissionsNeeded.add(android.Manifest.permission.ACCESS_COARSE_LOCATION);
                        }
                        if (appHasFineLocationPermission) {
                            listPermissionsNeeded.add(android.Manifest.permission.ACCESS_FINE_LOCATION);
                        }

                        return listPermissionsNeeded.toArray(new String[listPermissionsNeeded.size()]);
                    }
                }
            }
        }
        return null;
    }

    private static void showRationaleDialog(final Activity activity, final String[] permissions) {
        final LocalizedStrings ls = new LocalizedStrings(activity);
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        String appName = Util.getApplicationName(activity);
        if (!TextUtils.isEmpty(appName)) {
            builder.setTitle(appName);
        }
        builder.setMessage(ls.getString("request_dialog_message"));
        builder.setPositiveButton(ls.getString("request_dialog_positive_btn_text"),
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        requestPermissions(activity, permissions);
                        dialog.cancel();
                    }
                });
        builder.setNegativeButton(ls.getString("request_dialog_negative_btn_text"),
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        // Declining suppresses the rationale from then on.
                        setShouldShowRationale(activity, false);
                        dialog.cancel();
                    }
                });

        // Not cancelable, so the dialog closes only through one of the two buttons.
        builder.setCancelable(false);
        final AlertDialog alertDialog = builder.create();
        alertDialog.setCanceledOnTouchOutside(false);

        // The buttons exist only once the dialog is shown, so they are styled in onShow.
        alertDialog.setOnShowListener(new DialogInterface.OnShowListener() {

            @Override
            public void onShow(DialogInterface dialog) {
                alertDialog.getButton(AlertDialog.BUTTON_NEGATIVE)
                        .setTypeface(Typeface.DEFAULT, Typeface.NORMAL);
                alertDialog.getButton(AlertDialog.BUTTON_POSITIVE)
                        .setTypeface(Typeface.DEFAULT, Typeface.BOLD);
            }
        });

        alertDialog.show();
    }

    private static void requestPermissions(final Activity activity, final String[] permissionsList) {
        ActivityCompat.requestPermissions(activity, permissionsList, REQUEST_CODE);
    }

    public static void onRequestPermissionsResult(final Activity activity, int requestCode, String[] permissions, int[] grantResults) {
        // An empty result means the request was interrupted, and the flag is left unchanged.
        if (grantResults != null && grantResults.length != 0) {
            switch (requestCode) {
                case REQUEST_CODE: {
                    // Only the first result is checked; once it is granted, the rationale is not
                    // shown again.
                    if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                        setShouldShowRationale(activity, false);
                    } else {
                        // When denied, the rationale stays on only while the system would still
                        // prompt for either permission, which turns false after the user picks
                        // don't ask again.
                        boolean shouldShowRationale =
                                ActivityCompat.shouldShowRequestPermissionRationale(activity, Manifest.permission.ACCESS_COARSE_LOCATION)
                                        | ActivityCompat.shouldShowRequestPermissionRationale(activity, Manifest.permission.ACCESS_FINE_LOCATION);
                        setShouldShowRationale(activity, shouldShowRationale);
                    }
                }
            }
        }
    }

    public static boolean shouldShowRationale(Activity activity) {
        return activity.getSharedPreferences(SHARED_PREFERENCES_NAME, Context.MODE_PRIVATE)
                .getBoolean(SHARED_PREFERENCES_KEY_FIRST_USE, true);
    }

    /**
     * Stores whether requestIfNeeded may show the rationale again.
     */
    private static void setShouldShowRationale(Context context, boolean shouldShow) {
        context.getSharedPreferences(SHARED_PREFERENCES_NAME, Context.MODE_PRIVATE).edit()
                .putBoolean(SHARED_PREFERENCES_KEY_FIRST_USE, shouldShow).apply();
    }
}
