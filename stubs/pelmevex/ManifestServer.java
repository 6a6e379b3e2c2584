// Stand-in for the servers of the ad SDK com.pelmevex, which cannot be had here: a small HTTP server on this machine.
// GET manifest/<app id> answers the app's placements and their ads from the data file beside it (404 for an app it
// does not know), with each asset's url on this server and its size; GET assets/<name> answers the asset's content.
// It counts the fetches of each asset.
package pelmevex;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;

public class ManifestServer {

    private final JsonObject mData;
    private final Map<String, Integer> mFetches = new ConcurrentHashMap<String, Integer>();
    private HttpServer mServer;
    private String mAddress;

    /** @param dataFile {"apps": {app id: {placement: [ads, each naming its "asset"s]}}, "assets": {name: content}} */
    public ManifestServer(Path dataFile) throws IOException {
        mData = JsonParser.parseString(new String(Files.readAllBytes(dataFile), StandardCharsets.UTF_8))
                .getAsJsonObject();
    }

    /** Starts on a free loopback port and returns its address, e.g. http://127.0.0.1:PORT. */
    public String start() throws IOException {
        mServer = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        mServer.createContext("/", this::handle);
        mServer.setExecutor(Executors.newFixedThreadPool(2));
        mServer.start();
        mAddress = "http://" + mServer.getAddress().getHostString() + ":" + mServer.getAddress().getPort();
        return mAddress;
    }

    public void stop() {
        mServer.stop(0);
    }

    /** How often the asset was fetched. */
    public int fetches(String asset) {
        Integer count = mFetches.get(asset);
        return count == null ? 0 : count;
    }

    /** The asset's content as this server sends it. */
    public byte[] content(String asset) {
        return mData.getAsJsonObject("assets").get(asset).getAsString().getBytes(StandardCharsets.UTF_8);
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        JsonObject apps = mData.getAsJsonObject("apps");
        JsonObject assets = mData.getAsJsonObject("assets");
        if (path.startsWith("/manifest/") && apps.has(path.substring("/manifest/".length()))) {
            send(exchange, "application/json", manifest(apps.getAsJsonObject(path.substring("/manifest/".length())))
                    .toString().getBytes(StandardCharsets.UTF_8));
        } else if (path.startsWith("/assets/") && assets.has(path.substring("/assets/".length()))) {
            String name = path.substring("/assets/".length());
            mFetches.merge(name, 1, Integer::sum);
            send(exchange, "application/octet-stream", content(name));
        } else {
            exchange.sendResponseHeaders(404, -1);
            exchange.close();
        }
    }

    /** The app's placements, each ad's "asset" and "assets" names turned into urls on this server with sizes. */
    private JsonObject manifest(JsonObject app) {
        JsonObject placements = new JsonObject();
        for (Map.Entry<String, JsonElement> placement : app.entrySet()) {
            JsonArray ads = new JsonArray();
            for (JsonElement element : placement.getValue().getAsJsonArray()) {
                JsonObject ad = element.getAsJsonObject().deepCopy();
                String main = ad.remove("asset").getAsString();
                ad.addProperty("url", mAddress + "/assets/" + main);
                ad.addProperty("size", content(main).length);
                if (ad.has("assets")) {
                    JsonArray more = new JsonArray();
                    for (JsonElement name : ad.remove("assets").getAsJsonArray()) {
                        JsonObject asset = new JsonObject();
                        asset.addProperty("url", mAddress + "/assets/" + name.getAsString());
                        asset.addProperty("size", content(name.getAsString()).length);
                        more.add(asset);
                    }
                    ad.add("assets", more);
                }
                ads.add(ad);
            }
            placements.add(placement.getKey(), ads);
        }
        JsonObject out = new JsonObject();
        out.add("placements", placements);
        return out;
    }

    private static void send(HttpExchange exchange, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(200, body.length);
        OutputStream out = exchange.getResponseBody();
        out.write(body);
        out.close();
    }
}
