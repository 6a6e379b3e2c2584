/*
 * Shows a photo that was already saved to a file, for the user to confirm. It shows a reduced,
 * rotated preview, places the orange sensor circle at margins supplied by the caller, and marks
 * the shot as level or not level. The caller supplies the extras "file", "level",
 * "sensor_top_margin" and "sensor_left_margin". Using the image returns RESULT_OK and, depending
 * on Prefs, copies the file to the gallery and offers a share chooser. The screen finishes once
 * the share chooser returns. Back returns RESULT_CANCELED.
 */
package com.sollelin.android.activities;

import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sollelin.android.R;
import com.sollelin.android.SolleLinApplication;
import com.sollelin.android.activities.base.YLActivity;
import com.sollelin.android.activities.popups.TicketLevelHelpActivity;
import com.sollelin.android.utils.ImageUtils;
import com.sollelin.android.utils.Log;
import com.sollelin.android.utils.Prefs;
import com.sollelin.android.views.SolleLinButton;

import java.io.File;
import java.io.IOException;

/**
 * Serves as its own click listener for the help and use buttons, and onClick dispatches by view
 * id.
 */
public class ConfirmImageActivity extends YLActivity implements View.OnClickListener {

    /**
     * Request code for the share chooser; a result with this code makes onActivityResult finish
     * the screen.
     */
    private final static int REQUEST_CODE_SHARE = 100;

    /**
     * True when the caller reported the photo as level. It sets the button text and colour, the
     * icon and whether the help button is visible.
     */
    private boolean mLevel;
    /**
     * Path of the saved photo, used for the preview, the gallery copy and the share stream.
     */
    private String mOutputFile;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        try {
            super.onCreate(savedInstanceState);

            setContentView(R.layout.confirm_image);

            // getExtras is used without a null check, so the starting intent must carry extras. A
            // missing level flag reads as false, and missing margins read as 0.
            Bundle extras = getIntent().getExtras();
            mOutputFile = extras.getString("file");
            mLevel = extras.getBoolean("level");

            positionSensorLevel(extras.getInt("sensor_top_margin"), extras.getInt("sensor_left_margin"));

            SolleLinButton useImageButton = (SolleLinButton) findViewById(R.id.use_image_button);
            useImageButton.setOnClickListener(this);

            TextView levelText = (TextView) findViewById(R.id.level_text);

            // Hidden first; the branch below sets the final visibility and shows the help button
            // only in the not-level case.
            findViewById(R.id.help_button).setVisibility(View.INVISIBLE);
            findViewById(R.id.help_button).setOnClickListener(this);

            Resources res = getResources();
            Drawable drawable;
            if (mLevel) {
                useImageButton.setText("USE PHOTO");
                findViewById(R.id.help_button).setVisibility(View.INVISIBLE);
                useImageButton.setBackgroundColor(res.getColor(R.color.ylOrangeDark));
                levelText.setText("Level");
                drawable = res.getDrawable(R.drawable.icon_level);
            } else {
                useImageButton.setText("USE ANYWAY");
                findViewById(R.id.help_button).setVisibility(View.VISIBLE);
                useImageButton.setBackgroundColor(res.getColor(R.color.ylGray));
                levelText.setText("Not\nLevel");
                drawable = res.getDrawable(R.drawable.icon_close);
            }


            // setCompoundDrawables draws using the drawable's own bounds, so they are set to its
            // intrinsic size first. Without this the bounds stay empty and the icon does not show.
            drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
            levelText.setCompoundDrawables(drawable, null, null, null);


            // Runs after all other views are set up. A decode failure is caught inside and leaves
            // the preview empty.
            showImagePreview();
        } catch (Resources.NotFoundException e) {
            e.printStackTrace();
        }
    }

    /**
     * need to position the orange circle based on the levelled state
     *
     * @param topMargin  top margin from orange sensor
     * @param leftMargin left margin from orange sensor
     */
    private void positionSensorLevel(int topMargin, int leftMargin) {
        try {
            // The circle is sized to the sensor diameter in both directions and placed by the
            // caller's top and left margins.
            int size = getResources().getDimensionPixelSize(R.dimen.bubble_sensor_diameter);
            View orange_circle = findViewById(R.id.sensor_level);
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(size, size);
            params.addRule(RelativeLayout.ALIGN_LEFT);
            params.addRule(RelativeLayout.ALIGN_TOP);
            params.topMargin = topMargin;
            params.leftMargin = leftMargin;
            orange_circle.setLayoutParams(params);
        } catch (Resources.NotFoundException e) {
            e.printStackTrace();
        }
    }

    private void showImagePreview() {
        try {
            // show preview image
            BitmapFactory.Options options = new BitmapFactory.Options();
            // Decodes at a quarter of each dimension, a sixteenth of the pixels. For example, a
            // 4000 × 3000 photo comes out as 1000 × 750.
            options.inSampleSize = 4;
            Bitmap bitmap = BitmapFactory.decodeFile(mOutputFile, options);

            Matrix mat = new Matrix();
            // Rotates 90 degrees clockwise with filtering, so the 1000 × 750 example becomes 750 ×
            // 1000.
            mat.postRotate(90);
            bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), mat, true);

            ImageView previewImageView = (ImageView) findViewById(R.id.image_preview);
            previewImageView.setImageBitmap(bitmap);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.help_button: {
                startActivity(new Intent(this, TicketLevelHelpActivity.class));
                overridePendingTransition(R.anim.slide_in_top, R.anim.none);
                break;
            }
            case R.id.use_image_button: {
                // The result is set before any copy or share step, so the caller gets RESULT_OK
                // even if those steps fail or the chooser is cancelled.
                setResult(RESULT_OK);
                final File file = new File(mOutputFile);

                // A failed gallery copy is only logged, and the flow goes on to the sharing step.
                if (Prefs.isScanCopyToGalleryEnabled(ConfirmImageActivity.this)) {
                    try {
                        ImageUtils.copyImageFileToGallery(ConfirmImageActivity.this, file);
                    } catch (IOException e) {
                        Log.d("Failed to copy to gallery");
                    }
                }

                // With sharing on, the screen stays open until the chooser returns through
                // onActivityResult, and it finishes at once if the chooser cannot start. With
                // sharing off, it finishes right away.
                if (Prefs.isScanSharingEnabled(ConfirmImageActivity.this)) {
                    // share intent for ticket photo sharing
                    try {
                        Intent shareIntent = new Intent();
                        shareIntent.setAction(Intent.ACTION_SEND);
                        shareIntent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(file));
                        shareIntent.setType("image/jpeg");
                        startActivityForResult(Intent.createChooser(shareIntent, "Share images to.."), REQUEST_CODE_SHARE);
                    } catch (Exception e) {
                        e.printStackTrace();
                        finish();
                    }
                } else {
                    finish();
                }
                break;
            }
        }
    }

    /**
     * Sets the application's back flag to true and reports RESULT_CANCELED. The result has to be
     * set before super.onBackPressed finishes the screen.
     */
    @Override
    public void onBackPressed() {
        ((SolleLinApplication) getApplicationContext()).setBack(true);

        setResult(RESULT_CANCELED);
        super.onBackPressed();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Any result for the share request finishes the screen, whether the user shared or
        // cancelled, and the RESULT_OK set earlier stays in place.
        if (requestCode == REQUEST_CODE_SHARE) {
            finish();
        }
    }
}
