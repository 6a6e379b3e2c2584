// Part of the stand-in for the app's own backend server: the settings' paths. Notification preferences are stored
// per user; the FAQ, the help and contest pages come from the data file settings.json, the winnings notified so far
// are its starting figure plus the cash prizes paid since (FantasyPaths). Referral: a user asking without a code
// gets their own invite code; a new user who enters a friend's code gets the referral coins, and so does the friend,
// once per user and per device.
package backend;

import com.google.gson.JsonObject;

import java.io.IOException;
import java.security.SecureRandom;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public class SettingsPaths implements BackendServer.Area {

    private final BackendServer server;
    private final SecureRandom random = new SecureRandom();
    /** Invite codes given out, and the email of their owners. */
    private final Map<String, String> codeOwners = new ConcurrentHashMap<String, String>();
    private final Map<String, String> ownCodes = new ConcurrentHashMap<String, String>();
    /** Users and devices that have used a friend's code. */
    private final Set<String> referred = ConcurrentHashMap.newKeySet();

    public SettingsPaths(BackendServer server) {
        this.server = server;
    }

    @Override
    public BackendServer.Response route(String path, JsonObject body, String headerEmail) {
        switch (path) {
            case "/user/preference":
                return preference(body, headerEmail);
            case "/user/yoo_referral":
                return referral(body, headerEmail);
            case "/second_chance/faq":
                return data("faq");
            case "/help.php":
                return page("help_page");
            case "/promo":
                return page("promo_page");
            case "/lottery/winner":
                JsonObject out = new JsonObject();
                BackendServer.Response notified = data("winnings_notified");
                if (notified.status != 200) {
                    return notified;
                }
                out.addProperty("winning_amount", String.format(Locale.US, "%,d",
                        notified.body.getAsLong() + server.area(FantasyPaths.class).paidPrizes()));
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

    private synchronized BackendServer.Response referral(JsonObject body, String headerEmail) {
        BackendServer.User user = server.signedInUser(body, headerEmail);
        if (user == null) {
            return BackendServer.error(401, "Please sign in again.");
        }
        String code = BackendServer.text(body, "referral_code");
        String device = BackendServer.text(body, "device_id");
        JsonObject out = new JsonObject();
        if (code == null || code.trim().isEmpty()) {
            String own = ownCodes.get(user.email);
            if (own == null) {
                do {
                    own = String.format("%06X", random.nextInt(0x1000000));
                } while (codeOwners.containsKey(own));
                ownCodes.put(user.email, own);
                codeOwners.put(own, user.email);
            }
            out.addProperty("code", own);
            BackendServer.Response link = data("play_store_link");
            out.add("play_store_link", link.body);
            return link.status == 200 ? BackendServer.ok(out) : link;
        }
        String owner = codeOwners.get(code.trim().toUpperCase());
        if (owner == null) {
            return BackendServer.error(400, "This referral code is not valid.");
        }
        if (owner.equals(user.email)) {
            return BackendServer.error(400, "You cannot use your own referral code.");
        }
        if (referred.contains("user:" + user.email) || (device != null && referred.contains("device:" + device))) {
            return BackendServer.error(400, "A referral code was already used on this account or device.");
        }
        BackendServer.Response coins = data("referral_coins");
        if (coins.status != 200) {
            return coins;
        }
        referred.add("user:" + user.email);
        if (device != null) {
            referred.add("device:" + device);
        }
        server.changeCoins(user, coins.body.getAsDouble(), "Referral code of a friend");
        BackendServer.User friend = server.user(owner);
        if (friend != null) {
            server.changeCoins(friend, coins.body.getAsDouble(), "Referral of a friend");
        }
        out.addProperty("success", true);
        out.addProperty("total_coins", user.coins);
        return BackendServer.ok(out);
    }

    /** The user's own referral code, once the app has asked for it; else null. */
    public String referralCode(String email) {
        return ownCodes.get(email);
    }

    /** A page of the data file, sent as a web page. */
    private BackendServer.Response page(String key) {
        BackendServer.Response page = data(key);
        return page.status != 200 ? page : new BackendServer.Response(200, page.body, "text/html");
    }

    private BackendServer.Response data(String key) {
        try {
            return BackendServer.ok(server.data("settings.json").getAsJsonObject().get(key));
        } catch (IOException e) {
            return BackendServer.error(500, "No data.");
        }
    }
}
