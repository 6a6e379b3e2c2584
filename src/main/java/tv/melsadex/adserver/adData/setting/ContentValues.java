package tv.melsadex.adserver.adData.setting;

import android.support.annotation.Nullable;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.annotations.SerializedName;

import tv.melsadex.logger.ConsoleLog;

/**
 * The "values" part of the ad settings: placement format, logo, animation and volume values.
 */
public class ContentValues {

    @SerializedName("placementFormat")
    private String mPlacementFormat = "inread";

    @SerializedName("logoUrl")
    private String mLogoUrl;

    @SerializedName("animations")
    private AnimationValues mAnimationValues = new AnimationValues();

    @SerializedName("volume")
    private VolumeValues mVolumeValues = new VolumeValues();

    /**
     * Copies the values of the given JSON. A null JSON or one that does not parse fails the load.
     *
     * @return true when the values were read
     */
    public boolean load(@Nullable JsonObject json) {
        if (json == null) {
            ConsoleLog.e("ContentValues", "No values in the settings");
            return false;
        }
        try {
            ContentValues parsed = new Gson().fromJson(json, ContentValues.class);
            if (parsed.mPlacementFormat != null) {
                mPlacementFormat = parsed.mPlacementFormat;
            }
            mLogoUrl = parsed.mLogoUrl;
            if (parsed.mAnimationValues != null) {
                mAnimationValues = parsed.mAnimationValues;
            }
            if (parsed.mVolumeValues != null) {
                mVolumeValues = parsed.mVolumeValues;
            }
            return true;
        } catch (JsonParseException e) {
            ConsoleLog.e("ContentValues", "Unable to parse the values: " + e.getMessage());
            return false;
        }
    }

    public String getPlacementFormat() {
        return mPlacementFormat;
    }

    @Nullable
    public String getLogoUrl() {
        return mLogoUrl;
    }

    public AnimationValues getAnimationValues() {
        return mAnimationValues;
    }

    public VolumeValues getVolumeValues() {
        return mVolumeValues;
    }

    /**
     * Expand and collapse durations, in seconds.
     */
    public static class AnimationValues {
        @SerializedName("expand")
        public float mExpand = 0.5f;

        @SerializedName("collapse")
        public float mCollapse = 0.5f;
    }

    /**
     * Start volume (0 to 1) and the unmute fade duration in ms.
     */
    public static class VolumeValues {
        @SerializedName("main")
        public float mMain = 0f;

        @SerializedName("fadeDuration")
        public int mFadeDuration = 0;
    }
}
