/*
 * Service that reacts when the app's task is removed from recents. It clears the App_CR
 * preference, deletes the cache and the external-storage log file, then stops itself.
 * START_NOT_STICKY means the system will not recreate it after killing it.
 */
package com.sollelin.get_yoobux.helper;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.support.annotation.Nullable;

import com.sollelin.android.utils.Log;
import com.sollelin.android.utils.Prefs;
import com.sollelin.get_yoobux.Log.LogFile;

public class RemovedTaskFromService extends Service {

    @Override
    public void onCreate() {
        super.onCreate();
        Log.e("YL starst service removed task on creatre");
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        super.onStartCommand(intent, flags, startId);
        return START_NOT_STICKY;
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        // Returning null means the service can only be started, not bound.
        return null;
    }

    @Override
    public void onTaskRemoved(Intent rootIntent) {
        Prefs.setBooleanApp_CR(this, false);
        android.util.Log.e("YL", "On task removed");

        LogFile.deleteCache(this);
        LogFile.deleteExterNalStorageFile();

        // Cleanup runs before the super call and stopSelf, so it completes while the service is
        // still alive.
        super.onTaskRemoved(rootIntent);
        stopSelf();

    }
}
