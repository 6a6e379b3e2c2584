/*
 * Parcelable model for a premium video list: a count, a force-update string, and a list of
 * categories, each with a name and a list of video entries (cat_fields) holding thumbnail, id,
 * video URL and two view counts. Each class writes its fields to a Parcel and reads them back in
 * its protected Parcel constructor in the same order. This lets lists of entries travel between
 * Activities, for example as the "cat_list" extra that PlayerViewActivity reads. The public
 * no-argument constructors and setters build instances in code.
 */
package com.sollelin.premium_content;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

public class ModelGetPremiumVideoList implements Parcelable {
    /**
     * Android looks up this static CREATOR field by name to rebuild instances from a Parcel;
     * renaming or removing it breaks unparcelling.
     */
    public static final Parcelable.Creator<ModelGetPremiumVideoList> CREATOR = new Parcelable.Creator<ModelGetPremiumVideoList>() {
        @Override
        public ModelGetPremiumVideoList createFromParcel(Parcel source) {
            return new ModelGetPremiumVideoList(source);
        }

        @Override
        public ModelGetPremiumVideoList[] newArray(int size) {
            return new ModelGetPremiumVideoList[size];
        }
    };
    private int premium_count;
    private String force_app_update;
    private List<CategoryModel> categoryModels;

    public int getPremium_count() {
        return premium_count;
    }

    public void setPremium_count(int premium_count) {
        this.premium_count = premium_count;
    }

    public String getForce_app_update() {
        return force_app_update;
    }

    public void setForce_app_update(String force_app_update) {
        this.force_app_update = force_app_update;
    }

    public List<CategoryModel> getCategoryModel() {
        return categoryModels;
    }

    public void setCategoryModel(List<CategoryModel> categoryModels) {
        this.categoryModels = categoryModels;
    }

    public ModelGetPremiumVideoList() {

    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order int, string, list must match the read order in the Parcel constructor; a
        // Parcel carries no field names, so swapping two lines on one side corrupts every field
        // after them.
        dest.writeInt(this.premium_count);
        dest.writeString(this.force_app_update);
        // writeList stores each element together with its class so readList can rebuild it, which
        // works because CategoryModel is itself Parcelable.
        dest.writeList(this.categoryModels);
    }

    protected ModelGetPremiumVideoList(Parcel in) {
        this.premium_count = in.readInt();
        this.force_app_update = in.readString();
        // A fresh ArrayList is needed because readList appends into a list passed in rather than
        // returning one.
        this.categoryModels = new ArrayList<CategoryModel>();
        // CategoryModel's class loader lets the framework find that class's CREATOR when
        // rebuilding each element.
        in.readList(this.categoryModels, CategoryModel.class.getClassLoader());
    }

    /**
     * A single video entry of a category; PlayerViewActivity reads its id and video URL to log and
     * play it.
     */
    public static class cat_fields implements Parcelable {
        public static final Parcelable.Creator<cat_fields> CREATOR = new Parcelable.Creator<cat_fields>() {
            @Override
            public cat_fields createFromParcel(Parcel source) {
                return new cat_fields(source);
            }

            @Override
            public cat_fields[] newArray(int size) {
                return new cat_fields[size];
            }
        };
        private int public_view_count;
        private String thumbnail;
        private int id;
        private String video_url;
        private int private_view_count;

        public int getPublic_view_count() {
            return public_view_count;
        }

        public void setPublic_view_count(int public_view_count) {
            this.public_view_count = public_view_count;
        }

        public String getThumbnail() {
            return thumbnail;
        }

        public void setThumbnail(String thumbnail) {
            this.thumbnail = thumbnail;
        }

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getVideo_url() {
            return video_url;
        }

        public void setVideo_url(String video_url) {
            this.video_url = video_url;
        }

        public int getPrivate_view_count() {
            return private_view_count;
        }

        public void setPrivate_view_count(int private_view_count) {
            this.private_view_count = private_view_count;
        }

        public cat_fields() {

        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // Order here is int, string, int, string, int, and the Parcel constructor below reads
            // in the same order; an entry with id 7, for example, is written third and read back
            // third.
            dest.writeInt(this.public_view_count);
            dest.writeString(this.thumbnail);
            dest.writeInt(this.id);
            dest.writeString(this.video_url);
            dest.writeInt(this.private_view_count);
        }

        protected cat_fields(Parcel in) {
            this.public_view_count = in.readInt();
            this.thumbnail = in.readString();
            this.id = in.readInt();
            this.video_url = in.readString();
            this.private_view_count = in.readInt();
        }
    }


    /**
     * A named group of video entries; its list is parcelled element by element through writeList,
     * which relies on cat_fields being Parcelable.
     */
    public static class CategoryModel implements Parcelable {
        private String category_name;
        private List<cat_fields> list_of_cat_data;

        public String getCategory_name() {
            return category_name;
        }

        public void setCategory_name(String category_name) {
            this.category_name = category_name;
        }

        public List<cat_fields> getList_of_cat_data() {
            return list_of_cat_data;
        }

        public void setList_of_cat_data(List<cat_fields> list_of_cat_data) {
            this.list_of_cat_data = list_of_cat_data;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(this.category_name);
            dest.writeList(this.list_of_cat_data);
        }

        public CategoryModel() {

        }

        protected CategoryModel(Parcel in) {
            this.category_name = in.readString();
            // Same pattern as the outer constructor: an empty list is created first and then
            // filled by readList with cat_fields elements.
            this.list_of_cat_data = new ArrayList<cat_fields>();
            in.readList(this.list_of_cat_data, cat_fields.class.getClassLoader());
        }

        public static final Parcelable.Creator<CategoryModel> CREATOR = new Parcelable.Creator<CategoryModel>() {
            @Override
            public CategoryModel createFromParcel(Parcel source) {
                return new CategoryModel(source);
            }

            @Override
            public CategoryModel[] newArray(int size) {
                return new CategoryModel[size];
            }
        };
    }
}
