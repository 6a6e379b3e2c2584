// Stand-in for the MoPub SDK, which cannot be had here: only the members this project calls.
package com.mopub.common;

/** Never handed out by the stand-in, which plays no video. */
public class MoPubReward {

    MoPubReward() {
    }
}
