// Stand-in for the Dwolla payment client library, which cannot be had here: only the members this project calls.
package com.sollelin.dwolla;

import android.app.Activity;
import android.view.View;
import android.widget.Toast;

/**
 * OAuth sign-in to the payment provider. The real client opens the provider's sign-in page and, when
 * the user grants access, hands the token on to the app's next screen. The stand-in reaches no
 * provider, so the user is never authorised: it only says so, and nothing goes on.
 */
public class DwollaOAuth2Client {

    private final String key;
    private final String secret;
    private final String url;
    private final String[] scopes;

    public DwollaOAuth2Client(String key, String secret, String url, String[] scopes) {
        this.key = key;
        this.secret = secret;
        this.url = url;
        this.scopes = scopes;
    }

    public void login(View view, Activity activity) {
        Toast.makeText(activity, "Sign-in failed: not authorised", Toast.LENGTH_LONG).show();
    }
}
