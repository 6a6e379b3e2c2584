// Stand-in for the Yandex Mobile Ads SDK, which cannot be had here: only the members this project calls.
package com.yandex.mobile.ads.nativeads;

import android.content.Context;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

/** Holds the views an ad would be bound to; no ad is ever bound here. */
public class NativeContentAdView extends FrameLayout {

    private ImageView iconView;
    private ImageView imageView;
    private TextView titleView;
    private TextView bodyView;
    private Button callToActionView;
    private TextView ageView;
    private TextView sponsoredView;
    private TextView warningView;

    public NativeContentAdView(Context context) {
        super(context);
    }

    public void setIconView(ImageView view) {
        iconView = view;
    }

    public void setImageView(ImageView view) {
        imageView = view;
    }

    public void setTitleView(TextView view) {
        titleView = view;
    }

    public void setBodyView(TextView view) {
        bodyView = view;
    }

    public void setCallToActionView(Button view) {
        callToActionView = view;
    }

    public void setAgeView(TextView view) {
        ageView = view;
    }

    public void setSponsoredView(TextView view) {
        sponsoredView = view;
    }

    public void setWarningView(TextView view) {
        warningView = view;
    }
}
