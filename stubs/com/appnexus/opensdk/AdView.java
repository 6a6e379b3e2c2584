// Stand-in for the AppNexus SDK, which cannot be had here: only the members this project calls.
package com.appnexus.opensdk;

import android.content.Context;
import android.util.Pair;
import android.widget.FrameLayout;

import java.util.ArrayList;

public abstract class AdView extends FrameLayout {

    private final ArrayList<Pair<String, String>> customKeywords = new ArrayList<Pair<String, String>>();

    protected AdView(Context context) {
        super(context);
    }

    public void addCustomKeywords(String key, String value) {
        customKeywords.add(new Pair<String, String>(key, value));
    }

    public void clearCustomKeywords() {
        customKeywords.clear();
    }
}
