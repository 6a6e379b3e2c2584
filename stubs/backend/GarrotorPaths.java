// Part of the stand-in for the app's own backend server: the ad server of the ad SDK com.garrotor.advert, which the
// app's Verve banner and interstitial screens reach at <local server>/garrotor/ when the app is pointed at a local
// server. garrotor/adlink?b=<keyword>&size=<w>x<h> answers the creative of the keyword's ad from the data file
// garrotor.json, with the requested size written into it, or an empty answer (no fill) for a keyword without an ad;
// it counts the requests of each keyword. garrotor/pictures/<name> answers the content of a creative's picture.
// garrotor/payloads is the SDK's payload sink: it keeps each payload of a delivery {"payloads":[...]} it accepts; a
// test may have it refuse the next delivery (status 500).
package backend;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ConcurrentHashMap;

public class GarrotorPaths implements BackendServer.Area {

    private static final String PREFIX = "/garrotor/";

    private final JsonObject data;
    private final Map<String, Integer> mRequests = new ConcurrentHashMap<String, Integer>();
    private final List<JsonObject> mPayloads = new CopyOnWriteArrayList<JsonObject>();
    private volatile int mDeliveries;
    private volatile boolean mRefuseNext;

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

    /** The payloads of the accepted deliveries, oldest first. */
    public List<JsonObject> payloads() {
        return new ArrayList<JsonObject>(mPayloads);
    }

    /** How many deliveries arrived, refused ones included. */
    public int deliveries() {
        return mDeliveries;
    }

    /** The next delivery is refused. */
    public void refuseNextDelivery() {
        mRefuseNext = true;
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
            case "payloads":
                return payloads(body);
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

    private synchronized BackendServer.Response payloads(JsonObject body) {
        mDeliveries++;
        if (mRefuseNext) {
            mRefuseNext = false;
            return BackendServer.error(500, "Delivery refused");
        }
        if (!body.has("payloads") || !body.get("payloads").isJsonArray()) {
            return BackendServer.error(400, "No payloads");
        }
        for (JsonElement payload : body.getAsJsonArray("payloads")) {
            mPayloads.add(payload.getAsJsonObject());
        }
        JsonObject out = new JsonObject();
        out.addProperty("received", body.getAsJsonArray("payloads").size());
        return BackendServer.ok(out);
    }
}
