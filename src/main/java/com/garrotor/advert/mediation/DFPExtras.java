/*
 * Carries the category and partner keyword of VerveExtras across a Parcel so the extras survive
 * the bundle. writeToParcel and the private parcel constructor must keep the same field order: the
 * category first as an int id, then the keyword.
 */
package com.garrotor.advert.mediation;

import android.os.Parcel;
import android.os.Parcelable;

import com.garrotor.advert.Category;

/**
 * Extras for the Google ad manager adapters, passed in the custom event bundle under
 * "Verve Ad Network".
 */
public class DFPExtras extends VerveExtras implements Parcelable {

    public DFPExtras() {
    }

    private DFPExtras(Parcel in) {
        int category = in.readInt();
        if (category >= 0) {
            // Category.valueOf maps the id back to the category that was written out with getId.
            setCategory(Category.valueOf(category));
        }
        setPartnerKeyword(in.readString());
    }

    public static final Creator<DFPExtras> CREATOR = new Creator<DFPExtras>() {
        @Override
        public DFPExtras createFromParcel(Parcel in) {
            return new DFPExtras(in);
        }

        @Override
        public DFPExtras[] newArray(int size) {
            return new DFPExtras[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // A missing category is written as -1. The constructor's category >= 0 check turns it back
        // into null.
        dest.writeInt(getCategory() != null ? getCategory().getId() : -1);
        dest.writeString(getPartnerKeyword());
    }
}
