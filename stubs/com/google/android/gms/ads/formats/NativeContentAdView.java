// Stand-in for the Google Mobile Ads SDK (Play services), which cannot be had here: only the members this project calls.
package com.google.android.gms.ads.formats;

import android.content.Context;
import android.view.View;

public final class NativeContentAdView extends NativeAdView {

    private View advertiserView;
    private View logoView;

    public NativeContentAdView(Context context) {
        super(context);
    }

    public void setAdvertiserView(View view) {
        advertiserView = view;
    }

    public void setLogoView(View view) {
        logoView = view;
    }
}
