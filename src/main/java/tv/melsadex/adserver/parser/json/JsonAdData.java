package tv.melsadex.adserver.parser.json;

import com.google.gson.annotations.SerializedName;

import tv.melsadex.adserver.parser.json.jsonSettings.JsonAdSettings;

/**
 * One ad: its type ("VastXml" or "DisplayXml"), its XML content and its display settings.
 */
public class JsonAdData {

    @SerializedName("type")
    private String type;

    @SerializedName("content")
    private String content;

    @SerializedName("settings")
    private JsonAdSettings settings;

    public String getType() {
        return type;
    }

    public String getContent() {
        return content;
    }

    public JsonAdSettings getSettings() {
        return settings;
    }

    @Override
    public String toString() {
        return "JsonAdData{type=" + type + "}";
    }
}
