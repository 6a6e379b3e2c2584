package tv.melsadex.sdk.adContent.video.ui.player;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.SurfaceTexture;
import android.media.MediaPlayer;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.Surface;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import java.io.IOException;
import java.util.concurrent.CopyOnWriteArrayList;

import tv.melsadex.adserver.adData.MediaFile;
import tv.melsadex.logger.ConsoleLog;
import tv.melsadex.utils.MelsadexRes;

/**
 * Plays a video file with the platform MediaPlayer, drawn in a TextureView placed in the video
 * container of the ad view. It reports progress every 250 ms, the quartiles, the impression at
 * the first start, and asks for a frame to blur one second before the end.
 */
public class NativeVideoPlayer implements MelsadexVideoPlayer, TextureView.SurfaceTextureListener {

    private static final String LOG_TAG = "NativeVideoPlayer";
    private static final long PROGRESS_INTERVAL_MS = 250L;
    private static final long BLUR_BEFORE_END_MS = 1000L;
    private static final int FADE_STEPS = 10;

    private final Context context;
    private final MediaFile mediaFile;
    private final Handler mainHandler;
    private final CopyOnWriteArrayList<MelsadexVideoPlayerListener> listeners = new CopyOnWriteArrayList<>();

    @Nullable
    private MediaPlayer mediaPlayer;
    @Nullable
    private TextureView textureView;
    @Nullable
    private Surface surface;
    private boolean autoStart;
    private boolean prepared;
    private boolean released;
    private boolean started;
    private boolean startPending;
    private boolean muted = true;
    private float volume = 1f;
    private int videoWidth;
    private int videoHeight;
    private int quartilesSent;
    private boolean blurRequested;

    private final Runnable progressRunnable = new Runnable() {
        @Override
        public void run() {
            if (mediaPlayer != null && prepared && mediaPlayer.isPlaying()) {
                reportProgress(mediaPlayer.getCurrentPosition());
                mainHandler.postDelayed(this, PROGRESS_INTERVAL_MS);
            }
        }
    };

    public NativeVideoPlayer(Context context, MediaFile mediaFile, MelsadexVideoPlayerListener listener, boolean autoPlay) {
        this.context = context;
        this.mediaFile = mediaFile;
        this.mainHandler = new Handler(context.getMainLooper());
        this.autoStart = autoPlay;
        listeners.add(listener);
    }

