// Stand-in for the MoPub SDK, which cannot be had here: only the members this project calls.
package com.mopub.nativeads;

/** Never handed out by the stand-in, which loads no ad. */
public abstract class StaticNativeAd extends BaseNativeAd {

    public abstract String getTitle();

    public abstract String getText();

    public abstract String getCallToAction();

    public abstract String getIconImageUrl();

    public abstract String getMainImageUrl();

    public abstract Double getStarRating();

    public abstract String getClickDestinationUrl();

    public abstract String getPrivacyInformationIconClickThroughUrl();

    public abstract String getPrivacyInformationIconImageUrl();
}
