// Stand-in for the Google Maps add-on library (com.google.android.maps), which cannot be had here. The settings
// screen only checks that the library is present before it opens the store map.
package com.google.android.maps;

import android.app.Activity;

public abstract class MapActivity extends Activity {
}
