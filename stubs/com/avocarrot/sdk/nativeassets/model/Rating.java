// Stand-in for the Avocarrot SDK, which cannot be had here: only the members this project calls.
package com.avocarrot.sdk.nativeassets.model;

public class Rating {

    Rating() {
    }

    public double getValue() {
        return 0;
    }
}
