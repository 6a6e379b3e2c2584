// Stand-in for the MoPub SDK, which cannot be had here: only the members this project calls.
package com.mopub.common.privacy;

public class PersonalInfoManager {

    private boolean consentGranted;

    public PersonalInfoManager() {
    }

    public void grantConsent() {
        consentGranted = true;
    }

    public void revokeConsent() {
        consentGranted = false;
    }
}
