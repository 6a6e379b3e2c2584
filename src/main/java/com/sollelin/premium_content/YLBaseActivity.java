package com.sollelin.premium_content;

import android.app.Activity;
import android.os.Bundle;

import com.sollelin.get_yoobux.Log.Logger;
import com.sollelin.second_chance.CustomProgressBar;

/**
 * Base of the premium content screens: holds the screen's logger (set by the child) and the
 * progress bar, which is ready from onCreate on.
 */
public abstract class YLBaseActivity extends Activity {

    protected Logger objLog;
    protected CustomProgressBar customProgressBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (objLog == null) {
            objLog = new Logger();
        }
        customProgressBar = new CustomProgressBar();
        customProgressBar.initProgress(this);
    }

    @Override
    protected void onDestroy() {
        if (customProgressBar != null) {
            customProgressBar.hide();
        }
        super.onDestroy();
    }
}
