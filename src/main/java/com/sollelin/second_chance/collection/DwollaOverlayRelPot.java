/*
 * Shows an overlay with the stored coin-per-dollar rate and a progress bar that animates up to the
 * stored coin count, and closes itself when onFinish is called. onCreate must find the text view
 * before setDollorPerAmount runs, because that method writes straight to the field.
 */
package com.sollelin.second_chance.collection;

import android.animation.ObjectAnimator;
import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.sollelin.android.R;
import com.sollelin.android.utils.Prefs;

public class DwollaOverlayRelPot extends Activity {
    private TextView tv_per_dollor_amount;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.second_chance_rel_pot_overlay);
        tv_per_dollor_amount= findViewById(R.id.tv_per_dollor_amount);


        setDollorPerAmount();
        setProgrssBar();
    }

    private void setDollorPerAmount() {

        // Renders the stored value followed by " = $1", so a stored 250 shows as "250 = $1".
        tv_per_dollor_amount.setText(Prefs.getDollor_perYooCoin(this)+" = $1");

    }

    /**
     * Drops a trailing ".0" from the float's text: 3.0 becomes "3", while 2.5 stays "2.5".
     */
    private String getAsIntegerValue(float f_coin) {
        String str_coins=f_coin+"";
        String[] arr=str_coins.split("\\.");

       if(arr[1].equals("0")){

           str_coins=arr[0];
       }
       return str_coins;
    }

    private void setProgrssBar() {


        Drawable drawable = getResources().getDrawable(R.drawable.master_progrss_background);

        ProgressBar mProgress = findViewById(R.id.master_progressbar); // initiate the progress bar

        mProgress.setProgress(0);   // Main Progress
        mProgress.setSecondaryProgress((int)Prefs.getCoinCount(this)); // Secondary Progress
        mProgress.setMax(100); // Maximum Progress
        mProgress.setProgressDrawable(drawable);

        // The bar's maximum is 100, so a coin count above 100 shows as a full bar; the count is
        // truncated to int, so 42.7 coins animate to 42.
        ObjectAnimator animation = ObjectAnimator.ofInt (mProgress, "progress", 0, (int) Prefs.getCoinCount(this)); // animate from 0 up to the coin count
        animation.setDuration (990); //in milliseconds
        animation.setInterpolator(new DecelerateInterpolator());
        animation.start();


    }

    public void onFinish(View v)
    {
        finish();
    }
}
