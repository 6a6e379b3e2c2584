/*
 * Decides whether the device can carry out a named ad command. For dial, SMS and calendar it asks
 * whether some app resolves a matching intent; for storing a picture it checks write-storage
 * permission and mounted external storage; for inline video it returns a stored flag. canHandle is
 * the single entry point and dispatches on the exact command string, so any unrecognised command
 * yields false. The flag affects only "inlineVideo" and can be changed after construction through
 * setEnabled.
 */
package com.garrotor.advert.internal.actions;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.CalendarContract;
import android.support.annotation.NonNull;

import com.garrotor.advert.internal.AdUtils;
import com.garrotor.advert.permissions.PermissionChecker;

public class ActionChecker {
    private final Context context;
    private boolean enabled;

    public ActionChecker(Context context, boolean enabled) {
        this.context = context;
        this.enabled = enabled;
    }

    /**
     * Matching is exact and case-sensitive, so "Tel" or "SMS" fall through to false just like an
     * unknown command.
     */
    public boolean canHandle(@NonNull String command) {
        switch (command) {
            case "tel":
                return canDial();
            case "sms":
                return canSendSms();
            case "calendar":
                return canAddCalendarEvent();
            case "storePicture":
                return canStorePicture();
            case "inlineVideo":
                return isEnabled();
        }

        return false;
    }

    public void setEnabled(boolean enable) {
        this.enabled = enable;
    }

    private boolean canSendSms() {
        // The "sms:" URI carries no number, so this only asks whether any app accepts SENDTO for
        // the sms scheme.
        return AdUtils.isIntentResolvable(
            context,
            new Intent(Intent.ACTION_SENDTO,
                Uri.parse("sms:")
            )
        );
    }

    private boolean canDial() {
        return AdUtils.isIntentResolvable(
            context,
            new Intent(Intent.ACTION_DIAL,
                Uri.parse("tel:")
            )
        );
    }

    private boolean canStorePicture() {
        // The mount state is read once so that both branches below combine it with their
        // permission check; both conditions must hold.
        boolean externalMounted = Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
        // From API 23 onward the check goes through PermissionChecker, which handles
        // runtime-granted permissions; older versions use AdUtils.hasPermission.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            return PermissionChecker.isPermissionGranted(context, "android.permission.WRITE_EXTERNAL_STORAGE") && externalMounted;
        } else {
            return AdUtils.hasPermission(context, "android.permission.WRITE_EXTERNAL_STORAGE") && externalMounted;
        }
    }

    /**
     * The lint suppression covers the use of CalendarContract here without an SDK version check.
     */
    @SuppressLint("NewApi")
    public boolean canAddCalendarEvent() {
        Intent calendarInt = new Intent(Intent.ACTION_INSERT);
        calendarInt.setType("vnd.android.cursor.item/event");
        calendarInt.setData(CalendarContract.Events.CONTENT_URI);
        return AdUtils.isIntentResolvable(context, calendarInt);
    }

    private boolean isEnabled() {
        return enabled;
    }
}
