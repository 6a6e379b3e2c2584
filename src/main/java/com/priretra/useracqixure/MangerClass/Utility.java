/*
 * Collects helpers for the SDK: app and device identifiers, log file handling and a repeating
 * background sync. syncTableToServer drives the sync. It starts a Looper thread that picks an
 * upload option from the current network, stores the option and reloads the interval when it
 * changes, then syncs the database's priority table and sends any pending user profile and
 * notification token. It then schedules itself again through the shared TimerManager, so each
 * finished countdown starts a new cycle and quits the previous cycle's looper. The selectedNetwork
 * and time fields carry state from one cycle to the next.
 */
package com.priretra.useracqixure.MangerClass;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.Looper;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;

import com.priretra.foundation.HttpTaskListener;
import com.priretra.useracqixure.security.DeviceInfo;
import com.priretra.useracqixure.security.NetworkConnectivity;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

final class Utility {

    private Logger logger = new Logger("Utility");
    /**
     * Interval in seconds for the next cycle. It starts from the WIFI sync type and is reloaded
     * from the database whenever the selected network option changes.
     */
    private Integer time = SyncTimeOnNetworks.WIFI.getType();

    /**
     * Upload option chosen in the last cycle. It is empty before the first cycle, which makes the
     * worker store the weak-network option as a starting point.
     */
    String selectedNetwork;

    /**
     * Looper of the latest sync worker. It is quit when the next cycle starts its own worker.
     */
    private volatile Looper workerLooper;

