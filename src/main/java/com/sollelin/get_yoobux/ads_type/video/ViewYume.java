/*
 * Full-screen activity that hosts a video ad. onCreate builds a RelativeLayout with a FrameLayout
 * child, registers itself with the YuMeInterface singleton and starts a 50 ms timer. When the
 * timer fires, a Runnable posted to the UI thread finishes the activity if no ad is available.
 * Otherwise it measures the bars, sizes the FrameLayout to the display and hands it to displayAd.
 * Rotation resizes the FrameLayout again, and leaving by any route but the back key stops the ad.
 */
package com.sollelin.get_yoobux.ads_type.video;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Point;
import android.graphics.Rect;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import java.util.Timer;
import java.util.TimerTask;

public class ViewYume extends Activity {

    /**
     * Fetched in onCreate; every ad call here goes through it, so it must be set before the timer
     * fires.
     */
    YuMeInterface yumeInterface;

    String TAG = "YuMeAndroidZISSampleApp";
    private RelativeLayout rLayout = null;
    FrameLayout fLayout = null;
    /**
     * Set in onBackPressed so that onPause, which follows on that exit, skips stopAd and the
     * second finish.
     */
    private boolean bBackkeyPressed = false;

    /**
     * Static, so the last computed value is shared by all instances; it is 0 until
     * calculateStatusBarAndTitleBarHeight runs.
     */
    static int STATUS_BAR_AND_TITLE_BAR_HEIGHT = 0;

    /**
     * Non-null only while a delay is pending; the null check in startDelayTimer keeps a second
     * timer from being scheduled.
     */
    private Timer delayTimer;

    DisplayMetrics displayMetrics = new DisplayMetrics();


