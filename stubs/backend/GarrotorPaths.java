// Part of the stand-in for the app's own backend server: the ad server of the ad SDK com.garrotor.advert, which the
// app's Verve banner and interstitial screens reach at <local server>/garrotor/ when the app is pointed at a local
// server. garrotor/adlink?b=<keyword>&size=<w>x<h> answers the creative of the keyword's ad from the data file
// garrotor.json, with the requested size written into it, or an empty answer (no fill) for a keyword without an ad;
// it counts the requests of each keyword. garrotor/pictures/<name> answers the content of a creative's picture.
package backend;

import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class GarrotorPaths implements BackendServer.Area {

    private static final String PREFIX = "/garrotor/";

    private final JsonObject data;
    private final Map<String, Integer> mRequests = new ConcurrentHashMap<String, Integer>();

    public GarrotorPaths(BackendServer server) {
        try {
            data = server.data("garrotor.json").getAsJsonObject();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /** How many ads were asked for this keyword. */
    public int requests(String keyword) {
        return mRequests.getOrDefault(keyword, 0);
    }

    @Override
    public BackendServer.Response route(String path, JsonObject body, String headerEmail) {
        if (!path.startsWith(PREFIX)) {
            return null;
        }
        if (path.startsWith(PREFIX + "pictures/")) {
            return picture(path.substring((PREFIX + "pictures/").length()));
        }
        switch (path.substring(PREFIX.length())) {
            case "adlink":
                return ad(body);
            default:
                return BackendServer.error(404, "Not found: " + path);
        }
    }

    private BackendServer.Response picture(String name) {
        JsonObject pictures = data.getAsJsonObject("pictures");
        return pictures.has(name) ? BackendServer.ok(pictures.get(name)) : BackendServer.error(404, "No picture " + name);
    }

    private BackendServer.Response ad(JsonObject body) {
        String keyword = BackendServer.text(body, "b");
        if (keyword == null) {
            return BackendServer.error(400, "No keyword");
        }
        mRequests.merge(keyword, 1, Integer::sum);
        JsonObject ads = data.getAsJsonObject("ads");
        if (!ads.has(keyword)) {
            return BackendServer.ok(new JsonPrimitive(""));
        }
        String[] size = String.valueOf(BackendServer.text(body, "size")).split("x");
        String creative = ads.get(keyword).getAsString().replace("{width}", size[0])
                .replace("{height}", size.length > 1 ? size[1] : "");
        return BackendServer.ok(new JsonPrimitive(creative));
    }
}
