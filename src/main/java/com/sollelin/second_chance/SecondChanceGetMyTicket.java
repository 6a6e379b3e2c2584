/*
 * Confirmation screen shown before a fantasy ticket is submitted. It displays the draw date, coin
 * count and line count passed in by the caller, and restyles itself for game type 0 or 1. Getting
 * the ticket launches ActivityInstantWin and closes this screen, while Edit and Back close it with
 * an isEditbuttonClicked result. A fewer-lines result from a child screen is relayed upward, and
 * other results are handed to MainActivity.mTicketWizard.
 */
package com.sollelin.second_chance;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.sollelin.android.R;
import com.sollelin.android.activities.ActivityInstantWin;
import com.sollelin.android.activities.MainActivity;
import com.sollelin.android.activities.base.YLAPIActivity;
import com.sollelin.second_chance.profile.SecondChanceProfileHelpFAQ;
import com.sollelin.second_chance.profile.SecondChanceProfileViewMenu;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

public class SecondChanceGetMyTicket extends YLAPIActivity {
    /**
     * Static, so the game type of the most recently created instance is visible to every instance
     * and to other classes. It is -1 when the intent carries no game_type.
     */
    public static int gameType;
    /**
     * Request code that onActivityResult matches before relaying the fewer-lines flag to this
     * screen's caller.
     */
    private int LessLinesClicked = 987;
    private int chance_lines, coins;
    private String red_alert_ticket_id, next_drawing_date;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.second_chance_get_my_ticket);
        ((TextView) findViewById(R.id.tv_remains_day)).setText(SecondChanceHomeFangtacy.remains_day + " Day");
        gameType = getIntent().getIntExtra("game_type", -1);
        chance_lines = getIntent().getIntExtra("chance_lines", -1);
        coins = getIntent().getIntExtra("coins", -1);
        Bundle b = getIntent().getExtras();
        // With no extras the ticket id becomes empty, while next_drawing_date stays null.
        if (b == null) {
            red_alert_ticket_id = "";
        } else {
            red_alert_ticket_id = b.getString("red_alert_ticket_id");
            next_drawing_date = b.getString("next_drawing_date");
        }
        TextView draw_date = (TextView) findViewById(R.id.draw_date);
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        Date drawingDate = null;
        try {
            // Expects yyyy-MM-dd. A null or malformed value throws, is caught, and leaves
            // drawingDate null, so the label reads just DRAW DATE:. Both formats use the device's
            // default locale for day and month names.
            drawingDate = sdf.parse(next_drawing_date);
        } catch (Exception e) {
            e.printStackTrace();
        }
        SimpleDateFormat sdf1 = new SimpleDateFormat("E MMM dd, yyyy");
        String date = drawingDate != null ? sdf1.format(drawingDate) : "";
        draw_date.setText("DRAW DATE:" + date);
        ((TextView) findViewById(R.id.tv_coins_lines)).setText(coins + "");
        ((TextView) findViewById(R.id.tv_lines_chance)).setText(chance_lines + "");
        setUIByGameType();
        setSlider(this);
        setNavigationDrawerData();
    }


    private void setUIByGameType() {
        ImageView iv_text_game = (ImageView) findViewById(R.id.iv_fantacy_game);
        View lnr_bg_black = findViewById(R.id.lnr_bg_black);
        Button img_get_ticket = (Button) findViewById(R.id.img_get_ticket);
        Button edit_tckt = (Button) findViewById(R.id.edit_tckt);

        // Type 0 restyles the header, the background and both buttons, while type 1 swaps only the
        // game image. Any other value, including the -1 default, keeps the layout's own styling.
        switch (gameType) {
            case 0:
                iv_text_game.setBackgroundResource(R.drawable.fantasy_megamili_chk);
                lnr_bg_black.setBackgroundResource(R.drawable.my_numbers_bg_mgm);
                img_get_ticket.setBackgroundResource(R.drawable.yellow_bt_bg);
                img_get_ticket.setTextColor(Color.parseColor("#000000"));
                edit_tckt.setBackgroundResource(R.drawable.btn_submit_less_line);
                edit_tckt.setTextColor(Color.parseColor("#FFD100"));
                break;
            case 1:
                iv_text_game.setBackgroundResource(R.drawable.fantasy_powerball_chk);
                break;

        }
    }

    public void clickOnEditButton(View v) {
        Intent intent = new Intent();
        intent.putExtra("isEditbuttonClicked", true);
        setResult(RESULT_OK, intent);
        finish();
    }

    @Override
    public void onBackPressed() {

        // clickOnEditButton sets the edit result and calls finish(). Back therefore reports the
        // same outcome as the Edit button before the default back handling runs.
        clickOnEditButton(null);
        super.onBackPressed();
    }

    public void onClickOnGetTicket(View v) {

        // Types other than 0 and 1 skip the event tag but still submit the ticket.
        switch (gameType) {

            case 0:
                localyticsEventTag("megamillions attempt");
                break;
            case 1:
                localyticsEventTag("powerball attempt");
                break;
        }
        submitTicket();
    }

    /**
     * These view handlers start their screens without finishing this one, so Back on those screens
     * returns here.
     */
    public void openHelpFaq(View v) {
        Intent in = new Intent(this, SecondChanceProfileHelpFAQ.class);
        startActivity(in);
    }

    public void openTimerLeft(View v) {
        Intent in = new Intent(this, TimerScreenSecondChance.class);
        startActivity(in);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Fewer lines is passed up to this screen's caller as isLessLinesClicked, and this screen
        // closes.
        if (resultCode == RESULT_OK && requestCode == LessLinesClicked) {

            boolean isLessLinesClicked = data.getBooleanExtra("isLessLinesClicked", false);

            if (isLessLinesClicked) {
                Intent intent = new Intent();
                intent.putExtra("isLessLinesClicked", true);
                setResult(RESULT_OK, intent);
                finish();
            }
        } else {
            // Reached for any result except RESULT_OK on LessLinesClicked, including a cancelled
            // fewer-lines screen. A RESULT_OK there with the flag false does nothing.
            if (MainActivity.mTicketWizard.handleActivityResult(requestCode, resultCode, data))
                return;
        }

    }

    public void overlayGone(View v) {
        findViewById(R.id.inclued_second_chance_pot_overlay).setVisibility(View.GONE);

    }

    public void moreInfoClick(View v) {
        Intent in = new Intent(this, SecondChanceProfileViewMenu.class);
        startActivity(in);
    }

    @Override
    public void onAPIRequest(int apiCategory) {

    }

    @Override
    public void onAPISuccess(int apiCategory, Object payload) {

    }

    public void localyticsEventTag(String method) {
        // Pairs Success=Yes with the given method label in a map local to this call.
        Map<String, String> cashout_values = new HashMap<String, String>();
        cashout_values.put("Success", "Yes");
        cashout_values.put("Method", method);

    }

    private void submitTicket() {
        Intent intent = new Intent(this, ActivityInstantWin.class);
        intent.putExtra("fantasy_flow", true);
        startActivity(intent);
        // finish() removes this screen without setting a result, so its caller receives the
        // default RESULT_CANCELED rather than the edit or fewer-lines extras.
        finish();
    }
}
