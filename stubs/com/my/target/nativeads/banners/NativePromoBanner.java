// Stand-in for the myTarget SDK, which cannot be had here: only the members this project calls.
package com.my.target.nativeads.banners;

import com.my.target.common.models.ImageData;

/** The assets of a loaded banner. */
public interface NativePromoBanner {

    String getTitle();

    String getDescription();

    ImageData getIcon();

    ImageData getImage();

    String getCtaText();

    String getNavigationType();

    float getRating();

    String getCategory();

    String getDomain();
}
