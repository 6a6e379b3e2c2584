// Stands in for the coupon, second-chance and coin-game paths of the app's own backend server, which cannot be had
// here. Partners, their coupons and stores, the second-chance wheel and the coin games come from coupons.json; each
// user's coupons are redeemed once, a winning spin is claimed once, and a coin game costs the user its coins. It also
// serves the plain pages the app loads in its web views: a coupon's redeem page and the coin games' page, and the
// pictures the data names (media/vendors, media/coupons, media/games: one-colour PNG files beside the data).
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.ConcurrentHashMap;

public class CouponPaths implements BackendServer.Area {

    private final BackendServer mServer;
    private final JsonObject mData;
    /** Per user: the keys ("vendor/coupon_id") of the coupons redeemed, with the day they were redeemed. */
    private final Map<String, Map<String, String>> mRedeemed = new ConcurrentHashMap<String, Map<String, String>>();
    /** Users whose last spin matched and who have not claimed the prize yet. */
    private final Set<String> mUnclaimedWins = ConcurrentHashMap.newKeySet();
    /** The numbers a spin wins with; the data file's until a test holds another draw. */
    private volatile JsonArray mWinningNumbers;
    /** The wheel's answers wait until this completes (at once until a test holds them). */
    private volatile CompletableFuture<?> mSpinAnswered = CompletableFuture.completedFuture(null);

