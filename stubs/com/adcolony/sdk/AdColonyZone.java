// Stand-in for the AdColony SDK, which cannot be had here: only the members this project calls.
package com.adcolony.sdk;

public class AdColonyZone {

    private final String zoneId;

    AdColonyZone(String zoneId) {
        this.zoneId = zoneId;
    }
}
