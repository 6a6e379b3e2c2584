// Stand-in for the Ogury (Presage) SDK, which cannot be had here: only the members this project calls.
package io.presage.common;

public class AdConfig {

    private final String adUnitId;

    public AdConfig(String adUnitId) {
        this.adUnitId = adUnitId;
    }
}