    /**
     * Returns an empty string if the package manager can't find this app's own package.
     */
    String getVersionName(Application application) {
        String versionName = "";
        try {
            PackageInfo pInfo = application.getPackageManager().getPackageInfo(application.getPackageName(), 0);
            versionName = pInfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return versionName;
    }

    /**
     * Returns the integer versionCode as a string, or an empty string if the package lookup fails.
     */
    String getVersionCode(Application application) {
        String versionCode = "";
        try {
            PackageInfo pInfo = application.getPackageManager().getPackageInfo(application.getPackageName(), 0);
            versionCode = String.valueOf(pInfo.versionCode);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return versionCode;
    }

    /**
     * Returns an empty string on any exception, after logging its message.
     */
    String getPackageInfo(Application application) {
        String packageName = "";
        try {
            packageName = application.getPackageName();
        } catch (Exception e) {
            Logger.e(e.getMessage());
        }
        return packageName;
    }


    String getLibVersion() {
        return "1.0";
    }

    String getApplication() {
        return "com.priretra";
    }

    /**
     * Reads the Settings.Secure ANDROID_ID value for this device.
     */
    @SuppressLint("HardwareIds")
    String getDeviceId(Application application) {
        return Settings.Secure.getString(application.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    /**
     * Passes true with tableId to the database helper, which marks that table as synced locally.
     */
    void markLocalSynced(Context c, String tableId) {
        DataBaseHelper.getInstance(c).localSync(c, true, tableId);
    }

    /**
     * Maps the current connection to an upload option. Mobile is graded by NetworkConnectivity: 4G
     * is strong, 3G is medium and anything else is weak. Wifi has its own option. An unknown type,
     * or any parse or runtime error, falls back to weak. Each choice is logged on a new thread so
     * the caller isn't held up by file output.
     */
    private String getNetworkStrength(Context context) {
        String networkInfo = DeviceInfo.networkInfo(context);
        String option;
        try {
            JSONObject network = new JSONObject(networkInfo);
            if (network.optString("network_type").equalsIgnoreCase("mobile")) {
                String status = NetworkConnectivity.networkStrength(context);
                if (status.equalsIgnoreCase("4G")) {
                    option = NetworkType.uploadingIntervalStrongNetwork.getValue();
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            writeLog("Current Network : 4G, Updated Syn Option : " + NetworkType.uploadingIntervalStrongNetwork.getValue(), ErrorType.DEBUG.name());
                        }
                    }).start();
                } else if (status.equalsIgnoreCase("3G")) {
                    option = NetworkType.uploadingIntervalMediumNetwork.getValue();
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            writeLog("Current Network : 3G, Updated Syn Option : " + NetworkType.uploadingIntervalMediumNetwork.getValue(), ErrorType.DEBUG.name());
                        }
                    }).start();
                } else {
                    option = NetworkType.uploadingIntervalWeakNetwork.getValue();
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            writeLog("Current Network : 2G, Updated Syn Option : " + NetworkType.uploadingIntervalWeakNetwork.getValue(), ErrorType.DEBUG.name());
                        }
                    }).start();
                }
            } else if (network.optString("network_type").equalsIgnoreCase("wifi")) {
                option = NetworkType.uploadingIntervalWifi.getValue();
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        writeLog("Current Network : wifi, Updated Syn Option : " + NetworkType.uploadingIntervalWifi.getValue(), ErrorType.DEBUG.name());
                    }
                }).start();
            } else {
                option = NetworkType.uploadingIntervalWeakNetwork.getValue();
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        writeLog("Current Network : Unknown, Updated Syn Option : " + NetworkType.uploadingIntervalWeakNetwork.getValue(), ErrorType.DEBUG.name());
                    }
                }).start();
            }
        } catch (JSONException e) {
            Logger.e(e.getMessage());
            option = NetworkType.uploadingIntervalWeakNetwork.getValue();
            new Thread(new Runnable() {
                @Override
                public void run() {
                    writeLog("Current Network : Unknown, Updated Syn Option : " + NetworkType.uploadingIntervalWeakNetwork.getValue(), ErrorType.DEBUG.name());
                }
            }).start();
        } catch (OutOfMemoryError e) {
            Logger.e(e.getMessage());
            option = NetworkType.uploadingIntervalWeakNetwork.getValue();
            new Thread(new Runnable() {
                @Override
                public void run() {
                    writeLog("Current Network : Unknown, Updated Syn Option : " + NetworkType.uploadingIntervalWeakNetwork.getValue(), ErrorType.DEBUG.name());
                }
            }).start();
        } catch (Exception e) {
            Logger.e(e.getMessage());
            option = NetworkType.uploadingIntervalWeakNetwork.getValue();
            new Thread(new Runnable() {
                @Override
                public void run() {
                    writeLog("Current Network : Unknown, Updated Syn Option : " + NetworkType.uploadingIntervalWeakNetwork.getValue(), ErrorType.DEBUG.name());
                }
            }).start();
        }
        return option;
    }

    /**
     * Locks the shared logger because the threads started in getNetworkStrength and the sync
     * worker can write at the same time. The action and type are set in separate calls before the
     * file write.
     */
    private void writeLog(String action, String errorType) {
        synchronized (logger) {
            logger.setAction(action);
            logger.setErrorType(errorType);
            LogFile.createLogFile(logger);
        }
    }

    /**
     * Sync cycle entry point. Each call runs one sync on a fresh worker thread and also arms the
     * timer for the next call.
     */
    void syncTableToServer(final Context context) {

        // Ends the previous cycle's worker so looping threads don't pile up; quitSafely lets
        // messages that are already due run first.
        if (workerLooper != null) workerLooper.quitSafely();
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                // Gives this thread a message queue so anything created on it that needs a looper
                // can run. Looper.loop at the end keeps the thread serving that queue until the
                // next cycle quits it.
                Looper.prepare();
                workerLooper = Looper.myLooper();
                if (AXConstant.sdkInitialization) {
                    try {
                        // Kept as the option if getNetworkStrength throws.
                        String networkType = NetworkType.uploadingIntervalMediumNetwork.getValue();
                        // First cycle only: stores the weak option and loads its interval so later
                        // comparisons have a baseline.
                        if (TextUtils.isEmpty(selectedNetwork)) {
                            selectedNetwork = NetworkType.uploadingIntervalWeakNetwork.getValue();
                            DataBaseHelper.getInstance(context).setSelectedNetwork(context, selectedNetwork);
                            time = DataBaseHelper.getInstance(context).getTime(context);
                        }
                        try {
                            networkType = getNetworkStrength(context);
                        } catch (Exception e) {
                            Logger.e(e.getMessage());
                        }

                        // Only a change of option writes to the database and reloads the interval;
                        // an unchanged network keeps the current time.
                        if (!selectedNetwork.equalsIgnoreCase(networkType)) {
                            selectedNetwork = networkType;
                            DataBaseHelper.getInstance(context).setSelectedNetwork(context, selectedNetwork);
                            time = DataBaseHelper.getInstance(context).getTime(context);
                        }

                        // Any error here, including a table id that is not a number, falls to the
                        // catch below. That passes -1, which marks local data as synced.
                        String tableId = DataBaseHelper.getInstance(context).getPriorityTable(context);
                        Logger.error(tableId);
                        getTableToSync(context, tableId);
                    } catch (Exception e) {
                        Logger.error(e.getMessage());
                        getTableToSync(context, "-1");
                    } catch (OutOfMemoryError ee) {
                        Logger.error(ee.getMessage());
                        getTableToSync(context, "-1");
                    }
                }

                Looper.loop();
            }
        });
        thread.start();
        // Arms the next cycle with the interval held in time, in seconds. When the countdown ends,
        // onFinish starts the next cycle, so sync keeps repeating while the SDK stays initialized.
        if (AXConstant.sdkInitialization) {
            TimerManager.getInstance().setTimer(time, new TimerManager.OnTimerFinishListener() {
                @Override
                public void onFinish() {
                    try {
                        syncTableToServer(context);
                    } catch (Exception e) {
                        Logger.error(e.getMessage());
                        syncTableToServer(context);
                    } catch (OutOfMemoryError ee) {
                        Logger.error(ee.getMessage());
                        syncTableToServer(context);
                    }
                }

                @Override
                public void onPause() {

                }

                @Override
                public void onResume() {

                }
            }, context);
        }
    }

    /**
     * Table id 1 syncs screens, 2 syncs events, and any other number means nothing local is left;
     * for example "2" calls getAllEvent. The profile and token uploads below run in every case.
     */
    private void getTableToSync(Context context, String tableId) {
        switch (Integer.parseInt(tableId)) {
            case 1:
                DataBaseHelper.getInstance(context).getAllScreen();
                break;
            case 2:
                DataBaseHelper.getInstance(context).getAllEvent();
                break;
            default:
                DataBaseHelper.isLocalSynced = true;
                writeLog("All Local Data has been synced", ErrorType.INFO.name());
                break;
        }
        // The profile is cleared only on a successful upload, so a failed send is retried on the
        // next cycle with the same data.
        if (AXManager.mAxUserProfile != null) {
            try {
                JSONObject jsonObject = new JSONObject();
                JSONObject sub = new JSONObject();
                sub.put("user_email", AXManager.mAxUserProfile.getUser_email());
                sub.put("user_id", AXManager.mAxUserProfile.getUser_id());
                sub.put("user_name", AXManager.mAxUserProfile.getUser_name());
                sub.put("user_number", AXManager.mAxUserProfile.getUser_number());
                sub.put("user_gender", AXManager.mAxUserProfile.getUser_gender());
                sub.put("user_dob", getDob());
                sub.put("user_children", AXManager.mAxUserProfile.getUser_children());
                sub.put("user_education", AXManager.mAxUserProfile.getUser_education());
                sub.put("user_ethnicity", AXManager.mAxUserProfile.getUser_ethnicity());
                sub.put("user_marital_status", AXManager.mAxUserProfile.getUser_marital_status());
                sub.put("user_address", AXManager.mAxUserProfile.getUser_address());
                sub.put("user_zipcode", AXManager.mAxUserProfile.getUser_zipcode());
                jsonObject.put("user_info", sub);
                AXApiCalling.getInstance().sendUserProfile(context, jsonObject.toString(), new HttpTaskListener() {
                    @Override
                    public void onHttpTaskSuccess(String response) {
                        AXManager.mAxUserProfile = null;
                    }

                    @Override
                    public void onHttpTaskFailure(String Message, int statusCode) {

                    }
                });
            } catch (Exception e) {
                try {
                    Logger.e(e.getMessage());
                } catch (Exception e1) {
                    writeLog(e1.getMessage(), ErrorType.ERROR.name());
                }
            }
        }

        // The token is cleared after a successful send, so each new value goes out once. On
        // failure it stays stored and is sent again next cycle.
        final String token = getToken(context);
        if (!TextUtils.isEmpty(token)) {
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("device_token", token);
                jsonObject.put("device_type", "android");
                AXApiCalling.getInstance().sendNotificationToken(context, jsonObject.toString(), new HttpTaskListener() {
                    @Override
                    public void onHttpTaskSuccess(String response) {
                        clearToken(context);
                    }

                    @Override
                    public void onHttpTaskFailure(String Message, int statusCode) {

                    }
                });
            } catch (JSONException e) {
                writeLog(e.getMessage(), ErrorType.ERROR.name());
            }

        }
    }

    /**
     * Prefers the full date, then the birth year as January 1st (year 1990 gives "1990-01-01"),
     * else the 1970-01-01 default. Locale.US keeps the digits ASCII whatever the device locale.
     */
    private String getDob() {
        String date = "1970-01-01";
        if (AXManager.mAxUserProfile.getDob() != null) {
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
            date = simpleDateFormat.format(AXManager.mAxUserProfile.getDob());
        } else if (AXManager.mAxUserProfile.getUserBirthYear() > 0) {
            date = AXManager.mAxUserProfile.getUserBirthYear() + "-01-01";
        }
        return date;
    }

    /**
     * Returns an empty string unless the SDK is initialized, which makes the caller skip the token
     * upload.
     */
    private String getToken(Context context) {
        String token = "";
        SharedPreferences pref = context.getSharedPreferences("PrireTraConstant", Context.MODE_PRIVATE);
        if (AXConstant.sdkInitialization) {
            token = pref.getString("NOTIFICATION", "");
        }
        return token;
    }

    /**
     * Stores an empty token, so getToken's caller skips sending until a new token is saved.
     */
    private void clearToken(Context context) {
        SharedPreferences pref = context.getSharedPreferences("PrireTraConstant", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = pref.edit();
        editor.putString("NOTIFICATION", "");
        editor.apply();
        editor.commit();
    }

    /**
     * Uses the text after the last dot. jpg, png and jpeg give false, mp4 and 3gp give true, and
     * any other extension also gives false. For example, "clip.MP4" gives true because the match
     * ignores case.
     */
    boolean isVideoFile(String url) {
        String type = url.split("\\.")[url.split("\\.").length - 1];
        return type.equalsIgnoreCase("jpg") ||
                type.equalsIgnoreCase("png") ||
                type.equalsIgnoreCase("jpeg") ? false : type.equalsIgnoreCase("mp4") ||
                type.equalsIgnoreCase("3gp");
    }

    /**
     * Starts as background and turns false only if this package is found. Above API 20 that means
     * a foreground process whose package list includes it; otherwise it must be the package of the
     * top running task. A missing ActivityManager leaves the answer as background.
     */
    static boolean isAppIsInBackground(Context context) {
        boolean isInBackground = true;
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (am != null) {
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.KITKAT_WATCH) {
                List<ActivityManager.RunningAppProcessInfo> runningProcesses = null;
                if (am != null) {
                    runningProcesses = am.getRunningAppProcesses();
                }
                if (runningProcesses != null) {
                    for (ActivityManager.RunningAppProcessInfo processInfo : runningProcesses) {
                        if (processInfo.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
                            for (String activeProcess : processInfo.pkgList) {
                                if (activeProcess.equals(context.getPackageName())) {
                                    isInBackground = false;
                                }
                            }
                        }
                    }
                }
            } else {
                List<ActivityManager.RunningTaskInfo> taskInfo = am.getRunningTasks(1);
                if (taskInfo != null) {
                    ComponentName componentInfo = taskInfo.get(0).topActivity;
                    if (componentInfo.getPackageName().equals(context.getPackageName())) isInBackground = false;
                }
            }
        }
        return isInBackground;
    }

    /**
     * Attaches every file in the log folder on external storage as a file URI. A missing or
     * unreadable folder makes listFiles return null, which is treated as no attachments.
     */
    static void email(Activity context, String emailTo, String subject, String emailText) {
        List<String> filePaths = new ArrayList<>();
        final Intent emailIntent = new Intent(android.content.Intent.ACTION_SEND_MULTIPLE);
        emailIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        emailIntent.setType("text/plain");
        emailIntent.putExtra(Intent.EXTRA_EMAIL, new String[]{emailTo});
        emailIntent.putExtra(Intent.EXTRA_SUBJECT, subject);
        emailIntent.putExtra(Intent.EXTRA_TEXT, emailText);

        ArrayList<Uri> uris = new ArrayList<>();
        File directory = new File(Environment.getExternalStorageDirectory() + "/" + Logger.folder);
        File[] files = directory.listFiles();
        if (files == null) files = new File[0];
        Log.d("Files", "Size: " + files.length);
        for (File file1 : files) {
            filePaths.add(file1.getPath());
            Log.d("Files", "FileName:" + file1.getName());
        }

        for (String file : filePaths) {
            File fileIn = new File(file);
            Uri u = Uri.fromFile(fileIn);
            uris.add(u);
        }
        emailIntent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, uris);
        context.startActivity(Intent.createChooser(emailIntent, "Send mail..."));

    }

    /**
     * Removes the whole log folder; failures are printed, not thrown.
     */
    static void deleteLog() {
        try {
            File directory = new File(Environment.getExternalStorageDirectory() + "/" + Logger.folder);
            deleteDir(directory);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Deletes depth first, since a directory must be empty before it can be deleted. It stops at
     * the first child that fails and leaves the rest. A path that is neither file nor directory,
     * such as one that doesn't exist, returns false.
     */
    private static boolean deleteDir(File dir) {
        if (dir != null && dir.isDirectory()) {
            String[] children = dir.list();
            for (String child : children) {
                boolean success = deleteDir(new File(dir, child));
                if (!success) {
                    return false;
                }
            }
            return dir.delete();
        } else if (dir != null && dir.isFile()) {
            return dir.delete();
        } else {
            return false;
        }
    }

}
