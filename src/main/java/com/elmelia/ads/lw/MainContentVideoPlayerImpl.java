package com.elmelia.ads.lw;

import android.content.Context;
import android.media.MediaPlayer;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.widget.RelativeLayout;

import com.elmelia.ads.mediation.AbstractContentVideoPlayer;
import com.elmelia.ads.mediation.ElmeliaLogger;
import com.elmelia.ads.mediation.PrerollAdListener;

/**
 * Plays the app's own video after (or instead of) the preroll ad, filling the preroll view, and
 * tells the app's PrerollAdListener when it is prepared, fails or completes. Loaded by
 * AbstractContentVideoPlayer.create through reflection.
 */
class MainContentVideoPlayerImpl extends AbstractContentVideoPlayer implements SurfaceHolder.Callback {

	private static final String TAG = "MainContentVideoPlayer";

	private final MediaPlayer mediaPlayer = new MediaPlayer();
	private final PrerollAdListener adDelegate;
	private final String contentUrl;

	MainContentVideoPlayerImpl(Context context, PrerollAdListener adDelegate, String contentUrl) {
		super(context, adDelegate, contentUrl);
		this.adDelegate = adDelegate;
		this.contentUrl = contentUrl;
		SurfaceView surfaceView = new SurfaceView(context);
		surfaceView.getHolder().addCallback(this);
		addView(surfaceView, new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
			@Override
			public void onPrepared(MediaPlayer mp) {
				if (MainContentVideoPlayerImpl.this.adDelegate != null) {
					MainContentVideoPlayerImpl.this.adDelegate.onPrepareMainContent(mp);
				}
				mp.start();
			}
		});
		mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
			@Override
			public void onCompletion(MediaPlayer mp) {
				if (MainContentVideoPlayerImpl.this.adDelegate != null) {
					MainContentVideoPlayerImpl.this.adDelegate.onCompleteMainContent(mp);
				}
			}
		});
		mediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
			@Override
			public boolean onError(MediaPlayer mp, int what, int extra) {
				if (MainContentVideoPlayerImpl.this.adDelegate != null) {
					MainContentVideoPlayerImpl.this.adDelegate.onErrorMainContent(mp, what);
				}
				return true;
			}
		});
	}

	/**
	 * Starts the content; without a content path there is nothing to play.
	 */
	@Override
	public void play() {
		if (contentUrl == null || contentUrl.isEmpty()) {
			ElmeliaLogger.w(TAG, "play(): no content video path");
			return;
		}
		try {
			mediaPlayer.setDataSource(contentUrl);
			mediaPlayer.prepareAsync();
		} catch (Exception e) {
			ElmeliaLogger.e(TAG, "play() failed: " + contentUrl, e);
			if (adDelegate != null) {
				adDelegate.onErrorMainContent(mediaPlayer, MediaPlayer.MEDIA_ERROR_UNKNOWN);
			}
		}
	}

	@Override
	public void destroy() {
		mediaPlayer.release();
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		mediaPlayer.setDisplay(holder);
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		mediaPlayer.setDisplay(null);
	}
}
