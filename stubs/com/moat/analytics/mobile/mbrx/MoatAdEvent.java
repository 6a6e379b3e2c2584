// Stand-in for the Moat viewability SDK, which cannot be had here: only the members this project calls.
package com.moat.analytics.mobile.mbrx;

public class MoatAdEvent {

    private final MoatAdEventType eventType;

    public MoatAdEvent(MoatAdEventType eventType) {
        this.eventType = eventType;
    }
}
