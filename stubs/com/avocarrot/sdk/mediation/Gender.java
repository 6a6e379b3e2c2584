// Stand-in for the Avocarrot SDK, which cannot be had here: only the members this project calls.
package com.avocarrot.sdk.mediation;

public enum Gender {
    MALE, FEMALE
}
