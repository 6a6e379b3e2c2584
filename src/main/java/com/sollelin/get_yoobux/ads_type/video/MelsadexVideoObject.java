/*
 * Helper object, not an activity, that plays the ad inside a view the caller owns. teadsload shows
 * a blocking progress dialog, then builds, loads and attaches the ad and returns this. The SDK
 * callbacks then switch the view's visibility, dismiss the dialog and start MainActivity's ticket
 * wizard. Failed loads are retried through a counter held statically in MainActivity, so the count
 * is shared by every instance and is not reset here.
 */
package com.sollelin.get_yoobux.ads_type.video;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.util.Log;
import android.view.View;

import com.sollelin.android.activities.MainActivity;

import tv.melsadex.sdk.publisher.MelsadexAd;
import tv.melsadex.sdk.publisher.MelsadexAdListener;
import tv.melsadex.sdk.publisher.MelsadexConfiguration;
import tv.melsadex.sdk.publisher.MelsadexContainerType;
import tv.melsadex.sdk.publisher.MelsadexView;
import tv.melsadex.utils.MelsadexError;

/**
 * Shows a fixed Melsadex ad unit in a caller-supplied view. After the ad closes, or after the last
 * failed retry, it starts the ticket wizard in MainActivity.
 */
public class MelsadexVideoObject implements MelsadexAdListener {
    public interface IMelsadexAddsAction {
        void finish();
    }

    ;
    private Context context;
    private MelsadexAd mMelsadexAd;
    private MelsadexView mMelsadexView;
    private String pro_ad_unit_id_video = "94129";
    /**
     * Created in teadsload; the null checks let the dismiss paths run even when the dialog was
     * never created.
     */
    private ProgressDialog progress;
    private IMelsadexAddsAction IMelsadexAddsAction;
    private String tag = "MelsadexVideoObject";

    /**
     * The dialog cannot be cancelled, so the user waits until the full-screen take-over, the final
     * failure or a build error dismisses it. The ad unit id is fixed by the field, not chosen from
     * a list.
     */
    public MelsadexVideoObject teadsload(Activity context, MelsadexView mMelsadexView, IMelsadexAddsAction IMelsadexAddsAction) {

        progress = new ProgressDialog(context);
        progress.setIndeterminate(true);
        progress.setCancelable(false);
        progress.setMessage("Please wait...");
        progress.show();

        this.IMelsadexAddsAction = IMelsadexAddsAction;

        try {
            this.mMelsadexView = mMelsadexView;

            this.context = context;

            MelsadexConfiguration melsadexConfig = new MelsadexConfiguration();

            try {

                mMelsadexAd = new MelsadexAd.MelsadexAdBuilder(context, pro_ad_unit_id_video)
                        .containerType(MelsadexContainerType.custom).eventListener(this)
                        .configuration(melsadexConfig).build();
                mMelsadexAd.load();

                // The view is attached after load is requested, matching the retry path in
                // melsadexAdDidFailLoading.
                mMelsadexAd.attachView(mMelsadexView);
                mMelsadexAd.melsadexVideoViewAdded();


            } catch (Exception ex) {
                ex.printStackTrace();
                if (progress != null) {
                    progress.dismiss();
                }
                // Like the final-failure path, the user goes straight to the wizard.
                com.sollelin.android.activities.MainActivity.mTicketWizard.startWizard();

            }
        } catch (Exception ex) {
            ex.printStackTrace();

        }
        return this;
    }

    /**
     * Only reports whether the ad has loaded; nothing is shown here. teadsload must run first,
     * because mMelsadexAd is only set there.
     */
    public boolean showVideo() {
        boolean isLoaded = false;
        if (mMelsadexAd.isLoaded()) {
            Log.v(tag, "showVideo");
            isLoaded = true;
        }
        return isLoaded;
    }


    @Override
    public void melsadexAdDidFailLoading(MelsadexError melsadexError) {
        // Retries while the shared count is below 4. If it starts at 0, failures at counts 0, 1, 2
        // and 3 retry, and the fifth failure dismisses the dialog and goes to the wizard.
        if (com.sollelin.android.activities.MainActivity.mMelsadexRequestCount < 4) {
            com.sollelin.android.activities.MainActivity.mMelsadexRequestCount++;
            // A retry repeats the same load, attach and view-added steps as teadsload, on the same
            // ad object.
            mMelsadexAd.load();
            mMelsadexAd.attachView(mMelsadexView);
            mMelsadexAd.melsadexVideoViewAdded();
            Log.v(tag, "melsadexAdDidFailLoading");
        } else {
            if (progress != null) {
                progress.dismiss();
            }
            com.sollelin.android.activities.MainActivity.mTicketWizard.startWizard();

        }
    }

