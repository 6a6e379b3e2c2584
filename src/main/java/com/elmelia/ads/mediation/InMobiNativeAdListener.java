/*
 * Receives InMobi native ad callbacks and turns a loaded ad into a view for the mediation banner
 * pipeline. On a successful load it inflates a layout, fills it from the ad's title, description,
 * rating, call-to-action text and primary view, and passes the wrapped view to onNativeLoaded. The
 * icon is fetched separately by an AsyncTask that downloads over HTTP in the background and sets
 * the bitmap on the UI thread, so the view is delivered before its icon appears. Load failures are
 * mapped from InMobi status codes to LVDO error codes, clicks are forwarded through
 * onNativeAdClicked, and the other callbacks are empty or only log. setActivity must be called
 * before a load succeeds, since inflation and the screen metrics use that activity.
 */
package com.elmelia.ads.mediation;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.AsyncTask;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.inmobi.ads.InMobiAdRequestStatus;
import com.inmobi.ads.InMobiNative;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;

class InMobiNativeAdListener extends BaseAdListener implements InMobiNative.NativeAdListener {

    /**
     * Set through setActivity by the mediator before load; used to inflate the layout and read the
     * screen width.
     */
    private Activity mActivity;
    private static final String TAG = "InMobiNativeListener";
    InMobiNativeAdListener(Mediator mediator, Partner partner, MediationBannerListener bannerListener) {
        super(mediator, partner, bannerListener);
    }

    public void setActivity(Activity activity) {
        this.mActivity = activity;
    }

    @Override
    public void onAdLoadSucceeded(InMobiNative inMobiNative) {
        // The view is built synchronously inside the callback and handed on in the same call.
        onNativeLoaded(loadAdIntoView(inMobiNative));
    }

