/*
 * Tracks the music stream volume and hands it to a listener, once at construction and again on
 * every change notification this observer receives.
 */
package com.elmelia.ads.mediation;

import android.content.Context;
import android.database.ContentObserver;
import android.media.AudioManager;
import android.os.Handler;

public class VolumeContentObserver extends ContentObserver {
	private Context context;
	private int volume;
	private VolumeChangeListener volumeChangeListener;

	public VolumeContentObserver(Context ctx, Handler handler,
			VolumeChangeListener listener) {
		super(handler);
		context = ctx;
		volumeChangeListener = listener;
		AudioManager audioManager = (AudioManager) context
				.getSystemService(Context.AUDIO_SERVICE);
		// The listener is called from the constructor, so it must be non-null and ready before
		// this object exists.
		volume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
		ElmeliaLogger.d("VolumeContentObserver", "Initiate Volume..." + volume);
		volumeChangeListener.onPrepared(volume);
	}

	@Override
	public void onChange(boolean selfChange) {
		super.onChange(selfChange);
		
		AudioManager audioManager = (AudioManager) context
				.getSystemService(Context.AUDIO_SERVICE);
		// Each change re-reads the full level rather than a delta, so repeated notifications
		// simply report the same value again.
		volume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
		volumeChangeListener.onVolumeChange(volume);
		ElmeliaLogger.d("VolumeContentObserver", "Volume Changed..." + volume);
	}
}
