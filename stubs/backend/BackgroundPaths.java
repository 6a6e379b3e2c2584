// Stand-in for the app's own backend server (see BackendServer): the paths of the app's background helpers, the
// list of ad units per screen that the home screen loads at its start.
package backend;

import com.google.gson.JsonObject;

import java.io.IOException;
import java.io.UncheckedIOException;

class BackgroundPaths implements BackendServer.Area {

    private final BackendServer mServer;

    BackgroundPaths(BackendServer server) {
        mServer = server;
    }

    @Override
    public BackendServer.Response route(String path, JsonObject body, String headerEmail) {
        switch (path) {
            case "/second_chance/screen_ads_test":
                return screenAds(body, headerEmail);
            default:
                return null;
        }
    }

    /** The ad server's domains and the ad unit shown on each screen (background.json). */
    private BackendServer.Response screenAds(JsonObject body, String headerEmail) {
        if (mServer.signedInUser(body, headerEmail) == null) {
            return BackendServer.error(401, "Please sign in again.");
        }
        try {
            JsonObject out = new JsonObject();
            out.add("results", mServer.data("background.json").getAsJsonObject().get("screen_ads"));
            return BackendServer.ok(out);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }
}
