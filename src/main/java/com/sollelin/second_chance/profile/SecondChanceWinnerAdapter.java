/*
 * Binds winner testimonials to list rows, each with a name, text and a profile picture downloaded
 * in the background. getView fills the text fields at once, clears the image and starts a new
 * download task on each bind, tagging the image view with the URL it should show. When a download
 * ends, the task sets the bitmap only if the view's tag still matches its own URL. That keeps a
 * recycled row from getting a picture meant for an earlier position.
 */
package com.sollelin.second_chance.profile;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.sollelin.android.R;
import com.sollelin.android.utils.API;

import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;

public class SecondChanceWinnerAdapter   extends BaseAdapter{

    private ArrayList<SecondChanceWinnerCollection> arrList;
    private Context mCtx;


    /**
     * Caches the row's child views in the row's tag so that a recycled row skips findViewById.
     */
    private class ViewHolder{
        ImageView img_profile_pic;
        TextView tv_content;
        TextView tv_name;
        ProgressBar progress_bar;
    }

    public SecondChanceWinnerAdapter(Context ctx,ArrayList<SecondChanceWinnerCollection> arList){
       this.mCtx=ctx;
        this.arrList=arList;
    }

    @Override
    public int getCount() {
        return arrList.size();
    }

    @Override
    public Object getItem(int position) {
        return arrList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row position itself serves as the id.
        return position;
    }

    @Override
    public View getView(int pos, View convertView, ViewGroup parent) {
        View v = convertView;
        ViewHolder viewHolder;

        if (convertView == null) {
            viewHolder = new ViewHolder();
            LayoutInflater inflater = (LayoutInflater )mCtx.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            v = inflater.inflate(R.layout.second_winner_test_moniales, null);
            viewHolder.img_profile_pic=(ImageView)v.findViewById(R.id.img_profile_pic);
            viewHolder.tv_content=(TextView)v.findViewById(R.id.tv_content);
            viewHolder.tv_name=(TextView)v.findViewById(R.id.tv_name);
            viewHolder.progress_bar=(ProgressBar)v.findViewById(R.id.img_progres);
            v.setTag(viewHolder);
        }else {
            viewHolder = (ViewHolder) v.getTag();
        }

        // the image URL travels to the download task via the view's tag
        String str_url=API.getAPIRoot() + arrList.get(pos).getProfile_url();
        // The URL is the API root followed by the item's path. Tagging the view before the task
        // starts is what later lets onPostExecute detect that the row was reused.
        viewHolder.img_profile_pic.setTag(str_url);
        // Clearing the drawable keeps a reused row from showing the previous winner's picture
        // while the new one loads.
        viewHolder.img_profile_pic.setImageDrawable(null);
        viewHolder.tv_content.setText(arrList.get(pos).getContent());
        viewHolder.tv_name.setText(arrList.get(pos).getName());
        // The task is given the URL; the tag lets it drop a late image for a row reused since.
        DownloadImagesTask task = new DownloadImagesTask(viewHolder.progress_bar);
        task.url = str_url;
        // Each bind starts its own task, so a row that scrolls back into view downloads its image
        // again.
        task.execute(viewHolder.img_profile_pic);


        return v;
    }

    private class DownloadImagesTask extends AsyncTask<ImageView, Void, Bitmap> {
        ImageView imageView = null;
        ProgressBar progressBar;
        String url;
        public DownloadImagesTask(ProgressBar progressBar) {
            this.progressBar=progressBar;
        }
        @Override
        protected void onPreExecute(){
            // Runs on the UI thread before the download, so the spinner shows while the image
            // loads.
            progressBar.setVisibility(View.VISIBLE);
        }

        @Override
        protected Bitmap doInBackground(ImageView... imageViews) {
            // The image view is kept for onPostExecute; the download itself uses the url field,
            // not the view.
            this.imageView = imageViews[0];
            return download_Image(url);
        }

        @Override
        protected void onPostExecute(Bitmap result) {
            // the row was reused for another winner meanwhile
            if (!url.equals(imageView.getTag())) {
                return;
            }
            // A null bitmap, from a failed download or decode, leaves the image empty but still
            // hides the spinner. A reused row returns earlier and leaves its spinner to the newer
            // task.
            if(result!=null) {
                imageView.setImageBitmap(result);
            }
            progressBar.setVisibility(View.GONE);
        }

        /**
         * Returns null on any exception, such as a malformed URL or a network error, and also when
         * BitmapFactory cannot decode the stream. The stream is closed in finally either way.
         */
        private Bitmap download_Image(String url) {
            Bitmap bitmap = null;
            InputStream is = null;
            try {
                URL imageURL = new URL(url);
                is = imageURL.openStream();
                bitmap = BitmapFactory.decodeStream(is);
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if (is != null) {
                    try {
                        is.close();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
            return bitmap;
        }
    }
}