    @Override
    public void onCreate(Bundle savedInstanceState) {

        // The theme is set before super.onCreate so the window is created full screen with no
        // title bar.
        setTheme(android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        super.onCreate(savedInstanceState);

        yumeInterface = YuMeInterface.getYuMeInterface();

        rLayout = new RelativeLayout(this);
        if (rLayout != null) {
            RelativeLayout.LayoutParams rLayoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            if (rLayoutParams != null) {
                rLayout.setLayoutParams(rLayoutParams);
            }
        }
        fLayout = new FrameLayout(this);
        if (fLayout != null) {
            RelativeLayout.LayoutParams fLayoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            if (fLayoutParams != null) {
                fLayout.setLayoutParams(fLayoutParams);
            }
        }

        // Window features must be requested before setContentView adds content, or Android throws.
        requestWindowFeature(Window.FEATURE_LEFT_ICON);
        setContentView(rLayout);

        createDisplayView();

        yumeInterface.setAdView(this);			// Set this instance in YuMeInterface object.

        startDelayTimer();

    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        //Checks the orientation of the screen
        handleOrientationChange(newConfig.orientation);
    }

    /**
     * Handles the back key and notifies the YuMe SDK.
     */
    @Override
    public void onBackPressed() {
        try {
            super.onBackPressed();

            bBackkeyPressed = true;

            yumeInterface.backKeyPressed();
        } catch (Exception e) {
            e.printStackTrace();
        }

        finish();
    }

    @Override
    protected void onPause() {
        super.onPause();

        if(bBackkeyPressed == false)  // stop the ad only when not leaving through the back key
        {
            // Any other pause, such as another activity coming forward, ends the ad and the
            // activity.
            yumeInterface.stopAd();
            finish();
        }
    }

    /**
     * @return Application Context
     */
    public Context getAppContext() {
        return getApplicationContext();
    }

    /**
     * @return Activity Context
     */
    public Context getActivityContext() {
        return this;
    }

    private void createDisplayView() {
        // Removing first keeps addView from throwing when fLayout already has a parent, so this
        // can run more than once.
        removeViewsFromLayout();
        addViewsToLayout();
    }

    private void addViewsToLayout() {
        if(rLayout != null) {
            rLayout.addView(fLayout);
        }
    }

    private void removeViewsFromLayout() {
        if(rLayout != null) {
            rLayout.removeView(fLayout);
        }
    }

    private void handleOrientationChange(int newOrientation) {

        switch(newOrientation) {
            case Configuration.ORIENTATION_LANDSCAPE:
                Log.d(TAG, "New Orientation: LANDSCAPE");
                resizeAdLayout();
                break;

            case Configuration.ORIENTATION_PORTRAIT:
                Log.d(TAG, "New Orientation: PORTRAIT");
                resizeAdLayout();
                break;

            case Configuration.ORIENTATION_UNDEFINED:
                Log.d(TAG, "New Orientation: UNDEFINED");
                break;
            default:
                Log.d(TAG, "New Orientation: " + newOrientation);
                break;
        }
    }

    public int getStatusBarAndTitleBarHeight() {

        return STATUS_BAR_AND_TITLE_BAR_HEIGHT;
    }

    /**
     * Calculate the Height of the Status Bar and the Title Bar
     */
    public void calculateStatusBarAndTitleBarHeight(){

        Rect rect = new Rect();
        Window window = getWindow();

        window.getDecorView().getWindowVisibleDisplayFrame(rect);
        // The visible frame's top is taken as the status bar and the content top minus that as the
        // title bar; rect.top 24 and content top 80 give a title bar of 56.
        int statusBarHeight = rect.top;
        int contentViewTop = window.findViewById(Window.ID_ANDROID_CONTENT).getTop();
        int titleBarHeight= 0;
        if (contentViewTop > 0) {
            titleBarHeight = contentViewTop - statusBarHeight;
        }

        // A content view at the very top means nothing sits above it, so the status bar height is
        // zeroed too.
        if(contentViewTop == 0){

            statusBarHeight = 0;
        }
        WindowManager mWindowManager =   (WindowManager)getSystemService(Context.WINDOW_SERVICE);
        Display mDisplay =mWindowManager.getDefaultDisplay();

        Point point = new Point();
        mDisplay.getSize(point);

        int height = point.y;
        // If the visible frame ends above the display bottom, that gap becomes the status bar
        // height and only the title bar is stored. Height 1920 with rect.bottom 1800 gives 120 and
        // stores 56, while rect.bottom 1920 stores 24 + 56 = 80.
        if(rect.bottom < height){
            statusBarHeight = height - rect.bottom;
            STATUS_BAR_AND_TITLE_BAR_HEIGHT = titleBarHeight;
        }else{
            STATUS_BAR_AND_TITLE_BAR_HEIGHT = (statusBarHeight + titleBarHeight);
        }
        Log.i(TAG, "Status Bar Height: " + statusBarHeight + ", Title Bar Height: " + titleBarHeight);
        Log.i(TAG, "Status Bar & Title Bar Height: " + STATUS_BAR_AND_TITLE_BAR_HEIGHT);
    }

    /**
     * Starts a short timer after which the ad is displayed on the UI thread.
     */
    private void startDelayTimer() {

        if(delayTimer == null)
        {
            int timeVal = 50;

            delayTimer = new Timer();

            delayTimer.schedule(new TimerTask() {
                @Override
                public void run() {

                    // Runs on the Timer's own background thread.
                    onDelayTimerExpired();
                }

            }, timeVal);
        }
    }

    /**
     * Cancelling also ends the Timer's thread; clearing the field lets startDelayTimer schedule
     * again.
     */
    void stopDelayTimer() {

        if(delayTimer != null) {

            delayTimer.cancel();
            delayTimer = null;
        }
    }

    void onDelayTimerExpired() {

        stopDelayTimer();

        // Views may only be touched on the UI thread, so the display work is posted there.
        runOnUiThread(displayAdOnUIThread);
    }

    private Runnable displayAdOnUIThread = new Runnable() {
        public void run() {

            try {
                // With no ad available the activity finishes at once; if the check itself throws,
                // the exception is logged and display is still attempted below.
                if(yumeInterface.sdkIsAdAvailable()){

                }else{
                    finish();
                    return;
                }
            } catch (Exception e1) {
                Log.e(TAG, "Exeption: Ad NOT Available.");
                e1.printStackTrace();
            }

            try{
                calculateStatusBarAndTitleBarHeight();
                resizeAdLayout();

                // The ad is rendered into fLayout; a false result finishes the activity.
                boolean retVal = yumeInterface.displayAd(fLayout);
                if(retVal == false)
                {
                    finish();
                }
            }
            catch(Exception ex)
            {
                Log.e(TAG, "Exception Displaying Ad.");
                ex.printStackTrace();
            }
        }
    };

    void resizeAdLayout(){
        Display display =   getWindowManager().getDefaultDisplay();
        display.getMetrics(displayMetrics);
        int displayWidth =  displayMetrics.widthPixels;
        int displayHeight = displayMetrics.heightPixels;

        if(rLayout != null) {
            rLayout.setPadding(0, 0, 0, 0);		// Remove any padding, if it exists.
        }

        if(fLayout != null) {

            // onCreate already gave fLayout RelativeLayout params, so normally these are resized
            // in place; new FrameLayout params are made only when none exist.
            ViewGroup.LayoutParams fLayoutParams = fLayout.getLayoutParams();

            if(fLayoutParams == null) {

                fLayoutParams = new FrameLayout.LayoutParams(displayWidth, displayHeight);
            }
            else {

                // Full display pixels, e.g. 1080 by 1920 in portrait, then 1920 by 1080 after
                // rotation.
                fLayoutParams.width = displayWidth;
                fLayoutParams.height = displayHeight;
            }

            fLayout.setLayoutParams(fLayoutParams);

            Log.d(TAG, "Resizing FLayout: Width: " + fLayout.getLayoutParams().width + ", Height: " + fLayout.getLayoutParams().height);
        }
    }

}
