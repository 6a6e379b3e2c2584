/*
 * Appends timestamped entries to a per-day log file under external storage. createLogFile opens
 * the writer lazily. It reopens it whenever the current day-of-month differs from DateChange, and
 * both values are static state shared by all callers. initializeExceptionLogFile creates the
 * directories and a file named for the app and day. It opens an append-mode, auto-flushing writer
 * before closing the previous one.
 */
package com.priretra.fimo.utils;

import android.annotation.SuppressLint;
import android.os.Environment;
import android.util.Log;

import com.priretra.fimo.DXManager;
import com.priretra.foundation.PrireTraLog;
import com.priretra.foundation.SubErrorType;

import java.io.File;
import java.io.FileOutputStream;
import java.io.PrintWriter;
import java.text.SimpleDateFormat;
import java.util.Date;

@SuppressLint("SimpleDateFormat")
public class DetecXureLogFile {
	final static String delimator = "==";
	private static PrintWriter exceptionLogWriter = null;
	private final static String dateFormat = "HH:mm:ss dd MMM";
    static String DateChange = "";

	/**
	 * This method is used to append an entry to the log file
	 * 
	 * @param errorType
	 *            type of log
	 * @param printMessage
	 *            message to write
	 */
	static void createLogFile(final SubErrorType errorType, final String printMessage) {
		try {

			SimpleDateFormat dayFormat = new SimpleDateFormat("dd");
			SimpleDateFormat simpleDateFormat = new SimpleDateFormat(dateFormat);
			// DateChange starts as "", so the first call always opens a file. If the last write
			// was on day "14" and today is "15", a new file is opened.
			if (exceptionLogWriter == null || !DateChange.equalsIgnoreCase(dayFormat.format(new Date()))) {
				initializeExceptionLogFile();
			}
			if (exceptionLogWriter != null) {
				StringBuffer logBuffer = new StringBuffer();
				DateChange = dayFormat.format(new Date());
				// Each entry is the time in "HH:mm:ss dd MMM" form, "==", the type name, "==",
				// then the message.
				logBuffer.append(simpleDateFormat.format(new Date()) + delimator);
				logBuffer.append(errorType + delimator);
				logBuffer.append(printMessage);
				PrireTraLog.writeLog(exceptionLogWriter, logBuffer.toString());
			}
		} catch (Throwable th) {
			Log.e("Utilities", "exception in writing to exception log file.", th);
		}

	}

	/**
	 * This method is used to create log file
	 */
	private static void initializeExceptionLogFile() {
		try {
			SimpleDateFormat dayFormat = new SimpleDateFormat("dd");
			File prireTraDir = new File(Environment.getExternalStorageDirectory().toString() + "/PrireTra");
			if (!prireTraDir.exists()) {
				prireTraDir.mkdirs();
			}

			File dir = new File(Environment.getExternalStorageDirectory().toString() + "/PrireTra/" + "DetecXureDir");
			if (!dir.exists()) {
				dir.mkdirs();
			}
			// Only the day of month goes into the name. For day 07 it is the app label plus
			// "_v_1.0_1_07.txt", so the same file is reused the next month and appended to. A null
			// label yields "null" in the name.
			String fileName = Utils.getApplicationName(DXManager.getInstance().getApplicationContext()) + "_v_"+ "1.0_1_"+dayFormat.format(new Date()) + ".txt";
			File logFile = new File(dir, fileName);
			if (!logFile.exists()) {
				logFile.createNewFile();
			}
			// Opening the new writer before closing the old one means a failed open leaves the
			// previous writer in use.
			PrintWriter newWriter = new PrintWriter(new FileOutputStream(logFile, true), true);
			if (exceptionLogWriter != null) {
				exceptionLogWriter.close();
			}
			exceptionLogWriter = newWriter;
		} catch (Throwable th) {
			Log.e("Utilities ", "initializing exception log file", th);
		}

	}

}
