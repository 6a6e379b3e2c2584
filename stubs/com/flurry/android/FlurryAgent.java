// Stand-in for the Flurry SDK, which cannot be had here: only the members this project calls.
package com.flurry.android;

import android.content.Context;

import java.util.Map;

/**
 * Keeps the session state on this device only; events are recorded nowhere.
 */
public final class FlurryAgent {

    private static boolean sessionActive;
    private static FlurryAgentListener listener;

    private FlurryAgent() {
    }

    public static void init(Context context, String apiKey) {
    }

    public static synchronized void onStartSession(Context context, String apiKey) {
        onStartSession(context);
    }

    public static synchronized void onStartSession(Context context) {
        boolean started = !sessionActive;
        sessionActive = true;
        if (started && listener != null) {
            listener.onSessionStarted();
        }
    }

    public static synchronized void onEndSession(Context context) {
        sessionActive = false;
    }

    public static synchronized boolean isSessionActive() {
        return sessionActive;
    }

    public static void logEvent(String eventName, Map<String, String> parameters) {
    }

    public static final class Builder {

        private FlurryAgentListener agentListener;

        /**
         * This stub ignores consent, crash capture, session timeout and log settings, unlike
         * Flurry, which applies them when build runs.
         */
        public Builder withConsent(FlurryConsent consent) {
            return this;
        }

        public Builder withCaptureUncaughtExceptions(boolean capture) {
            return this;
        }

        public Builder withContinueSessionMillis(long millis) {
            return this;
        }

        public Builder withLogEnabled(boolean enabled) {
            return this;
        }

        public Builder withLogLevel(int level) {
            return this;
        }

        public Builder withListener(FlurryAgentListener listener) {
            this.agentListener = listener;
            return this;
        }

        /**
         * Only the listener is kept; Flurry's build also starts the agent with the API key.
         */
        public void build(Context context, String apiKey) {
            synchronized (FlurryAgent.class) {
                listener = agentListener;
            }
        }
    }
}
