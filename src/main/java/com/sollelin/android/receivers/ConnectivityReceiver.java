/*
 * Logs each connectivity-change broadcast and calls NetworkStateManager.onNetworkAvailable only
 * when the broadcast does not report loss of connectivity.
 */
package com.sollelin.android.receivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;

import com.sollelin.android.utils.Log;
import com.sollelin.android.utils.NetworkStateManager;

/**
 * This class is responsible for network connectivity change broadcast
 * */
public class ConnectivityReceiver extends BroadcastReceiver{
	@Override
	public void onReceive(Context context, Intent intent) {
		Log.v("connectivity changed");
		
		// The extra defaults to false, so a broadcast that lacks it counts as connected and still
		// triggers the network-available call.
		Boolean noConnectivity = intent.getBooleanExtra(ConnectivityManager.EXTRA_NO_CONNECTIVITY,
                    false);
		if (!noConnectivity) {
			Log.v("connectivity connected");
			 NetworkStateManager.onNetworkAvailable(context);
		} else {
			Log.v("connectivity disconnected");
		}	
	}
}
