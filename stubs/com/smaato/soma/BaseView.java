// Stand-in for the Smaato SOMA SDK, which cannot be had here: only the members this project calls.
package com.smaato.soma;

import android.content.Context;
import android.widget.FrameLayout;

import com.smaato.soma.internal.requests.settings.UserSettings;

public abstract class BaseView extends FrameLayout {

    private final AdSettings adSettings = new AdSettings();
    private final UserSettings userSettings = new UserSettings();

    protected BaseView(Context context) {
        super(context);
    }

    public AdSettings getAdSettings() {
        return adSettings;
    }

    public UserSettings getUserSettings() {
        return userSettings;
    }
}
