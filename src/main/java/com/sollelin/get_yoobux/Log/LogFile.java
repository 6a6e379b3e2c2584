/*
 * Appends delimited log lines to a text file per day on external storage, and also offers toast
 * helpers and deletion of the app cache directory. createLogFile and createLog compare today's day
 * of month with prevDate. When they match and a writer is open, they append one line. Otherwise
 * they store the new day, open the file through initializeExceptionLogFile and call themselves
 * once to write. exceptionLogWriter and prevDate are static, so every caller shares one open file,
 * and all logging and toasts are skipped when Logger.isProBuild is set.
 */
package com.sollelin.get_yoobux.Log;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.os.Environment;
import android.util.Log;
import android.widget.Toast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.PrintWriter;
import java.text.SimpleDateFormat;
import java.util.Date;

@SuppressLint("SimpleDateFormat")
public class LogFile {

    /**
     * Stays null until initializeExceptionLogFile succeeds. It is created with auto-flush, so each
     * println reaches the file at once.
     */
    private static PrintWriter exceptionLogWriter = null;

    /**
     * Holds the two-digit day of month ("dd", e.g. "07") of the open file. It starts empty, so the
     * first logging call always takes the branch that opens a file.
     */
    private static String prevDate = "";


    /**
     * Prefixes the text with "Provider:-" and posts it through runOnUiThread so that the Toast is
     * built on the main thread. A null activity or message is dropped with no error.
     */
    public static void showToast(final String msg, final Activity ctx) {
        if (!Logger.isProBuild && ctx != null && msg != null)
            ctx.runOnUiThread(new Runnable() {
                public void run() {
                    Toast.makeText(ctx, "Provider:-" + msg, Toast.LENGTH_SHORT).show();
                }
            });
    }

    /**
     * Works like showToast but shows the message without a prefix.
     */
    public static void showToastMessage(final String msg, final Activity ctx) {
        if (!Logger.isProBuild && ctx != null && msg != null)
            ctx.runOnUiThread(new Runnable() {
                public void run() {
                    Toast.makeText(ctx, msg, Toast.LENGTH_SHORT).show();
                }
            });
    }

    public static void createLogLocal(Logger objLogger) {
        if (Logger.isProBuild) {
            return;
        }
    }

    public static void createLogFile(Logger objLog) {
        if (Logger.isProBuild) {
            return;
        }
        try {
            // The file switches on the day of month alone, so a new "dd" value opens a new file.
            SimpleDateFormat formatter2 = new SimpleDateFormat("dd");
            String onlyDate = formatter2.format(new Date());

            SimpleDateFormat formatter = new SimpleDateFormat(
                    objLog.dateFormat);

            if (exceptionLogWriter != null
                    && prevDate.equalsIgnoreCase(onlyDate)) {

                StringBuffer logBuffer = new StringBuffer();
                // Fields are written in this order: time in objLog.dateFormat, ad type, network,
                // mediator and event. With "|" as delimator a line reads
                // "time|type|network|mediator|event".
                logBuffer.append(formatter.format(new Date()) + objLog.delimator);
                logBuffer.append(objLog.getAdType() + objLog.delimator);

                logBuffer.append(objLog.getAdNetwork() + objLog.delimator);

                logBuffer.append(objLog.getAdNetworkMediator() + objLog.delimator);
                logBuffer.append(objLog.getAdEvent());

                exceptionLogWriter.println(logBuffer.toString());
            } else {
                // prevDate is set before the file opens, so the file name carries the new day and
                // the recursive call finds a match and appends.
                prevDate = onlyDate;

                initializeExceptionLogFile();
                if (exceptionLogWriter != null) {
                    // The call recurses only when a writer exists. If the file could not be
                    // opened, the record is dropped instead of looping.
                    createLogFile(objLog);
                }
            }
        } catch (Throwable e) {
            // Catching Throwable keeps any logging failure from reaching the caller.
            e.printStackTrace();
        }

    }

