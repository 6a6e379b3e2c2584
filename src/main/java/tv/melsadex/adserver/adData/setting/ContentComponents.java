/*
 * Holds the display settings of each UI component of an ad view and fills them from the settings
 * JSON. Every component starts as a default object. load lets Gson parse the JSON into a second
 * instance and copies over only the components present there. It then completes the end screen and
 * applies the video skip offset to the close button.
 */
package tv.melsadex.adserver.adData.setting;

import android.support.annotation.Nullable;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.annotations.SerializedName;

import tv.melsadex.adserver.adData.setting.components.BrandLogo;
import tv.melsadex.adserver.adData.setting.components.CallToActionButton;
import tv.melsadex.adserver.adData.setting.components.CloseButton;
import tv.melsadex.adserver.adData.setting.components.Credits;
import tv.melsadex.adserver.adData.setting.components.EndScreen;
import tv.melsadex.adserver.adData.setting.components.Label;
import tv.melsadex.adserver.adData.setting.components.ProgressBar;
import tv.melsadex.adserver.adData.setting.components.SoundButton;
import tv.melsadex.adserver.adData.setting.components.TimerMelsadex;
import tv.melsadex.logger.ConsoleLog;

/**
 * The "components" part of the ad settings: one setting per UI component of the ad view.
 */
public class ContentComponents {

    /**
     * Placement format from the values. Only the "inread" format shows the label by default.
     */
    private final transient String placementFormat;

    /**
     * No field default: the constructor sets it and shows the label only for the inread format.
     */
    @SerializedName("label")
    private Label mLabel;
    @SerializedName("closeButton")
    private CloseButton mCloseButton = new CloseButton();
    @SerializedName("callButton")
    private CallToActionButton mCallToActionButton = new CallToActionButton();
    @SerializedName("endscreen")
    private EndScreen mEndScreen = new EndScreen();
    @SerializedName("soundButton")
    private SoundButton mSoundButton = new SoundButton();
    @SerializedName("credits")
    private Credits mCredits = new Credits();
    @SerializedName("progressBar")
    private ProgressBar mProgressBar = new ProgressBar();
    @SerializedName("timer")
    private TimerMelsadex mTimer = new TimerMelsadex();
    @SerializedName("brandLogo")
    private BrandLogo mBrandLogo = new BrandLogo();

    /**
     * The format is compared ignoring case, so "InRead" also shows the label and a null format
     * hides it. A "label" entry in the JSON later replaces this object, display flag included.
     */
    public ContentComponents(String placementFormat) {
        this.placementFormat = placementFormat;
        mLabel = new Label();
        mLabel.setDisplay("inread".equalsIgnoreCase(placementFormat));
    }

    /**
     * Reads the components of the given JSON; missing ones keep their defaults.
     *
     * @param skipoffset skip offset of the video in ms: when positive it replaces the close
     *                   button countdown. A negative value keeps the setting's countdown.
     */
    public void load(@Nullable JsonObject json, long skipoffset) {
        if (json != null) {
            try {
                // The class has no no-argument constructor, so Gson builds this copy without
                // running the constructor or the field initializers. Components missing from the
                // JSON come out null, and the checks below keep the current object for those.
                ContentComponents parsed = new Gson().fromJson(json, ContentComponents.class);
                if (parsed.mLabel != null) mLabel = parsed.mLabel;
                if (parsed.mCloseButton != null) mCloseButton = parsed.mCloseButton;
                if (parsed.mCallToActionButton != null) mCallToActionButton = parsed.mCallToActionButton;
                if (parsed.mEndScreen != null) mEndScreen = parsed.mEndScreen;
                if (parsed.mSoundButton != null) mSoundButton = parsed.mSoundButton;
                if (parsed.mCredits != null) mCredits = parsed.mCredits;
                if (parsed.mProgressBar != null) mProgressBar = parsed.mProgressBar;
                if (parsed.mTimer != null) mTimer = parsed.mTimer;
                if (parsed.mBrandLogo != null) mBrandLogo = parsed.mBrandLogo;
            } catch (JsonParseException e) {
                // On a parse error the components keep whatever they held before. The end screen
                // and the skip offset below are still applied.
                ConsoleLog.e("ContentComponents", "Unable to parse the components of " + placementFormat + ": " + e.getMessage());
            }
        }
        // Runs on every load, even with no JSON or a failed parse, so the end screen is always
        // completed.
        mEndScreen.fillMissing();
        if (skipoffset >= 0) {
            // Milliseconds become whole seconds, truncated: 5500 ms gives a countdown of 5, and an
            // offset of 0 gives 0. Only a negative offset keeps the setting's own countdown.
            mCloseButton.setCountdown((int) (skipoffset / 1000));
        }
    }

    /**
     * Each getter returns the held object itself, so changes made on it change these settings.
     */
    public Label getLabel() {
        return mLabel;
    }

    public CloseButton getCloseButton() {
        return mCloseButton;
    }

    public CallToActionButton getCallToActionButton() {
        return mCallToActionButton;
    }

    public EndScreen getEndScreen() {
        return mEndScreen;
    }

    public SoundButton getSoundButton() {
        return mSoundButton;
    }

    public Credits getCredits() {
        return mCredits;
    }

    public ProgressBar getProgressBar() {
        return mProgressBar;
    }

    public TimerMelsadex getTimer() {
        return mTimer;
    }

    public BrandLogo getBrandLogo() {
        return mBrandLogo;
    }
}
