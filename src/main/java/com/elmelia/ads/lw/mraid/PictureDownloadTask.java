/*
 * Downloads an image from a URL on a background thread, decodes it into a bitmap and writes it as
 * a PNG into the shared pictures directory. Connection, decoding and file errors are logged and
 * sent to the ad's script as an MRAID error event tagged "storepicture". The pictureSaved flag,
 * set in the background step, tells onPostExecute on the main thread whether to show the success
 * toast.
 */
package com.elmelia.ads.lw.mraid;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Environment;
import android.widget.Toast;

import com.elmelia.ads.mediation.ElmeliaLogger;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Date;

import javax.net.ssl.HttpsURLConnection;

class PictureDownloadTask extends AsyncTask<Void, Void, Void> {

    private Context context;

    private String url;

    private ELMELIAMraidView view;

    private boolean pictureSaved;

    PictureDownloadTask(Context context, ELMELIAMraidView view, String url) {
        this.context = context;
        this.view = view;
        this.url = url;
    }

    /**
    * Saves the bitmap as a PNG in the public pictures directory.
    * 
    * @param bitmapImage Bitmap
    * @throws IOException IOException
    */
    private void savePicture(Bitmap bitmapImage) throws IOException {
        // The package name joined with the current Date text gives a name that changes with each
        // call, so earlier pictures are not overwritten.
        String fileName = context.getPackageName() + new Date().toString() + ".png";
        String pathName = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).getPath();
        File picDir = new File(pathName);
        File file = new File(picDir, fileName);
        FileOutputStream fos;
        fos = new FileOutputStream(file);
        boolean written = false;
        try {
            bitmapImage.compress(Bitmap.CompressFormat.PNG, 100, fos);
            written = true;
        } finally {
            fos.close();
            // If compress throws, the partly written file is removed so no broken PNG is left in
            // the gallery folder.
            if (!written) {
                file.delete();
            }
        }
        ElmeliaLogger.d("MraidImageDownloader", "Image Downloaded Path..." + pathName);
    }

    /**
    * Downloads picture and saves it to the local device storage.
    * 
    * @param params void
    * @return void
    */
    protected Void download(Void... params) {
        HttpURLConnection conn = null;
        try {
            Bitmap bitmap;
            URL imageUrl = new URL(url);
            if (imageUrl.toString().startsWith("http")) {
                conn = (HttpURLConnection) imageUrl.openConnection();
            } else {
                conn = (HttpsURLConnection) imageUrl.openConnection();
            }
            // Connect and read each time out after 10 seconds, which ends in the IOException path
            // below.
            conn.setConnectTimeout(10000);
            conn.setReadTimeout(10000);
            conn.connect();
            InputStream is = conn.getInputStream();
            try {
                bitmap = BitmapFactory.decodeStream(is);
            } finally {
                is.close();
            }
            // decodeStream returns null for data that is not an image, so this throws to send that
            // case through the same error event as network failures.
            if (bitmap == null) {
                throw new IOException("Image could not be decoded");
            }
            savePicture(bitmap);
            // Set only after savePicture returns without throwing.
            pictureSaved = true;
        } catch (IOException e) {
            ElmeliaLogger.e("MraidImageDownloader", "Exception..." + e);
            MraidUtility.triggerErrorEvent(view, e.getMessage(), "storepicture");
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
        return null;
    }

    @Override
    protected void onPostExecute(Void v) {
        super.onPostExecute(v);
        // Failures show no toast; they were already reported to the script in download.
        if (pictureSaved) {
            Toast.makeText(context, "Image has been saved...", Toast.LENGTH_LONG).show();
        }
    }

    @Override
    protected Void doInBackground(Void... params) {
        return download(params);
    }
}
