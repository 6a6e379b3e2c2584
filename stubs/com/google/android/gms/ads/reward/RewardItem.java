// Stand-in for the Google Mobile Ads SDK (Play services), which cannot be had here: only the members this project calls.
package com.google.android.gms.ads.reward;

/** The reward a watched video grants; none is ever granted here. */
public interface RewardItem {
}
