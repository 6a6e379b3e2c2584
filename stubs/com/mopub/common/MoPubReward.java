// Stand-in for the MoPub SDK, which cannot be had here: only the members this project calls.
package com.mopub.common;

/** The reward of a rewarded video that the stand-in played to its end. */
public class MoPubReward {

    public MoPubReward() {
    }
}
