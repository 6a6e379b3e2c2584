/*
 * Runs an AVID viewability session for an AdViewActivity's WebView, in one of two modes fixed at
 * construction. For native video, both starting the session and recording each playback event
 * happen in Runnables posted to the WebView, so they run on its thread in the order they were
 * posted. Otherwise a plain video ad session starts at once and is later ended by a posted
 * Runnable. startiASSession must run first because it sets isEnabled, which every other method
 * checks. Exceptions thrown synchronously are caught and dropped, but the code inside a posted
 * Runnable runs later, outside those catches.
 */
package com.pelmevex.android.viewability;

import com.integralads.avid.library.pelmevex.session.AvidAdSessionManager;
import com.integralads.avid.library.pelmevex.session.AvidManagedVideoAdSession;
import com.integralads.avid.library.pelmevex.session.AvidVideoAdSession;
import com.integralads.avid.library.pelmevex.session.ExternalAvidAdSessionContext;
import com.pelmevex.android.core.AdViewActivity;

public class iAS {
    private AdViewActivity adViewActivity;
    private AvidVideoAdSession avidVideoAdSession;
    private AvidManagedVideoAdSession avidManagedVideoAdSession;
    private boolean isEnabled;
    private boolean isNativeVideo;
    private boolean videoStarted;

    public iAS(AdViewActivity adViewActivity, boolean isNativeVideo) {
        this.adViewActivity = adViewActivity;
        this.isNativeVideo = isNativeVideo;
    }

    /**
     * Stores the flag and returns it, so startiASSession can set it and test it in one step.
     */
    public boolean setiASEnabled(boolean enabled) {
        this.isEnabled = enabled;
        return this.isEnabled;
    }

    public void startiASSession(boolean enabled) {
        try {
            if (setiASEnabled(enabled)) {
                // The context is built before the branch and declared final so the posted Runnable
                // can capture it.
                final ExternalAvidAdSessionContext avidAdSessionContext = new ExternalAvidAdSessionContext("1.8.3001", true);
                if (isNativeVideo) {
                    // The session starts on the WebView's queue. Loaded and started events are
                    // recorded right after the view is registered, ahead of any playback events
                    // posted later by the other methods.
                    adViewActivity.getWebView().post(new Runnable() {
                        @Override
                        public void run() {
                            avidManagedVideoAdSession = AvidAdSessionManager.startAvidManagedVideoAdSession(adViewActivity.getApplicationContext(), avidAdSessionContext);
                            avidManagedVideoAdSession.registerAdView(adViewActivity.getWebView(), adViewActivity);
                            avidManagedVideoAdSession.getAvidVideoPlaybackListener().recordAdLoadedEvent();
                            avidManagedVideoAdSession.getAvidVideoPlaybackListener().recordAdStartedEvent();
                        }
                    });
                } else {
                    // The non-native session starts synchronously with the activity itself as
                    // context. The activity's RelativeLayout is registered as a friendly
                    // obstruction, so the SDK treats it as an allowed overlay.
                    avidVideoAdSession = AvidAdSessionManager.startAvidVideoAdSession(adViewActivity, avidAdSessionContext);
                    avidVideoAdSession.registerAdView(adViewActivity.getWebView(), adViewActivity);
                    avidVideoAdSession.registerFriendlyObstruction(adViewActivity.getRelativeLayout());
                }
            }
        } catch (Exception e) {
        }

    }

    /**
     * Only the non-native session gets this ready event. In native mode avidVideoAdSession is
     * never assigned and stays null, so the posted check skips it.
     */
    public void recordOptIn() {
        if (isEnabled) {
            try {
                adViewActivity.runOnUiThread(new java.lang.Runnable() {
                    @Override
                    public void run() {
                        if (avidVideoAdSession != null) {
                            avidVideoAdSession.getAvidDeferredAdSessionListener().recordReadyEvent();
                        }
                    }
                });
            } catch (Exception e) {
            }
        }
    }

    /**
     * Native video records stopped and user-close events before ending the session. The non-native
     * path only ends the session, and skips even that when no session was created.
     */
    public void stopiASSession() {
        try {
            if (isEnabled) {
                if (isNativeVideo) {
                    adViewActivity.getWebView().post(new Runnable() {
                        @Override
                        public void run() {
                            avidManagedVideoAdSession.getAvidVideoPlaybackListener().recordAdStoppedEvent();
                            avidManagedVideoAdSession.getAvidVideoPlaybackListener().recordAdUserCloseEvent();
                            avidManagedVideoAdSession.endSession();
                        }
                    });
                } else {
                    adViewActivity.getWebView().post(new Runnable() {
                        @Override
                        public void run() {
                            if (avidVideoAdSession != null) {
                                avidVideoAdSession.endSession();
                            }
                        }
                    });
                }
            }
        } catch (Exception e) {
        }
    }

    public void iASResumeEvent() {
        if (isEnabled && isNativeVideo) {
            try {
                // Posted like the other playback events, so it runs after the session starts.
                adViewActivity.getWebView().post(new Runnable() {
                    @Override
                    public void run() {
                        avidManagedVideoAdSession.getAvidVideoPlaybackListener().recordAdPlayingEvent();
                    }
                });
            } catch (Exception e) {
            }
        }
    }

    /**
     * Unlike the other playback methods, this one checks the playback listener for null before it
     * records a pause.
     */
    public void iASPauseEvent() {
        if (isEnabled && isNativeVideo) {
            try {
                adViewActivity.getWebView().post(new Runnable() {
                    @Override
                    public void run() {
                        if (avidManagedVideoAdSession.getAvidVideoPlaybackListener() != null) {
                            avidManagedVideoAdSession.getAvidVideoPlaybackListener().recordAdPausedEvent();
                        }
                    }
                });
            } catch (Exception e) {
            }
        }
    }

    /**
     * videoStarted is set before posting, so only the first call records a video-start event, even
     * when several calls arrive before the Runnable runs.
     */
    public void iAsVideoStartedEvent() {
        if (isEnabled && !videoStarted && isNativeVideo) {
            try {
                videoStarted = true;
                adViewActivity.getWebView().post(new Runnable() {
                    @Override
                    public void run() {
                        avidManagedVideoAdSession.getAvidVideoPlaybackListener().recordAdVideoStartEvent();
                    }
                });
            } catch (Exception e) {
            }
        }
    }

    /**
     * A click-through is recorded against the session's playback listener on the WebView thread,
     * queued behind any events posted earlier.
     */
    public void iASClickEvent() {
        if (isEnabled && isNativeVideo) {
            try {
                adViewActivity.getWebView().post(new Runnable() {
                    @Override
                    public void run() {
                        avidManagedVideoAdSession.getAvidVideoPlaybackListener().recordAdClickThruEvent();
                    }
                });
            } catch (Exception e) {
            }
        }
    }

    /**
     * Completion is only recorded here; stopiASSession is what ends the session.
     */
    public void iASCompletionEvent() {
        if (isEnabled && isNativeVideo) {
            try {
                adViewActivity.getWebView().post(new Runnable() {
                    @Override
                    public void run() {
                        avidManagedVideoAdSession.getAvidVideoPlaybackListener().recordAdCompleteEvent();
                    }
                });
            } catch (Exception e) {
            }
        }
    }
}
