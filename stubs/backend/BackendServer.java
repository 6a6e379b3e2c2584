// Stand-in for the app's own backend server, which cannot be had here: a small HTTP server on this machine that
// serves the paths the app calls and computes its answers from its stored users. Every change of a user's coins, in
// any area, goes through changeCoins, which keeps the user's coin history. Mails it would send (the password reset
// code, the sign-up verification) go to an outbox that the caller can read.
package backend;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigDecimal;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.SecureRandom;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class BackendServer {

    /**
     * The paths of one area of the app (tickets, coupons, ...), each in its own file of this folder and registered in
     * the constructor. Areas share the users and the seed data through the server.
     */
    public interface Area {
        /** The answer to the path, or null when the path is not this area's. */
        Response route(String path, JsonObject body, String headerEmail);
    }

    /** One registered user. */
    public static class User {
        public final String email;
        public String password;
        public double coins;
        public String gender;
        public String yearOfBirth;
        public String country;
        public String city;
        public String state;
        public String address;
        public String pushToken;
        public String resetCode;
        public boolean jackpotDrawing = true;
        public boolean jackpotFrenzy = true;
        public String location;
        /** The changes of the user's coins, newest first (BackendServer.changeCoins). */
        final List<JsonObject> coinHistory = new ArrayList<JsonObject>();

        User(String email) {
            this.email = email;
        }
    }

    private final byte[] mKey;
    private final JsonObject mSeed;
    private final Map<String, User> mUsers = new ConcurrentHashMap<String, User>();
    private final Set<String> mSignedIn = ConcurrentHashMap.newKeySet();
    private final Map<String, List<String>> mOutbox = new ConcurrentHashMap<String, List<String>>();
    private final SecureRandom mRandom = new SecureRandom();
    private final List<Area> mAreas = new ArrayList<Area>();
    private final Path mDataFolder;
    private HttpServer mServer;

    /**
     * @param aesKeyHex the key of the app's encrypted request bodies (the app's setting R.string.aes_key)
     * @param seedFile  the seed data: coins given at sign-up, dollar value of a coin
     */
    public BackendServer(String aesKeyHex, Path seedFile) throws IOException {
        mKey = new byte[aesKeyHex.length() / 2];
        for (int i = 0; i < mKey.length; i++) {
            mKey[i] = (byte) Integer.parseInt(aesKeyHex.substring(2 * i, 2 * i + 2), 16);
        }
        mSeed = readJson(seedFile).getAsJsonObject();
        mDataFolder = seedFile.toAbsolutePath().getParent();
        mAreas.add(new CouponPaths(this));
        mAreas.add(new CashOutPaths(this));
        mAreas.add(new SettingsPaths(this));
        mAreas.add(new FantasyPaths(this));
        mAreas.add(new WatchAndEarnPaths(this));
        mAreas.add(new TicketPaths(this));
        mAreas.add(new BackgroundPaths(this));
        mAreas.add(new NordenorPaths(this));
        mAreas.add(new PelmevexPaths(this));
        mAreas.add(new OfferWallPaths(this));
        mAreas.add(new GarrotorPaths(this));
    }

    /** The registered area of this type (tests use it to set what happens outside the app, as a drawing). */
    public <T extends Area> T area(Class<T> type) {
        for (Area area : mAreas) {
            if (type.isInstance(area)) {
                return type.cast(area);
            }
        }
        return null;
    }

    /** A data file of this folder (beside the seed file), parsed. */
    public JsonElement data(String fileName) throws IOException {
        return readJson(mDataFolder.resolve(fileName));
    }

    private static JsonElement readJson(Path file) throws IOException {
        return JsonParser.parseString(new String(Files.readAllBytes(file), StandardCharsets.UTF_8));
    }

    /** The signed-in user that sent the request (the body's email, else the header's), or null. */
    public User signedInUser(JsonObject body, String headerEmail) {
        String email = text(body, "email") != null ? text(body, "email") : headerEmail;
        return email == null || !mSignedIn.contains(email) ? null : mUsers.get(email);
    }

    /** Starts on a free loopback port and returns it. */
    public int start() throws IOException {
        mServer = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        mServer.createContext("/", this::handle);
        mServer.setExecutor(Executors.newFixedThreadPool(4));
        mServer.start();
        return mServer.getAddress().getPort();
    }

    /** The address the app reaches this server at, e.g. http://127.0.0.1:PORT (for links in answers). */
    public String address() {
        return "http://" + mServer.getAddress().getHostString() + ":" + mServer.getAddress().getPort();
    }

    public void stop() {
        mServer.stop(0);
    }

    public User user(String email) {
        return mUsers.get(email);
    }

    /**
     * Adds the amount to the user's coins (takes it when negative) and records the change in the user's coin history,
     * as second_chance/transaction_history lists it.
     */
    public void changeCoins(User user, double amount, String what) {
        synchronized (user) {
            if (amount == 0) {
                return;
            }
            user.coins = BigDecimal.valueOf(user.coins).add(BigDecimal.valueOf(amount)).doubleValue();
            JsonObject entry = new JsonObject();
            entry.addProperty("date", LocalDate.now().toString());
            entry.addProperty("available_balance", user.coins);
            entry.addProperty("earned_coins", Math.max(amount, 0));
            entry.addProperty("event_details", what);
            entry.addProperty("spend_coins", Math.max(-amount, 0));
            user.coinHistory.add(0, entry);
        }
    }

    /** The user's coin history, newest first. */
    public List<JsonObject> coinHistory(User user) {
        synchronized (user) {
            return new ArrayList<JsonObject>(user.coinHistory);
        }
    }

    public boolean isSignedIn(String email) {
        return mSignedIn.contains(email);
    }

    /** The mails sent to this address, oldest first. */
    public List<String> outbox(String email) {
        List<String> mails = mOutbox.get(email);
        return mails == null ? new ArrayList<String>() : new ArrayList<String>(mails);
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath().replaceAll("/+", "/");
        if (path.endsWith("/")) {
            path = path.substring(0, path.length() - 1);
        }
        Response response;
        try {
            JsonObject body = readBody(exchange);
            String query = exchange.getRequestURI().getRawQuery();
            if (query != null) {
                for (String pair : query.split("&")) {
                    String[] keyValue = pair.split("=", 2);
                    if (keyValue[0].length() > 0 && !body.has(decode(keyValue[0]))) {
                        body.addProperty(decode(keyValue[0]), keyValue.length > 1 ? decode(keyValue[1]) : "");
                    }
                }
            }
            String headerEmail = exchange.getRequestHeaders().getFirst("YOO-EMAIL-ID");
            User sender = headerEmail == null ? null : mUsers.get(headerEmail);
            if (sender != null) {
                // the location the app sends with each request, "latitude,longitude"
                sender.location = exchange.getRequestHeaders().getFirst("YOO-USER-LOCATION-LAT") + ","
                        + exchange.getRequestHeaders().getFirst("YOO-USER-LOCATION-LON");
            }
            response = route(path, body, headerEmail);
        } catch (RuntimeException e) {
            response = error(400, "Bad request: " + e.getMessage());
        }
        // a file (a picture) and a text answer (an ad's markup, a page) are sent as they are, any other as JSON
        byte[] bytes = response.file != null ? response.file
                : (response.body.isJsonPrimitive() ? response.body.getAsString() : response.body.toString())
                        .getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type",
                response.file != null ? response.type : response.type + "; charset=utf-8");
        exchange.sendResponseHeaders(response.status, bytes.length);
        OutputStream out = exchange.getResponseBody();
        out.write(bytes);
        out.close();
    }

    private Response route(String path, JsonObject body, String headerEmail) {
        switch (path) {
            case "/user/register":
                return register(body);
            case "/user/yoo_login":
                return login(body);
            case "/user/forgot_password":
                return forgotPassword(body);
            case "/user/verify_password_code":
                return verifyCode(body);
            case "/user/reset_password":
                return resetPassword(body);
            case "/user/home":
                return home(body, headerEmail);
            case "/user/yoo_logout":
                return logout(headerEmail);
            default:
                for (Area area : mAreas) {
                    Response response = area.route(path, body, headerEmail);
                    if (response != null) {
                        return response;
                    }
                }
                return error(404, "Not found: " + path);
        }
    }

    private Response register(JsonObject body) {
        String email = text(body, "email");
        String password = text(body, "password");
        if (email == null || !email.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) {
            return fieldError("email", "Enter a valid email address.");
        }
        if (password == null || password.length() < 3) {
            return fieldError("password", "Minimum length of password field should be 3.");
        }
        User user = new User(email);
        if (mUsers.putIfAbsent(email, user) != null) {
            return fieldError("email", "This email is already registered.");
        }
        user.password = password;
        changeCoins(user, mSeed.get("signup_coins").getAsDouble(), "Sign-up coins");
        user.gender = text(body, "gender");
        user.yearOfBirth = text(body, "year_of_birth");
        user.country = text(body, "user_country");
        user.city = text(body, "user_city");
        user.state = text(body, "user_state");
        user.address = text(body, "address");
        mail(email, "Please verify your email address.");
        JsonObject out = new JsonObject();
        out.addProperty("address", user.address == null ? "" : user.address);
        out.addProperty("phone", "");
        return ok(out);
    }

    private Response login(JsonObject body) {
        User user = mUsers.get(String.valueOf(text(body, "email")));
        if (user == null || !user.password.equals(text(body, "password"))) {
            return error(401, "Invalid email or password");
        }
        mSignedIn.add(user.email);
        JsonObject features = new JsonObject();
        features.addProperty("games", true);
        features.addProperty("get_paid", true);
        features.addProperty("lottery", true);
        features.addProperty("scan_ticket", true);
        JsonObject out = new JsonObject();
        out.addProperty("success", true);
        out.addProperty("total_coins", String.valueOf(user.coins));
        out.addProperty("user_country_updated", user.country != null && user.country.length() > 0);
        out.addProperty("is_first_data_available", user.yearOfBirth != null && user.gender != null);
        out.addProperty("showReferral", false);
        out.add("features_list", features);
        return ok(out);
    }

    private Response forgotPassword(JsonObject body) {
        User user = mUsers.get(String.valueOf(text(body, "email")));
        JsonObject out = new JsonObject();
        if (user == null) {
            out.addProperty("email", "0");
            out.addProperty("message", "No account is registered with this email.");
            return ok(out);
        }
        user.resetCode = String.format("%06d", mRandom.nextInt(1000000));
        mail(user.email, "Your verification code is " + user.resetCode);
        out.addProperty("email", "1");
        return ok(out);
    }

    private Response verifyCode(JsonObject body) {
        User user = mUsers.get(String.valueOf(text(body, "email")));
        JsonObject out = new JsonObject();
        out.addProperty("verified", user != null && user.resetCode != null && user.resetCode.equals(text(body, "code")));
        return ok(out);
    }

    private Response resetPassword(JsonObject body) {
        User user = mUsers.get(String.valueOf(text(body, "email")));
        String password = text(body, "password");
        if (user == null || user.resetCode == null || !user.resetCode.equals(text(body, "code"))) {
            return error(400, "The verification code is not valid.");
        }
        if (password == null || password.length() < 3) {
            return fieldError("password", "Minimum length of password field should be 3.");
        }
        user.password = password;
        user.resetCode = null;
        JsonObject out = new JsonObject();
        out.addProperty("reset", true);
        return ok(out);
    }

    private Response home(JsonObject body, String headerEmail) {
        String email = text(body, "email") != null ? text(body, "email") : headerEmail;
        User user = email == null ? null : mUsers.get(email);
        if (user == null || !mSignedIn.contains(email)) {
            return error(401, "Please sign in again.");
        }
        if (text(body, "pushToken") != null) {
            user.pushToken = text(body, "pushToken");
        }
        String rate = mSeed.get("dollar_exchange_rate").getAsString();
        JsonObject out = new JsonObject();
        out.addProperty("coins", user.coins);
        out.addProperty("dollar_exchange_rate", rate);
        out.addProperty("dollar_amount", String.valueOf(user.coins * Double.parseDouble(rate)));
        return ok(out);
    }

    private Response logout(String headerEmail) {
        if (headerEmail == null || !mSignedIn.remove(headerEmail)) {
            return error(401, "Please sign in again.");
        }
        JsonObject out = new JsonObject();
        out.addProperty("success", true);
        return ok(out);
    }

    private void mail(String email, String text) {
        mOutbox.computeIfAbsent(email, k -> new ArrayList<String>()).add(text);
    }

    /** The JSON body; a body that is not JSON is an encrypted one (Base64 of IV and AES/CBC cipher text). */
    private JsonObject readBody(HttpExchange exchange) throws IOException {
        InputStream in = exchange.getRequestBody();
        ByteArrayOutputStream buffer = new ByteArrayOutputStream();
        byte[] chunk = new byte[4096];
        int read;
        while ((read = in.read(chunk)) != -1) {
            buffer.write(chunk, 0, read);
        }
        String text = buffer.toString("UTF-8").trim();
        if (text.isEmpty()) {
            return new JsonObject();
        }
        if (!text.startsWith("{") && !text.startsWith("[")) {
            if (!text.matches("[A-Za-z0-9+/=\\s]*")) {
                return new JsonObject(); // neither JSON nor encrypted: a file's bytes (a picture), with no fields
            }
            text = decrypt(text);
        }
        JsonElement element = JsonParser.parseString(text);
        JsonObject items = new JsonObject(); // a body that is a JSON array is passed on as "items"
        items.add("items", element);
        return element.isJsonObject() ? element.getAsJsonObject() : items;
    }

    private String decrypt(String base64) {
        try {
            byte[] data = Base64.getDecoder().decode(base64);
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(mKey, "AES"), new IvParameterSpec(data, 0, 16));
            return new String(cipher.doFinal(data, 16, data.length - 16), StandardCharsets.UTF_8);
        } catch (Exception e) {
            throw new IllegalArgumentException("body cannot be decrypted");
        }
    }

    private static String decode(String text) {
        return java.net.URLDecoder.decode(text, StandardCharsets.UTF_8);
    }

    static String text(JsonObject body, String key) {
        JsonElement value = body.get(key);
        return value == null || value.isJsonNull() ? null : value.getAsString();
    }

    public static final class Response {
        final int status;
        final JsonElement body;
        final String type;
        final byte[] file;

        Response(int status, JsonElement body) {
            this(status, body, "application/json");
        }

        Response(int status, JsonElement body, String type) {
            this.status = status;
            this.body = body;
            this.type = type;
            this.file = null;
        }

        Response(byte[] file, String type) {
            this.status = 200;
            this.body = null;
            this.type = type;
            this.file = file;
        }
    }

    /** A file of this folder (beside the seed file), sent as it is: a picture, say. */
    Response file(String fileName, String type) throws IOException {
        return new Response(Files.readAllBytes(mDataFolder.resolve(fileName)), type);
    }

    static Response ok(JsonElement body) {
        return new Response(200, body);
    }

    /** A plain web page with this title and body markup. */
    static Response page(String title, String bodyHtml) {
        return new Response(200, new JsonPrimitive("<html><head><title>" + title + "</title></head><body><h1>"
                + title + "</h1>" + bodyHtml + "</body></html>"), "text/html");
    }

    static Response error(int status, String message) {
        JsonObject out = new JsonObject();
        out.addProperty("error", message);
        return new Response(status, out);
    }

    static Response fieldError(String field, String message) {
        JsonObject errors = new JsonObject();
        com.google.gson.JsonArray list = new com.google.gson.JsonArray();
        list.add(message);
        errors.add(field, list);
        JsonObject out = new JsonObject();
        out.add("error", errors);
        return new Response(400, out);
    }
}
