// Stand-in for the Mobvista SDK, which cannot be had here: only the members this project calls.
package com.mobvista.msdk.out;

/** Never handed out by the stand-in, which loads no ad. */
public class Campaign {

    protected Campaign() {
    }

    public String getIconUrl() {
        return null;
    }

    public String getImageUrl() {
        return null;
    }

    public String getAppName() {
        return null;
    }

    public String getAppDesc() {
        return null;
    }

    public double getRating() {
        return 0;
    }

    public String getAdCall() {
        return null;
    }
}
