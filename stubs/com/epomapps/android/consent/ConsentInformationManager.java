// Stand-in for the Epom consent library, which cannot be had here: only the members this project calls.
package com.epomapps.android.consent;

import android.content.Context;

import com.epomapps.android.consent.model.ConsentStatus;
import com.epomapps.android.consent.model.LocationStatus;

/** No consent form or location lookup runs here, so the user's consent and location stay unknown. */
public class ConsentInformationManager {

    private static ConsentInformationManager instance;

    private ConsentInformationManager() {
    }

    public static synchronized ConsentInformationManager getInstance(Context context) {
        if (instance == null) {
            instance = new ConsentInformationManager();
        }
        return instance;
    }

    public ConsentStatus getConsentStatus() {
        return ConsentStatus.UNKNOWN;
    }

    public LocationStatus getLocationStatus() {
        return LocationStatus.UNKNOWN;
    }
}
