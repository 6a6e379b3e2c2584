package tv.melsadex.adserver.parser.json.jsonSettings;

import com.google.gson.JsonObject;
import com.google.gson.annotations.SerializedName;

/**
 * Settings of an ad: values (format, sizes), behaviors and UI components, each read by its
 * Content* class.
 */
public class JsonAdSettings {

    @SerializedName("values")
    public JsonObject mValues;

    @SerializedName("behavior")
    public JsonObject mBehavior;

    @SerializedName("components")
    public JsonObject mComponents;
}
