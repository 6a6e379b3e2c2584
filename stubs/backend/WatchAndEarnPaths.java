// Part of the stand-in of the app's own backend (see BackendServer): the Watch & Earn paths. The earning options, the
// ad-cycle settings (providers, placements, coins per impression) and the premium videos come from
// watch_and_earn.json; the coins a user earns are computed from the impressions the app reports. It also stands in for
// the fraud tracker's impression pixel, which the app calls here when it is pointed at this server.
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.time.LocalDate;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public class WatchAndEarnPaths implements BackendServer.Area {

    private final BackendServer server;
    /** The served settings, from watch_and_earn.json (tests may change them). */
    public final JsonObject data;
    /** The day each user last checked in. */
    private final Map<String, LocalDate> checkIns = new ConcurrentHashMap<String, LocalDate>();
    /** The impression pixels received, as "provider placement supply-type", oldest first. */
    public final List<String> impressionPixels = new CopyOnWriteArrayList<String>();
    /** The premium videos each user watched to the end, as reported with the rewards: video id to times. */
    public final Map<String, Map<Integer, Integer>> premiumViews = new ConcurrentHashMap<String, Map<Integer, Integer>>();
    /** Set when the app must be updated: the reward answer tells the app so. */
    public volatile boolean forceAppUpdate;
    /**
     * The names of the providers the ad cycle runs, in turn, from the data's cycle and its other providers; null runs
     * the data's cycle.
     */
    public volatile List<String> cycleProviders;

    public WatchAndEarnPaths(BackendServer server) {
        this.server = server;
        try {
            data = server.data("watch_and_earn.json").getAsJsonObject();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    @Override
    public BackendServer.Response route(String path, JsonObject body, String headerEmail) {
        switch (path) {
            case "/lottery/yoocoins_info":
                return coinsInfo(body, headerEmail);
            case "/second_chance/daily_checkin_reward":
                return dailyCheckIn(body, headerEmail);
            case "/second_chance/commercial_video_reward_apidx":
                return videoReward(body, headerEmail);
            case "/premium/listing":
                return premiumListing(body, headerEmail);
            case "/premium/content":
                return premiumContent(body, headerEmail);
            case "/card/info":
                return cardInfo(body, headerEmail);
            case "/pixalate/i":
                return impressionPixel(body);
            default:
                return null;
        }
    }

    /** The earning options (the hub) and the settings of the ad cycle, with the user's coins. */
    private BackendServer.Response coinsInfo(JsonObject body, String headerEmail) {
        BackendServer.User user = server.signedInUser(body, headerEmail);
        if (user == null) {
            return BackendServer.error(401, "Please sign in again.");
        }
        JsonObject out = new JsonObject();
        out.add("hot_icon_image", data.get("hot_icon_image"));
        out.add("yoo_info", data.get("earning_options"));
        out.add("time_based_pc_ratio", data.get("time_based_pc_ratio"));
        out.add("is_enable_randomization", data.get("is_enable_randomization"));
        out.add("smart_request", data.get("smart_request"));
        out.addProperty("total_coins", user.coins);
        out.add("videos_details", videosDetails());
        return BackendServer.ok(out);
    }

    /** The settings of the ad cycle, its providers those named in cycleProviders when it is set. */
    private JsonObject videosDetails() {
        JsonObject details = data.getAsJsonObject("videos_details");
        List<String> names = cycleProviders;
        if (names == null) {
            return details;
        }
        JsonArray known = new JsonArray();
        known.addAll(details.getAsJsonArray("videos_priority"));
        known.addAll(data.getAsJsonArray("other_providers"));
        JsonArray priority = new JsonArray();
        for (String name : names) {
            for (JsonElement provider : known) {
                if (name.equals(provider.getAsJsonObject().get("value").getAsString())) {
                    priority.add(provider);
                }
            }
        }
        JsonObject out = details.deepCopy();
        out.add("videos_priority", priority);
        return out;
    }

    /** The ad networks of a cycle that another screen runs (the scan confirmation's "scan_ads"). */
    private BackendServer.Response cardInfo(JsonObject body, String headerEmail) {
        if (server.signedInUser(body, headerEmail) == null) {
            return BackendServer.error(401, "Please sign in again.");
        }
        JsonObject sources = data.getAsJsonObject("card_info");
        String source = BackendServer.text(body, "source_type");
        if (source == null || !sources.has(source)) {
            return BackendServer.error(400, "Unknown source: " + source);
        }
        return BackendServer.ok(sources.get(source));
    }

    /** Adds the day's check-in coins once a day. */
    private BackendServer.Response dailyCheckIn(JsonObject body, String headerEmail) {
        BackendServer.User user = server.signedInUser(body, headerEmail);
        if (user == null) {
            return BackendServer.error(401, "Please sign in again.");
        }
        LocalDate today = LocalDate.now();
        if (today.equals(checkIns.put(user.email, today))) {
            return BackendServer.error(400, "You have already checked in today.");
        }
        int coins = data.get("daily_checkin_coins").getAsInt();
        server.changeCoins(user, coins, "Daily check-in");
        JsonObject out = new JsonObject();
        out.addProperty("coins", user.coins);
        out.addProperty("message", "You earned " + coins + " coins.");
        return BackendServer.ok(out);
    }

    /**
     * Adds the coins the reported impressions earn: each ad type's impressions divided by that type's cycle count; keeps
     * the premium videos watched to the end.
     */
    private BackendServer.Response videoReward(JsonObject body, String headerEmail) {
        BackendServer.User user = server.signedInUser(body, headerEmail);
        if (user == null) {
            return BackendServer.error(401, "Please sign in again.");
        }
        JsonObject details = data.getAsJsonObject("videos_details");
        double earned = impressions(body, "video_impression_apidx") / details.get("video_cycle_count").getAsDouble()
                + impressions(body, "banner_impression_apidx") / details.get("banner_cycle_count").getAsDouble()
                + impressions(body, "interstitialrgh_imprsn_listqwert")
                / details.get("interstitial_cycle_count").getAsDouble();
        server.changeCoins(user, earned, "Ads watched");
        if (body.has("premium_content_list")) {
            Map<Integer, Integer> views = premiumViews.computeIfAbsent(user.email,
                    email -> new ConcurrentHashMap<Integer, Integer>());
            for (JsonElement video : body.getAsJsonArray("premium_content_list")) {
                views.merge(video.getAsJsonObject().get("id").getAsInt(),
                        video.getAsJsonObject().get("count").getAsInt(), Integer::sum);
            }
        }
        JsonObject out = new JsonObject();
        out.addProperty("force_app_update", forceAppUpdate);
        out.addProperty("coins", user.coins);
        return BackendServer.ok(out);
    }

    /** Sums the counts of a list of {provider: [{name, count, request_count}]}. */
    private static int impressions(JsonObject body, String key) {
        int count = 0;
        if (body.has(key)) {
            for (JsonElement provider : body.getAsJsonArray(key)) {
                for (Map.Entry<String, JsonElement> buyers : provider.getAsJsonObject().entrySet()) {
                    for (JsonElement buyer : buyers.getValue().getAsJsonArray()) {
                        count += buyer.getAsJsonObject().get("count").getAsInt();
                    }
                }
            }
        }
        return count;
    }

    /** The fraud tracker's impression pixel (its stand-in): advertiser, placement and supply type. */
    private BackendServer.Response impressionPixel(JsonObject body) {
        impressionPixels.add(BackendServer.text(body, "avid") + " " + BackendServer.text(body, "kv5") + " "
                + BackendServer.text(body, "kv24"));
        return BackendServer.ok(new JsonObject());
    }

    private BackendServer.Response premiumListing(JsonObject body, String headerEmail) {
        if (server.signedInUser(body, headerEmail) == null) {
            return BackendServer.error(401, "Please sign in again.");
        }
        return BackendServer.ok(data.get("premium"));
    }

    /** The videos of one category. */
    private BackendServer.Response premiumContent(JsonObject body, String headerEmail) {
        if (server.signedInUser(body, headerEmail) == null) {
            return BackendServer.error(401, "Please sign in again.");
        }
        String category = BackendServer.text(body, "category");
        JsonArray shows = new JsonArray();
        for (JsonElement show : data.getAsJsonObject("premium").getAsJsonArray("shows")) {
            if (show.getAsJsonObject().get("channel").getAsString().equals(category)) {
                shows.add(show);
            }
        }
        return BackendServer.ok(shows);
    }
}
