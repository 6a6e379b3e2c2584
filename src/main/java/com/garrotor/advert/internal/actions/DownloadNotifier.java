/*
 * Downloads a file from a URL into the public Downloads folder and mirrors its progress in one
 * status-bar notification. startDownload hands the work to a FileDownloader on the thread-pool
 * executor, which calls back onProgress, onSuccess or onFailure. Each callback rebuilds the
 * notification under the same id, so each update replaces the one before. On success the file is
 * given to the media scanner. The outcome goes to a DownloadStatusListener that is held only
 * weakly, so a listener that has already been collected gets no result.
 */
package com.garrotor.advert.internal.actions;

import android.annotation.SuppressLint;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.AsyncTask;
import android.os.Environment;
import android.support.v4.app.NotificationCompat;
import android.support.v4.content.ContextCompat;

import com.garrotor.advert.R;
import com.garrotor.advert.VerveGenericFileProvider;
import com.garrotor.advert.internal.AdUtils;

import java.io.File;
import java.lang.ref.WeakReference;

public class DownloadNotifier implements FileDownloader.DownloadListener {

    public interface DownloadStatusListener {
        void onSuccess(String url);

        void onFailure(String url);

    }

    private final Context context;
    private final String url;
    /**
     * This counter is shared by all instances and incremented once in each constructor, so the
     * first notifier gets notification id 0, the next 1, and so on.
     */
    private static int instanceCounter = 0;
    /**
     * A weak reference does not keep the listener reachable; once it is cleared, dispatchResult
     * drops the result.
     */
    private final WeakReference<DownloadStatusListener> listenerRef;

    /**
     * Used as the notification time on every progress update, so the time shown stays at the start
     * of the download.
     */
    private final long startTime;
    private final int notificationId;
    private int downloadIcon;
    private int doneIcon;
    private int warningIcon;

    public DownloadNotifier(DownloadStatusListener listener, Context context, String url) {
        this.listenerRef = new WeakReference<DownloadStatusListener>(listener);
        this.context = context;
        this.url = url;
        this.startTime = System.currentTimeMillis();
        this.notificationId = instanceCounter++;
        loadIcons();
    }

    /**
     * Each getDrawable call only probes for the icon and discards the result; a NotFoundException
     * switches that slot to the SDK's own icon.
     */
    private void loadIcons() {
        // Use the system icons where they can be loaded, otherwise fall back to the SDK icon.
        try {
            ContextCompat.getDrawable(context, android.R.drawable.stat_sys_download);
            downloadIcon = android.R.drawable.stat_sys_download;
        } catch (Resources.NotFoundException nfex) {
            downloadIcon = R.drawable.verve_ad_sdk_icon;
        }
        try {
            ContextCompat.getDrawable(context, android.R.drawable.stat_sys_download_done);
            doneIcon = android.R.drawable.stat_sys_download_done;
        } catch (Resources.NotFoundException nfex) {
            doneIcon = R.drawable.verve_ad_sdk_icon;
        }
        try {
            ContextCompat.getDrawable(context, android.R.drawable.stat_sys_download_done);
            warningIcon = android.R.drawable.stat_sys_warning;
        } catch (Resources.NotFoundException nfex) {
            warningIcon = R.drawable.verve_ad_sdk_icon;
        }
    }

