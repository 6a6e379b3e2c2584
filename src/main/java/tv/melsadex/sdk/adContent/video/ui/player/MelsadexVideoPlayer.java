package tv.melsadex.sdk.adContent.video.ui.player;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.annotation.Nullable;
import android.view.ViewGroup;

/**
 * A player of the video of an ad.
 */
public interface MelsadexVideoPlayer {

    void init();

    /**
     * Puts the player's view into the video container of the given ad view.
     */
    void attach(Context context, ViewGroup container);

    /**
     * Starts loading the media.
     */
    void preLoad();

    void start();

    void pause();

    /**
     * Plays a finished video again from its start.
     */
    void restart();

    void rewind();

    void mute();

    /**
     * @param fadeDuration duration, in ms, of the volume fade in.
     */
    void unMute(int fadeDuration);

    void setSoundVolume(float volume);

    void release();

    boolean isReleased();

    boolean isPlaying();

    boolean isAutoPlay();

    void setAutoStart(boolean autoStart);

    boolean isMuted();

    /**
     * @return duration in ms.
     */
    long getDuration();

    /**
     * @return width / height of the video.
     */
    float getRatio();

    void addPlayerListener(MelsadexVideoPlayerListener listener);

    void removePlayerListener(MelsadexVideoPlayerListener listener);

    void onGoInFullscreen();

    void onComeBackFromFullscreen();

    @Nullable
    Bitmap getCurrentFrame();
}
