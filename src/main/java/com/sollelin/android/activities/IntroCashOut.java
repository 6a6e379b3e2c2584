/*
 * Intro choice screen: each button stores the user's choice in the static flag_cash_out, passes a
 * method name to localyticsEventTag and closes the screen.
 */
package com.sollelin.android.activities;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import com.sollelin.android.R;

import java.util.HashMap;
import java.util.Map;

public class IntroCashOut extends Activity {
    /**
     * Static, so the value outlives this activity; IntroScreen also writes it. It is true only
     * after click_on_cashout.
     */
    public static boolean flag_cash_out = false;

    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.intro_cash_out_actitvity);

    }

    public void keep_playing(View v) {

        flag_cash_out = false;
        localyticsEventTag("home attempt");
        finish();
    }

    public void click_on_cashout(View v) {

        flag_cash_out = true;
        localyticsEventTag("cashout/use");
        finish();

    }


    public void localyticsEventTag(String method) {


        Map<String, String> intro_yoobux_values = new HashMap<String, String>();
        intro_yoobux_values.put("Success", "Yes");
        intro_yoobux_values.put("Method", method);
    }
}
