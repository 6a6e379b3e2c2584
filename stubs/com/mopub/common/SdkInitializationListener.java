// Stand-in for the MoPub SDK, which cannot be had here: only the members this project calls.
package com.mopub.common;

public interface SdkInitializationListener {

    void onInitializationFinished();
}
