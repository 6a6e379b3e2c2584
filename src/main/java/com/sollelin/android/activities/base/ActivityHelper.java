/*
 * Owns one reusable, non-cancelable progress dialog and shows simple OK alerts for an activity,
 * skipping both once the activity is finishing.
 */
package com.sollelin.android.activities.base;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;

import com.sollelin.android.R;

/**
 * Progress and alert dialogs of one screen.
 */
public class ActivityHelper {

    private Activity mActivity;
    private ProgressDialog mProgressDialog;

    public ActivityHelper(Activity activity) {
        mActivity = activity;
    }

    public void onCreate() {
        mProgressDialog = new ProgressDialog(mActivity);
        // Back cannot close it; only hideDialog or releaseObject does.
        mProgressDialog.setCancelable(false);
    }

    public void showDialog(int messageId) {
        showDialog(mActivity.getString(messageId));
    }

    public void showDialog(String message) {
        // Rebuilt here after releaseObject, so showing works again after a release.
        if (mProgressDialog == null) {
            onCreate();
        }
        // A closing screen gets no dialog, since its window is going away.
        if (mActivity.isFinishing()) {
            return;
        }
        mProgressDialog.setMessage(message);
        mProgressDialog.show();
    }

    public void hideDialog() {
        if (mProgressDialog != null && mProgressDialog.isShowing()) {
            mProgressDialog.dismiss();
        }
    }

    /**
     * The builder uses the given context, but the finishing check is always made on the owning
     * activity.
     */
    public void showAlertDialog(Context context, String message) {
        if (mActivity.isFinishing()) {
            return;
        }
        new AlertDialog.Builder(context).setMessage(message).setPositiveButton(R.string.ok, null).show();
    }

    public void releaseObject() {
        hideDialog();
        mProgressDialog = null;
    }
}
