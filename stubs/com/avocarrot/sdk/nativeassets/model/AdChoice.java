// Stand-in for the Avocarrot SDK, which cannot be had here: only the members this project calls.
package com.avocarrot.sdk.nativeassets.model;

public class AdChoice {

    AdChoice() {
    }

    public ImageData getIcon() {
        return null;
    }
}
