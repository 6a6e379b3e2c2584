// Stand-in for the Amazon Mobile Ads SDK, which cannot be had here: only the members this project calls.
package com.amazon.device.ads;

/** Never handed out by the stand-in, which loads no ad. */
public class AdProperties {

    AdProperties() {
    }
}
