/*
 * Declares a RelativeLayout-based content video player whose concrete class is loaded by
 * reflection from the com.elmelia.ads.lw package at runtime, so this type compiles without that
 * class. create gets the (Context, PrerollAdListener, String) constructor through
 * findImplConstructor and instantiates it. Any failure becomes an IllegalStateException, including
 * a missing class or constructor, an exception in the constructor, or a class that is not a
 * subclass.
 */
package com.elmelia.ads.mediation;

import android.content.Context;
import android.widget.RelativeLayout;

import java.lang.reflect.Constructor;

public abstract class AbstractContentVideoPlayer extends RelativeLayout {
    public abstract void destroy();
    public abstract void play();

    /**
     * This base constructor keeps neither the listener nor the content URL; only the context
     * reaches RelativeLayout.
     */
    public AbstractContentVideoPlayer(Context context, PrerollAdListener adDelegate, String contentUrl) {
        super(context);
    }

    // Create an ad content video player
    static AbstractContentVideoPlayer create(Context context, PrerollAdListener prerollAdListener, String contentUrl) {
        try {
            // 'com.elmelia.ads.lw.MainContentVideoPlayerImpl' is the class for preroll content player
            return (AbstractContentVideoPlayer)
                    findImplConstructor("MainContentVideoPlayerImpl").newInstance(context, prerollAdListener, contentUrl);
        } catch (Throwable tr) {
            throw new IllegalStateException("Could not find or instantiate com.elmelia.ads.lw.MainContentVideoPlayerImpl.class.  " +
                    "CHECK YOUR GRADLE FOR PREROLL DEPENDENCY: " + tr);
        }
    }

    private static Constructor<?> findImplConstructor(String className) throws Throwable {
        Class<?> clazz = Class.forName("com.elmelia.ads.lw." + className);
        Constructor<?> implConstructor = clazz.getDeclaredConstructor(Context.class, PrerollAdListener.class, String.class);
        // Makes a non-public constructor callable as well.
        implConstructor.setAccessible(true);
        return implConstructor;
    }
}
