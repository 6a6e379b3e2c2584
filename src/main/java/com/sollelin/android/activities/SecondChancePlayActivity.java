/*
 * Runs a spin-the-wheel draw in which two chained server calls decide the outcome and the circle
 * menu stops on the segment whose name matches it. onAPIRequest asks for a number range. The first
 * success picks a random number in that range and asks whether it matched; the second sets
 * isWinner and names the target segment "winner" or "looser". Tapping the wheel schedules the
 * stop, or, before the result arrives, sets isTappedEarly so that the result handler schedules it.
 * On a matching landing, winners go to a login screen and others go through a background POST to
 * the loser screen.
 */
package com.sollelin.android.activities;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.sollelin.android.R;
import com.sollelin.android.activities.base.YLAPIActivity;
import com.sollelin.android.utils.API;
import com.sollelin.android.utils.JSONUtils;
import com.sollelin.android.utils.Prefs;
import com.sollelin.android.utils.SollelinAsyncTask;
import com.sollelin.circlemenu.view.CircleLayout;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Random;
import java.util.zip.GZIPInputStream;

import org.apache.http.Header;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicHeader;
import org.apache.http.params.CoreProtocolPNames;
import org.apache.http.protocol.HTTP;
import org.json.JSONException;
import org.json.JSONObject;

