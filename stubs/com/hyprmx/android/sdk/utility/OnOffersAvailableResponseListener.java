// Stand-in for the HyprMX SDK, which cannot be had here: only the members this project calls.
package com.hyprmx.android.sdk.utility;

import com.hyprmx.android.sdk.api.data.OffersAvailableResponse;

public interface OnOffersAvailableResponseListener {

    void onOffersAvailable(OffersAvailableResponse offers);

    void onNoOffersAvailable(OffersAvailableResponse offers);

    void onError(int errorCode, Exception exception);
}
