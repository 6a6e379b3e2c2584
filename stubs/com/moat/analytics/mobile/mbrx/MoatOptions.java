// Stand-in for the Moat viewability SDK, which cannot be had here: only the members this project calls.
package com.moat.analytics.mobile.mbrx;

public class MoatOptions {

    public boolean disableAdIdCollection;
    public boolean disableLocationServices;
}
