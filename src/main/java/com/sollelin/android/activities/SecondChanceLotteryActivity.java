/*
 * Empty activity shell: it only runs the base class's onCreate, sets no layout, and its two API
 * callbacks do nothing.
 */
package com.sollelin.android.activities;

import android.os.Bundle;

import com.sollelin.android.activities.base.YLAPIActivity;

public class SecondChanceLotteryActivity extends YLAPIActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }
    @Override
    public void onAPIRequest(int requestCode) {
        
    }
    @Override
    public void onAPISuccess(int requestCode, Object requestData) {
        
    }
}
