// Part of the stand-in for the app's own backend server: the manifest server of the ad SDK com.pelmevex, which the
// app's PelmeVex screen (get_yoobux.ads_type.video.PelmeVexAd) reaches at <local server>/pelmevex/manifest/ when the
// app is pointed at a local server. pelmevex/manifest/<app id> answers the app's placements and their ads from the
// data file pelmevex.json (404 for an app it does not know), each asset named there given as its url on the asset
// host (the stand-in pelmevex.AssetHost, whose address a test sets) and its size.
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.util.Map;

public class PelmevexPaths implements BackendServer.Area {

    private static final String PREFIX = "/pelmevex/manifest/";

    private final JsonObject data;
    /** Where the assets are fetched from, e.g. http://127.0.0.1:PORT. */
    public volatile String assetHost;

    public PelmevexPaths(BackendServer server) {
        try {
            data = server.data("pelmevex.json").getAsJsonObject();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    @Override
    public BackendServer.Response route(String path, JsonObject body, String headerEmail) {
        if (!path.startsWith(PREFIX)) {
            return null;
        }
        String appId = path.substring(PREFIX.length());
        JsonObject apps = data.getAsJsonObject("apps");
        if (!apps.has(appId)) {
            return BackendServer.error(404, "No app " + appId);
        }
        JsonObject placements = new JsonObject();
        for (Map.Entry<String, JsonElement> placement : apps.getAsJsonObject(appId).entrySet()) {
            JsonArray ads = new JsonArray();
            for (JsonElement element : placement.getValue().getAsJsonArray()) {
                JsonObject ad = element.getAsJsonObject().deepCopy();
                String main = ad.remove("asset").getAsString();
                ad.addProperty("url", assetHost + "/assets/" + main);
                ad.addProperty("size", size(main));
                if (ad.has("assets")) {
                    JsonArray more = new JsonArray();
                    for (JsonElement name : ad.remove("assets").getAsJsonArray()) {
                        JsonObject asset = new JsonObject();
                        asset.addProperty("url", assetHost + "/assets/" + name.getAsString());
                        asset.addProperty("size", size(name.getAsString()));
                        more.add(asset);
                    }
                    ad.add("assets", more);
                }
                ads.add(ad);
            }
            placements.add(placement.getKey(), ads);
        }
        JsonObject out = new JsonObject();
        out.add("placements", placements);
        return BackendServer.ok(out);
    }

    private int size(String asset) {
        return data.getAsJsonObject("assets").get(asset).getAsString().getBytes(StandardCharsets.UTF_8).length;
    }
}
