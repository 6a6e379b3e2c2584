// Stand-in for the MoPub SDK, which cannot be had here: only the members this project calls.
package com.mopub.common;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.mopub.common.privacy.PersonalInfoManager;

/** Initialisation finishes at once (on the main looper); there is no network behind it. */
public class MoPub {

    private static boolean initialized;
    private static PersonalInfoManager personalInfoManager;

    public static boolean isSdkInitialized() {
        return initialized;
    }

    public static void initializeSdk(Context context, SdkConfiguration configuration, final SdkInitializationListener listener) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                initialized = true;
                if (personalInfoManager == null) {
                    personalInfoManager = new PersonalInfoManager();
                }
                if (listener != null) {
                    listener.onInitializationFinished();
                }
            }
        });
    }

    public static PersonalInfoManager getPersonalInformationManager() {
        return personalInfoManager;
    }
}
