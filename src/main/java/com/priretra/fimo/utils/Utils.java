package com.priretra.fimo.utils;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;

import com.priretra.fimo.Exception.DTException;
import com.priretra.foundation.SubErrorType;

import java.util.Map;

public class Utils {

	private static final String TAG = Utils.class.getSimpleName();

	/**
	 * Always throws a DTException carrying exceptionMsg.
	 */
	public static void fireDTException(final String msg, final String exceptionMsg) throws DTException {
		throw new DTException(exceptionMsg);
	}

	/**
	 * Returns the boolean flag.
	 * 
	 * @param context
	 *            Application context
	 * @param packageName
	 *            String packagename
	 * @return boolean true/false,true if package is installed,false otherwise
	 */

	@SuppressLint("WrongConstant")
	public static boolean isPackageAvailable(Context context, String packageName) {
		// A null or empty package name returns false without any lookup. Only
		// NameNotFoundException is caught.
		boolean installed = false;
		if (!TextUtils.isEmpty(packageName)) {
			PackageManager pm = context.getPackageManager();
			try {
				pm.getPackageInfo(packageName, PackageManager.GET_META_DATA);
				installed = true;
			} catch (PackageManager.NameNotFoundException ex) {
				installed = false;
			}
		}
		return installed;
	}


	/**
	 * Returns string appName.
	 *
	 * @param applicationContext
	 *            Application context
	 * @return String empty or appName,specific to an application
	 */
	public static String getApplicationName(Context applicationContext) {
		// A null context returns "", and any failure returns null, so callers must handle both.
		String appName = "";
		try {
			if (applicationContext != null) {
				final PackageManager pm = applicationContext.getPackageManager();
				final ApplicationInfo ai = pm.getApplicationInfo(applicationContext.getPackageName(), 0);
				appName = pm.getApplicationLabel(ai).toString();
			}
		} catch (final Throwable e) {
			DTLog.printLog("Unable to determine package name", SubErrorType.ERROR);
			return null;
		}
		return appName;
	}

	/**
	 * Returns the application label. A null context or a failed lookup returns null.
	 */
	public static String getApplicationLabel(Context applicationContext) {
		String appName = "";
		try {
			final PackageManager pm = applicationContext.getPackageManager();
			final ApplicationInfo ai = pm.getApplicationInfo(applicationContext.getPackageName(), 0);
			appName = pm.getApplicationLabel(ai).toString();
		} catch (final Throwable e) {
			DTLog.printLog("Unable to determine package name", SubErrorType.ERROR);
			return null;
		}
		return appName;
	}


	/**
	 * Returns null on any failure, including a null context.
	 */
	public static String getPackageName(Context applicationContext) {
		String packageName = "";
		try {
			packageName = applicationContext.getPackageName();
		} catch (final Throwable e) {
			DTLog.printLog("Unable to determine package name", SubErrorType.ERROR);
			return null;
		}
		return packageName;
	}


	/**
	 * Returns whether the given permission is granted.
	 * 
	 * @param applicationContext
	 *            Application context
	 * @param permission
	 *            permission to check
	 * @return boolean true if the permission is granted, false otherwise
	 */
	public static boolean checkPermissionGranted(Context applicationContext, String permission) {
		// Any exception during the check yields false.
		boolean status = false;
		try {
			// Check if the permission is granted
			int permissionCheck = ContextCompat.checkSelfPermission(applicationContext, permission);
			if (permissionCheck == PackageManager.PERMISSION_GRANTED) {
				status = true;
			}

		} catch (Exception e) {
			DTLog.printLog("Unable to determine package name", SubErrorType.ERROR);

		}
		return status;
	}

	/**
	 * Returns the flag isEmpty.
	 * 
	 * @param value
	 *            string String object
	 * @return boolean true/false,true if string is empty.
	 */
	public static boolean isEmpty(String value) {
		// Whitespace-only strings count as empty.
		return (value == null || value.trim().isEmpty());
	}

	/**
	 * Returns string as Trimmed string.
	 * 
	 * @param input
	 *            String input
	 * @return String null or Trimmed String
	 */
	public static String trimStringNotEmpty(String input) {
		// Returns null for null, empty or whitespace-only input, and the trimmed text otherwise.
		String data = null;
		if (input != null) {
			String trimmedString = input.trim();
			if (!trimmedString.isEmpty()) {
				data = trimmedString;
			}
		}
		return data;
	}


	/**
	 * Returns the boolean flag.
	 *
	 * @param activityContext
	 *            Activity activityContext
	 * @return boolean true if the context is or wraps an Activity
	 */
	public static boolean isActivityContext(Context activityContext) {
		boolean isActivityContext = false;
		if (activityContext != null) {
			if (activityContext instanceof Activity) {
				isActivityContext = true;
			} else {
				Context baseContext = activityContext;
				// Walks the ContextWrapper chain until an Activity is found. The loop ends once
				// the base is no longer a wrapper, including when it is null.
				while (baseContext instanceof ContextWrapper) {
					baseContext = ((ContextWrapper) baseContext).getBaseContext();
					if (baseContext instanceof Activity) {
						return true;
					}
				}
			}
		}
		return isActivityContext;
	}

	@SuppressWarnings({"unchecked"})
	public static void putIfNotNull(Map map, Object key, Object value) {
		// Null values are skipped. A null key is passed to the map as is.
		if (value != null) {
			map.put(key, value);
		}
	}


}
