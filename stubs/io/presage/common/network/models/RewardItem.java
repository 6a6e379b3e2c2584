// Stand-in for the Ogury (Presage) SDK, which cannot be had here: only the members this project calls.
package io.presage.common.network.models;

/** Never handed out by the stand-in, which plays no video. */
public class RewardItem {

    RewardItem() {
    }
}
