// Stand-in for the Inneractive SDK, which cannot be had here: only the members this project calls.
package com.inneractive.api.ads.sdk;

public enum InneractiveVideoPlayerOverlay {
    Action_Button, Mute_Button, Remaining_Time_Countdown, Skip_Close_Overlay
}
