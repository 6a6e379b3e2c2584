/*
 * Asks an Activity at runtime for four permissions as one batch: external storage write, fine and
 * coarse location, and phone state. Both methods need the Activity given to the one-argument
 * constructor; the no-argument constructor leaves it null. Both use request code
 * PERMISSION_CALLBACK_CONSTANT, so the host's onRequestPermissionsResult should match on 100 and
 * can call stillNotHavePermissions to ask again.
 */
package com.sollelin.permissions;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;

public class Permission {

    // for Permission Request.
    public static final int REQUEST_PERMISSION_SETTING = 101;
    /**
     * Request code passed to requestPermissions by both methods and handed back in the result
     * callback.
     */
    public static final int PERMISSION_CALLBACK_CONSTANT = 100;
    /**
     * Both methods index this array 0 to 3 directly, so adding or removing an entry means changing
     * every condition below.
     */
    String[] permissionsRequired = new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.READ_PHONE_STATE};
    private Activity mActivity;

    public Permission() {
    }

    public Permission(Activity activity) {
        this.mActivity = activity;

    }

    // for Permission Request...
    public void requestPermission() {
        // Requests only when at least one of the four is missing and none currently calls for a
        // rationale. If the system would show a rationale for any of them, this method does
        // nothing and the caller must handle that case, for example through
        // stillNotHavePermissions.
        if (ActivityCompat.checkSelfPermission(mActivity, permissionsRequired[0]) != PackageManager.PERMISSION_GRANTED ||
                ActivityCompat.checkSelfPermission(mActivity, permissionsRequired[1]) != PackageManager.PERMISSION_GRANTED ||
                ActivityCompat.checkSelfPermission(mActivity, permissionsRequired[2]) != PackageManager.PERMISSION_GRANTED ||
                ActivityCompat.checkSelfPermission(mActivity, permissionsRequired[3]) != PackageManager.PERMISSION_GRANTED) {
            //just request the permission
            if (!ActivityCompat.shouldShowRequestPermissionRationale(mActivity, permissionsRequired[0]) &&
                    !ActivityCompat.shouldShowRequestPermissionRationale(mActivity, permissionsRequired[1]) &&
                    !ActivityCompat.shouldShowRequestPermissionRationale(mActivity, permissionsRequired[2]) &&
                    !ActivityCompat.shouldShowRequestPermissionRationale(mActivity, permissionsRequired[3])) {
                ActivityCompat.requestPermissions(mActivity, permissionsRequired, PERMISSION_CALLBACK_CONSTANT);
            }
        }
    }

    public void stillNotHavePermissions() {
        // The inverse of requestPermission's inner check: it asks for all four again as soon as
        // any one permission calls for a rationale.
        if (ActivityCompat.shouldShowRequestPermissionRationale(mActivity, permissionsRequired[0]) ||
                ActivityCompat.shouldShowRequestPermissionRationale(mActivity, permissionsRequired[1]) ||
                ActivityCompat.shouldShowRequestPermissionRationale(mActivity, permissionsRequired[2]) ||
                ActivityCompat.shouldShowRequestPermissionRationale(mActivity, permissionsRequired[3])) {
            ActivityCompat.requestPermissions(mActivity, permissionsRequired, PERMISSION_CALLBACK_CONSTANT);
        }
    }
}
