/*
 * Keeps integer flags for launch, play, sound, endscreen and start-button visibility, and applies
 * them to `VideoAdContent` in `update`. `configureBehavior` sets the initial flags from the
 * content behavior strings. `setThresholdReached` turns a threshold change into launch, play and
 * sound flags. The request methods set one flag and usually call `update`. `update` does nothing
 * until launch is set and the video player exists; its first active call restores the container
 * once. `reset` returns every flag to its initial value.
 */
package tv.melsadex.sdk.adContent.video;

/**
 * State Machine for video player
 */
public class PlayerState {
    // Launch State
    private final static int NOT_LAUNCHED = 0;
    private final static int SHOULD_LAUNCH = 1;
    // Play State
    private final static int SHOULD_PLAY = 0;
    private final static int SHOULD_STOP = 1;
    // Sound State
    private final static int SHOULD_SOUND_DISABLE = 0;
    /**
     * Any sound value other than 0 or 2 is logged as `SHOULD_SOUND_UNMUTE` in `update`.
     */
    private final static int SHOULD_SOUND_MUTE = 2;
    private final static int SHOULD_SOUND_UNMUTE = 1;
    // Endscreen State
    private final static int SHOULD_END = 1;
    private final static int SHOULD_HIDE_ENDSCREEN = 0;
    // Start click State
    private final static int SHOULD_SHOW_START_CLICK = 0;
    private final static int SHOULD_HIDE_START_CLICK = 1;
    // Current instance of VideoAdContent
    private VideoAdContent adContent;
    // Launch flag State
    private int launchState;
    // Play flag State
    private int playState;
    // Sound flag State
    private int soundState;
    /**
     * Set to `SHOULD_END` by `requestEnd` and back only by `requestHideEndscreen` or `reset`.
     */
    private int endState;
    // Start click flag State
    private int startClickState;
    /**
     * Passed as the `automatic` argument of `adContent.requestMute`/`requestUnmute` in `update`,
     * then cleared in the play branch, so it affects only one play update.
     */
    private boolean muted;
    private boolean containerShown;
    private boolean startClicked;
    /**
     * Stored by `setThresholdReached` only when content data exists; `configureBehavior` reads it
     * for the "threshold" video start.
     */
    private boolean thresholdReached;

    public PlayerState(VideoAdContent adContent) {
        this.adContent = adContent;
        launchState = NOT_LAUNCHED;
        playState = SHOULD_STOP;
        soundState = SHOULD_SOUND_DISABLE;
        endState = SHOULD_HIDE_ENDSCREEN;
        startClickState = SHOULD_HIDE_START_CLICK;
        containerShown = false;
        startClicked = false;
        thresholdReached = false;
    }

    /**
     * Update method of state machine for video player
     */
    public void update() {
        // Without a launch or a video player, every flag change waits until a later `update` call.
        if (launchState != NOT_LAUNCHED && adContent != null && adContent.getVideoPlayer() != null) {
            // Done once per reset, because `reset` clears `containerShown`.
            if (!containerShown) {
                log("> requestShowContainer");
                adContent.restoreContainer();
                containerShown = true;
            }

            switch (playState) {
                case SHOULD_PLAY:
                    // Resumes only if not already playing, but the sound request is re-sent on
                    // every update in the play state. Both disable and mute map to `requestMute`.
                    if (!adContent.getVideoPlayer().isPlaying()) {
                        adContent.requestResumeDefault();
                    }
                    switch (soundState) {
                        case SHOULD_SOUND_DISABLE:
                        case SHOULD_SOUND_MUTE:
                            adContent.requestMute(muted);
                            break;
                        case SHOULD_SOUND_UNMUTE:
                            adContent.requestUnmute(muted);
                            break;
                    }
                    // Cleared after one use, so the next update passes false.
                    muted = false;
                    break;
                case SHOULD_STOP:
                    if (adContent.getVideoPlayer().isPlaying()) {
                        adContent.requestPause();
                    }
                    break;
            }


            // Because `endState` stays `SHOULD_END`, every later update repeats `showEndScreen` or
            // `requestClose` until `requestHideEndscreen` runs.
            switch (endState) {
                case SHOULD_END:
                    if (adContent.getContentData().getContentBehavior().getEnd().equals("endscreen")) {
                        adContent.showEndScreen();
                    } else {
                        adContent.requestClose();
                    }
                    break;
            }


            // Button visibility is re-applied on every active update, not only when the flag
            // changes.
            switch (startClickState) {
                case SHOULD_SHOW_START_CLICK:

                    adContent.setPlayButtonVisible(true);

                    break;

                case SHOULD_HIDE_START_CLICK:
                    adContent.setPlayButtonVisible(false);

                    break;
            }

            String stateLog = "";
            stateLog += launchState == SHOULD_LAUNCH ?
                    "SHOULD_LAUNCH" : "NOT_LAUNCHED";
            stateLog += " ";
            stateLog += playState == SHOULD_PLAY ?
                    "SHOULD_PLAY" : "SHOULD_STOP";
            stateLog += " ";
            stateLog += soundState == SHOULD_SOUND_DISABLE ?
                    "SHOULD_SOUND_DISABLE" :
                    soundState == SHOULD_SOUND_MUTE ?
                            "SHOULD_SOUND_MUTE" :
                            "SHOULD_SOUND_UNMUTE";
            stateLog += " ";
            stateLog += endState == SHOULD_END ?
                    "SHOULD_END" : "SHOULD_HIDE_ENDSCREEN";

            log(stateLog);
        }
    }

