/*
 * Displays the activity_scan_confirmation layout, with no data, extras or behaviour beyond
 * inflating it.
 */
package com.sollelin.android.activities;

import android.app.Activity;
import android.os.Bundle;

import com.sollelin.android.R;

public class ScanConfirmationActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_scan_confirmation);
    }

}
