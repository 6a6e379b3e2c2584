package com.nordenor.android.sdk.video;

import android.content.Context;
import android.net.Uri;
import android.util.AttributeSet;
import android.widget.VideoView;

import java.util.HashMap;
import java.util.Map;

/**
 * Plays the video of an ad; driven by the video commands.
 */
public class VideoPlayerView extends VideoView {

	public VideoPlayerView(Context context) {
		super(context);
	}

	public VideoPlayerView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/** Loads the video at the url, sent with the given User-Agent. */
	public void load(String url, String userAgent) {
		Map<String, String> headers = new HashMap<>();
		if (userAgent != null) {
			headers.put("User-Agent", userAgent);
		}
		setVideoURI(Uri.parse(url), headers);
	}

	public void play() {
		start();
	}

	public void seekTo(long position) {
		seekTo((int) position);
	}

	public void stop() {
		stopPlayback();
	}
}