    public CouponPaths(BackendServer server) {
        mServer = server;
        try {
            mData = server.data("coupons.json").getAsJsonObject();
            mWinningNumbers = mData.getAsJsonObject("wheel").getAsJsonArray("winning_numbers");
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    @Override
    public BackendServer.Response route(String path, JsonObject body, String headerEmail) {
        JsonObject pictures = mData.getAsJsonObject("pictures");
        if (pictures.has(path.substring(1))) {
            try {
                return mServer.file(pictures.get(path.substring(1)).getAsString(), "image/png");
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
        }
        String[] parts = path.substring(1).split("/");
        boolean couponPath = parts[0].equals("coupon") || parts[0].equals("second_chance")
                || parts[0].equals("yoo_games") || parts[0].equals("coingames");
        if (!couponPath) {
            return null;
        }
        BackendServer.User user = mServer.signedInUser(body, headerEmail);
        switch (path) {
            case "/coupon/vendor":
                return user == null ? signIn() : BackendServer.ok(vendors(user, "vendors"));
            case "/second_chance/vendor":
                return user == null ? signIn() : BackendServer.ok(vendors(user, "second_chance_vendors"));
            case "/coupon/wallet/active":
                return user == null ? signIn() : BackendServer.ok(wallet(user, BackendServer.text(body, "cv_id")));
            case "/second_chance/wallet/active":
                return user == null ? signIn() : secondChanceWallet(BackendServer.text(body, "cv_id"));
            case "/second_chance/android_numbers":
                return user == null ? signIn() : wheelRange();
            case "/second_chance/android_game":
                return user == null ? signIn() : spin(user, body);
            case "/second_chance/redeem_ad":
                // the claimant is the signed-in user (header); the body's email is the winner's contact address
                BackendServer.User claimant = mServer.user(String.valueOf(headerEmail));
                return claimant == null || !mServer.isSignedIn(claimant.email) ? signIn() : redeemAd(claimant, body);
            case "/second_chance/timer_ad":
                return user == null ? signIn() : timerAdStores(body);
            case "/yoo_games":
                return user == null ? signIn() : games();
            case "/second_chance/coins_reduction":
                return user == null ? signIn() : payForGame(user, BackendServer.text(body, "game"));
            case "/second_chance/sca":
                return user == null ? signIn() : gameUrl(BackendServer.text(body, "gameType"));
            case "/coingames":
                return gamesPage(BackendServer.text(body, "game"));
            default:
                break;
        }
        if (parts.length == 5 && parts[0].equals("coupon") && parts[2].equals("vote")) {
            // the coupon's owner is the signed-in user (header); the body's email is where the coupon is sent
            BackendServer.User owner = mServer.user(String.valueOf(headerEmail));
            return owner == null || !mServer.isSignedIn(owner.email) ? signIn() : redeem(owner, parts[3], parts[4]);
        }
        if (parts.length == 3 && parts[0].equals("coupon") && parts[2].equals("geography")) {
            return user == null ? signIn() : stores("vendors", parts[1], body);
        }
        if (parts.length == 3 && parts[0].equals("coupon") && parts[2].equals("redeem")) {
            return redeemPage(parts[1]);
        }
        return null;
    }

    private static BackendServer.Response signIn() {
        return BackendServer.error(401, "Please sign in again.");
    }

    private JsonArray vendors(BackendServer.User user, String list) {
        JsonArray out = new JsonArray();
        for (JsonElement element : mData.getAsJsonArray(list)) {
            JsonObject vendor = element.getAsJsonObject().deepCopy();
            int unused = 0;
            for (JsonObject coupon : couponsOf(vendor.get("id").getAsString())) {
                if (!redeemed(user).containsKey(key(coupon))) {
                    unused++;
                }
            }
            vendor.addProperty("unused", unused);
            out.add(vendor);
        }
        return out;
    }

    private List<JsonObject> couponsOf(String vendorId) {
        List<JsonObject> out = new ArrayList<JsonObject>();
        for (JsonElement element : mData.getAsJsonArray("coupons")) {
            JsonObject coupon = element.getAsJsonObject();
            if (vendorId == null || coupon.get("vendor").getAsString().equals(vendorId)) {
                out.add(coupon);
            }
        }
        return out;
    }

    private JsonObject vendor(String id) {
        for (JsonElement element : mData.getAsJsonArray("vendors")) {
            if (element.getAsJsonObject().get("id").getAsString().equals(id)) {
                return element.getAsJsonObject();
            }
        }
        return null;
    }

    private static String key(JsonObject coupon) {
        return coupon.get("vendor").getAsString() + "/" + coupon.get("coupon_id").getAsString();
    }

    private Map<String, String> redeemed(BackendServer.User user) {
        return mRedeemed.computeIfAbsent(user.email, k -> new ConcurrentHashMap<String, String>());
    }

    /** The user's coupons of one vendor (all vendors without cv_id); "redeemed" holds the day of redemption. */
    private JsonArray wallet(BackendServer.User user, String vendorId) {
        JsonArray out = new JsonArray();
        for (JsonObject coupon : couponsOf(vendorId)) {
            out.add(offer(user, coupon));
        }
        return out;
    }

    /** The coupon with this id as the app parses an offer (a winning ticket's coupon, say). */
    JsonObject offer(BackendServer.User user, String couponId) {
        for (JsonObject coupon : couponsOf(null)) {
            if (coupon.get("id").getAsString().equals(couponId)) {
                return offer(user, coupon);
            }
        }
        return null;
    }

    private JsonObject offer(BackendServer.User user, JsonObject coupon) {
        JsonObject offer = new JsonObject();
        offer.addProperty("type", 0);
        offer.addProperty("id", coupon.get("id").getAsString());
        offer.addProperty("coupon_id", coupon.get("coupon_id").getAsString());
        offer.addProperty("title", coupon.get("title").getAsString());
        offer.addProperty("description", coupon.get("description").getAsString());
        offer.addProperty("image", coupon.get("image").getAsString());
        String day = redeemed(user).get(key(coupon));
        offer.addProperty("redeemed", day == null ? "" : day);
        offer.add("vendor", vendor(coupon.get("vendor").getAsString()));
        return offer;
    }

    /** Redeems the user's coupon once; a coupon already redeemed is refused ("email": "0"). */
    private BackendServer.Response redeem(BackendServer.User user, String vendorId, String couponId) {
        JsonObject coupon = null;
        for (JsonObject candidate : couponsOf(vendorId)) {
            if (candidate.get("coupon_id").getAsString().equals(couponId)) {
                coupon = candidate;
            }
        }
        if (coupon == null) {
            return BackendServer.error(404, "No such coupon.");
        }
        String today = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
        JsonObject out = new JsonObject();
        out.addProperty("email", redeemed(user).putIfAbsent(key(coupon), today) == null ? "1" : "0");
        return BackendServer.ok(out);
    }

    /**
     * The stores of a partner of the list (all its partners' for id 0), with their distance in miles from the position
     * sent.
     */
    private BackendServer.Response stores(String list, String vendorId, JsonObject body) {
        double latitude = Double.parseDouble(String.valueOf(BackendServer.text(body, "latitude")));
        double longitude = Double.parseDouble(String.valueOf(BackendServer.text(body, "longitude")));
        JsonArray out = new JsonArray();
        for (JsonElement vendor : mData.getAsJsonArray(list)) {
            if (vendorId.equals("0") || vendor.getAsJsonObject().get("id").getAsString().equals(vendorId)) {
                for (JsonElement element : vendor.getAsJsonObject().getAsJsonArray("stores")) {
                    JsonObject store = element.getAsJsonObject().deepCopy();
                    store.addProperty("distance", miles(latitude, longitude,
                            store.get("latitude").getAsDouble(), store.get("longitude").getAsDouble()));
                    out.add(store);
                }
            }
        }
        return BackendServer.ok(out);
    }

    /** The stores of the second-chance partner whose coupon is the ad unit (id) of a timed prize. */
    private BackendServer.Response timerAdStores(JsonObject body) {
        for (JsonElement element : mData.getAsJsonArray("second_chance_coupons")) {
            JsonObject coupon = element.getAsJsonObject();
            if (coupon.get("id").getAsString().equals(BackendServer.text(body, "id"))) {
                return stores("second_chance_vendors", coupon.get("vendor").getAsString(), body);
            }
        }
        return BackendServer.error(404, "No such ad.");
    }

    /** A coupon's redeem page: its title, description and code, and its partner. */
    private BackendServer.Response redeemPage(String id) {
        for (JsonElement element : mData.getAsJsonArray("coupons")) {
            JsonObject coupon = element.getAsJsonObject();
            if (coupon.get("id").getAsString().equals(id)) {
                String partner = vendor(coupon.get("vendor").getAsString()).get("name").getAsString();
                return BackendServer.page(coupon.get("title").getAsString(),
                        "<p>" + coupon.get("description").getAsString() + "</p><p>Show this code at " + partner
                                + ": <b>" + coupon.get("coupon_id").getAsString() + "</b></p>");
            }
        }
        return BackendServer.error(404, "No such coupon.");
    }

    /** The coin games' page: the game asked for, or all games with their price, and a link that ends the game. */
    private BackendServer.Response gamesPage(String name) {
        StringBuilder games = new StringBuilder();
        for (JsonElement element : mData.getAsJsonArray("games")) {
            JsonObject game = element.getAsJsonObject();
            if (name == null || game.get("name").getAsString().equalsIgnoreCase(name)) {
                games.append("<p>").append(game.get("game_vendor").getAsString()).append(": ")
                        .append(game.get("req_yoobux").getAsInt()).append(" coins a game</p>");
            }
        }
        return games.length() == 0 ? BackendServer.error(404, "No such game.")
                : BackendServer.page("Coin games", games + "<p><a href=\"coingames\">End the game</a></p>");
    }

    private static double miles(double lat1, double lon1, double lat2, double lon2) {
        double dLat = Math.toRadians(lat2 - lat1);
        double dLon = Math.toRadians(lon2 - lon1);
        double a = Math.sin(dLat / 2) * Math.sin(dLat / 2) + Math.cos(Math.toRadians(lat1))
                * Math.cos(Math.toRadians(lat2)) * Math.sin(dLon / 2) * Math.sin(dLon / 2);
        return 3958.8 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
    }

    private BackendServer.Response secondChanceWallet(String vendorId) {
        JsonArray results = new JsonArray();
        for (JsonElement element : mData.getAsJsonArray("second_chance_coupons")) {
            JsonObject coupon = element.getAsJsonObject();
            if (vendorId == null || coupon.get("vendor").getAsString().equals(vendorId)) {
                JsonObject result = new JsonObject();
                result.add("id", coupon.get("id"));
                result.add("domain", coupon.get("domain"));
                result.add("time", coupon.get("time"));
                result.add("coins", coupon.get("coins"));
                results.add(result);
            }
        }
        JsonObject out = new JsonObject();
        out.add("results", results);
        return BackendServer.ok(out);
    }

    /** The range the app draws its number from. */
    private BackendServer.Response wheelRange() {
        JsonObject wheel = mData.getAsJsonObject("wheel");
        JsonObject out = new JsonObject();
        out.addProperty("Min", wheel.get("min").getAsInt());
        out.addProperty("Max", wheel.get("max").getAsInt());
        return BackendServer.ok(out);
    }

    /** A spin matches when its number is one of the wheel's winning numbers. */
    private BackendServer.Response spin(BackendServer.User user, JsonObject body) {
        mSpinAnswered.join();
        int number = Integer.parseInt(String.valueOf(BackendServer.text(body, "number")));
        boolean matched = false;
        for (JsonElement winning : mWinningNumbers) {
            matched |= winning.getAsInt() == number;
        }
        if (matched) {
            mUnclaimedWins.add(user.email);
        } else {
            mUnclaimedWins.remove(user.email);
        }
        JsonObject out = new JsonObject();
        out.addProperty("matched", matched);
        return BackendServer.ok(out);
    }

    /** Holds the wheel's next draws: a spin wins from now on when its number is one of these (none: all lose). */
    public void holdDraw(int... winningNumbers) {
        JsonArray numbers = new JsonArray();
        for (int number : winningNumbers) {
            numbers.add(number);
        }
        mWinningNumbers = numbers;
    }

    /** Holds the wheel's answers until the future completes, as a slow server would. */
    public void holdSpinAnswers(CompletableFuture<?> until) {
        mSpinAnswered = until;
    }

    /** A winner's claim is taken once per winning spin; a loser's visit is answered with the loser's message. */
    private BackendServer.Response redeemAd(BackendServer.User user, JsonObject body) {
        JsonObject out = new JsonObject();
        boolean winner = body.has("winner") && body.get("winner").getAsBoolean();
        if (!winner) {
            out.addProperty("email", "1");
            out.addProperty("screen", "Better luck next time");
        } else if (BackendServer.text(body, "name") == null || BackendServer.text(body, "name").isEmpty()) {
            out.addProperty("email", "0");
            out.addProperty("message", "The winner's name is missing.");
        } else if (mUnclaimedWins.remove(user.email)) {
            out.addProperty("email", "1");
            out.addProperty("screen", "Your prize goes to " + BackendServer.text(body, "email"));
        } else {
            out.addProperty("email", "0");
            out.addProperty("message", "There is no winning spin to claim.");
        }
        return BackendServer.ok(out);
    }

    private BackendServer.Response games() {
        JsonObject out = new JsonObject();
        out.add("games", mData.getAsJsonArray("games"));
        return BackendServer.ok(out);
    }

    private JsonObject game(String name) {
        for (JsonElement element : mData.getAsJsonArray("games")) {
            if (element.getAsJsonObject().get("name").getAsString().equalsIgnoreCase(String.valueOf(name))) {
                return element.getAsJsonObject();
            }
        }
        return null;
    }

    /** Takes the game's price from the user's coins; a user without enough coins is refused. */
    private BackendServer.Response payForGame(BackendServer.User user, String name) {
        JsonObject game = game(name);
        if (game == null) {
            return BackendServer.error(404, "No such game.");
        }
        synchronized (user) {
            double price = game.get("req_yoobux").getAsDouble();
            if (user.coins < price) {
                return BackendServer.error(400, "You have insufficient coins.");
            }
            mServer.changeCoins(user, -price, "Coin game " + name);
        }
        JsonObject out = new JsonObject();
        out.addProperty("total_coins", user.coins);
        return BackendServer.ok(out);
    }

    private BackendServer.Response gameUrl(String name) {
        if (game(name) == null) {
            return BackendServer.error(404, "No such game.");
        }
        JsonObject out = new JsonObject();
        out.addProperty("url", mServer.address() + "/coingames?game=" + name);
        return BackendServer.ok(out);
    }
}
