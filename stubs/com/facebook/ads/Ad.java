// Stand-in for the Facebook Audience Network SDK (com.facebook.ads), which cannot be had here: only the members this project calls.
package com.facebook.ads;

public interface Ad {

    void loadAd();

    void destroy();
}
