/*
 * Returns a signal level for the application's current connection: the Wi-Fi RSSI in dBm when on
 * Wi-Fi, a fixed -50 on mobile, 0 for other connection types, and -50 if reading the connection
 * throws.
 */
package com.priretra.useracqixure.security;

import android.app.Application;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

public class NetworkInformation {

    public static int getWifiLevel(Application application){

        int level = 0;
        try {
            if(NetworkConnectivity.getNetworkInfo(application).getType()== ConnectivityManager.TYPE_WIFI){
                WifiManager wifiManager  = (WifiManager) application.getSystemService(Context.WIFI_SERVICE);
                // The assert runs only when assertions are enabled; otherwise a null manager
                // throws inside the try and the method returns -50.
                assert wifiManager != null;
                WifiInfo info = wifiManager.getConnectionInfo();
                level = info.getRssi();

            }else if(NetworkConnectivity.getNetworkInfo(application).getType()==ConnectivityManager.TYPE_MOBILE){
                // mobile connections report a fixed level
                level = -50;
            }
        }catch (Exception ignored){
            level = -50;
        }
        return level;
    }
}
