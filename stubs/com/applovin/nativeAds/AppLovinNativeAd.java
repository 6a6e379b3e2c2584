// Stand-in for the AppLovin SDK, which cannot be had here: only the members this project calls.
package com.applovin.nativeAds;

import android.content.Context;

/** Never handed out by the stand-in, which loads no native ads. */
public interface AppLovinNativeAd {

    String getIconUrl();

    String getImageUrl();

    String getTitle();

    String getCaptionText();

    String getDescriptionText();

    float getStarRating();

    String getCtaText();

    String getVideoUrl();

    String getClickUrl();

    String getImpressionTrackingUrl();

    String getVideoStartTrackingUrl();

    String getVideoEndTrackingUrl(int percentViewed, boolean firstPlay);

    void launchClickTarget(Context context);
}
