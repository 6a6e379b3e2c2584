/*
 * Wraps the shared YuMeInterface instance to initialize, show, tear down and reinitialize a video
 * ad, and reports each outcome to an AdMediator. The constructor and initYUMeSDK register this
 * object through setHomeView, so later callbacks such as videoSuccess, videoFailure and
 * yuMeSDKInitOnFailed reach it. showAd needs ctx to be set first, by the constructor or
 * initYUMeSDK. Retries wait 60 seconds on a Handler, and all logging is skipped when
 * Logger.isProBuild is true.
 */
package com.sollelin.get_yoobux.ads_type.video;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;

import com.sollelin.get_yoobux.Log.LogFile;
import com.sollelin.get_yoobux.Log.Logger;
import com.sollelin.get_yoobux.controller.AdMediator;

public class YumeVideo {

    /**
     * Used to start ViewYume and to retry init; stays null after the no-argument constructor until
     * initYUMeSDK runs.
     */
    private Context ctx;
    /**
     * Set only by showAd, so a callback that comes before any showAd call notifies no mediator.
     */
    private AdMediator yl_rv_mediator;
    private Activity activity;

    public YumeVideo() {

    }

    public YumeVideo(Activity activity, Context context) {
        this.ctx = context;
        this.activity = activity;
        YuMeInterface yuMeInterface = YuMeInterface.getYuMeInterface();
        yuMeInterface.setHomeView(this);
    }

    /**
     * A false result or a null interface is only logged, and exceptions are printed, so callers
     * never see an init failure.
     */
    public void initYUMeSDK(Context context) {
        this.ctx = context;

        try {
            YuMeInterface yuMeInterface = YuMeInterface.getYuMeInterface();
            if(yuMeInterface != null) {

                yuMeInterface.setHomeView(this);

                boolean bInitSuccess = yuMeInterface.initYuMeSDK();			// Initialize the YuMe SDK
                if(!bInitSuccess)
                {
                    createLog("Error Initializing YuMe SDK.");
                }
            }
            else
            {
                createLog("Error Initializing YuMe SDK.");
            }
        } catch (Exception e) {

            e.printStackTrace();
        }
    }

    /**
     * Acts only while the activity is finishing, so a pause or recreation of the activity leaves
     * the SDK in place.
     */
    public static void onDestroyYuMe(Activity activity) {

        if(activity.isFinishing()) {

            YuMeInterface yuMeInterface = YuMeInterface.getYuMeInterface();
            if(yuMeInterface != null) {

                yuMeInterface.deInitYuMeSDK();

                yuMeInterface.cleanUp();
                if(!Logger.isProBuild) {
                    Logger objLog = new Logger("video", "Yume video", "Yume", "Yume SDK deinit", YuMeInterface.CONFIG_ID);
                    LogFile.createLogFile(objLog);
                    LogFile.createLogLocal(objLog);
                }

            }
        }
    }

    /**
     * Exceptions are printed and swallowed.
     */
    public static void cleaeChecheYume() {
        try {
            YuMeInterface yuMeInterface = YuMeInterface.getYuMeInterface();
            if(yuMeInterface != null) {

                yuMeInterface.clearChecheYume();

            }
        } catch (Exception e) {

            e.printStackTrace();
        }
    }


    /**
     * Returns true once the ViewYume launch has been requested, and false when the interface is
     * null or isYumeInit is false; the two static flags are set before the launch.
     */
    public boolean showAd(AdMediator yl_rv_mediator) {
        boolean flag = true;
        this.yl_rv_mediator =yl_rv_mediator;
        YuMeInterface yuMeInterface = YuMeInterface.getYuMeInterface();
        if(yuMeInterface != null && YuMeInterface.isYumeInit) {
            YuMeInterface.isVideoCompletedButNotGetCallback = true;
            YuMeInterface.IS_AD_READY_TO_PLAY = false;
            yuMeInterface.endCardsStartTimer();
            crateLogFileCustom("YuMe- Requested");
            createLog("YuMe- Requested");
            Intent i = new Intent(ctx, ViewYume.class);
            ctx.startActivity(i);
        }
        else {
            crateLogFileCustom("YuMe- SDK not init");
            createLog("YuMe- SDK Not Init");
            flag = false;
        }

        return flag;
    }

    /**
     * @return Application Context
     */
    public Context getAppContext() {
        return ctx.getApplicationContext();
    }

    /**
     * @return Activity Context
     */
    public Context getActivityContext() {
        return ctx;
    }

    /**
     * Reports (1,1) to the mediator, while videoFailure reports (0,1).
     */
    public void videoSuccess() {
        createLog("YuMe video completed");
        if(yl_rv_mediator!=null)
            yl_rv_mediator.mediatorNotify(1,1);
    }

    public void videoFailure() {
        createLog("YuMe video failed");
        if(yl_rv_mediator!=null)
            yl_rv_mediator.mediatorNotify(0,1);
        else {
            crateLogFileCustom("yyume mediator ");
        }
    }

    public void yuMeSDKInitOnFailed()
    {
        // new Handler() binds to the calling thread's Looper, so this must run on a thread that
        // has one; init is retried after 60000 ms, that is 60 seconds.
        new Handler().postDelayed(new Runnable() {

            public void run() {
                initYUMeSDK(ctx);

            }
        }, 60000);
        crateLogFileCustom("yuMeSDKInitOnFailed -");

        createLog("yuMeSDKInitOnFailed-");

    }

    public void reInitYumeSDk()
    {
        // Does nothing while IS_AD_READY_TO_PLAY is true; otherwise it deinitializes and cleans up
        // at once, and starts init 60 seconds later.
        if(!YuMeInterface.IS_AD_READY_TO_PLAY) {
            YuMeInterface yuMeInterface = YuMeInterface.getYuMeInterface();
            if (yuMeInterface != null) {
                crateLogFileCustom("DeInitYUMeSDK -");
                createLog("DeInitYUMeSDK-");
                yuMeInterface.deInitYuMeSDK();
                yuMeInterface.cleanUp();
                new Handler().postDelayed(new Runnable() {

                    public void run() {
                        crateLogFileCustom("initYUMeSDK -");
                        createLog("initYUMeSDK-");
                        initYUMeSDK(ctx);
                    }
                }, 60000);
            }
        }

    }

    /**
     * Writes through createLogFile, while createLog writes through createLogLocal; showAd calls
     * both.
     */
    private void crateLogFileCustom(String event) {
        if(!Logger.isProBuild) {
            Logger objLog = new Logger("video", "yume video", "yume", event, YuMeInterface.CONFIG_ID);
            LogFile.createLogFile(objLog);
        }
    }
    private void createLog(String event) {
        if(!Logger.isProBuild) {
            Logger objLog = new Logger("video", "yume video", "yume", event, YuMeInterface.CONFIG_ID);
            LogFile.createLogLocal(objLog);
        }
    }
}
