/*
 * Builds the two dialogs used around ad actions. One is a yes/no confirmation that reports the
 * choice to a ConfirmDialogListener. The other is a horizontal, indeterminate progress dialog
 * whose two cancel paths both report to a ProgressDialogListener. Each listener is called before
 * its dialog is dismissed, and a null listener throws only when the user acts.
 */
package com.garrotor.advert.internal.actions;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;

public class DialogHelper {
    public interface ConfirmDialogListener {
        void onConfirm();

        void onDecline();
    }

    public interface ProgressDialogListener {
        void onAction();
    }

    /**
     * The dialog is shown at once and the caller gets no handle to it. It keeps the builder's
     * default cancel behaviour, so a back press closes it without calling onConfirm or onDecline.
     */
    public static void showConfirmDialog(Context context,
                                         final ConfirmDialogListener listener,
                                         String message,
                                         String acceptButtonText,
                                         String declineButtonText) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setMessage(message);

        builder.setPositiveButton(acceptButtonText, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                listener.onConfirm();
                dialog.dismiss();
            }
        });

        builder.setNegativeButton(declineButtonText, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                listener.onDecline();
                dialog.dismiss();
            }
        });

        builder.show();
    }

    /**
     * Returns the dialog without showing it, so the caller must call show() and must dismiss it
     * when the work ends.
     */
    public static ProgressDialog createProgressDialog(Context context,
                                                      final ProgressDialogListener listener,
                                                      String message,
                                                      String cancelButtonText) {
        ProgressDialog progressDialog = new ProgressDialog(context);

        progressDialog.setMessage(message);

        progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        progressDialog.setIndeterminate(true);

        // Cancelling by back press and pressing the negative button both lead to onAction, so the
        // listener cannot tell which of the two closed the dialog.
        progressDialog.setCancelable(true);
        progressDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                listener.onAction();
                dialog.dismiss();
            }
        });

        progressDialog.setButton(DialogInterface.BUTTON_NEGATIVE, cancelButtonText, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                listener.onAction();
                dialog.dismiss();
            }
        });

        return progressDialog;
    }
}
