// Stand-in for the AdColony SDK, which cannot be had here: only the members this project calls.
package com.adcolony.sdk;

public interface AdColonyRewardListener {

    void onReward(AdColonyReward reward);
}
