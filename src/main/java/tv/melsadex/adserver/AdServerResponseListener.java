package tv.melsadex.adserver;

import tv.melsadex.adserver.adData.AdContentData;
import tv.melsadex.utils.MelsadexError;

/**
 * Result of one ad request, on the main thread.
 */
public interface AdServerResponseListener {
    void onSuccess(AdContentData data);

    void onFailure(MelsadexError error);
}