    @Override
    public void init() {
        mediaPlayer = new MediaPlayer();
        mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                prepared = true;
                applyVolume();
                for (MelsadexVideoPlayerListener listener : listeners) {
                    listener.onPlayerLoaded();
                }
                if (autoStart || startPending) {
                    start();
                }
            }
        });
        mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                mainHandler.removeCallbacks(progressRunnable);
                reportProgress(getDuration());
                for (MelsadexVideoPlayerListener listener : listeners) {
                    listener.onPlayerFinished();
                }
            }
        });
        mediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                mainHandler.removeCallbacks(progressRunnable);
                for (MelsadexVideoPlayerListener listener : listeners) {
                    listener.onPlayerError(new IOException("MediaPlayer error " + what + "/" + extra));
                }
                return true;
            }
        });
        mediaPlayer.setOnVideoSizeChangedListener(new MediaPlayer.OnVideoSizeChangedListener() {
            @Override
            public void onVideoSizeChanged(MediaPlayer mp, int width, int height) {
                if (width > 0 && height > 0 && (width != videoWidth || height != videoHeight)) {
                    videoWidth = width;
                    videoHeight = height;
                    float density = context.getResources().getDisplayMetrics().density;
                    for (MelsadexVideoPlayerListener listener : listeners) {
                        listener.onPlayerSizeChanged(width, height, density);
                    }
                }
            }
        });
    }

    @Override
    public void attach(Context context, ViewGroup container) {
        if (container == null || released) {
            return;
        }
        ViewGroup videoContainer = (ViewGroup) container.findViewById(
                MelsadexRes.getResId(context, "id", "melsadex_VideoContainerFrameLayout"));
        if (videoContainer == null) {
            ConsoleLog.w(LOG_TAG, "No video container in the ad view");
            return;
        }
        if (textureView == null) {
            textureView = new TextureView(context);
            textureView.setSurfaceTextureListener(this);
            textureView.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    if (event.getAction() == MotionEvent.ACTION_UP) {
                        for (MelsadexVideoPlayerListener listener : listeners) {
                            listener.onPlayerTouched(false);
                        }
                    }
                    return true;
                }
            });
        }
        if (textureView.getParent() != null) {
            ((ViewGroup) textureView.getParent()).removeView(textureView);
        }
        videoContainer.addView(textureView, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, Gravity.CENTER));
        for (MelsadexVideoPlayerListener listener : listeners) {
            listener.onPlayerViewAttached();
        }
    }

    @Override
    public void preLoad() {
        if (mediaPlayer == null) {
            return;
        }
        try {
            mediaPlayer.setDataSource(context, mediaFile.getMediaFileURI());
            mediaPlayer.prepareAsync();
        } catch (IOException | IllegalStateException | IllegalArgumentException | SecurityException e) {
            for (MelsadexVideoPlayerListener listener : listeners) {
                listener.onPlayerError(e);
            }
        }
    }

    @Override
    public void start() {
        if (mediaPlayer == null || released) {
            return;
        }
        if (!prepared) {
            startPending = true;
            return;
        }
        startPending = false;
        mediaPlayer.start();
        mainHandler.removeCallbacks(progressRunnable);
        mainHandler.post(progressRunnable);
        for (MelsadexVideoPlayerListener listener : listeners) {
            if (started) {
                listener.onPlayerResumed();
            } else {
                listener.onPlayerStarted();
                listener.onPlayerImpression();
            }
        }
        started = true;
    }

    @Override
    public void pause() {
        startPending = false;
        if (mediaPlayer != null && prepared && mediaPlayer.isPlaying()) {
            mediaPlayer.pause();
            mainHandler.removeCallbacks(progressRunnable);
            for (MelsadexVideoPlayerListener listener : listeners) {
                listener.onPlayerPaused();
            }
        }
    }

    @Override
    public void restart() {
        if (mediaPlayer != null && prepared) {
            quartilesSent = 0;
            blurRequested = false;
            mediaPlayer.seekTo(0);
            start();
        }
    }

    @Override
    public void rewind() {
        if (mediaPlayer != null && prepared) {
            mediaPlayer.seekTo(0);
        }
    }

    @Override
    public void mute() {
        muted = true;
        applyVolume();
    }

    @Override
    public void unMute(int fadeDuration) {
        muted = false;
        if (mediaPlayer == null || !prepared || fadeDuration <= 0) {
            applyVolume();
            return;
        }
        for (int step = 1; step <= FADE_STEPS; step++) {
            final float level = volume * step / FADE_STEPS;
            mainHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (mediaPlayer != null && !muted) {
                        mediaPlayer.setVolume(level, level);
                    }
                }
            }, (long) fadeDuration * step / FADE_STEPS);
        }
    }

    @Override
    public void setSoundVolume(float volume) {
        if (volume > 0f) {
            this.volume = Math.min(1f, volume);
            muted = false;
        } else {
            muted = true;
        }
        applyVolume();
    }

    @Override
    public void release() {
        released = true;
        mainHandler.removeCallbacksAndMessages(null);
        listeners.clear();
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
        if (surface != null) {
            surface.release();
            surface = null;
        }
        if (textureView != null && textureView.getParent() != null) {
            ((ViewGroup) textureView.getParent()).removeView(textureView);
        }
        textureView = null;
    }

    @Override
    public boolean isReleased() {
        return released;
    }

    @Override
    public boolean isPlaying() {
        return mediaPlayer != null && prepared && mediaPlayer.isPlaying();
    }

    /**
     * Playing by itself: set to start when prepared and not started yet. Once started, it plays
     * and resumes on request.
     */
    @Override
    public boolean isAutoPlay() {
        return autoStart && !started;
    }

    @Override
    public void setAutoStart(boolean autoStart) {
        this.autoStart = autoStart;
    }

    @Override
    public boolean isMuted() {
        return muted;
    }

    @Override
    public long getDuration() {
        return mediaPlayer != null && prepared ? mediaPlayer.getDuration() : 0;
    }

    @Override
    public float getRatio() {
        if (videoWidth > 0 && videoHeight > 0) {
            return (float) videoWidth / videoHeight;
        }
        return mediaFile.getRatio();
    }

    @Override
    public void addPlayerListener(MelsadexVideoPlayerListener listener) {
        listeners.add(listener);
    }

    @Override
    public void removePlayerListener(MelsadexVideoPlayerListener listener) {
        listeners.remove(listener);
    }

    /**
     * The texture view moves with the ad view, so playback goes on unchanged.
     */
    @Override
    public void onGoInFullscreen() {
        ConsoleLog.d(LOG_TAG, "fullscreen");
    }

    @Override
    public void onComeBackFromFullscreen() {
        ConsoleLog.d(LOG_TAG, "inline");
    }

    @Nullable
    @Override
    public Bitmap getCurrentFrame() {
        return textureView != null && textureView.isAvailable() ? textureView.getBitmap() : null;
    }

    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture surfaceTexture, int width, int height) {
        surface = new Surface(surfaceTexture);
        if (mediaPlayer != null) {
            mediaPlayer.setSurface(surface);
        }
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture surfaceTexture, int width, int height) {
    }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture surfaceTexture) {
        if (mediaPlayer != null) {
            mediaPlayer.setSurface(null);
        }
        if (surface != null) {
            surface.release();
            surface = null;
        }
        for (MelsadexVideoPlayerListener listener : listeners) {
            listener.onPlayerSurfaceDestroyed();
        }
        return true;
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture surfaceTexture) {
    }

    private void applyVolume() {
        if (mediaPlayer != null) {
            float level = muted ? 0f : volume;
            mediaPlayer.setVolume(level, level);
        }
    }

    private void reportProgress(long position) {
        long duration = getDuration();
        for (MelsadexVideoPlayerListener listener : listeners) {
            listener.onPlayerProgress(position);
        }
        if (duration <= 0) {
            return;
        }
        while (quartilesSent < 3 && position >= duration * (quartilesSent + 1) / 4) {
            quartilesSent++;
            for (MelsadexVideoPlayerListener listener : listeners) {
                if (quartilesSent == 1) {
                    listener.onPlayerFirstQuartile();
                } else if (quartilesSent == 2) {
                    listener.onPlayerMidpoint();
                } else {
                    listener.onPlayerThirdQuartile();
                }
            }
        }
        if (!blurRequested && position >= duration - BLUR_BEFORE_END_MS) {
            blurRequested = true;
            for (MelsadexVideoPlayerListener listener : listeners) {
                listener.onBlurRequested();
            }
        }
    }
}
