// Stand-in for the Moat viewability SDK, which cannot be had here: only the members this project calls.
package com.moat.analytics.mobile.vdp;

public class MoatAdEvent {

    public static final Integer TIME_UNAVAILABLE = Integer.MIN_VALUE;

    private final MoatAdEventType eventType;
    private final Integer adPlayhead;
    private final Double adVolume;

    public MoatAdEvent(MoatAdEventType eventType, Integer adPlayhead, Double adVolume) {
        this.eventType = eventType;
        this.adPlayhead = adPlayhead;
        this.adVolume = adVolume;
    }
}