    @Override
    public void melsadexAdWillLoad() {
        Log.v(tag, "melsadexAdWillLoad");
    }

    @Override
    public void melsadexAdDidLoad() {
        Log.v(tag, "melsadexAdDidLoad");

    }


    @Override
    public void melsadexAdDidOpenInternalBrowser() {
        Log.v(tag, "melsadexAdDidOpenInternalBrowser");
    }

    @Override
    public void melsadexAdDidClickBrowserClose() {
        Log.v(tag, "melsadexAdDidClickBrowserClose");
    }

    @Override
    public void melsadexAdWillTakerOverFullScreen() {
        Log.v(tag, "melsadexAdWillTakerOverFullScreen");
    }

    @Override
    public void melsadexAdDidTakeOverFullScreen() {
        // The view only becomes visible once the ad has taken over the full screen, and the
        // waiting dialog goes away at the same point.
        mMelsadexView.setVisibility(View.VISIBLE);
        if (progress != null) {
            progress.dismiss();
        }
        Log.v(tag, "melsadexAdDidTakeOverFullScreen");
    }

    @Override
    public void melsadexAdWillDismissFullscreen() {
        mMelsadexView.setVisibility(View.GONE);
        Log.v(tag, "melsadexAdWillDismissFullscreen");
    }

    @Override
    public void melsadexAdDidDismissFullscreen() {
        Log.v(tag, "melsadexAdDidDismissFullscreen");
        mMelsadexView.setVisibility(View.GONE);
        // The wizard starts only here, once the ad has fully dismissed. Skip and stop only hide
        // the view.
        com.sollelin.android.activities.MainActivity.mTicketWizard.startWizard();
    }

    @Override
    public void melsadexAdSkipButtonTapped() {
        // Hides the view but leaves the wizard to melsadexAdDidDismissFullscreen.
        mMelsadexView.setVisibility(View.GONE);
        Log.v(tag, "melsadexAdSkipButtonTapped");
    }

    @Override
    public void melsadexAdSkipButtonDidShow() {
        Log.v(tag, "melsadexAdSkipButtonDidShow");
    }

    @Override
    public void melsadexAdWillExpand() {
        Log.v(tag, "melsadexAdWillExpand");
        // Tells the SDK the video enters full screen and the view has expanded, as
        // MelsadexActivity does.
        mMelsadexAd.videoWillEnterFullscreen();
        mMelsadexAd.adViewDidExpand();
    }

    @Override
    public void melsadexAdDidExpand() {
        Log.v(tag, "melsadexAdDidExpand");
    }

    @Override
    public void melsadexAdWillCollapse() {
        Log.v(tag, "melsadexAdWillCollapse");
    }

    @Override
    public void melsadexAdDidCollapse() {
        Log.v(tag, "melsadexAdDidCollapse");
    }

    @Override
    public void melsadexAdDidClean() {
        Log.v(tag, "melsadexAdDidClean");
    }

    @Override
    public void melsadexAdNoSlotAvailable() {
        Log.v(tag, "melsadexAdNoSlotAvailable");
    }

    @Override
    public void melsadexAdWillStart() {
        Log.v(tag, "melsadexAdWillStart");
    }

    @Override
    public void melsadexAdDidStart() {
        Log.v(tag, "melsadexAdDidStart");
    }

    @Override
    public void melsadexAdWillStop() {
        Log.v(tag, "melsadexAdWillStop");
        mMelsadexView.setVisibility(View.GONE);
    }

    @Override
    public void melsadexAdDidStop() {
        Log.v(tag, "melsadexAdDidStop");
    }

    @Override
    public void melsadexAdDidResume() {
        Log.v(tag, "melsadexAdDidResume");
    }

    @Override
    public void melsadexAdDidPause() {
        Log.v(tag, "melsadexAdDidPause");
    }

    @Override
    public void melsadexAdDidMute() {
        Log.v(tag, "melsadexAdDidMute");
    }

    @Override
    public void melsadexAdDidUnmute() {
        Log.v(tag, "melsadexAdDidUnmute");
    }

}