public class SecondChancePlayActivity extends YLAPIActivity implements CircleLayout.OnItemSelectedListener,
        CircleLayout.OnItemClickListener, CircleLayout.OnRotationFinishedListener, CircleLayout.OnCenterClickListener {
    /**
     * Set by stopInFewSecond and cleared once a landing is handled. onItemSelected acts only while
     * it is true.
     */
    boolean running_status = false;
    boolean autoLoad = true;
    private Context context;
    private CircleLayout circleMenu;
    private String screen;
    private RelativeLayout videoContainer;
    private String statusWinning;
    private boolean isWinner = false;
    /**
     * isFromRang stays true throughout. isFromResult turning true after the range response is what
     * sends the next success to the result branch.
     */
    private boolean isFromRang = true;
    private boolean isFromResult = false;
    private boolean isTimer;
    private String is_digital_physical;
    /**
     * Records a tap made before statusWinning was known.
     */
    private boolean isTappedEarly;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.second_chance_play);

        context = SecondChancePlayActivity.this;
        getValueFromIntent();
        circleMenu = (CircleLayout) findViewById(R.id.main_circle_layout);
        videoContainer = (RelativeLayout) findViewById(R.id.videoContainer);
        circleMenu.setOnItemSelectedListener(this);
        circleMenu.setOnItemClickListener(this);
        circleMenu.setOnRotationFinishedListener(this);
        circleMenu.setOnCenterClickListener(this);
        fetchData();
    }

    @Override
    protected void onResume() {
        super.onResume();
        circleMenu.setBackgroundResource(R.drawable.table);
    }

    private void getValueFromIntent() {
        // Both extras are only passed on to the next screen in onAdComplete. A missing
        // is_digital_physical stays null.
        isTimer = getIntent().getBooleanExtra("isTimer", false);
        is_digital_physical = getIntent().getStringExtra("is_digital_physical");
    }

    @Override
    public void onAPIRequest(int requestCode) {
        // The dialog stays up through both requests and is hidden when the result arrives or a
        // request fails.
        mHelper.showDialog("Game Loading...");
        API.getGameResultRange(this);
    }

    @Override
    public void onAPISuccess(int requestCode, Object requestData) {
        // The first response carries the number range, the second whether the drawn number matched.
        JSONObject jsonObject = (JSONObject) requestData;
        // isFromResult is tested first, so once the range branch has sent the result request,
        // every later success is read as the result.
        if (isFromResult) {
            try {
                isWinner = jsonObject.getBoolean("matched");
                if (isWinner)
                    statusWinning = "winner";
                else
                    statusWinning = "looser";

                mHelper.hideDialog();
                // If the user tapped while waiting, the stop is scheduled now that statusWinning
                // is set.
                if (isTappedEarly)
                    stopInFewSecond();
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else if (isFromRang) {
            try {
                int High = jsonObject.getInt("Max");
                int Low = jsonObject.getInt("Min");
                Random rand = new Random();
                // nextInt needs Max above Min and yields a value from Low to High-1. For example,
                // Min 1 and Max 10 give a number from 1 to 9, and Max itself is never drawn.
                int number = rand.nextInt(High - Low) + Low;
                API.getGameResult(this, number);
                // Routes the next success to the result branch above.
                isFromResult = true;
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

    }

    @Override
    public boolean onAPIFailure(int requestCode, Object requestData) {

        // Hides the loading dialog and shows the failure text, leaving the return value to the
        // base class.
        mHelper.hideDialog();
        Toast.makeText(this, requestData.toString(), Toast.LENGTH_LONG).show();

        return super.onAPIFailure(requestCode, requestData);

    }

    /**
     * Reads the stream line by line and joins the lines with no separator, so line breaks in the
     * body are dropped. After a read error it returns what was read so far. The reader, and with
     * it the stream, is closed in every case.
     */
    private StringBuilder inputStreamToString(InputStream is) {
        String line = "";
        StringBuilder total = new StringBuilder();

        BufferedReader rd = new BufferedReader(new InputStreamReader(is));

        try {
            while ((line = rd.readLine()) != null) {
                total.append(line);
            }
        } catch (IOException e) {
            Log.e("inputStreamToString", "during convert");
            e.printStackTrace();
        } finally {
            try {
                rd.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        return total;
    }

    @Override
    public void onItemSelected(View view, String name) {

        Log.i(">>>>>>>>>>>>>", ">>>>>>>>>>>>>>>>>>" + running_status);
        // Fires for each segment the wheel lands on. It acts only after stopInFewSecond has set
        // running_status, and only when the segment name equals statusWinning, for example
        // "looser" after a non-matching result.
        if (running_status) {
            if (name.equals(statusWinning)) {
                circleMenu.setStop(true, 0);

                mHelper.showDialog("Wait");

                Handler handler = new Handler();
                // Two seconds later a non-winner gets the redeem POST and a winner goes straight
                // to onAdComplete. running_status is cleared so that later selections are ignored.
                // The mHelper check skips all of this if releaseObjects has already nulled it.
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (mHelper == null)
                            return;
                        mHelper.showDialog("OpenX Ads Loading...");
                        if (!isWinner)
                            new DownloadWebPageTask().execute("");
                        else
                            onAdComplete();
                        running_status = false;
                        if (isWinner)
                            mHelper.hideDialog();
                    }
                }, 2000);

            }
        }

    }

    /**
     * Tapping any segment behaves the same as tapping the centre.
     */
    @Override
    public void onItemClick(View view, String name) {
        onCenterClick();
    }

    @Override
    public void onCenterClick() {
        // A tap before the server's answer stops the wheel once the answer is in.
        if (statusWinning == null)
            isTappedEarly = true;
        else
            stopInFewSecond();
    }

    /**
     * Plays a quarter-second full turn of the landed view around its own centre. For a view 200
     * wide and 100 high, the pivot is (100, 50).
     */
    @Override
    public void onRotationFinished(View view, String name) {
        Animation anim = new RotateAnimation(0, 360, view.getWidth() / 2, view.getHeight() / 2);
        anim.setDuration(250);
        view.startAnimation(anim);
    }

    /**
     * Two seconds after the call, running_status is set before the wheel is told to stop, so the
     * landing that follows is handled by onItemSelected. Each call schedules its own stop, and the
     * null check skips it once releaseObjects has run.
     */
    public void stopInFewSecond() {
        final Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (circleMenu == null)
                    return;
                running_status = true;
                circleMenu.setStop(true);
            }
        }, 2000);
    }

    /**
     * Posts a JSON body to the second_chance/redeem_ad endpoint off the main thread and returns
     * the parsed reply, or null if anything fails. onPostExecute turns that reply into a message
     * dialog, the loser screen or an error alert.
     */
    private class DownloadWebPageTask extends SollelinAsyncTask<String, Void, JSONObject> {

        @Override
        protected JSONObject doInBackground(String... param) {

            JSONObject json = null;
            HttpClient httpclient = new DefaultHttpClient();
            String URL = API.getAPIRoot() + "second_chance/redeem_ad";
            HttpPost httppost = new HttpPost(URL);

            // Headers from API are added first, then the JSON content type and gzip acceptance.
            for (NameValuePair header : API.getHttpHeaders(getApplicationContext())) {
                httppost.addHeader(header.getName(), header.getValue());
            }

            httppost.addHeader("Content-Type", "application/json; charset=utf-8");
            httppost.addHeader("Accept-Encoding", "gzip");


            // My Own user agent
            httppost.getParams().setParameter(CoreProtocolPNames.USER_AGENT,
                    "Dalvik/1.6.0 (Linux; U; Android 4.1.2; SPH-L710 Build/JZO54K)");
            try {
                JSONObject jsonRequest = new JSONObject();

                // Always sends winner as false, since only a non-winner runs this task. The
                // contact fields come from the stored login preferences.
                JSONUtils.put(jsonRequest, "winner", false);
                JSONUtils.put(jsonRequest, "ad_id", API.AD_UNIT_ID);
                JSONUtils.put(jsonRequest, "address", Prefs.getLoginUserAddress(SecondChancePlayActivity.this));
                JSONUtils.put(jsonRequest, "phone", Prefs.getLoginUserPhone(SecondChancePlayActivity.this));
                JSONUtils.put(jsonRequest, "email", Prefs.getEmail(SecondChancePlayActivity.this));


                StringEntity se = new StringEntity(jsonRequest.toString(), HTTP.UTF_8);
                se.setContentType(new BasicHeader(HTTP.CONTENT_TYPE, "application/json"));
                httppost.setEntity(se);

                Log.w("SENCIDE", "Execute HTTP Post Request");
                HttpResponse response = httpclient.execute(httppost);

                InputStream content = response.getEntity().getContent();
                // The body is decompressed only when the server reports gzip; otherwise it is read
                // as is.
                Header encoding = response.getFirstHeader("Content-Encoding");
                if (encoding != null && encoding.getValue().equalsIgnoreCase("gzip"))
                    content = new GZIPInputStream(content);
                String data = inputStreamToString(content).toString();
                System.out.println(" THIS IS TH JSON " + data);
                // A body that is not JSON throws here and leaves json null.
                json = new JSONObject(data);
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                // Shutting down the connection manager in finally releases the client's
                // connections whether or not the request succeeded.
                httpclient.getConnectionManager().shutdown();
            }
            return json;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected void onPostExecute(JSONObject result) {

            try {
                mHelper.hideDialog();
                if (result != null) {
                    String isEmailVerified = "";
                    try {
                        isEmailVerified = result.getString("email");
                        // An email field of "0" shows the server message and closes this screen on
                        // OK. "1" stores the screen value and continues to onAdComplete. Any other
                        // value does nothing.
                        if (isEmailVerified.equals("0")) {
                            AlertDialog.Builder builder = new AlertDialog.Builder(SecondChancePlayActivity.this);
                            try {
                                // A missing screen field is only logged and leaves screen as it
                                // was.
                                screen = result.getString("screen");
                            } catch (Exception ex) {
                                ex.printStackTrace();
                            }
                            try {
                                builder.setMessage(result.getString("message"));
                                builder.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        finish();
                                    }
                                });
                                builder.show();
                            } catch (Exception ex) {
                                ex.printStackTrace();
                            }

                        } else if (isEmailVerified.equals("1")) {
                            screen = result.getString("screen");
                            onAdComplete();
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();

                    }

                } else {
                    // A null result means the request or the parsing failed.
                    mHelper.showAlertDialog(context, "There is some issue on server");
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            super.onPostExecute(result);
        }

    }

    /**
     * Winners go to SecondChanceLoginDetails when any stored Twitter, Facebook or email name is
     * non-empty, and to SecondChanceLogin otherwise, both carrying the two intent extras.
     * Non-winners go to LooserActivity with the screen value from the redeem reply, which stays
     * null if none was received.
     */
    public void onAdComplete() {
        mHelper.hideDialog();
        if (isWinner) {
            String accountNameT = "";
            String accountNameF = "";
            String accountNameG = "";

            accountNameT = Prefs.getTwitterUserName(SecondChancePlayActivity.this);
            accountNameF = Prefs.getFacebookUserName(SecondChancePlayActivity.this);
            accountNameG = Prefs.getEmail(SecondChancePlayActivity.this);

            Intent in;
            if (accountNameT != null && !accountNameT.equalsIgnoreCase("")
                    || accountNameF != null && !accountNameF.equalsIgnoreCase("")
                    || accountNameG != null && !accountNameG.equalsIgnoreCase("")) {
                in = new Intent(SecondChancePlayActivity.this, SecondChanceLoginDetails.class);
                in.putExtra("isTimer", isTimer);
                in.putExtra("is_digital_physical", is_digital_physical);
                startActivity(in);
                releaseOpenxObjects();
            } else {
                in = new Intent(SecondChancePlayActivity.this, SecondChanceLogin.class);
                in.putExtra("isTimer", isTimer);
                in.putExtra("is_digital_physical", is_digital_physical);
                startActivity(in);
                releaseOpenxObjects();
            }
        } else {
            Intent in = new Intent(SecondChancePlayActivity.this, LooserActivity.class);
            // Passing SCREEN value to Looser Activity
            in.putExtra("screen", screen);
            startActivity(in);
        }

    }

    /**
     * Releases the helper's objects but keeps the field, unlike releaseObjects, which also nulls
     * it.
     */
    private void releaseOpenxObjects() {
        if (mHelper != null)
            mHelper.releaseObject();
    }

    /**
     * Nulling circleMenu and mHelper is what the delayed runnables check, so a stop or ad step
     * scheduled before destruction does nothing afterwards.
     */
    private void releaseObjects() {

        is_digital_physical = null;
        if (circleMenu != null) {
            circleMenu.releaseObjects();
        }
        circleMenu = null;
        screen = null;
        context = null;
        videoContainer = null;
        if (mHelper != null) {
            mHelper.releaseObject();
            mHelper = null;
        }
    }

    @Override
    protected void onDestroy() {
        Log.i("game onDestroy", "game onDestroy");
        releaseObjects();
        super.onDestroy();
    }
}
