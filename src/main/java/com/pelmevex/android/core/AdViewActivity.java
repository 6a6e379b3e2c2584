/*
 * Displays the ad that PelmeVex marked as showing and reports its lifecycle back through
 * PelmeVex's notify methods. onCreate chooses the video path or the web page path by the ad's
 * kind. Both paths put their view in one black RelativeLayout, with a close button drawn over it.
 * The shown and closed flags limit the shown and closed events to once each, and onPause and
 * onResume pause and resume the video and the IAS session.
 */
package com.pelmevex.android.core;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageButton;
import android.widget.RelativeLayout;

import com.pelmevex.android.player.PelmeVexVideoView;
import com.pelmevex.android.utils.Loggy;
import com.pelmevex.android.viewability.Moat;
import com.pelmevex.android.viewability.iAS;
import com.pelmevex.android.workflow.AdState;

import java.io.File;

/**
 * Shows the ad being shown by PelmeVex, full screen: a downloaded video, or a downloaded HTML
 * page in a WebView. A close button ends it; a tap opens its click url. Viewability is measured
 * by Moat and IAS when the manifest asks for them.
 */
public class AdViewActivity extends Activity {

    private RelativeLayout relativeLayout;
    @Nullable
    private WebView webView;
    @Nullable
    private PelmeVexVideoView videoView;
    /**
     * Stays null when PelmeVex had no ad to show, and every callback that sends an event checks
     * for that.
     */
    @Nullable
    private AdState ad;
    @Nullable
    private Moat moat;
    @Nullable
    private iAS ias;
    /**
     * Set by the first onShown. It guards the shown event and lets onResume restart the video only
     * after it has been prepared and started once.
     */
    private boolean shown;
    /**
     * Keeps the tracker stops and notifyClosed from running twice.
     */
    private boolean closed;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The ad comes from PelmeVex, not from the intent, and its main file must already exist on
        // disk, which a successful download ensures.
        ad = PelmeVex.getInstance().getShowingAd();
        if (ad == null || ad.getMainFile() == null || !new File(ad.getMainFile()).exists()) {
            Loggy.adViewGroup("No ad to show");
            // If the ad was null, onDestroy sends no closed event. If only its file is missing, ad
            // is set, so onDestroy still sends notifyClosed.
            finish();
            return;
        }
        relativeLayout = new RelativeLayout(this);
        relativeLayout.setBackgroundColor(Color.BLACK);
        setContentView(relativeLayout);

        // Moat is created for both kinds of ad and is passed the manifest's moat flag.
        moat = new Moat(this);
        moat.startMoatAnalytics(ad.useMoat());
        if (ad.isVideo()) {
            showVideo(ad);
        } else {
            showPage(ad);
        }
        // The button is added last, so a RelativeLayout draws it above the video or web view.
        addCloseButton();
    }

    public WebView getWebView() {
        return webView;
    }

    public RelativeLayout getRelativeLayout() {
        return relativeLayout;
    }

    private void showVideo(final AdState ad) {
        videoView = new PelmeVexVideoView(this);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        params.addRule(RelativeLayout.CENTER_IN_PARENT);
        relativeLayout.addView(videoView, params);
        moat.createVideoTracker();
        videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                // The tracker is attached before start so it sees playback from the beginning.
                // onShown then reports the ad as shown once it is actually playing.
                moat.trackVideoAd(ad, mp, videoView);
                videoView.start();
                onShown();
            }
        });
        videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                moat.videoComplete();
                // The reward is sent only when playback reaches its end, and only for ads the
                // manifest marks rewarded.
                if (ad.isRewarded()) {
                    PelmeVex.getInstance().notifyRewarded(ad.getPlacement());
                }
            }
        });
        videoView.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                Loggy.adViewGroup("Video error " + what + "/" + extra);
                // Finishing leads to onDestroy, which stops tracking and reports the ad closed.
                // Returning true keeps VideoView from showing its own error dialog.
                finish();
                return true;
            }
        });
        videoView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Only a finger lift opens the click url. Returning true consumes every touch
                // event on the video.
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    openClickUrl(ad.getClickUrl());
                }
                return true;
            }
        });
        // The listeners are set before this call so that the prepared callback cannot be missed.
        videoView.setVideoPath(ad.getMainFile());
    }

    @SuppressLint("SetJavaScriptEnabled")
    private void showPage(final AdState ad) {
        webView = new WebView(this);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                // onPageFinished can run more than once, for example for frames or later
                // navigations. The shown flag in onShown keeps this to one event.
                onShown();
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // file: urls stay in the WebView, so the local page and its local assets load. Any
                // other navigation counts as a click and is opened outside the activity.
                if (url.startsWith("file:")) {
                    return false;
                }
                openClickUrl(url);
                return true;
            }
        });
        relativeLayout.addView(webView, new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        moat.startWebTracking();
        // iAS exists only for pages. For a video ad ias stays null, so the opt-in, pause, resume
        // and stop calls skip it.
        ias = new iAS(this, false);
        ias.startiASSession(ad.useIas());
        // The page is loaded from the downloaded local file through a file: uri.
        webView.loadUrl(Uri.fromFile(new File(ad.getMainFile())).toString());
    }

    private void addCloseButton() {
        ImageButton close = new ImageButton(this);
        close.setImageResource(android.R.drawable.ic_menu_close_clear_cancel);
        close.setBackgroundColor(Color.TRANSPARENT);
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        relativeLayout.addView(close, params);
    }

    private void onShown() {
        if (!shown && ad != null) {
            shown = true;
            if (ias != null) {
                ias.recordOptIn();
            }
            PelmeVex.getInstance().notifyShown(ad.getPlacement());
        }
    }

    private void openClickUrl(String url) {
        // An empty url, or a video ad with no clickUrl, sends no click event.
        if (ad == null || TextUtils.isEmpty(url)) {
            return;
        }
        // The click is reported before the intent, so it counts even when no app can open the url.
        PelmeVex.getInstance().notifyClicked(ad.getPlacement());
        try {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
        } catch (ActivityNotFoundException e) {
            Loggy.adViewGroup("No activity for " + url);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (videoView != null && videoView.isPlaying()) {
            videoView.pause();
        }
        if (ias != null) {
            ias.iASPauseEvent();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Checking shown keeps a resume that comes before onPrepared from starting a video that is
        // not ready.
        if (videoView != null && shown) {
            videoView.start();
        }
        if (ias != null) {
            ias.iASResumeEvent();
        }
    }

    @Override
    protected void onDestroy() {
        // notifyClosed also clears PelmeVex's showingAd.
        if (!closed && ad != null) {
            closed = true;
            if (moat != null) {
                moat.stopAdTracker();
            }
            if (ias != null) {
                ias.stopiASSession();
            }
            PelmeVex.getInstance().notifyClosed(ad.getPlacement());
        }
        if (webView != null) {
            webView.destroy();
        }
        super.onDestroy();
    }
}
