/*
 * Registers the app with Google Cloud Messaging once per app version and caches the registration
 * id. The single shared instance must first receive setContext at application start.
 * registerForPush then checks Play Services and shows a resolution dialog when the problem is
 * user-recoverable. If no valid cached id exists, it starts a background task that obtains an id,
 * stores it with the current versionCode in private preferences, and passes it to the listener on
 * the main thread. mRegisterTask and mPlayDialog keep at most one registration and one dialog in
 * progress.
 */
package com.sollelin.android.push;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.AsyncTask;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.google.android.gms.gcm.GoogleCloudMessaging;
import com.sollelin.android.utils.Log;

import java.io.IOException;
import java.util.EventListener;

public class YLPushNotificationManager implements DialogInterface.OnDismissListener {

	public interface OnPushNotificationRegisterListener extends EventListener{

		/**
		 * Receives null when registration failed.
		 */
		void onPushRegistered(String registrar);
	}
	
	/**
	 * Request code given to the Play Services error dialog; its result comes back to the passed
	 * activity's onActivityResult.
	 */
	private static final int PLAY_SERVICE_RESOLUTION_REQUEST = 9000;
	private static final YLPushNotificationManager mSingleton = new YLPushNotificationManager();
	private Context mContext;
	private String mSenderId;
	private GoogleCloudMessaging mCloud;
	private Dialog mPlayDialog;
	private RegisterAsyncTask mRegisterTask;
	private OnPushNotificationRegisterListener mRegisterListener;
	
	private YLPushNotificationManager() {

	}

	public static YLPushNotificationManager getSingleton(){
		return mSingleton;
	}
	
	public static void setContext(Context context, String senderId) {
		// Storing the application context means the singleton does not hold on to a caller's
		// Activity.
		context = context.getApplicationContext();
		mSingleton.mContext = context;
		mSingleton.mSenderId = senderId;
		mSingleton.mCloud = GoogleCloudMessaging.getInstance(context);
	}

	private int getPlayServiceCode(){
		return GooglePlayServicesUtil.isGooglePlayServicesAvailable(mContext);
	}
	
	public boolean isPushAvailable(){
		int code = getPlayServiceCode();
		return code == ConnectionResult.SUCCESS;
	}

	public static String getRegistrationId(Context context) {
		String registrationId = null;
		try {
			SharedPreferences prefs = context.getSharedPreferences(SharedPrefKeys.MAIN, Context.MODE_PRIVATE);
			registrationId = prefs.getString(SharedPrefKeys.REG_ID, null);
			// Integer.MIN_VALUE is the default for a missing version and is compared against the
			// current versionCode.
			int registeredVersion = prefs.getInt(SharedPrefKeys.VERSION_ID, Integer.MIN_VALUE);
			int currentVersion = getAppVersion(context);
			// an id stored by another app version is no longer valid
			if (registrationId == null || registeredVersion != currentVersion) {
				registrationId = null;
			}
		} catch(Exception e) {
			e.printStackTrace();
			registrationId = null;
		}
		return registrationId;
	}

	private String getRegistrationId(){
		return getRegistrationId(mContext);
	}
	
	public static int getAppVersion(Context context) {
		// Stays Integer.MIN_VALUE when the package lookup fails.
		int version = Integer.MIN_VALUE;
		try {
			PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
			version = info.versionCode;
		} catch (PackageManager.NameNotFoundException e) {
		}
		return version;
	}

	private SharedPreferences getPrefs(){
		return mContext.getSharedPreferences(SharedPrefKeys.MAIN, Context.MODE_PRIVATE);
	}

	/**
	 * Returns true when services are available or when this call opens a recovery dialog. It
	 * returns false if a dialog is already open, the error is unrecoverable, or anything throws.
	 */
	public boolean checkPlayServices(Activity context) {
		boolean result = true;
		try {
			checkContext();
			if (!isPushAvailable()) {
				int code = getPlayServiceCode();
				if (GooglePlayServicesUtil.isUserRecoverableError(code) && mPlayDialog == null) {
					mPlayDialog = GooglePlayServicesUtil.getErrorDialog(code, context, PLAY_SERVICE_RESOLUTION_REQUEST);
					mPlayDialog.show();
					// onDismiss clears mPlayDialog, so a later check can show the dialog again.
					mPlayDialog.setOnDismissListener(this);
				} else {
					result = false;
				}
			}
		} catch(Exception e) {
			e.printStackTrace();
			result = false;
		}
		return result;
	}

	public void registerForPush(Activity activity, OnPushNotificationRegisterListener listener) {
		try {
			checkContext();
			if (listener == null) {
				throw new RuntimeException("OnPushNotificationRegisterListener can not be null");
			}
			// Skips registration while a cached id for this app version exists. Exceptions,
			// including the null-listener one, are printed rather than passed to the caller.
			if (checkPlayServices(activity) && getRegistrationId() == null) {
				register(listener);
			}
		} catch(Exception e) {
			e.printStackTrace();
		}
	}

	private void checkContext(){
		if (mContext == null || mSenderId == null) {
			throw new RuntimeException("You need to call YLPushNotificationManager.setContext(Context, String) on the application onCreate");
		}
	}

	private void storeRegistrationID(String regId) {
		try {
			SharedPreferences.Editor editor = getPrefs().edit();
			editor.putString(SharedPrefKeys.REG_ID, regId);
			int appVersion = getAppVersion(mContext);
			editor.putInt(SharedPrefKeys.VERSION_ID, appVersion);
			editor.commit();
		} catch(Exception e) {
			e.printStackTrace();
		}
	}
	
	private void register(OnPushNotificationRegisterListener listener) {
		try {
			// A call made while a task is running is ignored, and its listener is never called.
			if (isPushAvailable() && mRegisterTask == null) {
				mRegisterListener = listener;
				mRegisterTask = new RegisterAsyncTask();
				mRegisterTask.execute();
			}
		} catch(Exception e) {
			e.printStackTrace();
		}
	}
	
	private String registerId(){
		String id = null;
		try {
			// register blocks on the network, so this runs only from doInBackground.
			id = mCloud.register(mSenderId);
			Log.d("Registered for GCM with id: " + id);
			// Stored only after a successful register; on failure null is returned and the old
			// preferences stay as they were.
			storeRegistrationID(id);
		} catch (IOException e) {
			Log.d("Fail registering for GCM " + e.toString());
			id = null;
		} catch(Exception e) {
			e.printStackTrace();
			id = null;
		}
		return id;
	}

	private void cleanUpTask(String id){
		try {
			// Clearing both fields lets a later registerForPush start a new task.
			mRegisterListener.onPushRegistered(id);
			mRegisterListener = null;
			mRegisterTask = null;
		} catch(Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onDismiss(DialogInterface dialog) {
		mPlayDialog = null;
	}

	/**
	 * Reaches the manager through the singleton, because a static nested class has no outer
	 * instance.
	 */
	private static class RegisterAsyncTask extends AsyncTask<Void, Void, String>{

		private YLPushNotificationManager mManager = YLPushNotificationManager.getSingleton();
		
		@Override
		protected String doInBackground(Void... params) {
			return mManager.registerId();
		}
		
		@Override
		protected void onPostExecute(String result) {
			mManager.cleanUpTask(result);
		}
	}

	private interface SharedPrefKeys {
		String MAIN = "pushNotificationPrefKey";
		String REG_ID = "pushNotificationRegistrationIdKey";
		String VERSION_ID = "pushNotificationVersionIdKey";
	}
}
