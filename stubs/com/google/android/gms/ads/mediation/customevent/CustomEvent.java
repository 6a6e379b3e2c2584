// Stand-in for the Google Mobile Ads SDK (Play services), which cannot be had here: only the members this project calls.
package com.google.android.gms.ads.mediation.customevent;

public interface CustomEvent {

    void onDestroy();

    void onPause();

    void onResume();
}
