/*
 * Static helpers for the app's UI and device code. It reverse-geocodes a coordinate to its admin
 * area, reports a named event to Tune, and plays a sound resource whose player is released when
 * playback ends. It also shows a cash-out alert whose YES button opens WatchAndEarnActivity, and
 * builds a device id from the stored user id and UUID. The public static fields splash_count and
 * CURRENT_DATE are shared mutable state that nothing here reads.
 */
package com.sollelin.android.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.Address;
import android.location.Geocoder;
import android.media.MediaPlayer;
import android.view.Gravity;
import android.widget.TextView;

import com.tune.Tune;
import com.sollelin.get_yoobux.controller.WatchAndEarnActivity;

import java.util.List;
import java.util.Locale;

public class Common {

	public static String getAddress(Context ctx, double latitute,
			double longitude) {
		String state = null;
		// Set the geocoder
		Geocoder geo_coder = new Geocoder(ctx, Locale.getDefault());
		try {
			/*
			 * Return 1 address.
			 */
			Geocoder geoCoder = new Geocoder(ctx, Locale.getDefault());
			// Asks for at most one result; an empty or null list makes the get(0) call below
			// throw, and the catch turns that into a null return.
			List<Address> list = geoCoder.getFromLocation(latitute, longitude,
					1);
			list.get(0).getAddressLine(0);
			// Only the admin area (state or province) is returned, and it can itself be null when
			// the geocoder does not know it.
			state = list.get(0).getAdminArea();
			list.get(0).getAddressLine(2);
		}
		catch (Exception e) {
			e.printStackTrace();
			state = null;
		}
		return state;
	}
	public static int splash_count = 0;
	public static void setTuneEvent(String event) {
		Tune instance =  Tune.getInstance();
		instance.measureEvent(event);
	}
	
	public static String CURRENT_DATE = "";
	public static void playSound(Context ctx, int id) {
		MediaPlayer mp = MediaPlayer.create(ctx, id);
		mp.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
			@Override
			public void onCompletion(MediaPlayer player) {
				// The listener frees each call's player once playback completes, so repeated calls
				// do not keep finished players alive.
				player.release();
			}
		});
		mp.start();
	}

	public static void showDailogForCaseOut(final Context ctx){

		TextView title = new TextView(ctx);
		title.setText("Alert!");
		title.setPadding(10, 10, 10, 10);
		title.setGravity(Gravity.CENTER);
		title.setTextSize(23);

		TextView msg = new TextView(ctx);
		msg.setText("Please earn yoobux to cash out earn now");
		msg.setPadding(10, 10, 10, 10);
		msg.setGravity(Gravity.CENTER);
		msg.setTextSize(18);
		AlertDialog.Builder builder = new AlertDialog.Builder(ctx);
		builder.setCustomTitle(title);
		builder.setView(msg);
		
		builder.setPositiveButton("YES", new DialogInterface.OnClickListener() {

			            public void onClick(DialogInterface dialog, int whichButton) {
			            	// YES reuses the same navigation as the home coins button and opens
			            	// WatchAndEarnActivity from the dialog's context.
			            	Common.onHomeYooCoinsClicked(ctx);
			            }
			        });
		
		// A null listener means No only dismisses the dialog.
		builder.setNegativeButton("No", null);
		 
		builder.show();
	}
		public static void onHomeYooCoinsClicked(Context ctx) {
			
			Intent in = new Intent(ctx,WatchAndEarnActivity.class);
			ctx.startActivity(in);

		}

		
		
		public static String getDeviceUniqueIdendifire(final Activity act) {

			String userId = Prefs.getUserIdFromBackEnd(act);
			String udid = null;
			try {
				// Any exception from reading the UUID leaves udid null, so the method returns
				// null.
				udid = Prefs.getUUID(act);
			} catch (Exception e) {
			}

			// Both parts are required; for example, user id "42" and UUID "abc" give
			// "42_Android_abc".
			if (userId != null && udid != null)
				return userId + "_Android_" + udid;

			return null;
		}
		
	
}
