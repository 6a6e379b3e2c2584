// Stand-in for the MoPub SDK, which cannot be had here: only the members this project calls.
package com.mopub.common;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import java.util.EnumSet;

/** Opens an http(s) URL in the device browser when a browser action is allowed; other actions are not served. */
public class UrlHandler {

    private final EnumSet<UrlAction> supportedActions;

    private UrlHandler(EnumSet<UrlAction> supportedActions) {
        this.supportedActions = supportedActions;
    }

    public void handleUrl(Context context, String url) {
        if (url == null) {
            return;
        }
        Uri uri = Uri.parse(url);
        String scheme = uri.getScheme();
        boolean web = "http".equalsIgnoreCase(scheme) || "https".equalsIgnoreCase(scheme);
        if (web && (supportedActions.contains(UrlAction.OPEN_NATIVE_BROWSER) || supportedActions.contains(UrlAction.OPEN_IN_APP_BROWSER))) {
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }
    }

    public static class Builder {

        private EnumSet<UrlAction> supportedActions = EnumSet.noneOf(UrlAction.class);

        public Builder withSupportedUrlActions(UrlAction first, UrlAction... others) {
            supportedActions = EnumSet.of(first, others);
            return this;
        }

        public UrlHandler build() {
            return new UrlHandler(supportedActions);
        }
    }
}
