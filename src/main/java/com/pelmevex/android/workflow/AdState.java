/*
 * Turns one manifest ad entry into fields. Later, downloads maps its main url and asset urls to
 * files in the cache folder and remembers the main file's path for AdViewActivity. Missing text
 * fields become empty strings, except type, which defaults to video, and clickUrl, which defaults
 * to null. Missing sizes become 0.
 */
package com.pelmevex.android.workflow;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * One ad of a placement as the manifest describes it: its ids, its kind ("video" or "html"), its
 * main asset, the other assets it needs, where a click goes and which viewability trackers apply.
 * The local files are set once the assets are downloaded.
 */
public class AdState {

    /**
     * Any other type, such as "html", makes isVideo false, and the ad is shown as a web page.
     */
    public static final String TYPE_VIDEO = "video";

    private final String placement;
    private final String adId;
    private final String creativeId;
    private final String orderId;
    private final String lineItemId;
    private final String zone;
    private final String code;
    private final String type;
    private final String mainUrl;
    private final long mainSize;
    private final String clickUrl;
    private final boolean rewarded;
    private final boolean moat;
    private final boolean ias;
    private final List<String> assetUrls = new ArrayList<>();
    private final List<Long> assetSizes = new ArrayList<>();
    /**
     * Null until downloads runs. It is the only field that changes after construction.
     */
    private String mainFile;

    public AdState(String placement, JSONObject json) {
        this.placement = placement;
        adId = json.optString("adId");
        creativeId = json.optString("creativeId");
        orderId = json.optString("orderId");
        lineItemId = json.optString("lineItemId");
        zone = json.optString("zone");
        code = json.optString("code");
        type = json.optString("type", TYPE_VIDEO);
        mainUrl = json.optString("url");
        mainSize = json.optLong("size", 0);
        // With a null fallback, a missing clickUrl stays null instead of becoming an empty string.
        clickUrl = json.optString("clickUrl", null);
        rewarded = json.optBoolean("rewarded", false);
        JSONObject viewability = json.optJSONObject("viewability");
        // Both trackers stay off unless a viewability object turns them on.
        moat = viewability != null && viewability.optBoolean("moat", false);
        ias = viewability != null && viewability.optBoolean("ias", false);
        JSONArray assets = json.optJSONArray("assets");
        if (assets != null) {
            for (int i = 0; i < assets.length(); i++) {
                JSONObject asset = assets.optJSONObject(i);
                // Entries without a url are skipped. Urls and sizes are added together, so the
                // same index refers to the same asset in both lists.
                if (asset != null && asset.has("url")) {
                    assetUrls.add(asset.optString("url"));
                    assetSizes.add(asset.optLong("size", 0));
                }
            }
        }
    }

    /**
     * The downloads the ad needs, into the given folder: the main asset first.
     */
    public DownloadSet downloads(String baseDir, DownloadSet.Listener listener) {
        DownloadSet set = new DownloadSet(listener);
        // The path is recorded here, before any byte is downloaded. AdViewActivity later checks
        // that the file exists.
        mainFile = localFile(baseDir, mainUrl);
        set.add(new DownloadItem(mainUrl, mainFile, mainSize));
        for (int i = 0; i < assetUrls.size(); i++) {
            set.add(new DownloadItem(assetUrls.get(i), localFile(baseDir, assetUrls.get(i)), assetSizes.get(i)));
        }
        return set;
    }

    /**
     * Removes whitespace, names the file after the hex form of the url's String hashCode, and
     * keeps an extension only from the part before the query. For example, "cdn/a/clip.mp4?x=1"
     * gives baseDir + "/" + hex + ".mp4". A dot that appears only before the last slash, as in
     * "cdn.net/video", gives no extension.
     */
    private static String localFile(String baseDir, String url) {
        String name = url.replaceAll("\\s", "");
        int query = name.indexOf('?');
        String extension = "";
        int dot = (query > 0 ? name.substring(0, query) : name).lastIndexOf('.');
        if (dot > name.lastIndexOf('/')) {
            extension = (query > 0 ? name.substring(dot, query) : name.substring(dot));
        }
        return baseDir + "/" + Integer.toHexString(name.hashCode()) + extension;
    }

    public boolean isVideo() {
        return TYPE_VIDEO.equals(type);
    }

    public String getPlacement() {
        return placement;
    }

    public String getAdId() {
        return adId;
    }

    public String getCreativeId() {
        return creativeId;
    }

    public String getOrderId() {
        return orderId;
    }

    public String getLineItemId() {
        return lineItemId;
    }

    public String getZone() {
        return zone;
    }

    public String getCode() {
        return code;
    }

    public String getMainFile() {
        return mainFile;
    }

    public String getClickUrl() {
        return clickUrl;
    }

    public boolean isRewarded() {
        return rewarded;
    }

    public boolean useMoat() {
        return moat;
    }

    public boolean useIas() {
        return ias;
    }
}
