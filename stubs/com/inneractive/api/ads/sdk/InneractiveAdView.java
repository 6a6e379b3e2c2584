// Stand-in for the Inneractive SDK, which cannot be had here: only the members this project calls.
package com.inneractive.api.ads.sdk;

import android.content.Context;
import android.widget.RelativeLayout;

public class InneractiveAdView extends RelativeLayout {

    private InneractiveUserConfig userParams;
    private String keywords;

    public InneractiveAdView(Context context) {
        super(context);
    }

    public void setUserParams(InneractiveUserConfig params) {
        userParams = params;
    }

    public void setKeywords(String words) {
        keywords = words;
    }

    public void destroy() {
    }
}
