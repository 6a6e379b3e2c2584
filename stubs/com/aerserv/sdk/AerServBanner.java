// Stand-in for the AerServ SDK, which cannot be had here: only the members this project calls.
package com.aerserv.sdk;

import android.content.Context;
import android.widget.FrameLayout;

/** An empty view: show() reports AD_FAILED through the configured listener. */
public class AerServBanner extends FrameLayout {

    private AerServConfig config;

    public AerServBanner(Context context) {
        super(context);
    }

    public AerServBanner configure(AerServConfig config) {
        this.config = config;
        return this;
    }

    public void show() {
        if (config != null) {
            config.reportNoFill();
        }
    }

    public void kill() {
        config = null;
    }
}
