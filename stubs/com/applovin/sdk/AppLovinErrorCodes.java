// Stand-in for the AppLovin SDK, which cannot be had here: only the members this project calls.
package com.applovin.sdk;

public class AppLovinErrorCodes {

    public static final int NO_FILL = 204;
}
