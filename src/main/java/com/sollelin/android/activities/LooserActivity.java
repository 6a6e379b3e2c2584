/*
 * Shows a no-win screen whose message comes from the "screen" intent extra, upper-cased, with
 * every third word styled white, bold and 75 pixels large. Back is disabled, so the only exit
 * shown is backToHome, which returns to MainActivity.
 */
package com.sollelin.android.activities;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sollelin.android.R;
import com.sollelin.android.activities.base.ActivityHelper;

import java.util.ArrayList;

public class LooserActivity extends Activity {

    private ActivityHelper mHelper;
    private TextView tv_address;
    private RelativeLayout videoContainer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.second_chance_no_winning);
        tv_address = (TextView)findViewById(R.id.tv_screen_msg);
        videoContainer = (RelativeLayout) findViewById(R.id.videoContainer);
        mHelper = new ActivityHelper(this);

        try{
            // A trailing space is appended so the last word also ends at a recorded boundary; if
            // the extra is missing, the exception is caught and the layout text stays.
            String loser_info = getIntent().getStringExtra("screen").toUpperCase();
            loser_info+=" ";
            int startIndex = 0;
            ArrayList<Integer> arr_int = new ArrayList<Integer>();
            // arr_int collects the index just after each space, i.e. the start of each word from
            // the second onward; for "YOU DID NOT WIN " it holds 4, 8, 12, 16.
            for(int i=0;i<=loser_info.length();i++) {
                startIndex = loser_info.indexOf(" ",startIndex);
                if(startIndex==-1)
                    break;
                arr_int.add(++startIndex);
            }

            SpannableString text = new SpannableString(loser_info);

            // emphasize every third word
            for(int i=2;i<arr_int.size();i+=3) {
                ForegroundColorSpan color = new ForegroundColorSpan(Color.WHITE);
                text.setSpan(color, arr_int.get(i-1), arr_int.get(i), 0);

                StyleSpan BOLD_Span = new StyleSpan(Typeface.BOLD);
                text.setSpan(BOLD_Span, arr_int.get(i - 1), arr_int.get(i), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

                AbsoluteSizeSpan sizePan = new AbsoluteSizeSpan(75);
                text.setSpan(sizePan, arr_int.get(i - 1), arr_int.get(i), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            tv_address.setText(text);
        } catch(Exception e){
            e.printStackTrace();
        }
    }

    public void backToHome(View view) {
        Intent intent = new Intent(LooserActivity.this, MainActivity.class);
        // CLEAR_TOP removes activities above an existing MainActivity in the task instead of
        // stacking a new one on top.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
    }

    @Override
    public void onBackPressed() {
        // Skipping super makes the hardware back button do nothing here.
        return;
    }

    public void releaseObject(){
        tv_address = null;
        videoContainer = null;
        if(this.mHelper!=null){
            this.mHelper.releaseObject();
        }
        mHelper = null;
    }

}
