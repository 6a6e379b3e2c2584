// Stand-in for the StartApp SDK, which cannot be had here: only the members this project calls.
package com.startapp.android.publish.adsCommon;

public abstract class Ad {
}
