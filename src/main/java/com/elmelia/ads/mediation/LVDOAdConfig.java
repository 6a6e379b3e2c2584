/*
 * Holds one ad setting, a string value and an enabled flag, that can be passed between Android
 * components as a Parcelable.
 */
package com.elmelia.ads.mediation;

import android.os.Parcel;
import android.os.Parcelable;

class LVDOAdConfig implements Parcelable {

    private boolean enabled = false;
    private String value;

    LVDOAdConfig() {

    }

    private LVDOAdConfig(Parcel in) {
        value = in.readString();
        enabled = in.readByte() != 0;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    String getValue() {
        return value;
    }

    void setValue(String value) {
        this.value = value;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Fields are written as value then enabled, the same order the Parcel constructor reads
        // them; changing one order without the other would read the wrong data.
        dest.writeString(value);
        dest.writeByte((byte) (enabled ? 1 : 0));
    }

    public static final Creator<LVDOAdConfig> CREATOR
            = new Creator<LVDOAdConfig>() {
        @Override
        public LVDOAdConfig createFromParcel(Parcel in) {
            return new LVDOAdConfig(in);
        }

        @Override
        public LVDOAdConfig[] newArray(int size) {
            return new LVDOAdConfig[size];
        }
    };
}
