package tv.melsadex.adserver.adData.setting;

import android.support.annotation.Nullable;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.annotations.SerializedName;

import tv.melsadex.logger.ConsoleLog;

/**
 * The "behavior" part of the ad settings: when the ad launches, starts, pauses, makes sound, what
 * a click on the player does and what happens at its end. Missing entries keep their defaults.
 */
public class ContentBehaviors {

    /** "auto" or "threshold" */
    @SerializedName("launch")
    private String mLaunch = "auto";

    /** "auto", "click" or "threshold" */
    @SerializedName("videoStart")
    private String mVideoStart = "threshold";

    /** "threshold" or "no" */
    @SerializedName("videoPause")
    private String mVideoPause = "threshold";

    @SerializedName("soundStart")
    private SoundStart mSoundStart = new SoundStart();

    /** "threshold" or "no" */
    @SerializedName("soundMute")
    private String mSoundMute = "threshold";

    /** "fullscreen", "click" or "no" */
    @SerializedName("playerClick")
    private String mPlayerClick = "fullscreen";

    /** "endscreen" or "close" */
    @SerializedName("end")
    private String mEnd = "endscreen";

    public void load(@Nullable JsonObject json) {
        if (json == null) {
            return;
        }
        try {
            ContentBehaviors parsed = new Gson().fromJson(json, ContentBehaviors.class);
            if (parsed.mLaunch != null) mLaunch = parsed.mLaunch;
            if (parsed.mVideoStart != null) mVideoStart = parsed.mVideoStart;
            if (parsed.mVideoPause != null) mVideoPause = parsed.mVideoPause;
            if (parsed.mSoundStart != null && parsed.mSoundStart.mType != null) mSoundStart = parsed.mSoundStart;
            if (parsed.mSoundMute != null) mSoundMute = parsed.mSoundMute;
            if (parsed.mPlayerClick != null) mPlayerClick = parsed.mPlayerClick;
            if (parsed.mEnd != null) mEnd = parsed.mEnd;
        } catch (JsonParseException e) {
            ConsoleLog.e("ContentBehaviors", "Unable to parse the behaviors, keeping defaults: " + e.getMessage());
        }
    }

    public String getLaunch() {
        return mLaunch;
    }

    public void setLaunch(String launch) {
        mLaunch = launch;
    }

    public String getVideoStart() {
        return mVideoStart;
    }

    public void setVideoStart(String videoStart) {
        mVideoStart = videoStart;
    }

    public String getVideoPause() {
        return mVideoPause;
    }

    public SoundStart getSoundStart() {
        return mSoundStart;
    }

    public String getSoundMute() {
        return mSoundMute;
    }

    public String getPlayerClick() {
        return mPlayerClick;
    }

    public String getEnd() {
        return mEnd;
    }

    /**
     * How the sound starts: "mute", "unmute" or "countdown" (unmuted after mCountdown seconds).
     */
    public static class SoundStart {
        @SerializedName("type")
        public String mType = "mute";

        @SerializedName("countdown")
        public int mCountdown = 0;
    }
}
