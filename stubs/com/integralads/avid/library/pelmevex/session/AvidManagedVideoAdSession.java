// Stand-in for the Integral Ad Science AVID viewability SDK, which cannot be had here: only the members this project calls.
package com.integralads.avid.library.pelmevex.session;

import com.integralads.avid.library.pelmevex.video.AvidVideoPlaybackListener;

public class AvidManagedVideoAdSession extends AbstractAvidAdSession {

    private final AvidVideoPlaybackListener playbackListener = new AvidVideoPlaybackListener();

    AvidManagedVideoAdSession() {
    }

    public AvidVideoPlaybackListener getAvidVideoPlaybackListener() {
        return playbackListener;
    }
}
