/*
 * Reports the current signal level for the active connection. On Wi‑Fi it is the RSSI in dBm. On
 * mobile, or on any exception, it is a fixed -50. Otherwise it is 0.
 */
package com.priretra.fimo.security;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

public class NetworkInformation {



    public static int getWifiLevel(Context context){
        int level=0;
        try {
            // The mobile branch queries getNetworkInfo a second time. A failure in either query
            // lands in the catch and yields -50.
            if(NetworkConnectivity.getNetworkInfo(context).getType()==ConnectivityManager.TYPE_WIFI) {
                WifiManager wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
                WifiInfo wifiInfo = wifiManager.getConnectionInfo();
                level = wifiInfo.getRssi();
            }else if (NetworkConnectivity.getNetworkInfo(context).getType()==ConnectivityManager.TYPE_MOBILE){
                level=-50;
            }
        }catch (Exception e){
            level=-50;
        }
        return level;
    }


}
