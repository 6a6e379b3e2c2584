// Stand-in for the MoPub SDK, which cannot be had here: only the members this project calls.
package com.mopub.nativeads;

public abstract class BaseNativeAd {
}
