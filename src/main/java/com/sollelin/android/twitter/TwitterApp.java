/*
 * Wraps a twitter4j client set up with the consumer key and secret. If the private "twitter"
 * preferences hold an access token and its secret, the client also gets that token. authorize
 * fetches a request token on a worker thread, then on the main thread opens the authorization page
 * in a browser with CALLBACK_URL as the callback. A failure goes to the listener's onError.
 */
package com.sollelin.android.twitter;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import twitter4j.Twitter;
import twitter4j.TwitterFactory;
import twitter4j.auth.AccessToken;
import twitter4j.auth.RequestToken;

/**
 * Twitter sign-in over OAuth with twitter4j: authorize() asks Twitter for a request token and opens its
 * authorization page; the access token is kept in the app's preferences.
 */
public class TwitterApp {

    public interface TwDialogListener {
        void onComplete(String value);

        void onError(String value);
    }

    private static final String PREFS = "twitter";
    private static final String KEY_TOKEN = "access_token";
    private static final String KEY_SECRET = "access_token_secret";
    private static final String CALLBACK_URL = "sollelin://twitter";

    public Twitter mTwitter;
    private final Context mContext;
    private final SharedPreferences mPrefs;
    private TwDialogListener mListener;

    public TwitterApp(Context context, String consumerKey, String consumerSecret) {
        mContext = context;
        mPrefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        mTwitter = new TwitterFactory().getInstance();
        // With a null consumer key the client gets no consumer credentials from here.
        if (consumerKey != null) {
            mTwitter.setOAuthConsumer(consumerKey, consumerSecret);
        }
        AccessToken token = getAccessToken();
        if (token != null) {
            mTwitter.setOAuthAccessToken(token);
        }
    }

    public void setListener(TwDialogListener listener) {
        mListener = listener;
    }

    public boolean hasAccessToken() {
        return getAccessToken() != null;
    }

    public AccessToken getAccessToken() {
        String token = mPrefs.getString(KEY_TOKEN, null);
        String secret = mPrefs.getString(KEY_SECRET, null);
        // Both values must be present; if either is missing there is no token.
        return token == null || secret == null ? null : new AccessToken(token, secret);
    }

    public void resetAccessToken() {
        // apply writes in the background. The token already given to mTwitter in the constructor
        // stays set on that client.
        mPrefs.edit().remove(KEY_TOKEN).remove(KEY_SECRET).apply();
    }

    public String getUserImageUrl() {
        try {
            // Two blocking network calls made on the calling thread. Any exception, such as no
            // token or no network, gives null.
            return mTwitter.showUser(mTwitter.getId()).getProfileImageURL();
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Gets a request token in the background and opens Twitter's authorization page; a failure reaches the
     * listener's onError on the main thread.
     */
    public void authorize() {
        // The handler is tied to the main looper so the activity start and the listener callback
        // run on the UI thread.
        final Handler handler = new Handler(Looper.getMainLooper());
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // A network call, so it runs on this worker thread and not on the main thread.
                    final RequestToken requestToken = mTwitter.getOAuthRequestToken(CALLBACK_URL);
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(requestToken.getAuthorizationURL()));
                            // The context may not be an Activity, and starting an activity from
                            // such a context needs a new task.
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            mContext.startActivity(intent);
                        }
                    });
                } catch (final Exception e) {
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (mListener != null) {
                                // The message may be null.
                                mListener.onError(e.getMessage());
                            }
                        }
                    });
                }
            }
        }).start();
    }
}
