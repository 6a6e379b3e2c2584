// Part of the stand-in of the app's own backend (see BackendServer): the offer wall's paths, and the stand-in of the
// outside real-time offer feed, which the app calls here when it is pointed at this server. The offers, their
// instructions and the help questions come from offer_wall.json; the users' ids, clicks and offer counts are kept here.
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicInteger;

public class OfferWallPaths implements BackendServer.Area {

    private final BackendServer server;
    private final JsonObject data;
    /** The offer-wall id given to each user. */
    private final Map<String, String> userIds = new ConcurrentHashMap<String, String>();
    private final AtomicInteger nextUserId = new AtomicInteger(1);
    /** The offers each user clicked, oldest first. */
    public final Map<String, List<JsonObject>> clicks = new ConcurrentHashMap<String, List<JsonObject>>();
    /** The users who clicked each offer. */
    private final Map<String, Set<String>> offerUsers = new ConcurrentHashMap<String, Set<String>>();

    public OfferWallPaths(BackendServer server) {
        this.server = server;
        try {
            data = server.data("offer_wall.json").getAsJsonObject();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    @Override
    public BackendServer.Response route(String path, JsonObject body, String headerEmail) {
        switch (path) {
            case "/appthis/real-time-feed/v1":
                return feed(body);
            case "/second_chance/appthis_offers":
            case "/second_chance/appthis_instructions_faq":
            case "/second_chance/appthis_offer_details":
            case "/second_chance/appthis_history":
            case "/second_chance/appthis_faq":
                BackendServer.User user = server.signedInUser(body, headerEmail);
                if (user == null) {
                    return BackendServer.error(401, "Please sign in again.");
                }
                return signedIn(path, body, user);
            default:
                return null;
        }
    }

    private BackendServer.Response signedIn(String path, JsonObject body, BackendServer.User user) {
        switch (path) {
            case "/second_chance/appthis_offers":
                return offerSettings(body, user);
            case "/second_chance/appthis_instructions_faq":
                return instructions(body);
            case "/second_chance/appthis_offer_details":
                return click(body, user);
            case "/second_chance/appthis_history":
                return history(user);
            default:
                JsonObject out = new JsonObject();
                out.add("faqs", data.get("faqs"));
                return BackendServer.ok(out);
        }
    }

    /** The user's offer-wall id and how many offers the feed holds for the user's country. */
    private BackendServer.Response offerSettings(JsonObject body, BackendServer.User user) {
        String country = BackendServer.text(body, "country");
        int campaigns = 0;
        for (JsonElement offer : data.getAsJsonArray("offers")) {
            if (campaignFor(offer.getAsJsonObject(), country) != null) {
                campaigns++;
            }
        }
        JsonObject out = new JsonObject();
        out.addProperty("user_id", userIds.computeIfAbsent(user.email, email -> "yoo" + nextUserId.getAndIncrement()));
        out.addProperty("total_campaigns", campaigns);
        return BackendServer.ok(out);
    }

    /** The outside feed: up to total_campaigns offers (all for 0), each with its click address on this server. */
    private BackendServer.Response feed(JsonObject body) {
        String total = BackendServer.text(body, "total_campaigns");
        int limit = total == null || total.isEmpty() ? 0 : Integer.parseInt(total);
        JsonObject offers = new JsonObject();
        for (JsonElement element : data.getAsJsonArray("offers")) {
            if (limit > 0 && offers.size() == limit) {
                break;
            }
            JsonObject offer = element.getAsJsonObject().deepCopy();
            offer.remove("instructions");
            offer.remove("faq");
            offer.addProperty("tracking_url", server.address() + "/appthis/click?offer=" + offer.get("id").getAsString());
            offers.add(offer.get("id").getAsString(), offer);
        }
        JsonObject out = new JsonObject();
        out.add("payout_yoobux_conversion", data.get("payout_yoobux_conversion"));
        out.add("offers_list", offers);
        return BackendServer.ok(out);
    }

    /** How the offer works, how many users took it so far, and its questions. */
    private BackendServer.Response instructions(JsonObject body) {
        JsonObject offer = offer(BackendServer.text(body, "offer_id"));
        if (offer == null) {
            return BackendServer.error(404, "This offer is no longer available.");
        }
        Set<String> users = offerUsers.get(offer.get("id").getAsString());
        JsonObject out = new JsonObject();
        out.add("instructions", offer.get("instructions"));
        out.addProperty("offer_count", users == null ? 0 : users.size());
        out.add("faq", offer.get("faq"));
        return BackendServer.ok(out);
    }

    /** Keeps the user's click on an offer. */
    private BackendServer.Response click(JsonObject body, BackendServer.User user) {
        JsonObject offer = offer(BackendServer.text(body, "offer_id"));
        if (offer == null) {
            return BackendServer.error(404, "This offer is no longer available.");
        }
        JsonObject click = new JsonObject();
        click.addProperty("offer_id", offer.get("id").getAsString());
        click.addProperty("click_id", BackendServer.text(body, "click_id"));
        click.addProperty("offer_name", BackendServer.text(body, "offer_name"));
        clicks.computeIfAbsent(user.email, email -> new CopyOnWriteArrayList<JsonObject>()).add(click);
        offerUsers.computeIfAbsent(offer.get("id").getAsString(), id -> ConcurrentHashMap.newKeySet()).add(user.email);
        JsonObject out = new JsonObject();
        out.addProperty("click_id", BackendServer.text(body, "click_id"));
        return BackendServer.ok(out);
    }

    /** The offers the user took, with the YooBux each pays. */
    private BackendServer.Response history(BackendServer.User user) {
        JsonArray history = new JsonArray();
        for (JsonObject click : clicks.getOrDefault(user.email, new CopyOnWriteArrayList<JsonObject>())) {
            JsonObject offer = offer(click.get("offer_id").getAsString());
            JsonObject row = new JsonObject();
            row.addProperty("offer_name", offer.get("name").getAsString());
            row.addProperty("yoo_bux", offer.getAsJsonArray("campaigns").get(0).getAsJsonObject().get("payout").getAsFloat()
                    * data.get("payout_yoobux_conversion").getAsInt());
            history.add(row);
        }
        JsonObject out = new JsonObject();
        out.add("tranc_history", history);
        return BackendServer.ok(out);
    }

    private JsonObject offer(String id) {
        for (JsonElement offer : data.getAsJsonArray("offers")) {
            if (offer.getAsJsonObject().get("id").getAsString().equals(id)) {
                return offer.getAsJsonObject();
            }
        }
        return null;
    }

    /** The offer's Android campaign for the country ("" matches every country), or null. */
    private static JsonObject campaignFor(JsonObject offer, String country) {
        for (JsonElement campaign : offer.getAsJsonArray("campaigns")) {
            JsonObject c = campaign.getAsJsonObject();
            if (c.get("platform").getAsString().equalsIgnoreCase("android")
                    && c.getAsJsonArray("countries").toString().contains(country == null ? "" : country)) {
                return c;
            }
        }
        return null;
    }
}
