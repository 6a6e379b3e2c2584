// Part of the stand-in for the app's own backend server: the settings' paths. Notification preferences are stored
// per user; the FAQ and the winnings notified so far come from the data file settings.json.
package backend;

import com.google.gson.JsonObject;

import java.io.IOException;

public class SettingsPaths implements BackendServer.Area {

    private final BackendServer server;

    public SettingsPaths(BackendServer server) {
        this.server = server;
    }

    @Override
    public BackendServer.Response route(String path, JsonObject body, String headerEmail) {
        switch (path) {
            case "/user/preference":
                return preference(body, headerEmail);
            case "/second_chance/faq":
                return data("faq");
            case "/lottery/winner":
                JsonObject out = new JsonObject();
                BackendServer.Response notified = data("winnings_notified");
                if (notified.status != 200) {
                    return notified;
                }
                out.add("winning_amount", notified.body);
                return BackendServer.ok(out);
            default:
                return null;
        }
    }

    /** Stores the preferences the body holds (a POST) and answers the user's stored ones. */
    private BackendServer.Response preference(JsonObject body, String headerEmail) {
        BackendServer.User user = server.signedInUser(body, headerEmail);
        if (user == null) {
            return BackendServer.error(401, "Please sign in again.");
        }
        if (body.has("jackpot_drawing")) {
            user.jackpotDrawing = body.get("jackpot_drawing").getAsBoolean();
        }
        if (body.has("jackpot_frenzy")) {
            user.jackpotFrenzy = body.get("jackpot_frenzy").getAsBoolean();
        }
        JsonObject out = new JsonObject();
        out.addProperty("jackpot_drawing", user.jackpotDrawing);
        out.addProperty("jackpot_frenzy", user.jackpotFrenzy);
        return BackendServer.ok(out);
    }

    private BackendServer.Response data(String key) {
        try {
            return BackendServer.ok(server.data("settings.json").getAsJsonObject().get(key));
        } catch (IOException e) {
            return BackendServer.error(500, "No data.");
        }
    }
}