    /**
     * Example: launch "threshold", video start "click", video pause "threshold", reached true, not
     * clicked. Launch is set and `configureBehavior` picks stop and shows the start button. The
     * pause branch keeps stop, since the start is "click" and it has not been clicked.
     */
    public void setThresholdReached(boolean thresholdReached) {
        if (adContent != null && adContent.getContentData() != null) {
            this.thresholdReached = thresholdReached;

            if (adContent.getContentData().getContentBehavior() != null) {
                if (adContent.getContentData().getContentBehavior().getLaunch()
                        .equals("threshold") && thresholdReached) {
                    changeLaunchBehavior(SHOULD_LAUNCH, true);
                }

                // Sets play even when `thresholdReached` is false; a "threshold" pause setting
                // below can override this.
                if (adContent.getContentData().getContentBehavior().getVideoStart()
                        .equals("threshold")) {
                    playState = SHOULD_PLAY;
                }

                // Pause values other than "threshold" leave the play state as it is.
                switch (adContent.getContentData().getContentBehavior().getVideoPause()) {
                    case "threshold":
                        if (thresholdReached && (
                                !adContent.getContentData().getContentBehavior().getVideoStart().equals("click") || startClicked)) {
                            playState = SHOULD_PLAY;
                        } else {
                            playState = SHOULD_STOP;
                        }
                        break;

                    case "no":
                        break;
                }

                // Sound follows the threshold only when it is not disabled, i.e. after an unmute
                // start setting or an unmute request.
                if (soundState != SHOULD_SOUND_DISABLE && adContent.getContentData().getContentBehavior().getSoundMute()
                        .equals("threshold") && thresholdReached) {
                    log("Set sountState to SHOULD_SOUND_UNMUTE");
                    soundState = SHOULD_SOUND_UNMUTE;
                } else if (soundState != SHOULD_SOUND_DISABLE && adContent.getContentData().getContentBehavior().getSoundMute()
                        .equals("threshold") && !thresholdReached) {
                    log("Set sountState to SHOULD_SOUND_MUTE");
                    soundState = SHOULD_SOUND_MUTE;
                }

                // Runs only when the content behavior is non-null, so a null behavior stores the
                // threshold without applying it.
                update();
            }
        }
    }

