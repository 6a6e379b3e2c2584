/*
 * Holds the state of one ad or content slot (buyer, request and impression counts, provider, ad
 * type and content kind) and lets it move between Android components as a Parcel. Fields are
 * written and read back in one fixed order, with enums stored as ordinals and the boolean as a
 * single byte.
 */
package com.sollelin.get_yoobux.network_details;

import android.os.Parcel;
import android.os.Parcelable;

import com.sollelin.get_yoobux.controller.AdMediator;

public class NetworkDataModel implements Parcelable {
    private boolean isFromPreLoad;
    private String buyerName;
    private int impression_count;
    private int request_count;
    private int id;
    private AdMediator.videoProviders enumAdsProvider;
    private AdType enumAdsType;
    private ContentType enumContentType;
    private int pcSelectedCountIncremented;

    public int getRequest_count() {
        return request_count;
    }

    public void setRequest_count(int request_count) {
        this.request_count = request_count;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getPcSelectedCountIncremented() {
        return pcSelectedCountIncremented;
    }

    public void setPcSelectedCountIncremented(int pcSelectedCountIncremented) {
        this.pcSelectedCountIncremented = pcSelectedCountIncremented;
    }

    /**
     * The ordinals of these enums, and of videoProviders, are what goes into the Parcel, so
     * reordering or inserting constants changes how data written earlier decodes.
     */
    public enum ContentType{
        PC, Ads, EndCard
    }

    public enum AdType{
        Video, Banner, Interstitial
    }
    public ContentType getEnumContentType() {
        return enumContentType;
    }

    public void setEnumContentType(ContentType enumContentType) {
        this.enumContentType = enumContentType;
    }

    public AdType getEnumAdsType() {
        return enumAdsType;
    }

    public void setEnumAdsType(AdType enumAdsType) {
        this.enumAdsType = enumAdsType;
    }

    public AdMediator.videoProviders getEnumAdsProvider() {
        return enumAdsProvider;
    }

    public void setEnumAdsProvider(AdMediator.videoProviders enumAdsProvider) {
        this.enumAdsProvider = enumAdsProvider;
    }

    public boolean isFromPreLoad() {
        return isFromPreLoad;
    }

    public void setIsFromPreLoad(boolean fromPreLoad) {
        this.isFromPreLoad = fromPreLoad;
    }

    public String getBuyerName() {
        return buyerName;
    }

    public void setBuyerName(String buyerName) {
        this.buyerName = buyerName;
    }

    public int getImpression_count() {
        return impression_count;
    }

    public void setImpression_count(int impression_count) {
        this.impression_count = impression_count;
    }

    public NetworkDataModel() {
    }

    @Override
    public int describeContents() {
        // Returns 0 because no file descriptors are written into the Parcel.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order here must match the Parcel constructor exactly, since a Parcel carries no
        // field names; a new field has to be added at the same position in both. The boolean is
        // written as 1 or 0.
        dest.writeByte(this.isFromPreLoad ? (byte) 1 : (byte) 0);
        dest.writeString(this.buyerName);
        dest.writeInt(this.impression_count);
        dest.writeInt(this.request_count);
        dest.writeInt(this.id);
        // A null enum is written as -1, otherwise as its ordinal; for example, AdType Banner is
        // written as 1 and read back as AdType.values()[1].
        dest.writeInt(this.enumAdsProvider == null ? -1 : this.enumAdsProvider.ordinal());
        dest.writeInt(this.enumAdsType == null ? -1 : this.enumAdsType.ordinal());
        dest.writeInt(this.enumContentType == null ? -1 : this.enumContentType.ordinal());
        dest.writeInt(this.pcSelectedCountIncremented);
    }

    protected NetworkDataModel(Parcel in) {
        this.isFromPreLoad = in.readByte() != 0;
        this.buyerName = in.readString();
        this.impression_count = in.readInt();
        this.request_count = in.readInt();
        this.id = in.readInt();
        int tmpEnumAdsProvider = in.readInt();
        // -1 restores null; any other value indexes values(), so an ordinal outside the current
        // enum range throws ArrayIndexOutOfBoundsException.
        this.enumAdsProvider = tmpEnumAdsProvider == -1 ? null : AdMediator.videoProviders.values()[tmpEnumAdsProvider];
        int tmpEnumAdsType = in.readInt();
        this.enumAdsType = tmpEnumAdsType == -1 ? null : AdType.values()[tmpEnumAdsType];
        int tmpEnumContentType = in.readInt();
        this.enumContentType = tmpEnumContentType == -1 ? null : ContentType.values()[tmpEnumContentType];
        this.pcSelectedCountIncremented = in.readInt();
    }

    /**
     * Required by the Parcelable framework to rebuild single instances and typed arrays when
     * unparcelling.
     */
    public static final Parcelable.Creator<NetworkDataModel> CREATOR = new Parcelable.Creator<NetworkDataModel>() {
        @Override
        public NetworkDataModel createFromParcel(Parcel source) {
            return new NetworkDataModel(source);
        }

        @Override
        public NetworkDataModel[] newArray(int size) {
            return new NetworkDataModel[size];
        }
    };
}
