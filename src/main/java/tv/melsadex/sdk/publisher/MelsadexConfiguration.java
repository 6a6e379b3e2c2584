/*
 * Holds the display and behaviour options for one ad placement and carries them across Parcel
 * boundaries. The public constructor sets the defaults, and writeToParcel and the private Parcel
 * constructor serialise all thirteen option fields in one fixed order. CREATOR rebuilds instances
 * through that private constructor.
 */
package tv.melsadex.sdk.publisher;

import android.graphics.Color;
import android.os.Parcel;
import android.os.Parcelable;

/**
 * This object allows you to configure the placement of your video ad.
 * Every option has a default value, and you can start loading your view without any further configuration.
 */
public class MelsadexConfiguration implements Parcelable {


    public String webViewSelector;
    public int adPosition;
    public int activityTransition;
    public boolean isTitleHidden;
    public int actionBarBackgroundColor;
    public boolean disableChromeCustomTab;
    public boolean persistentView;
    public boolean enableEventRetention;
    public boolean screenLockingReceiver;
    /**
     * Boxed so that null means no height limit, which is the default. InReadTopAdView sets it only
     * from a positive attribute.
     */
    public Integer maxHeight;
    public String pageUrl;
    public boolean preventWebViewAutoClean;

    public int endScreenMode;

    /**
     * Values for endScreenMode. The default is LIGHT_MODE.
     */
    public static final int DARK_MODE = 0;
    public static final int LIGHT_MODE = 1;

    /**
     * Parcelable factory: createFromParcel delegates to the private Parcel constructor, and
     * newArray allocates an array of null slots.
     */
    public static final Creator CREATOR = new Creator() {
        @Override
        public MelsadexConfiguration createFromParcel(Parcel source) {
            return parseParcel(source);
        }

        @Override
        public MelsadexConfiguration[] newArray(int size) {
            return newArrayOf(size);
        }

        public MelsadexConfiguration parseParcel(Parcel source) {
            return new MelsadexConfiguration(source);
        }

        public MelsadexConfiguration[] newArrayOf(int size) {
            return new MelsadexConfiguration[size];
        }
    };

    /**
     * Values for activityTransition. The default is FADE.
     */
    public class ActivityTransition {
        public static final int SLIDE_VERTICAL = 0;
        public static final int SLIDE_HORIZONTAL = 1;
        public static final int FADE = 2;
    }

    /**
     * Constructor
     */
    public MelsadexConfiguration() {
        // Fields not set here keep Java defaults: webViewSelector and maxHeight are null,
        // adPosition is 0, and isTitleHidden, persistentView and preventWebViewAutoClean are
        // false.
        this.activityTransition = ActivityTransition.FADE;
        this.actionBarBackgroundColor = Color.WHITE;
        this.disableChromeCustomTab = false;
        enableEventRetention = false;
        endScreenMode = LIGHT_MODE;
        screenLockingReceiver = true;
        pageUrl = null;
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them. Adding or reordering a field on
     * one side only misaligns every later read.
     */
    private MelsadexConfiguration(Parcel parcel) {
        webViewSelector = parcel.readString();
        adPosition = parcel.readInt();
        activityTransition = parcel.readInt();
        // Booleans travel as one byte, with 1 for true, and any non-zero byte reads back as true.
        isTitleHidden = parcel.readByte() != 0;
        actionBarBackgroundColor = parcel.readInt();
        screenLockingReceiver = parcel.readByte() != 0;
        pageUrl = parcel.readString();
        disableChromeCustomTab = parcel.readByte() != 0;
        persistentView = parcel.readByte() != 0;
        enableEventRetention = parcel.readByte() != 0;
        // readValue with the Integer class loader returns null when null was written, so an unset
        // maxHeight survives the round trip.
        maxHeight = (Integer) parcel.readValue(Integer.class.getClassLoader());
        preventWebViewAutoClean = parcel.readByte() != 0;
        endScreenMode = parcel.readInt();
    }

    /**
     * @return 0
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(webViewSelector);
        dest.writeInt(adPosition);
        dest.writeInt(activityTransition);
        dest.writeByte((byte) (isTitleHidden ? 1 : 0));
        dest.writeInt(actionBarBackgroundColor);
        dest.writeByte((byte) (screenLockingReceiver ? 1 : 0));
        dest.writeString(pageUrl);
        dest.writeByte((byte) (disableChromeCustomTab ? 1 : 0));
        dest.writeByte((byte) (persistentView ? 1 : 0));
        dest.writeByte((byte) (enableEventRetention ? 1 : 0));
        // writeValue is used instead of writeInt because maxHeight may be null.
        dest.writeValue(maxHeight);
        dest.writeByte((byte) (preventWebViewAutoClean ? 1 : 0));
        dest.writeInt(endScreenMode);
    }

}
