package com.priretra.fimo.utils;

import android.os.Environment;
import android.util.Log;

import com.priretra.foundation.SubErrorType;

import java.io.File;

public class DTLog 
{
	/**
	 * Off by default. While it is false, printLog writes nothing to logcat or to the log file.
	 */
	private static boolean logEnable = false;
	private static final String TAG_PREFIX = "DTXSDK-";

	/** This method is used to decide that logging should be enabled or not. By
	 * default logging is always disabled. This method will decide if
	 * Logging log shall be printed, based on provided flag.
	 * 
	 * @param enableLog
	 *            true, if Logging log must be printed else false
	 * @return Enable status updated value */

	public static boolean setLogLevel(final boolean enableLog) {
		logEnable = enableLog;
		return logEnable;
	}

	/** Methods return the isDebugEnabled status for DetectXure SDK
	 *
	 * @return Boolean Flag */

	public static boolean isDebugEnabled() {
		return logEnable;
	}


	private static String getFullTag() {
		// The tag combines thread id and epoch millis, for example "DTXSDK- <12:1700000000000>",
		// so each call gets a different tag.
		return new StringBuilder().append(TAG_PREFIX).append(" ").append("<").append(Thread.currentThread().getId())
				.append(":").append(System.currentTimeMillis()).append(">").toString();
	}



	/** This method will print the PrireTra SDK log according log type
	 * 
	 * @param printMessage
	 *            Message that need to print
	 * @param type
	 *            Type of Log(INFO,WARN,DEBUG,VERBOSE.ERROR) */
	public static void printLog(final String printMessage, final SubErrorType type) {
		if (isDebugEnabled()) {
			switch (type) {
			case INFO:
				Log.i(getFullTag(), printMessage);
				break;
			case WARN:
				Log.w(getFullTag(), printMessage);
				break;
			case DEBUG:
				Log.d(getFullTag(), printMessage);
				break;
			case ERROR:
				Log.e(getFullTag(), printMessage);
				break;
			case VERBOSE:
				Log.v(getFullTag(), printMessage);
				break;
			}
			// Every log type is also appended to the log file, after the logcat line.
			DetecXureLogFile.createLogFile(type, printMessage);
		}

	}

    /**
     * Targets "PrireTra/DetecXureDir" under the external storage root, where DetecXureLogFile writes.
     * Exceptions are printed, not thrown.
     */
    public static void deleteLogFile() {

        try {
            File dir = new File(Environment.getExternalStorageDirectory().toString() + "/PrireTra/"
                    + "DetecXureDir");
            deleteDir(dir);
        } catch (Exception e) {
        	e.printStackTrace();
        }

    }

    /**
     * Deletes depth-first, children before their directory. It stops and returns false at the
     * first failed delete, and a null or missing path returns false.
     */
    private static boolean deleteDir(File dir) {

        if (dir != null && dir.isDirectory()) {
            String[] children = dir.list();
            for (int i = 0; i < children.length; i++) {
                boolean success = deleteDir(new File(dir, children[i]));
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
