// Part of the stand-in for the app's own backend server: the ad server of the ad SDK com.nordenor, which the app's
// Epom screens reach at <local server>/nordenor/ (their ParamsType.AD_SERVER_URL when the app is pointed at a local
// server). Its ad request (nordenor/ads-api/v3/?key=<placement>&format=<ad type>) answers the network and keys that
// serve the placement, from the data file nordenor.json; a placement it does not know has no ad (404). It counts the
// requests of each placement. With a beacon host set, an answer carries the placement's beacons there, one set per
// event (impression, no impression, click, ad opportunity).
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class NordenorPaths implements BackendServer.Area {

    private final JsonObject placements;
    private final Map<String, Integer> requests = new ConcurrentHashMap<String, Integer>();
    /** Where the answers' beacons go, e.g. https://127.0.0.1:PORT; none when null. */
    public volatile String beaconHost;

    public NordenorPaths(BackendServer server) {
        try {
            placements = server.data("nordenor.json").getAsJsonObject();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    @Override
    public BackendServer.Response route(String path, JsonObject body, String headerEmail) {
        if (!path.equals("/nordenor/ads-api/v3")) {
            return null;
        }
        String placement = BackendServer.text(body, "key");
        if (placement == null) {
            return BackendServer.error(400, "key is missing");
        }
        requests.merge(placement, 1, Integer::sum);
        if (!placements.has(placement)) {
            return BackendServer.error(404, "No ad for " + placement);
        }
        JsonObject answer = placements.getAsJsonObject(placement).deepCopy();
        if (beaconHost != null) {
            JsonObject beacons = new JsonObject();
            for (String set : new String[] {"IMPRESSION", "NO_IMPRESSION", "CLICK", "AD_OPPORTUNITY"}) {
                JsonArray urls = new JsonArray();
                urls.add(beaconHost + "/beacons/" + set.toLowerCase() + "?placement=" + placement);
                beacons.add(set, urls);
            }
            answer.add("BEACONS", beacons);
        }
        return BackendServer.ok(answer);
    }

    /** How many ad requests the placement got. */
    public int requests(String placement) {
        Integer count = requests.get(placement);
        return count == null ? 0 : count;
    }
}
