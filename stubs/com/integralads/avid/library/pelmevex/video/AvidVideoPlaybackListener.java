// Stand-in for the Integral Ad Science AVID viewability SDK, which cannot be had here: only the members this project calls.
package com.integralads.avid.library.pelmevex.video;

/** Video playback events; nothing is recorded remotely. */
public class AvidVideoPlaybackListener {

    public void recordAdLoadedEvent() {
    }

    public void recordAdStartedEvent() {
    }

    public void recordAdVideoStartEvent() {
    }

    public void recordAdPlayingEvent() {
    }

    public void recordAdPausedEvent() {
    }

    public void recordAdCompleteEvent() {
    }

    public void recordAdStoppedEvent() {
    }

    public void recordAdUserCloseEvent() {
    }

    public void recordAdClickThruEvent() {
    }
}
