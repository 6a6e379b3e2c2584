/*
 * Declares a video ad view whose concrete class, VideoAdsViewImpl in com.elmelia.ads.lw, is found
 * and built by reflection in create. Callers register four listener types through the setters,
 * which only store them in protected fields for the implementation to read. The implementation
 * supplies playback control, position and duration, the Android View to show, and the MediaPlayer.
 */
package com.elmelia.ads.mediation;

import android.content.Context;
import android.media.MediaPlayer;
import android.view.View;

import java.lang.reflect.Constructor;

public abstract class AbstractVideoAdsView {

    /**
     * Each listener field is null until its setter is called, and a later call replaces the
     * earlier value.
     */
    protected AbstractVideoViewClickListener videoViewClickListener;

    protected AbstractVideoViewPreparedListener videoViewPreparedListener;

    protected AbstractVideoViewCompletionListener videoViewCompletionListener;

    protected AbstractVideoViewErrorListener videoViewErrorListener;

    public abstract void pause();
    public abstract void stopPlayback();
    public abstract void start();
    public abstract boolean isPlaying();
    public abstract void setVideoPath(String path);
    public abstract long getCurrentPosition();
    public abstract long getDuration();
    public abstract View getView();
    /** The player that plays the video, for the viewability tracker. */
    public abstract MediaPlayer getMediaPlayer();

    /**
     * The context is not kept here; only create's reflective call passes it on to the
     * implementation.
     */
    public AbstractVideoAdsView(Context context) {
    }

    // Instantiate a video ads view type
    static AbstractVideoAdsView create(Context context) {
        // Throwable is caught, so ClassNotFoundException, NoSuchMethodException, an exception
        // thrown by the implementation's constructor, and a ClassCastException if the class does
        // not extend this type all become one IllegalStateException carrying the cause's text.
        try {
            // 'com.elmelia.ads.lw.VideoAdsViewImpl' is the class that renders preroll ads
            return (AbstractVideoAdsView)
                    findImplConstructor("VideoAdsViewImpl").newInstance(context);
        } catch (Throwable tr) {
            throw new IllegalStateException("Could not find or instantiate com.elmelia.ads.lw.VideoAdsViewImpl.class.  " +
                    "CHECK YOUR GRADLE FOR PREROLL DEPENDENCY: " + tr);
        }
    }

    private static Constructor<?> findImplConstructor(String className) throws Throwable {
        Class<?> clazz = Class.forName("com.elmelia.ads.lw." + className);
        // The implementation must declare a constructor taking exactly one Context; setAccessible
        // lets it be non-public.
        Constructor<?> implConstructor = clazz.getDeclaredConstructor(Context.class);
        implConstructor.setAccessible(true);
        return implConstructor;
    }

    public void setOnClickListener(AbstractVideoViewClickListener videoViewClickListener) {
        this.videoViewClickListener = videoViewClickListener;
    }

    public void setOnPreparedListener(AbstractVideoViewPreparedListener videoViewPreparedListener) {
        this.videoViewPreparedListener = videoViewPreparedListener;
    }

    public void setOnCompletionListener(AbstractVideoViewCompletionListener videoViewCompletionListener) {
        this.videoViewCompletionListener = videoViewCompletionListener;
    }

    public void setOnErrorListener(AbstractVideoViewErrorListener videoViewErrorListener) {
        this.videoViewErrorListener = videoViewErrorListener;
    }

    public interface AbstractVideoViewClickListener {
        void onClick(View viewToPlay);
    }

    public interface AbstractVideoViewPreparedListener {
        void onPrepared();
    }

    public interface AbstractVideoViewCompletionListener {
        void onCompletion();
    }

    public interface AbstractVideoViewErrorListener {
        /**
         * The boolean result is passed back to the implementation, which decides what it means.
         */
        boolean onError(Exception e);
    }
}
