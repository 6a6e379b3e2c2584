/*
 * Loads the game URL passed in the intent into a JavaScript-enabled WebView behind a progress
 * dialog, and treats the first link the page tries to follow as the end of the game. If the URL is
 * one of two fixed addresses, any navigation returns to MainActivity. Otherwise the first
 * navigation opens Activity_YlGamesPopUp when a ticket flag was passed, or else shows a thanks
 * dialog whose OK button returns to MainActivity. Later navigations do nothing, and the WebView
 * never loads the new URL itself. Load errors are shown as a toast and an alert.
 */
package com.sollelin.android.activities;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.Toast;

import com.sollelin.android.R;
import com.sollelin.android.activities.base.YLAPIActivity;
import com.sollelin.android.activities.cashout.Activity_YlGamesPopUp;
import com.sollelin.android.utils.Utils;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

/**
 * Represents the view that loads a Web page
 */
public class YooScratchOffGameWebViewActivity extends YLAPIActivity {
    private String url_string = "";
    private ProgressDialog progressBar;
    private static final String TAG = "Main";
    private WebView webview;
    /**
     * Set true in onCreate and false at the first intercepted navigation, so the end-of-game
     * action runs only once.
     */
    private boolean onlyOnceRun;
    /**
     * If scanTicket or checkTicket is true, the game ends by opening Activity_YlGamesPopUp with
     * both flags instead of showing the thanks dialog.
     */
    private boolean scanTicket;
    private boolean checkTicket;
    /**
     * Set when the incoming url matches one of two fixed addresses; then every navigation returns
     * straight to MainActivity.
     */
    private boolean isMaxExitUrl;
    private String gameType;

    /**
     * Called when the activity is first created.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        try {
            super.onCreate(savedInstanceState);

            setContentView(R.layout.web_view_games);
            webview = (WebView) findViewById(R.id.webView1);
            onlyOnceRun = true;

            Bundle bu = getIntent().getExtras();
            if (bu != null) {
                url_string = bu.getString("url");
                gameType = bu.getString("game_type");
                scanTicket = bu.getBoolean("scanTicket", false);
                checkTicket = bu.getBoolean("checkTicket", false);
            }

            // equals is called on the constants, so a missing url extra (null url_string) just
            // leaves isMaxExitUrl false.
            if ("https://twittaboom.herokuapp.com/message/sollelin3/daymax".equals(url_string) ||
                    "https://twittaboom.herokuapp.com/message/sollelin4/daymax".equals(url_string)) {
                isMaxExitUrl = true;
            }

            openURL();
        }catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void openURL() {
        WebSettings webSettings = webview.getSettings();
        // The wide viewport together with overview mode scales the game page to fit the screen
        // width.
        webSettings.setJavaScriptEnabled(true);
        webview.setScrollBarStyle(WebView.SCROLLBARS_OUTSIDE_OVERLAY);
        webview.getSettings().setLoadWithOverviewMode(true);
        webview.getSettings().setUseWideViewPort(true);
        // A single dialog is built here and reused for every load error.
        final AlertDialog alertDialog = new AlertDialog.Builder(this).create();

        // Shown before loading begins; onPageFinished dismisses it.
        progressBar = ProgressDialog.show(YooScratchOffGameWebViewActivity.this, "Wait", "Loading...");
        // Any navigation away from the game page ends the game instead of loading the new page
        webview.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                try{
                if (YooScratchOffGameWebViewActivity.this.isMaxExitUrl) {
                    goOnMainActivity();
                } else {
                    if (onlyOnceRun) {
                        onlyOnceRun = false;

                        if (checkTicket || scanTicket) {
                            Intent ins = new Intent(YooScratchOffGameWebViewActivity.this, Activity_YlGamesPopUp.class);
                            ins.putExtra("checkTicket", checkTicket);
                            ins.putExtra("scanTicket", scanTicket);
                            startActivity(ins);
                            finish();

                        } else {
                            Button btn_ok = Utils.launchInfoDialogForYooGames(YooScratchOffGameWebViewActivity.this, "", "Thanks for playing");
                            btn_ok.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View arg0) {
                                    goOnMainActivity();
                                }
                            });
                        }
                    }
                }
                }catch(Exception e){
                    e.printStackTrace();
                }
                // Returning true stops the WebView from loading the new URL, so the game page
                // stays behind whatever was launched.
                return true;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                Log.i(TAG, "Finished loading URL: " + url);
                // The null and isShowing checks let later finish events pass safely after the
                // first one has dismissed the dialog.
                if (progressBar != null && progressBar.isShowing()) {
                    progressBar.dismiss();
                }
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                // The description appears both as a toast and in the shared alert; the alert's OK
                // button only closes it.
                Toast.makeText(YooScratchOffGameWebViewActivity.this, "Oh no! " + description, Toast.LENGTH_SHORT).show();
                alertDialog.setTitle("Error");
                alertDialog.setMessage(description);
                alertDialog.setButton("OK", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {

                    }
                });
                alertDialog.show();
            }
        });

        // The URL is loaded after the client is set, so the first page's events reach the handlers
        // above.
        webview.loadUrl(url_string);
    }

    @Override
    public void onAPIRequest(int requestCode) {

    }

    @Override
    public void onAPISuccess(int requestCode, Object requestData) {

    }

    /**
     * Returns with yoo_coin set to true; FLAG_ACTIVITY_CLEAR_TOP removes the activities above an
     * existing MainActivity in the task, and finish closes this screen.
     */
    void goOnMainActivity() {
        Intent in = new Intent(YooScratchOffGameWebViewActivity.this,MainActivity.class);
        in.putExtra("yoo_coin", true);
        in.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(in);
        finish();
    }

    /**
     * Concatenates the stream's lines without separators; on IOException it logs the error and
     * returns the text read so far.
     */
    private StringBuilder inputStreamToString(InputStream is) {
        String rLine = "";
        StringBuilder answer = new StringBuilder();
        BufferedReader rd = new BufferedReader(new InputStreamReader(is));
        try {
            while ((rLine = rd.readLine()) != null) {
                answer.append(rLine);
            }

        } catch (IOException e) {
            Log.e("inputStreamToString", "during convert");
            e.printStackTrace();
        }
        return answer;
    }

    /**
     * Because super is not called, the back key does nothing here; the screen is left through the
     * navigation handling in openURL.
     */
    @Override
    public void onBackPressed() {

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();

    }
}
