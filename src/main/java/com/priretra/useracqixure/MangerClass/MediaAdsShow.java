package com.priretra.useracqixure.MangerClass;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.ResultReceiver;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.VideoView;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Shows an in-app message or a push message: title, body and, when isMedia is set, the image or
 * video at url. Closing it tells the "interface" receiver (if any) the message id, so the caller can
 * report the message as seen and finish its listener.
 */
public class MediaAdsShow extends Activity {

    private ResultReceiver completionReceiver;
    private String messageId;
    private boolean completionSent;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        completionReceiver = getIntent().getParcelableExtra("interface");
        messageId = getIntent().getStringExtra("id");
        String url = getIntent().getStringExtra("url");
        String isMedia = getIntent().getStringExtra("isMedia");
        boolean showMedia = url != null && url.length() > 0
                && ("true".equalsIgnoreCase(isMedia) || "1".equals(isMedia));

        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setGravity(Gravity.CENTER_HORIZONTAL);
        int padding = (int) (16 * getResources().getDisplayMetrics().density);
        root.setPadding(padding, padding, padding, padding);

        TextView title = new TextView(this);
        title.setText(getIntent().getStringExtra("title"));
        title.setTextSize(20);
        root.addView(title);

        if (showMedia) {
            if (new Utility().isVideoFile(url)) {
                VideoView videoView = new VideoView(this);
                videoView.setVideoURI(Uri.parse(url));
                root.addView(videoView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
                videoView.start();
            } else {
                ImageView imageView = new ImageView(this);
                imageView.setAdjustViewBounds(true);
                root.addView(imageView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
                loadImage(url, imageView);
            }
        }

        TextView body = new TextView(this);
        body.setText(getIntent().getStringExtra("body"));
        root.addView(body);

        Button close = new Button(this);
        close.setText(android.R.string.ok);
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        root.addView(close);
        setContentView(root);
    }

    private void loadImage(final String url, final ImageView imageView) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                Bitmap bitmap = null;
                try {
                    HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
                    connection.setDoInput(true);
                    connection.connect();
                    InputStream input = connection.getInputStream();
                    bitmap = BitmapFactory.decodeStream(input);
                    input.close();
                } catch (Exception e) {
                    Logger.error("Error occured while downloading image: " + e.getMessage());
                }
                final Bitmap result = bitmap;
                if (result != null) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            imageView.setImageBitmap(result);
                        }
                    });
                }
            }
        }).start();
    }

    @Override
    public void finish() {
        sendCompletion();
        super.finish();
    }

    @Override
    protected void onDestroy() {
        sendCompletion();
        super.onDestroy();
    }

    private void sendCompletion() {
        if (!completionSent && completionReceiver != null) {
            completionSent = true;
            Bundle bundle = new Bundle();
            bundle.putString(AdvertismentResultReceiver.MESSAGE_ID, messageId == null ? "" : messageId);
            completionReceiver.send(0, bundle);
        }
    }
}
