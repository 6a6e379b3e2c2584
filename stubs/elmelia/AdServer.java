// Stand-in for the ad servers of the mediation SDK com.elmelia.ads, which cannot be had here: a small https
// server on this machine (its certificate made with the JDK's keytool and trusted by this JVM) that serves the
// init config, the auction (getconfig), the house ads (XHTML/MRAID and VAST) and takes the tracking uploads,
// tracking pixels and reward callbacks. Its ad units, their partners and ads come from a data file beside it.
package elmelia;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.KeyStore;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.zip.GZIPInputStream;

import javax.imageio.ImageIO;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public class AdServer {

    private static final String PASSWORD = "changeit";

    /** One request the server got: its path, query parameters and (for POSTs) its gunzipped body. */
    public static class Request {
        public final String path;
        public final Map<String, String> query;
        public final String body;

        Request(String path, Map<String, String> query, String body) {
            this.path = path;
            this.query = query;
            this.body = body;
        }
    }

    /** A reward callback, with the result of checking its digest against the app's secret. */
    public static class Reward {
        public final String userId;
        public final String amount;
        public final boolean digestValid;

        Reward(String userId, String amount, boolean digestValid) {
            this.userId = userId;
            this.amount = amount;
            this.digestValid = digestValid;
        }
    }

    private final JsonObject mData;
    private final Path mFolder;
    private final List<Request> mRequests = new CopyOnWriteArrayList<Request>();
    private final List<JsonObject> mTrackerUploads = new CopyOnWriteArrayList<JsonObject>();
    private final List<Reward> mRewards = new CopyOnWriteArrayList<Reward>();
    /** Auction id to the partner that the auction named, for checking reward digests. */
    private final Map<String, String> mAuctions = new LinkedHashMap<String, String>();
    private final AtomicInteger mAuctionCount = new AtomicInteger();
    private volatile boolean mTrackerDown;
    private HttpsServer mServer;
    private String mBase;

    /** @param dataFile the ad units (partners, ads, reward secret) and the init config */
    public AdServer(Path dataFile) throws IOException {
        mData = JsonParser.parseString(new String(Files.readAllBytes(dataFile), StandardCharsets.UTF_8)).getAsJsonObject();
        mFolder = dataFile.toAbsolutePath().getParent();
    }

    /** Starts on a free loopback port and returns the base address, e.g. https://127.0.0.1:40123. */
    public String start() throws Exception {
        File keyStore = keyStore();
        KeyStore ks = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(keyStore)) {
            ks.load(in, PASSWORD.toCharArray());
        }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(ks, PASSWORD.toCharArray());
        SSLContext ssl = SSLContext.getInstance("TLS");
        ssl.init(kmf.getKeyManagers(), null, null);
        mServer = HttpsServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        mServer.setHttpsConfigurator(new HttpsConfigurator(ssl));
        mServer.createContext("/", this::handle);
        mServer.setExecutor(Executors.newFixedThreadPool(4));
        mServer.start();
        mBase = "https://127.0.0.1:" + mServer.getAddress().getPort();
        return mBase;
    }

    public void stop() {
        mServer.stop(0);
    }

    /**
     * The server's certificate, made once for this machine's build folder; this JVM trusts it (the SDK keeps the
     * platform's trust store, as a phone trusts the real server's certificate).
     */
    private static synchronized File keyStore() throws Exception {
        File file = new File("target/elmelia-adserver.p12").getAbsoluteFile();
        if (!file.exists()) {
            String keytool = System.getProperty("java.home") + File.separator + "bin" + File.separator + "keytool";
            Process process = new ProcessBuilder(keytool, "-genkeypair", "-alias", "adserver", "-keyalg", "RSA",
                    "-keysize", "2048", "-validity", "3650", "-dname", "CN=localhost", "-ext",
                    "san=ip:127.0.0.1,dns:localhost", "-storetype", "PKCS12", "-keystore", file.getPath(),
                    "-storepass", PASSWORD, "-keypass", PASSWORD).redirectErrorStream(true).start();
            process.getInputStream().readAllBytes();
            if (process.waitFor() != 0 || !file.exists()) {
                throw new IOException("keytool could not make the ad server's certificate");
            }
        }
        System.setProperty("javax.net.ssl.trustStore", file.getPath());
        System.setProperty("javax.net.ssl.trustStorePassword", PASSWORD);
        System.setProperty("javax.net.ssl.trustStoreType", "PKCS12");
        return file;
    }

    /** Makes the tracker refuse uploads (HTTP 503) while down, as a server that is not reachable for a while. */
    public void setTrackerDown(boolean down) {
        mTrackerDown = down;
    }

    /** The requests made to a path, oldest first. */
    public List<Request> requests(String path) {
        List<Request> list = new ArrayList<Request>();
        for (Request request : mRequests) {
            if (request.path.equals(path)) {
                list.add(request);
            }
        }
        return list;
    }

    /** The tracking batches the tracker accepted, oldest first. */
    public List<JsonObject> trackerUploads() {
        return new ArrayList<JsonObject>(mTrackerUploads);
    }

    /** The reward callbacks, oldest first. */
    public List<Reward> rewards() {
        return new ArrayList<Reward>(mRewards);
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath().replaceAll("/+", "/");
        Map<String, String> query = parseQuery(exchange.getRequestURI().getRawQuery());
        String body = readBody(exchange);
        mRequests.add(new Request(path, query, body));
        int status = 200;
        String type = "text/plain";
        String answer;
        try {
            if (path.startsWith("/adserver/ssp/getinitconfig/")) {
                type = "application/json";
                answer = initConfig(path.substring("/adserver/ssp/getinitconfig/".length()).replace("/", ""));
            } else if (path.equals("/adserver/ssp/getconfig")) {
                type = "application/json";
                answer = auction(JsonParser.parseString(body).getAsJsonObject());
            } else if (path.equals("/adserver/ad")) {
                type = "text/html";
                answer = ad(query);
            } else if (path.equals("/adserver/vast")) {
                type = "application/xml";
                answer = vast(query);
            } else if (path.equals("/adserver/tracker")) {
                if (mTrackerDown) {
                    status = 503;
                    answer = "down";
                } else {
                    mTrackerUploads.add(JsonParser.parseString(body).getAsJsonObject());
                    answer = "ok";
                }
            } else if (path.equals("/adserver/reward")) {
                answer = reward(query);
            } else if (path.startsWith("/adserver/media/") && path.endsWith(".png")) {
                byte[] png = picture();
                exchange.getResponseHeaders().set("Content-Type", "image/png");
                exchange.sendResponseHeaders(200, png.length);
                exchange.getResponseBody().write(png);
                exchange.close();
                return;
            } else if (path.equals("/adserver/pixel")) {
                answer = "ok";
            } else {
                status = 404;
                answer = "not found: " + path;
            }
        } catch (RuntimeException e) {
            status = 400;
            answer = "bad request: " + e;
        }
        byte[] bytes = answer.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", type + "; charset=utf-8");
        exchange.sendResponseHeaders(status, bytes.length);
        OutputStream out = exchange.getResponseBody();
        out.write(bytes);
        out.close();
    }

    /** The partners the app id is set up with, as the numbered entries the SDK reads; none for an unknown app. */
    private String initConfig(String appId) {
        JsonObject config = new JsonObject();
        JsonObject unit = unit(appId);
        if (unit != null) {
            JsonArray partners = unit.getAsJsonArray("partners");
            for (int i = 0; i < partners.size(); i++) {
                JsonObject partner = partners.get(i).getAsJsonObject().deepCopy();
                partner.addProperty("ad_format", unit.get("ad_format").getAsString());
                config.add(Integer.toString(i), partner);
            }
        }
        return config.toString();
    }

    /** A new auction for the ad unit (apikey) and ad type (ad_unit): its partners with the URLs of their ads. */
    private String auction(JsonObject request) {
        String adUnit = request.get("apikey").getAsString();
        JsonObject unit = unit(adUnit);
        String auctionId = "auction-" + mAuctionCount.incrementAndGet();
        JsonObject answer = new JsonObject();
        answer.addProperty("auction_id", auctionId);
        answer.addProperty("secret", UUID.randomUUID().toString());
        answer.addProperty("tracker_endpoint", mBase + "/adserver/tracker");
        JsonArray partners = new JsonArray();
        if (unit != null && unit.get("ad_format").getAsString().startsWith(request.get("ad_unit").getAsString() + "|")) {
            for (JsonElement element : unit.getAsJsonArray("partners")) {
                JsonObject partner = element.getAsJsonObject().deepCopy();
                String id = partner.get("partner_id").getAsString();
                String output = request.get("ad_unit").getAsString().equals("preroll") ? "vast" : "ad";
                partner.addProperty("secureadRequestURL", mBase + "/adserver/" + output + "?pid=" + id
                        + "&ak=" + adUnit + "&output=[vdo_output]&size=[vdo_adSize]");
                partners.add(partner);
                synchronized (mAuctions) {
                    mAuctions.put(auctionId, id);
                }
            }
            if (unit.has("ab_test")) {
                answer.add("ab_test", unit.get("ab_test"));
            }
            if (unit.has("cap")) {
                answer.add("cap", unit.get("cap"));
            }
            if (unit.has("s2s")) {
                answer.addProperty("S2S", unit.get("s2s").getAsString());
            }
            answer.addProperty("reward_ad_complete_url", mBase
                    + "/adserver/reward?auction=" + auctionId + "&uid=USER_ID&name=NAME&amount=AMOUNT&ts=TIMESTAMP&sig=DIGEST");
        }
        answer.add("partners", partners);
        return answer.toString();
    }

    /** The partner's XHTML ad for the ad unit, or the no-fill error when it has none. */
    private String ad(Map<String, String> query) {
        JsonObject partner = partner(query.get("ak"), query.get("pid"));
        if (partner == null) {
            return "<ad type=\"error\"><errorCode>201</errorCode></ad>";
        }
        if (!partner.has("ad")) {
            return "<ad type=\"error\"><errorCode>203</errorCode></ad>";
        }
        return file(partner.get("ad").getAsString()).replace("BASE_URL", mBase);
    }

    /**
     * The partner's VAST document for the ad unit (the first of its documents, or the one a wrapper names with doc),
     * or an error document when it has none. A wrapper document names the next of the list (NEXT_DOC) and marks its
     * pixels with its own number (DOC).
     */
    private String vast(Map<String, String> query) {
        JsonObject partner = partner(query.get("ak"), query.get("pid"));
        int doc = query.containsKey("doc") ? Integer.parseInt(query.get("doc")) : 0;
        if (partner == null || !partner.has("vast") || doc >= partner.getAsJsonArray("vast").size()) {
            return "<VAST version=\"2.0\"><Error errorcode=\"303\"/></VAST>";
        }
        return file(partner.getAsJsonArray("vast").get(doc).getAsString()).replace("BASE_URL", mBase)
                .replace("NEXT_DOC", Integer.toString(doc + 1)).replace("DOC", Integer.toString(doc));
    }

    /**
     * Stores a reward; its digest is checked as the app's server would: SHA-256 of the app's reward secret, the
     * auction id, user id, amount, reward name and timestamp.
     */
    private String reward(Map<String, String> query) {
        String expected = sha256(mData.get("reward_secret").getAsString() + query.get("auction") + query.get("uid")
                + query.get("amount") + query.get("name") + query.get("ts"));
        boolean known;
        synchronized (mAuctions) {
            known = mAuctions.containsKey(query.get("auction"));
        }
        mRewards.add(new Reward(query.get("uid"), query.get("amount"),
                known && expected.equals(query.get("sig"))));
        return "ok";
    }

    /** An ad's picture: a small one-colour PNG. */
    private static byte[] picture() throws IOException {
        BufferedImage image = new BufferedImage(16, 16, BufferedImage.TYPE_INT_RGB);
        for (int x = 0; x < 16; x++) {
            for (int y = 0; y < 16; y++) {
                image.setRGB(x, y, 0xF9A825);
            }
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "png", out);
        return out.toByteArray();
    }

    private JsonObject unit(String adUnit) {
        JsonObject units = mData.getAsJsonObject("units");
        return adUnit != null && units.has(adUnit) ? units.getAsJsonObject(adUnit) : null;
    }

    private JsonObject partner(String adUnit, String partnerId) {
        JsonObject unit = unit(adUnit);
        if (unit != null) {
            for (JsonElement element : unit.getAsJsonArray("partners")) {
                if (element.getAsJsonObject().get("partner_id").getAsString().equals(partnerId)) {
                    return element.getAsJsonObject();
                }
            }
        }
        return null;
    }

    private String file(String name) {
        try {
            return new String(Files.readAllBytes(mFolder.resolve(name)), StandardCharsets.UTF_8);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    private static String sha256(String text) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("SHA-256").digest(text.getBytes(StandardCharsets.UTF_8))) {
                hex.append(String.format("%02x", b & 0xff));
            }
            return hex.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static String readBody(HttpExchange exchange) throws IOException {
        InputStream in = exchange.getRequestBody();
        if ("gzip".equalsIgnoreCase(exchange.getRequestHeaders().getFirst("Content-Encoding"))) {
            in = new GZIPInputStream(in);
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        in.transferTo(out);
        return out.toString(StandardCharsets.UTF_8);
    }

    private static Map<String, String> parseQuery(String query) {
        Map<String, String> map = new LinkedHashMap<String, String>();
        if (query != null) {
            for (String pair : query.split("&")) {
                String[] keyValue = pair.split("=", 2);
                map.put(URLDecoder.decode(keyValue[0], StandardCharsets.UTF_8),
                        keyValue.length > 1 ? URLDecoder.decode(keyValue[1], StandardCharsets.UTF_8) : "");
            }
        }
        return map;
    }
}
