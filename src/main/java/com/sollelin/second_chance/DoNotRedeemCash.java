/*
 * Shows the do_not_redeem_cash screen. When gotITClicked fires, it opens SecondChanceHomeFangtacy
 * if the play_again extra was true and MainActivity otherwise, then finishes itself. The back and
 * home extras are stored but do not change the route.
 */
package com.sollelin.second_chance;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.sollelin.android.R;
import com.sollelin.android.activities.MainActivity;
import com.sollelin.android.activities.base.YLAPIActivity;

public class DoNotRedeemCash extends YLAPIActivity {

    private boolean isBack;
    private boolean isPlayAgain;
    private boolean isHome;

    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.do_not_redeem_cash);

        isBack = getIntent().getBooleanExtra("back", false);
        isPlayAgain = getIntent().getBooleanExtra("play_again" ,
                false);
        isHome = getIntent().getBooleanExtra("home", false);


    }


    public void gotITClicked(View v ) {
        if(isPlayAgain){
            Intent intent = new Intent(this, SecondChanceHomeFangtacy.class);
            // FLAG_ACTIVITY_CLEAR_TOP brings an existing instance of the target forward and closes
            // the activities above it, instead of stacking a new copy.
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
        }else {
            Intent intent = new Intent(this, MainActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
        }
        this.finish();
    }

    @Override
    public void onAPIRequest(int requestCode) {

    }

    @Override
    public void onAPISuccess(int requestCode, Object requestData) {

    }
}