    @SuppressLint("NewApi")
    public void startDownload() {
        FileDownloader downloader = new FileDownloader(url, getDownloadDir(), this);
        try {
            // doInBackground ignores the empty argument array. The thread-pool executor lets this
            // task run alongside other AsyncTasks instead of waiting behind them on the default
            // serial executor.
            downloader.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Void[0]);
            // Passing -1.0 as downloaded bytes gives an indeterminate bar. A total of 0.0 gives a
            // tick of 0, so no percentage is shown, and the URL appears as the text.
            showProgressNotification("Starting download", url, -1.0, 0.0);
        } catch (Throwable e) {
            // The download could not be started
            showFailureNotification(url);
            // This is the same path as a download that fails later, so the listener sees a single
            // failure route.
            dispatchResult(false);
        }
    }

    private void dispatchResult(boolean success) {
        DownloadStatusListener listener = listenerRef.get();
        if (listener != null) {
            if (success) {
                listener.onSuccess(url);
            } else {
                listener.onFailure(url);
            }
        }
    }

    /**
     * Takes everything after the last '/', so "/sdcard/Download/cat.png" gives "cat.png". A string
     * with no '/' is returned whole because lastIndexOf gives -1.
     */
    private String extractFileName(String url) {
        return url.substring(url.lastIndexOf('/') + 1, url.length());
    }

    private File getDownloadDir() {
        return new File(Environment.getExternalStorageDirectory(), Environment.DIRECTORY_DOWNLOADS);
    }

    private void scanFile(String filePath) {
        // The scanner disconnects itself when its scan completes, so no reference to it is kept
        // here.
        MediaScanner scanner = new MediaScanner(context, filePath);
        scanner.connect();
    }

    @Override
    public void onFailure(String url) {
        showFailureNotification(url);
        dispatchResult(false);
    }

    @Override
    public void onSuccess(String fullPath) {
        scanFile(fullPath);
        dispatchResult(true);
        showCompleteNotification(fullPath);
    }

    @Override
    public void onProgress(DownloadProgress downloadProgress) {
        // The file name becomes the title and the host the text. Byte counts arrive as doubles,
        // where -1.0 means unknown.
        showProgressNotification(downloadProgress.getFileName(), downloadProgress.getHost(), downloadProgress.getDownloadedBytes(), downloadProgress.getTotalBytes());
    }

    private void showFailureNotification(String url) {
        NotificationManager nmgr = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (nmgr != null) {
            AdUtils.createNotificationChannel(context, nmgr);
            NotificationCompat.Builder builder = new NotificationCompat.Builder(context, "verve_adsdk_channel_id");
            builder.setContentTitle("Downloading failed");
            builder.setContentText(url);
            builder.setProgress(0, 0, false);
            builder.setSmallIcon(warningIcon);
            builder.setOngoing(false);
            builder.setAutoCancel(true);
            // Don't do anything when tapped
            builder.setContentIntent(PendingIntent.getActivity(context, 0, new Intent(), PendingIntent.FLAG_UPDATE_CURRENT));

            // This uses the same id as the progress notification, so the failure replaces it
            // rather than adding a second entry.
            nmgr.notify(notificationId, builder.build());
        }
    }

    private void showCompleteNotification(String fullPath) {
        NotificationManager nmgr = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (nmgr != null) {
            AdUtils.createNotificationChannel(context, nmgr);
            NotificationCompat.Builder builder = new NotificationCompat.Builder(context, "verve_adsdk_channel_id");
            builder.setContentText("Download finished");
            builder.setContentTitle(extractFileName(fullPath));
            builder.setSmallIcon(doneIcon);
            builder.setOngoing(false);

            // Show image, if possible
            Intent browseIntent = new Intent(android.content.Intent.ACTION_VIEW);

            browseIntent.setDataAndType(VerveGenericFileProvider.getUriForFile(context,
                    context.getPackageName() + ".verveadsdkfileprovider", new File(fullPath)), "image/*");
            // NEW_TASK is needed because the activity is started from a notification, outside any
            // existing task.
            browseIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            browseIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);

            builder.setContentIntent(PendingIntent.getActivity(context, 0, browseIntent, PendingIntent.FLAG_UPDATE_CURRENT));

            nmgr.notify(notificationId, builder.build());
        }
    }

    private void showProgressNotification(String title, String filename, double downloadedBytes, double totalBytes) {
        NotificationManager nmgr = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (nmgr != null) {
            String contentInfo = "";
            AdUtils.createNotificationChannel(context, nmgr);
            NotificationCompat.Builder builder = new NotificationCompat.Builder(context, "verve_adsdk_channel_id");
            builder.setContentTitle(title);
            builder.setSmallIcon(downloadIcon);
            // An ongoing notification cannot be swiped away while the download runs. The finished
            // and failure notifications, which use the same id, are not ongoing.
            builder.setOngoing(true);
            builder.setWhen(startTime);
            builder.setAutoCancel(true);
            // Show percentage, if possible
            if ((totalBytes > -1.0)) {
                // Example: a totalBytes of 2000 gives a tick of 20, and 500 bytes downloaded gives
                // 500 / 20 = 25, shown as "25%". A total of 0 gives a tick of 0 and no percentage.
                double tick = totalBytes / 100.0;
                if (tick > 0.0) {
                    int percentage = (int) (downloadedBytes / tick);
                    contentInfo = percentage + "%";
                }
            }
            // If either value is -1.0 it is treated as unknown and the bar becomes indeterminate.
            // Otherwise the bar uses int byte counts, and progress is capped at the total so a
            // body longer than Content-Length cannot push past the end.
            if ((totalBytes == -1.0) || (downloadedBytes == -1.0)) {
                builder.setProgress(1, 0, true); // Indeterminate
            } else {
                builder.setProgress((int) totalBytes, Math.min((int) downloadedBytes, (int) totalBytes), false);
            }
            builder.setContentText(filename);
            builder.setContentInfo(contentInfo);

            // Don't do anything when tapped
            builder.setContentIntent(PendingIntent.getActivity(context, 0, new Intent(), PendingIntent.FLAG_UPDATE_CURRENT));

            nmgr.notify(notificationId, builder.build());
        }
    }
}
