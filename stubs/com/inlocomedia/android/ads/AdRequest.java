// Stand-in for the In Loco Media ads SDK, which cannot be had here: only the members this project calls.
package com.inlocomedia.android.ads;

import java.util.Set;

public class AdRequest {

    private String adUnitId;
    private Set<String> keywords;

    public AdRequest() {
    }

    public AdRequest setAdUnitId(String id) {
        this.adUnitId = id;
        return this;
    }

    public AdRequest setKeywords(Set<String> keywordSet) {
        this.keywords = keywordSet;
        return this;
    }
}
