/*
 * Shows game images in a list, each row an image view with a progress bar. When the list comes
 * from ticket submission, the entry at index 1 is dropped and every row shows a fixed slot
 * drawable. Otherwise each bind starts an AsyncTask that downloads the game's image from the API
 * root. The game is stored in the image view's tag for two uses: the click handler (the context
 * cast to View.OnClickListener) reads it, and a finished download checks it to see whether its row
 * still shows the same game.
 */
package com.sollelin.android.adapter;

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

import com.sollelin.android.R;
import com.sollelin.android.data.HolderGames;
import com.sollelin.android.utils.API;

import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;

public class YooGamesAdapter extends BaseAdapter {
	private boolean isComeFromSubmitTicket;
	private ArrayList<HolderGames> arrList;
	private Context mCtx;

	public YooGamesAdapter(Context ctx, ArrayList<HolderGames> arList, boolean isComeFromSubmitTckt) {
		mCtx = ctx;
		arrList = arList;
		isComeFromSubmitTicket = isComeFromSubmitTckt;
		// This removes from the caller's own list, which must hold at least two entries or remove
		// throws IndexOutOfBoundsException.
		if(isComeFromSubmitTckt){
			arList.remove(1);
		}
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
		return position;
	}

	@Override
	public View getView(int pos, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		if (convertView == null) {
			viewHolder = new ViewHolder();
			// Get a new instance of the row layout view
			LayoutInflater inflater = (LayoutInflater) mCtx
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			convertView = inflater
					.inflate(R.layout.game_listview_cell, null);

			viewHolder.img_yooGame = (ImageView) convertView
					.findViewById(R.id.img_view_yoo_games);
			viewHolder.progress_bar = (ProgressBar) convertView
					.findViewById(R.id.img_progres);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		// The tag is set before the task starts because onPostExecute compares against it.
		viewHolder.img_yooGame.setTag(arrList.get(pos));
		// Clears any bitmap that a recycled row still shows from its earlier game.
		viewHolder.img_yooGame.setImageDrawable(null);
		viewHolder.img_yooGame.setOnClickListener((View.OnClickListener) mCtx);
		if (isComeFromSubmitTicket) {
			viewHolder.img_yooGame
					.setBackgroundResource(R.drawable.slot_yoo_game);
			viewHolder.progress_bar.setVisibility(View.GONE);
		} else {
			// A new download starts on every bind, including rebinds of a game already shown.
			DownloadImagesTask task = new DownloadImagesTask(viewHolder.progress_bar);
			task.game = arrList.get(pos);
			task.execute(viewHolder.img_yooGame);
		}
		return convertView;
	}

	private class DownloadImagesTask extends
			AsyncTask<ImageView, Void, Bitmap> {
		ImageView imageView = null;
		ProgressBar progressBar;
		HolderGames game;

		public DownloadImagesTask(ProgressBar progressBar) {
			this.progressBar = progressBar;
		}

		@Override
		protected void onPreExecute() {
			progressBar.setVisibility(View.VISIBLE);
		}

		@Override
		protected Bitmap doInBackground(ImageView... imageViews) {
			this.imageView = imageViews[0];
			// The stored image path is appended directly to API.getAPIRoot() with no separator
			// added.
			String str_url = game.getGame_image();
			str_url = API.getAPIRoot() + str_url;
			return download_Image(str_url);
		}

		@Override
		protected void onPostExecute(Bitmap result) {
			// This is an identity check. If the row was rebound to another game during the
			// download, the result is dropped and the newer task handles the progress bar.
			if (imageView.getTag() == game) {
				// A failed download yields null, which clears the image and still hides the
				// progress bar.
				imageView.setImageBitmap(result);
				progressBar.setVisibility(View.GONE);
			}
		}

		private Bitmap download_Image(String url) {
			// Any failure in opening or decoding is printed and null is returned. The stream is
			// closed whenever it was opened.
			Bitmap bm = null;
			InputStream is = null;
			try {
				URL aURL = new URL(url);
				is = aURL.openStream();
				bm = BitmapFactory.decodeStream(is);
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
			return bm;
		}
	}

	private class ViewHolder {
		ImageView img_yooGame;
		ProgressBar progress_bar;
	}
}
