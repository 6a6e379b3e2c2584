// Stand-in for the Moat viewability SDK, which cannot be had here: only the members this project calls.
package com.moat.analytics.mobile.vdp;

public enum MoatAdEventType {
    AD_EVT_COMPLETE, AD_EVT_SKIPPED, AD_EVT_STOPPED, AD_EVT_VOLUME_CHANGE
}
