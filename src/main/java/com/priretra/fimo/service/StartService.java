/*
 * Queues background API calls and builds parts of a device-information model. startService checks
 * connectivity first. It then wraps the caller's listener in an APIResultReceiver and puts it in
 * an Intent with the request type and parameter string. That Intent goes to
 * SyncDataInBackgroundService through enqueueWork. Without connectivity it only logs. The static
 * helpers fill software data from Build fields, network data from the Wi-Fi level and connection
 * type, and location from whatever the database last stored.
 */
package com.priretra.fimo.service;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Build;
import android.os.Handler;

import com.priretra.fimo.DXManager;
import com.priretra.fimo.database.DatabaseQuery;
import com.priretra.fimo.model.LocationBean;
import com.priretra.fimo.security.NetworkConnectivity;
import com.priretra.fimo.security.NetworkInformation;
import com.priretra.fimo.utils.DTLog;
import com.priretra.foundation.APIResultReceiver;
import com.priretra.foundation.HttpTaskListener;
import com.priretra.foundation.SubErrorType;
import com.priretra.foundation.model.DeviceInfoModel;

import java.lang.reflect.Field;

public class StartService {


    protected synchronized void startService(Context context, HttpTaskListener listener, String params,int type) {
        if (NetworkConnectivity.isConnected(context)) {
            // The Handler is bound to the calling thread's Looper, so the listener's result is
            // posted back on that thread.
            APIResultReceiver mResultReceiver = new APIResultReceiver(new Handler(), listener);
            Intent serviceIntent = new Intent(context, SyncDataInBackgroundService.class);
            serviceIntent.putExtra("Receiver", mResultReceiver);
            serviceIntent.putExtra("Type", type);
            serviceIntent.putExtra("paramString", params);
            SyncDataInBackgroundService.enqueueWork(context,serviceIntent);
        } else {
            DTLog.printLog("Unable to initialize SDK. Internet not available.", SubErrorType.VERBOSE);
        }

    }

    protected static DeviceInfoModel.DeviceInfoBean.SoftwareInfoBean setSoftwareInfo() {
        DeviceInfoModel.DeviceInfoBean.SoftwareInfoBean softwareInfoBean = new DeviceInfoModel.DeviceInfoBean.SoftwareInfoBean();

        try {
            softwareInfoBean.setOs_version("" + Build.VERSION.SDK_INT);

            Field[] fields = Build.VERSION_CODES.class.getFields();
            // Reflection indexes VERSION_CODES fields by SDK_INT + 1: for SDK_INT 28 it reads
            // fields[29]. The guard skips the name and avoids an out-of-bounds read when fewer
            // fields exist.
            if (fields.length > Build.VERSION.SDK_INT + 1) {
                String osName = fields[Build.VERSION.SDK_INT + 1].getName();
                softwareInfoBean.setOs_version_name(osName);
            }
            softwareInfoBean.setOs_version_code(Build.VERSION.RELEASE);


        } catch (Exception e) {
            e.printStackTrace();
        }
        return softwareInfoBean;
    }

    protected static DeviceInfoModel.DeviceInfoBean.NetworkInfoBean setNetworkInfo(Context context) {
        DeviceInfoModel.DeviceInfoBean.NetworkInfoBean mNetworkInfoBean = new DeviceInfoModel.DeviceInfoBean.NetworkInfoBean();


        int value = NetworkInformation.getWifiLevel(context);
        mNetworkInfoBean.setNetwork_strenth("" + value);
        // WiFi is the default and is replaced only for TYPE_MOBILE, so every other connection type
        // is reported as WiFi.
        mNetworkInfoBean.setNetwork_type("WiFi");
        if (NetworkConnectivity.getNetworkInfo(context).getType() == ConnectivityManager.TYPE_MOBILE) {
            mNetworkInfoBean.setNetwork_type("Mobile");
        }
        // Comparisons are strict. A value of -55 fails > -50 but passes > -60, giving Good.
        // Exactly -70 falls through to Weak.
        if (value > -50) {
            mNetworkInfoBean.setNetwork_strength_category("Excellent");
        }else if (value > -60) {
            mNetworkInfoBean.setNetwork_strength_category("Good");
        } else if (value > -70) {
            mNetworkInfoBean.setNetwork_strength_category("Fair");
        } else {
            mNetworkInfoBean.setNetwork_strength_category("Weak");
        }
        return mNetworkInfoBean;
    }

    protected static LocationBean setLocationInDeviceInfo() {
        // Returns the row stored by SyncDataInBackgroundService.insertLocationInDatabase, so it
        // reflects the last successful geocode, not a fresh fix.
        return DatabaseQuery.getIns(DXManager.getInstance().getApplicationContext()).getLoction();
    }


}
