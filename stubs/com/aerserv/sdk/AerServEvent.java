// Stand-in for the AerServ SDK, which cannot be had here: only the members this project calls.
package com.aerserv.sdk;

public enum AerServEvent {
    PRELOAD_READY, AD_LOADED, AD_FAILED, AD_IMPRESSION, AD_CLICKED, AD_DISMISSED, AD_COMPLETED,
    VIDEO_START, VIDEO_25, VIDEO_COMPLETED, VC_READY, VC_REWARDED, MRAID_READY, MRAID_OPEN
}
