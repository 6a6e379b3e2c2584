/*
 * Started by PermissionChecker.requestPermission, it reads the permission and request code from
 * its intent and shows the system permission prompt. When the answer comes, it sends a local
 * broadcast with the request code and a granted flag, then finishes.
 */
package com.garrotor.advert.permissions;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;

/**
 * A screen without content that asks for one permission and broadcasts the answer locally.
 */
public class RequestPermissionActivity extends Activity {

    static final String EXTRA_PERMISSION = "RequestPermissionActivity.Permission";
    static final String EXTRA_REQUEST_CODE = "RequestPermissionActivity.RequestCode";
    static final String BROADCAST_ACTION = "RequestPermissionActivity.Broadcast";
    static final String BROADCAST_REQUEST_CODE = "RequestPermissionActivity.BroadCast.RequestCode";
    static final String BROADCAST_RESULT = "RequestPermissionActivity.BroadCast.Result";

    private int requestCode;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String permission = getIntent().getStringExtra(EXTRA_PERMISSION);
        // The code defaults to 0 and is echoed in the broadcast so the receiver can match the
        // answer to its request.
        requestCode = getIntent().getIntExtra(EXTRA_REQUEST_CODE, 0);
        // Without a permission extra, the activity reports a denial at once instead of prompting.
        if (permission == null) {
            sendResult(false);
            return;
        }
        // After a recreation such as a rotation, the first prompt is still pending, so asking
        // again would stack a second dialog.
        if (savedInstanceState == null) {
            requestPermissions(new String[]{permission}, requestCode);
        }
    }

    @Override
    public void onRequestPermissionsResult(int code, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(code, permissions, grantResults);
        // An empty result array, which the platform delivers when the prompt is interrupted,
        // counts as denied.
        sendResult(grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED);
    }

    private void sendResult(boolean granted) {
        Intent result = new Intent(BROADCAST_ACTION);
        result.putExtra(BROADCAST_REQUEST_CODE, requestCode);
        result.putExtra(BROADCAST_RESULT, granted);
        LocalBroadcastManager.getInstance(this).sendBroadcast(result);
        finish();
    }
}
