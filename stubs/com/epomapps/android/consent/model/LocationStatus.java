// Stand-in for the Epom consent library, which cannot be had here: only the members this project calls.
package com.epomapps.android.consent.model;

public enum LocationStatus {
    UNKNOWN, NOT_IN_EEA
}
