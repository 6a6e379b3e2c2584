// Stand-in for the Integral Ad Science AVID viewability SDK, which cannot be had here: only the members this project calls.
package com.integralads.avid.library.elmelia.video;

/** Video playback events; nothing is recorded remotely. */
public class AvidVideoPlaybackListener {

    public void recordAdLoadedEvent() {
    }

    public void recordAdStartedEvent() {
    }

    public void recordAdVideoStartEvent() {
    }

    public void recordAdImpressionEvent() {
    }

    public void recordAdPlayingEvent() {
    }

    public void recordAdPausedEvent() {
    }

    public void recordAdVideoFirstQuartileEvent() {
    }

    public void recordAdVideoMidpointEvent() {
    }

    public void recordAdVideoThirdQuartileEvent() {
    }

    public void recordAdCompleteEvent() {
    }

    public void recordAdSkippedEvent() {
    }

    public void recordAdStoppedEvent() {
    }

    public void recordAdClickThruEvent() {
    }

    public void recordAdVolumeChangeEvent(Integer volume) {
    }

    public void recordAdError(String message) {
    }
}
