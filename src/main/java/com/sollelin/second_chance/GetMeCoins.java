/*
 * Tells the user how many more coins are needed, read from the float extra need_coins and shown
 * with one decimal. getYooCoins passes the needed coins, ticket id and drawing date on to
 * WatchAndEarnActivity and closes. getLessLines sets MyNumbersChance.isTicketDelete, returns
 * RESULT_OK with isLessLinesClicked to the caller and closes. When isComeGetMyTicket is true, the
 * less-lines button is revealed and labelled with how many lines to drop, computed from the game
 * type's per-line coin cost. The API callbacks do nothing.
 */
package com.sollelin.second_chance;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.sollelin.android.R;
import com.sollelin.android.activities.base.YLAPIActivity;
import com.sollelin.get_yoobux.controller.WatchAndEarnActivity;

public class GetMeCoins extends YLAPIActivity {

    private Button btn_get_me_yoocoins;

    private float needCoins;

    private String red_alert_ticket_id, next_drawing_date;

    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.get_me_coins);

        try {
            setSlider(this);
            setNavigationDrawerData();

            // If the intent has no extras, getExtras() is null, so this line throws and the catch
            // skips the rest of setup.
            needCoins = getIntent().getExtras().getFloat("need_coins", 0);
            // String.format uses the default locale; for example, 2.5f shows as "2.5", though some
            // locales use a comma instead of a point.
            String str_needCoins = String.format("%.1f", needCoins);

            TextView need_tv_coins = (TextView) findViewById(R.id.need_coins);
            btn_get_me_yoocoins = (Button) findViewById(R.id.btn_get_me_yoocoins);

            need_tv_coins.setText("Only need " + str_needCoins + " more yoobux!");

            boolean isComeGetMyTicket = getIntent().getBooleanExtra("isComeGetMyTicket", false);
            if(isComeGetMyTicket) {
                findViewById(R.id.btn_less_lines).setVisibility(View.VISIBLE);
                noOfLineReduse();
            }

            Bundle extras = getIntent().getExtras();
            if(extras == null) {
                red_alert_ticket_id = "";
            } else {
                // Either string is null when its extra is absent, and it is forwarded as null in
                // getYooCoins.
                red_alert_ticket_id= extras.getString("red_alert_ticket_id");
                next_drawing_date= extras.getString("next_drawing_date");
            }
        }catch(Exception e){
            e.printStackTrace();
        }
    }


    public void getYooCoins(View v) {
        Intent in = new Intent(GetMeCoins.this, WatchAndEarnActivity.class);
        in.putExtra("red_alert_ticket_id", red_alert_ticket_id);
        in.putExtra("need_coins", needCoins);
        in.putExtra("next_drawing_date", next_drawing_date);
        startActivity(in);
        finish();
    }

    public void getLessLines(View v) {
        // The static flag is set before the result goes back to the launching activity.
        MyNumbersChance.isTicketDelete = true;
        Intent intent = new Intent();
        intent.putExtra("isLessLinesClicked", true);
        setResult(RESULT_OK, intent);
        finish();
    }

    protected void onResume() {
        super.onResume();
    }

    @Override
    public void onAPIRequest(int requestCode) {

    }

    @Override
    public void onAPISuccess(int requestCode, Object requestData) {

    }

    private void noOfLineReduse(){
        int linesToDelete = 0;
        // Game type 0 divides by coins_mega_mln and type 1 by coins_power_wall; any other type
        // leaves 0. For example, needCoins 5 and a cost of 2 give 2.5, which rounds up to 3 and
        // shows "submit 3less line".
        switch(SecondChanceGetMyTicket.gameType){
            case 0:
                linesToDelete = roundUp(needCoins / SecondChanceHomeFangtacy.coins_mega_mln);
                break;
            case 1:
                linesToDelete = roundUp(needCoins / SecondChanceHomeFangtacy.coins_power_wall);
                break;
        }
        String text = "submit "+linesToDelete+"less line";
        TextView tv_text = (TextView) findViewById(R.id.btn_less_lines);
        tv_text.setText(text);
    }

    // Rounds the value up to the next whole number unless it has no fractional part
    private int roundUp(float need_coins){
        int rounded;
        // Concatenation uses Float.toString, and the result is split on the point. For example,
        // "2.5" gives ["2","5"] and becomes 3, while "4.0" has fraction "0" and stays 4.
        String str_need_coins = "" + need_coins;

        String[] str_arr = str_need_coins.split("\\.");

        if(str_arr[1].equals("0")){
            rounded = Integer.parseInt(str_arr[0]);
        }else{
            rounded = Integer.parseInt(str_arr[0])+1;
        }
        return rounded;
    }
}
