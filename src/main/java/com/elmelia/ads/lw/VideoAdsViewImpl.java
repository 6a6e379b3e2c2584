package com.elmelia.ads.lw;

import android.content.Context;
import android.media.MediaPlayer;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;

import com.elmelia.ads.mediation.AbstractVideoAdsView;
import com.elmelia.ads.mediation.ElmeliaLogger;

/**
 * Renders the video of a preroll or VAST ad: a MediaPlayer drawing on a SurfaceView. Loaded by
 * AbstractVideoAdsView.create through reflection; reports prepared, completion, error and taps to
 * the listeners the player set.
 */
class VideoAdsViewImpl extends AbstractVideoAdsView implements SurfaceHolder.Callback {

	private static final String TAG = "VideoAdsViewImpl";

	private final SurfaceView surfaceView;
	private final MediaPlayer mediaPlayer = new MediaPlayer();
	private boolean prepared;
	private boolean startWhenPrepared;

	VideoAdsViewImpl(Context context) {
		super(context);
		surfaceView = new SurfaceView(context);
		surfaceView.getHolder().addCallback(this);
		surfaceView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (videoViewClickListener != null) {
					videoViewClickListener.onClick(v);
				}
			}
		});
		mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
			@Override
			public void onPrepared(MediaPlayer mp) {
				prepared = true;
				if (videoViewPreparedListener != null) {
					videoViewPreparedListener.onPrepared();
				}
				if (startWhenPrepared) {
					mp.start();
				}
			}
		});
		mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
			@Override
			public void onCompletion(MediaPlayer mp) {
				if (videoViewCompletionListener != null) {
					videoViewCompletionListener.onCompletion();
				}
			}
		});
		mediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
			@Override
			public boolean onError(MediaPlayer mp, int what, int extra) {
				return videoViewErrorListener != null
						&& videoViewErrorListener.onError(new Exception("media error " + what + "/" + extra));
			}
		});
	}

	@Override
	public void setVideoPath(String path) {
		try {
			mediaPlayer.setDataSource(path);
			mediaPlayer.prepareAsync();
		} catch (Exception e) {
			ElmeliaLogger.e(TAG, "setVideoPath() failed: " + path, e);
			if (videoViewErrorListener != null) {
				videoViewErrorListener.onError(e);
			}
		}
	}

	@Override
	public void start() {
		if (prepared) {
			mediaPlayer.start();
		} else {
			startWhenPrepared = true;
		}
	}

	@Override
	public void pause() {
		startWhenPrepared = false;
		if (prepared && mediaPlayer.isPlaying()) {
			mediaPlayer.pause();
		}
	}

	@Override
	public void stopPlayback() {
		startWhenPrepared = false;
		if (prepared) {
			prepared = false;
			mediaPlayer.stop();
		}
		mediaPlayer.release();
	}

	@Override
	public boolean isPlaying() {
		return prepared && mediaPlayer.isPlaying();
	}

	@Override
	public long getCurrentPosition() {
		return prepared ? mediaPlayer.getCurrentPosition() : 0;
	}

	@Override
	public MediaPlayer getMediaPlayer() {
		return mediaPlayer;
	}

	@Override
	public long getDuration() {
		return prepared ? mediaPlayer.getDuration() : -1;
	}

	@Override
	public View getView() {
		return surfaceView;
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
