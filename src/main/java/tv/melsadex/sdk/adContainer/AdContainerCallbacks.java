package tv.melsadex.sdk.adContainer;

import tv.melsadex.utils.MelsadexError;

/**
 * Events of a container towards the ad that owns it.
 */
public interface AdContainerCallbacks {

    /**
     * @param slotAvailability 1 when a slot for the ad is available, 0 when it will be looked
     *                         for later, -1 when there is none.
     */
    void onSlotAvailability(int slotAvailability);

    /**
     * The slot came into view.
     */
    void onSlotReached();

    void onContainerError(MelsadexError error);

}
