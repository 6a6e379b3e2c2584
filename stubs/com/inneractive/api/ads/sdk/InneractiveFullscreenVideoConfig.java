// Stand-in for the Inneractive SDK, which cannot be had here: only the members this project calls.
package com.inneractive.api.ads.sdk;

public class InneractiveFullscreenVideoConfig {

    private InneractiveActivityOrientationMode orientationMode;
    private InneractiveVideoPlayerOverlay[] overlays;

    public InneractiveFullscreenVideoConfig() {
    }

    public InneractiveFullscreenVideoConfig setActivityOrientationMode(InneractiveActivityOrientationMode mode) {
        orientationMode = mode;
        return this;
    }

    public InneractiveFullscreenVideoConfig setRequestedOverlays(InneractiveVideoPlayerOverlay... requested) {
        overlays = requested;
        return this;
    }
}
