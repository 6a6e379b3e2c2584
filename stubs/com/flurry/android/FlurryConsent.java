// Stand-in for the Flurry SDK, which cannot be had here: only the members this project calls.
package com.flurry.android;

import java.util.Map;

public final class FlurryConsent {

    private final boolean gdprScope;
    private final Map<String, String> consentStrings;

    public FlurryConsent(boolean gdprScope, Map<String, String> consentStrings) {
        this.gdprScope = gdprScope;
        this.consentStrings = consentStrings;
    }
}