    private View loadAdIntoView(final  InMobiNative inMobiNative) {
        Activity activity = mActivity;
        // Inflated with no parent; it is attached to the white RelativeLayout at the end of this
        // method.
        View adView = LayoutInflater.from(activity).inflate(com.elmelia.ads.lw.inmobi.R.layout.inmobi_native_ad_layout, null);
        ImageView adIcon = (ImageView) adView.findViewById(com.elmelia.ads.lw.inmobi.R.id.adIcon);

        final String iconUrl = inMobiNative.getAdIconUrl();
        // The download runs asynchronously; a failed download leaves the icon with a null bitmap.
        new GetImageFromUrl(adIcon).execute(iconUrl);

        TextView adTitle = (TextView) adView.findViewById(com.elmelia.ads.lw.inmobi.R.id.adTitle);
        adTitle.setText(inMobiNative.getAdTitle());
        RatingBar ratingBar = (RatingBar) adView.findViewById(com.elmelia.ads.lw.inmobi.R.id.adRating);
        float rating = inMobiNative.getAdRating();
        // Only a rating of exactly 0 counts as absent and hides the bar; any other value, however
        // small, shows it.
        if (Float.compare(rating, 0.0f) != 0) {
            ratingBar.setRating(rating);
            ratingBar.setVisibility(View.VISIBLE);
        } else {
            ratingBar.setVisibility(View.GONE);
        }
        FrameLayout adContent = (FrameLayout) adView.findViewById(com.elmelia.ads.lw.inmobi.R.id.adContent);
        DisplayMetrics metrics = new DisplayMetrics();
        // The full display width in pixels is requested for the primary view, not the width of
        // adContent.
        activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
        RelativeLayout parentRL = new RelativeLayout(activity);
        //set layoutparams of the RelativeLayout.
        RelativeLayout.LayoutParams rllp = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        rllp.addRule(RelativeLayout.END_OF);
        parentRL.setLayoutParams(rllp);
        parentRL.setBackgroundColor(Color.WHITE);
        // parentRL is passed as the parent argument for the primary view and is also the container
        // this method returns.
        adContent.addView(inMobiNative.getPrimaryViewOfWidth(adContent, parentRL, metrics.widthPixels));

        TextView adDescription = (TextView) adView.findViewById(com.elmelia.ads.lw.inmobi.R.id.adDescription);
        adDescription.setText(inMobiNative.getAdDescription());
        Button adPrimaryAction = (Button) adView.findViewById(com.elmelia.ads.lw.inmobi.R.id.adAction);
        adPrimaryAction.setText(inMobiNative.getAdCtaText());

        adPrimaryAction.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The call-to-action button hands the click to the SDK, which reports it and opens
                // the landing page.
                inMobiNative.reportAdClickAndOpenLandingPage();
            }
        });

        parentRL.addView(adView);
        return parentRL;
    }

    @Override
    public void onAdLoadFailed(InMobiNative inMobiNative, InMobiAdRequestStatus inMobiAdRequestStatus) {
        Log.d(TAG, "Inmobi Native AD onAdLoadFailed..." + inMobiAdRequestStatus.getMessage());
        // REQUEST_INVALID, NETWORK_UNREACHABLE and NO_FILL map to their own LVDO codes, and every
        // other status becomes INTERNAL_ERROR; the view argument is null in each case.
        switch (inMobiAdRequestStatus.getStatusCode()) {
            case REQUEST_INVALID:
                onNativeAdFailed(null, LVDOConstants.LVDOErrorCode.INVALID_REQUEST);
                break;
            case NETWORK_UNREACHABLE:
                // Network Error
                onNativeAdFailed(null, LVDOConstants.LVDOErrorCode.NETWORK_ERROR);
                break;
            case NO_FILL:
                // No ads to show
                onNativeAdFailed(null, LVDOConstants.LVDOErrorCode.NO_FILL);
                break;
            default:
                onNativeAdFailed(null, LVDOConstants.LVDOErrorCode.INTERNAL_ERROR);
                break;
        }

    }

    @Override
    public void onAdFullScreenDismissed(InMobiNative inMobiNative) {
    }

    @Override
    public void onAdFullScreenWillDisplay(InMobiNative inMobiNative) {
    }

    @Override
    public void onAdFullScreenDisplayed(InMobiNative inMobiNative) {
    }

    @Override
    public void onUserWillLeaveApplication(InMobiNative inMobiNative) {
    }

    @Override
    public void onAdImpressed(InMobiNative inMobiNative) {
        // Impressions are only logged; nothing is forwarded to the listener chain.
        Log.d(TAG, "Inmobi Native AD onAdDisplayed...");
    }

    @Override
    public void onAdClicked(InMobiNative inMobiNative) {
        Log.d(TAG, "Inmobi Native AD onAdClicked...");
        onNativeAdClicked(null);
    }

    @Override
    public void onMediaPlaybackComplete(InMobiNative inMobiNative) {
    }

    @Override
    public void onAdStatusChanged(InMobiNative inMobiNative) {
    }

    @Override
    public void onUserSkippedMedia(InMobiNative inMobiNative) {
    }

    /**
     * doInBackground runs off the main thread and onPostExecute on it, so the network call never
     * blocks the UI while the ImageView is still touched only from the UI thread.
     */
    private class GetImageFromUrl extends AsyncTask<String, Void, Bitmap> {
        private ImageView imageView;

        GetImageFromUrl(ImageView img) {
            this.imageView = img;
        }

        @Override
        protected Bitmap doInBackground(String... url) {
            // Only the first URL passed to execute is used.
            return downloadImage(url[0]);
        }

        @Override
        protected void onPostExecute(Bitmap bitmap) {
            // A null bitmap from a failed download clears the image.
            imageView.setImageBitmap(bitmap);
        }

        private Bitmap downloadImage(String url) {
            Bitmap bitmap = null;
            BitmapFactory.Options bmOptions = new BitmapFactory.Options();
            // A sample size of 1 decodes the icon at full resolution.
            bmOptions.inSampleSize = 1;

            try {
                InputStream in = getHttpConnection(url);
                if (in != null) {
                    bitmap = BitmapFactory.decodeStream(in, null, bmOptions);
                    in.close();
                }
            } catch (IOException e) {
                ElmeliaLogger.info(TAG, e);
            }
            return bitmap;
        }

        /**
         * Returns the response stream only for HTTP 200; other status codes disconnect and return
         * null, and any exception after opening is logged and also yields null. A malformed URL
         * throws from new URL, outside the try, and is caught by downloadImage instead.
         */
        private InputStream getHttpConnection(String urlString) throws IOException {
            InputStream stream = null;
            URL url = new URL(urlString);
            URLConnection connection = url.openConnection();
            try {
                HttpURLConnection httpConnection = (HttpURLConnection) connection;
                // Ten-second connect and read timeouts bound how long the background task can
                // wait.
                httpConnection.setConnectTimeout(10000);
                httpConnection.setReadTimeout(10000);
                httpConnection.connect();
                if (httpConnection.getResponseCode() == HttpURLConnection.HTTP_OK) {
                    stream = httpConnection.getInputStream();
                } else {
                    httpConnection.disconnect();
                }
            } catch (Exception ex) {
                ElmeliaLogger.info(TAG, ex);
            }
            return stream;
        }
    }
}