    private static void initializeExceptionLogFile() {
        try {
            File dir = new File(Environment.getExternalStorageDirectory()
                    .toString() + "/SolleLinDir");
            // have the object build the directory structure, if needed.
            if (!dir.mkdirs()) {
                dir.mkdirs();
            }
            // For versionName "1.2", versionCode 12 and day "07", the name is v_1.2_12_07.txt.
            String  finalFileName = "v_" + Logger.versionName + "_" + Logger.versionCode + "_" + prevDate + ".txt";

            File file = new File(dir, finalFileName);
            if (!file.exists()) {
                file.createNewFile();
            }
            // The stream opens in append mode, so reopening a file that already exists keeps its
            // earlier lines.
            FileOutputStream outputStream = new FileOutputStream(file, true); // Append

            // The previous day's writer is closed before the field is replaced, which releases its
            // file handle.
            if (exceptionLogWriter != null) {
                exceptionLogWriter.close();
            }
            exceptionLogWriter = new PrintWriter(outputStream, true);
        } catch (Throwable e) {
            Log.e("Utilities ", "initializing exception log file", e);
        }
    }

    /**
     * Deletes the whole cache directory and logs event "cache" with type "deleted" on success or
     * "empty" otherwise. Any exception is swallowed.
     */
    public static void deleteCache(Context context) {
        try {
            Logger obj = new Logger();
            obj.setAdEvent("cache");
            obj.setAdNetworkMediator("Utilities");
            obj.setAdNetwork(obj.mDefault);
            obj.setAdActivity("cache");
            File dir = context.getCacheDir();
            boolean flag = deleteDir(dir);
            if (flag) {
                obj.setAdType("deleted");
            } else {
                obj.setAdType("empty");
            }
            createLogFile(obj);
            createLogLocal(obj);

        } catch (Exception e) {
        }
    }

    /**
     * Deletes depth-first: children go before their parent, and the directory itself is removed
     * last. It returns false at the first child that fails, leaving the remaining entries in
     * place, and also returns false for null or for a path that is neither file nor directory.
     */
    public static boolean deleteDir(File dir) {


        if (dir != null && dir.isDirectory()) {
            String[] children = dir.list();
            for (int i = 0; i < children.length; i++) {
                boolean success = deleteDir(new File(dir, children[i]));
                if (!success) {
                    return false;
                }
            }

            // The directory is now empty so delete it
            return dir.delete();
        } else if (dir != null && dir.isFile()) {
            return dir.delete();
        } else {
            return false;
        }

    }

    public static void deleteExterNalStorageFile() {
        try {
            File file = new File(Environment.getExternalStorageDirectory() + "/Android/data/com.sollelin.android/files");
            if (file.isDirectory());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void knowMemory(Context ctx) {
        Runtime rt = Runtime.getRuntime();
        long maxMemory = rt.maxMemory();
        ActivityManager am = (ActivityManager) ctx.getSystemService(Context.ACTIVITY_SERVICE);
        int memoryClass = am.getMemoryClass();
    }
    /**
     * Uses the same daily rotation and line format as createLogFile. Its retry after opening a
     * file recurses into createLog itself.
     */
    public static void createLog(Logger objLog) {
        if (Logger.isProBuild) {
            return;
        }
        try {
            SimpleDateFormat formatter2 = new SimpleDateFormat("dd");
            String onlyDate = formatter2.format(new Date());

            SimpleDateFormat formatter = new SimpleDateFormat(
                    objLog.dateFormat);

            if (exceptionLogWriter != null
                    && prevDate.equalsIgnoreCase(onlyDate)) {

                StringBuffer logBuffer = new StringBuffer();
                logBuffer.append(formatter.format(new Date()) + objLog.delimator);
                logBuffer.append(objLog.getAdType() + objLog.delimator);

                logBuffer.append(objLog.getAdNetwork() + objLog.delimator);

                logBuffer.append(objLog.getAdNetworkMediator() + objLog.delimator);
                logBuffer.append(objLog.getAdEvent());

                exceptionLogWriter.println(logBuffer.toString());
            } else {
                prevDate = onlyDate;

                initializeExceptionLogFile();
                if (exceptionLogWriter != null) {
                    createLog(objLog);
                }
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }

    }
}
