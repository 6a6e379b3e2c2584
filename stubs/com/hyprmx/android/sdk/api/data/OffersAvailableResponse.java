// Stand-in for the HyprMX SDK, which cannot be had here: only the members this project calls.
package com.hyprmx.android.sdk.api.data;

import java.util.Collections;
import java.util.List;

public class OffersAvailableResponse {

    private final List<Offer> offers;

    public OffersAvailableResponse(List<Offer> offers) {
        this.offers = offers != null ? offers : Collections.<Offer>emptyList();
    }
}
