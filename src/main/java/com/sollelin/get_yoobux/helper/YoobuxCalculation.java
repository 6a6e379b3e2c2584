/*
 * Converts an impression count into yoobux at the given exchange rate, adds it to the total stored
 * in Prefs, shows the new total in a toast and returns it.
 */
package com.sollelin.get_yoobux.helper;

import android.app.Activity;

import com.sollelin.android.utils.Prefs;
import com.sollelin.get_yoobux.Log.LogFile;

import java.text.DecimalFormat;

public class YoobuxCalculation {
    public static double yoobuxCalculation(Activity context, double adTypeExchangeRate, int imp_count) {
        // Float division: 3 impressions at rate 1000 add 0.003.
        float yoobuxPerCompletionOfAdType = ((float) imp_count) / ((float) adTypeExchangeRate);
        float totalYoobux = Prefs.getTotalYoobux(context);
        totalYoobux += yoobuxPerCompletionOfAdType;
        Prefs.setTotalYoobux(context, totalYoobux);
        DecimalFormat yoobuxFormat = new DecimalFormat("##.#####");
        LogFile.showToast("Total Yoobux :- " + yoobuxFormat.format(totalYoobux), context);
        return totalYoobux;
    }

}
