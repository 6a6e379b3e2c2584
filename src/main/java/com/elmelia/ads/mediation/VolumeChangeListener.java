package com.elmelia.ads.mediation;

/**
 * Told the music-stream volume by VolumeContentObserver: onPrepared once with the starting level,
 * onVolumeChange on every later change.
 */
public interface VolumeChangeListener {
	void onVolumeChange(int volume);

	void onPrepared(int volume);
}
