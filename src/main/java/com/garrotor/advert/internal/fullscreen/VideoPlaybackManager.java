package com.garrotor.advert.internal.fullscreen;

import java.util.Collections;
import java.util.Map;
import java.util.WeakHashMap;

/**
 * The video chrome clients alive in the process, so that one video going fullscreen can pause
 * the others.
 */
final class VideoPlaybackManager {

    private static final VideoPlaybackManager INSTANCE = new VideoPlaybackManager();

    private final Map<VideoWebChromeClient, Boolean> clients =
            Collections.synchronizedMap(new WeakHashMap<VideoWebChromeClient, Boolean>());

    static VideoPlaybackManager getInstance() {
        return INSTANCE;
    }

    void register(VideoWebChromeClient client) {
        clients.put(client, Boolean.TRUE);
    }

    void pauseAll() {
        VideoWebChromeClient[] all;
        synchronized (clients) {
            all = clients.keySet().toArray(new VideoWebChromeClient[0]);
        }
        for (VideoWebChromeClient client : all) {
            try {
                client.pauseVideo();
            } catch (RuntimeException ignored) {
                // a client whose view is gone has nothing to pause
            }
        }
    }
}