    public void configureBehavior() {
        if (adContent != null) {
            String stateLog = "> configureBehavior";

            // An unknown sound start type leaves `soundState` unchanged.
            switch (adContent.contentData.getContentBehavior().getSoundStart().mType) {
                case "unmute":
                    stateLog += " SHOULD_SOUND_UNMUTE";
                    soundState = SHOULD_SOUND_UNMUTE;
                    break;
                case "countdown":
                    stateLog += " SHOULD_SOUND_DISABLE";
                    soundState = SHOULD_SOUND_DISABLE;
                    break;
                case "mute":
                    stateLog += " SHOULD_SOUND_DISABLE";
                    soundState = SHOULD_SOUND_DISABLE;
                    break;
            }

            if (adContent.contentData.getContentBehavior().getLaunch().equals("auto")) {
                stateLog += " SHOULD_LAUNCH";
                // Passing false stops `changeLaunchBehavior` from calling back into
                // `configureBehavior`.
                changeLaunchBehavior(SHOULD_LAUNCH, false);
            }

            if (adContent.contentData.getContentBehavior().getVideoStart().equals("auto")) {
                stateLog += " SHOULD_PLAY SHOULD_HIDE_START_CLICK";
                playState = SHOULD_PLAY;
                startClickState = SHOULD_HIDE_START_CLICK;
            } else if (adContent.contentData.getContentBehavior().getVideoStart().equals("click")) {
                stateLog += " SHOULD_STOP SHOULD_SHOW_START_CLICK";
                playState = SHOULD_STOP;
                startClickState = SHOULD_SHOW_START_CLICK;
            } else if (adContent.contentData.getContentBehavior().getVideoStart().equals("threshold") &&
                    this.thresholdReached) {
                stateLog += " SHOULD_PLAY SHOULD_HIDE_START_CLICK";
                playState = SHOULD_PLAY;
                startClickState = SHOULD_HIDE_START_CLICK;
            } else {
                stateLog += " SHOULD_STOP";
                playState = SHOULD_STOP;
            }

            log(stateLog);
        }
    }

    public void requestPlay() {
        log("requestPlay");
        // Hides the start button and plays in one update; `startClicked` is not set here.
        startClickState = SHOULD_HIDE_START_CLICK;
        playState = SHOULD_PLAY;

        update();
    }

    public void requestMute(boolean automatic) {
        if (adContent != null) {
            log("requestMute");
            soundState = SHOULD_SOUND_DISABLE;
            muted = automatic;

            // When the content can expand, the request goes straight to `adContent` and `update`
            // is skipped; otherwise `update` applies it.
            if (adContent.canExpand()) {
                adContent.requestMute(automatic);
            } else {
                update();
            }
        }
    }

    public void requestUnmute(boolean automatic) {
        if (adContent != null) {
            log("requestUnMute");
            soundState = SHOULD_SOUND_UNMUTE;
            muted = automatic;

            // Same routing as `requestMute`, with the unmute state.
            if (adContent.canExpand()) {
                adContent.requestUnmute(automatic);
            } else {
                update();
            }
        }
    }

    public void requestEnd() {
        log("requestEnd");
        endState = SHOULD_END;

        update();
    }

    /**
     * Does not call `update`, so the change shows only on the next update.
     */
    public void requestHideEndscreen() {
        log("requestHideEndscreen");
        endState = SHOULD_HIDE_ENDSCREEN;
    }

    /**
     * Reset all variables
     */
    public void reset() {
        // Resets only the flags; `adContent` is kept, so the same instance can be configured
        // again.
        launchState = NOT_LAUNCHED;
        playState = SHOULD_STOP;
        soundState = SHOULD_SOUND_DISABLE;
        endState = SHOULD_HIDE_ENDSCREEN;
        startClickState = SHOULD_HIDE_START_CLICK;
        containerShown = false;
        startClicked = false;
        thresholdReached = false;
        muted = false;
    }

    public boolean isStartClicked() {
        return startClicked;
    }

    public void setStartClicked(boolean startClicked) {
        // Only stores the value; `setThresholdReached` reads it for the "click" start check.
        this.startClicked = startClicked;
    }

    public boolean isThresholdReached() {
        return thresholdReached;
    }

    /**
     * Whether the ad has been launched since the last reset.
     */
    public boolean isStarted() {
        return launchState != NOT_LAUNCHED;
    }

    public void changeLaunchBehavior(int launchState, boolean configure) {
        // Only moves from `NOT_LAUNCHED` to `SHOULD_LAUNCH`; every other request, including one
        // back to `NOT_LAUNCHED`, is ignored, so only `reset` can undo a launch.
        if (launchState == SHOULD_LAUNCH && this.launchState == NOT_LAUNCHED) {
            log("> changeLaunchBehavior to SHOULD_LAUNCH");
            this.launchState = SHOULD_LAUNCH;
            if (configure) {
                configureBehavior();
            }
        } else {
            log("> changeLaunchBehavior on an already launched state");
        }
    }

    private void log(String log) {
    }
}
