/*
 * Lists the games from the server and, when one is tapped, gets that game's play URL and opens it
 * in YooScratchOffGameWebViewActivity. The flag gamesclicked steers both halves. While it is
 * false, onAPIRequest asks for the game list. While it is true, onAPIRequest asks for a slot or
 * scratch URL picked by flagForGame, and onAPISuccess launches the game and clears the flag. When
 * coin detection is on, a tap first checks the stored coin balance and sends the user to earn
 * coins if it is too low. Helper methods keep the last play date of each game in a small text file
 * in the app's files directory.
 */
package com.sollelin.android.activities;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ListView;
import android.widget.Toast;

import com.sollelin.android.R;
import com.sollelin.android.SolleLinApplication;
import com.sollelin.android.activities.base.YLAPIActivity;
import com.sollelin.android.adapter.YooGamesAdapter;
import com.sollelin.android.data.HolderGames;
import com.sollelin.android.utils.API;
import com.sollelin.android.utils.Common;
import com.sollelin.android.utils.Prefs;
import com.sollelin.android.utils.Utils;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class YooGamesActivity extends YLAPIActivity implements View.OnClickListener {

    /**
     * Holds the game rows; its adapter is replaced only when a parsed game list is non-empty.
     */
    private ListView listView;
    /**
     * True from a tap in getCataboomURL until onAPISuccess handles the URL response; while true,
     * onAPIRequest asks for a play URL rather than the game list.
     */
    private boolean gamesclicked;
    private String url_string;
    /**
     * 1 for slot and 2 for scratch, set in getCataboomURL; it stays 0 until a game is tapped and
     * then keeps the last game chosen.
     */
    private int flagForGame;
    /**
     * When true, taps check the coin balance and send a coin deduction request, and the value is
     * forwarded to the game screen.
     */
    private boolean isCoindetection;
    /**
     * Either "slot" or "scratch", set in onAPIRequest and passed to the game screen as game_type.
     */
    String gameType;
    private static final int REWARDED_VIDEO_REQUEST_CODE = 1234;

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        try {
            super.onCreate(savedInstanceState);
            SolleLinApplication getAppContext = (SolleLinApplication) getApplicationContext();
         
            setContentView(R.layout.game_list_view);

            try {
                // getBooleanExtra returns the default false when the extra is absent.
                isCoindetection = getIntent().getBooleanExtra("IS_COINS_DETECTION", false);
            } catch (Exception e) {
                e.printStackTrace();
            }

            listView = (ListView) findViewById(R.id.list_games);

            // Runs before any tap, while gamesclicked is false, which is the state in which
            // onAPIRequest requests the game list.
            fetchData();
            setSlider(this);
            setNavigationDrawerData();


        }catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Relies on url_string being set by onAPISuccess and gameType by onAPIRequest before it is
     * called; the coin detection flag is passed on unchanged.
     */
    void PlayGame() {
        try {
            Intent in = new Intent(YooGamesActivity.this, YooScratchOffGameWebViewActivity.class);
            in.putExtra("url", url_string);
            in.putExtra("game_type", gameType);
            in.putExtra("IS_COINS_DETECTION", isCoindetection);
            startActivity(in);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // Each game may be played once a day; the date of the last play is kept in a file
    private boolean iSFirstTime() {

        String  stored_date_in_file = null;

        // Gives the local date as yyyy-MM-dd text, which is compared as a string with
        // Common.CURRENT_DATE and with the stored file content.
        DateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
        Date date = new Date();
        String current_date = formatter.format(date);
        String YL_SERVER_CURRENT_DATE = Common.CURRENT_DATE;

        switch (flagForGame) {
            
            case 1:
                stored_date_in_file = getSavedDataFromFile("Sltslt");
                break;

            case 2:
                stored_date_in_file = getSavedDataFromFile("Schsch");
                break;

        }

        // Refuses either game when the device date differs from Common.CURRENT_DATE, and refuses
        // slot when its file already holds today's date. For example, Sltslt.txt holding today's
        // date plus a trailing newline matches after trim.
        if (!current_date.equals(YL_SERVER_CURRENT_DATE)
                || (current_date.trim().equalsIgnoreCase(stored_date_in_file.trim()) && flagForGame == 1)){
            new AlertDialog.Builder(YooGamesActivity.this).setMessage("You can play YooSlot only once in a day")
            .setNeutralButton(R.string.dialog_ok, null).show();
            return false;
        }
        // trim() strips the newline that getSavedDataFromFile adds after each line.
        boolean stored_date_in_file_equals_current_date = current_date.trim().equalsIgnoreCase(stored_date_in_file.trim()) && flagForGame == 2;

        // Execution reaches here only when the device and server dates matched, so in practice
        // this tests only whether scratch already ran today.
        if (current_date.equals(YL_SERVER_CURRENT_DATE) && stored_date_in_file_equals_current_date){
            new AlertDialog.Builder(YooGamesActivity.this).setMessage("You can play YooScratch only once in a day")
            .setNeutralButton(R.string.dialog_ok, null).show();

            return false;
        }else{

            // Records today as the last play, overwriting the previous date, so a second call on
            // the same day is refused.
            switch (flagForGame) {

                case 1:

                    saveDataIntoFile(current_date, "Sltslt");
                    break;

                case 2:

                    saveDataIntoFile(current_date, "Schsch");
                    break;
            }
            return true;
        }
    }

    /**
     * Writes data as the whole content of gameName.txt in the files directory, replacing the old
     * content because the stream is opened without append; errors are swallowed and the return
     * value is always null.
     */
    private String saveDataIntoFile(String data, String gameName) {

        try {
            File myFile = new File(getFilesDir(), gameName+".txt");
            myFile.createNewFile();
            FileOutputStream fOut = new FileOutputStream(myFile);
            OutputStreamWriter myOutWriter =
                    new OutputStreamWriter(fOut);
            myOutWriter.append(data);
            myOutWriter.close();
            fOut.close();
        } catch (Exception e) {
        }
        return null;

    }

    /**
     * Returns the file's lines, each followed by a newline, or an empty string when the file
     * cannot be read, such as on the first play; an empty string never equals a formatted date.
     */
    private String getSavedDataFromFile(String gameName) {

        String aBuffer = "";
        try {
            File myFile = new File(getFilesDir(), gameName+".txt");
            FileInputStream fIn = new FileInputStream(myFile);
            BufferedReader myReader = new BufferedReader(new InputStreamReader(fIn));
            String aDataRow = "";
            while ((aDataRow = myReader.readLine()) != null) aBuffer += aDataRow + "\n";

            myReader.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return aBuffer;
    }

    /**
     * Joins every line of the stream with the line breaks removed; a read error stops the loop and
     * keeps the text read so far.
     */
    private String convertStreamToString(InputStream is) {

        String str;
        try {
            StringBuilder sb = new StringBuilder();
            BufferedReader rd = new BufferedReader(new InputStreamReader(is));
            try {
                String line;
                while ((line = rd.readLine()) != null) {
                    sb.append(line);
                }
            } catch (Exception e) {
            }
            str = sb.toString();
        } catch (Exception e) {
            e.printStackTrace();
            str = "";
        }
        return str;
    }

    @Override
    public void onAPIRequest(int requestCode) {
        // Both games request the URL with the same second argument "1"; only the type string
        // differs.
        if (gamesclicked) {
            switch (flagForGame) {
                case 1:
                    gameType = "slot";
                    API.fetchURL(this, "1",gameType);
                    break;
                case 2:
                    gameType = "scratch";
                    API.fetchURL(this, "1",gameType);
                    break;
            }
        } else {

            // No tap is pending, so this loads the game list.
            API.fetchYooGames(this);
        }
    }

    @Override
    public void onAPISuccess(int requestCode, Object requestData) {
        try {
            // The FYBER_ADD_COINS response only updates the stored coin total.
            if (requestCode == FYBER_ADD_COINS){
                Log.e("request","fyber add coins"+requestData);
                // The server's total_coins value replaces the locally stored balance.
                double coin = ((JSONObject) requestData).getDouble("total_coins");
                Prefs.setCoinCount(this, coin);
            }else {
                if (gamesclicked) {
                    // The response must contain a url field; otherwise the JSONException goes to
                    // the catch below and no game is opened.
                    url_string = new JSONObject(requestData.toString()).getString("url");
                    PlayGame();
                    // Cleared after the launch so that the next request loads the game list again.
                    gamesclicked = false;
                }

                // Runs even after a URL response has been handled, but only the YOO_GAMES response is
                // parsed as the game list.
                if (requestCode == YOO_GAMES) {
                    parseDataYooGames(requestData);
                }
            }
        }catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds one HolderGames per entry in the games array. A missing or mistyped field in any
     * entry throws, and then no adapter is set; an empty array also leaves the list unchanged.
     */
    private void parseDataYooGames(Object requestData) {

        JSONArray jArray = null;
        try {
            jArray = ((JSONObject) requestData).getJSONArray("games");

            ArrayList<HolderGames> arrListGames = new ArrayList<>();
            for (int i = 0; i < jArray.length(); i++) {
                JSONObject jObj = jArray.getJSONObject(i);

                HolderGames holder = new HolderGames();
                
                holder.setGame_image(jObj.getString("game_image"));
                holder.setGame_vendor(jObj.getString("game_vendor"));
                holder.setName(jObj.getString("name"));
                // The cost comes from req_yoobux and is later compared in onClick with the stored
                // coin balance.
                holder.setReq_coins(jObj.getDouble("req_yoobux"));

                arrListGames.add(holder);
            }

            if (arrListGames.size() > 0) {
                YooGamesAdapter Yadapter = new YooGamesAdapter(this, arrListGames, false);
                listView.setAdapter(Yadapter);
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    @Override
    public boolean onAPIFailure(int requestCode, Object errorInfo) {
        // Hides the progress dialog and shows the error's text before the base class decides the
        // return value.
        mHelper.hideDialog();
        Toast.makeText(YooGamesActivity.this, errorInfo.toString(), Toast.LENGTH_LONG).show();
        return super.onAPIFailure(requestCode, errorInfo);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, final Intent data) {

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
    public void onClick(View v) {

        // Only taps on a game image are handled, and the tapped view's tag must hold the
        // HolderGames for that row.
        if (v.getId() == R.id.img_view_yoo_games) {
            float total_coint = Prefs.getCoinCount(this);
            final HolderGames HG = ((HolderGames) v.getTag());
            double dbl_req_you_bux = HG.getReq_coins();

            // Coins are checked only when detection is on; otherwise every tap goes on to the URL
            // request. For example, a cost of 50 with 30 coins gives need_coins 20 for the earn
            // dialog.
            if (isCoindetection && total_coint < dbl_req_you_bux) {

                double need_coins = (dbl_req_you_bux - total_coint);
                String msg = "You have insufficient coins, please earn YooBux first";
                Utils.showEarnCoinDailog(this, (float) need_coins,msg);
            } else {
                getCataboomURL(HG);
            }
        }
    }

    /**
     * Sets gamesclicked and flagForGame, the state onAPIRequest reads, before calling fetchData.
     * Names are matched ignoring case, and any name other than slot or scratch starts no request.
     */
    private void getCataboomURL(HolderGames HG) {
        gamesclicked = true;
        if (HG.getName().equalsIgnoreCase("slot")) {
                if (isCoindetection) {
                    // The deduction request is sent only in coin detection mode, and before the
                    // URL fetch.
                    API.detuctionCoinsForYooGames(this, "slot");
                }
                flagForGame = 1;
                fetchData();

        } else if (HG.getName().equalsIgnoreCase("scratch")) {
                if (isCoindetection) {
                    API.detuctionCoinsForYooGames(this, "scratch");
                }
                flagForGame = 2;
                fetchData();
        }
    }
}
