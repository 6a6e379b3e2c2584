package com.pelmevex.android.player;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.widget.VideoView;

/**
 * The video view of an ad; it tells its listener when playback pauses or resumes.
 */
public class PelmeVexVideoView extends VideoView {

    @Nullable
    private PlaybackListener playbackListener;
    private boolean started;

    public PelmeVexVideoView(Context context) {
        super(context);
    }

    public PelmeVexVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setPlaybackListener(@Nullable PlaybackListener playbackListener) {
        this.playbackListener = playbackListener;
    }

    @Override
    public void start() {
        super.start();
        if (started && playbackListener != null) {
            playbackListener.onVideoResumed();
        }
        started = true;
    }

    @Override
    public void pause() {
        super.pause();
        if (playbackListener != null) {
            playbackListener.onVideoPaused();
        }
    }

    /**
     * Told of pauses and of resumes after the first start.
     */
    public interface PlaybackListener {
        void onVideoPaused();

        void onVideoResumed();
    }
}
