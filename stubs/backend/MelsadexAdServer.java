// Stand-in for the servers of the bundled tv.melsadex video ad SDK, which cannot be had here: its ad server (an ad
// reply carrying a VAST document), its remote config, its VPAID container page, its media files and the hosts its
// tracking URLs go to. It runs on a loopback port; the SDK is pointed at it by the setting
// AdServerClient.SERVER_SETTING. The placements that have an ad, the ad replies, the VAST documents, the remote config
// and the container page are small files of this folder (melsadex.json and the files it names); each answer is made
// from them, the placement asked for and this server's address. The hits its tracking paths get are stored, oldest
// first.
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.Executors;

public class MelsadexAdServer {

    private final Path mFolder;
    private final JsonObject mData;
    /** Tracking hits as "event placement" (VAST events, impressions, funnel actions, errors), oldest first. */
    private final List<String> mTracked = new CopyOnWriteArrayList<String>();
    /** The placements asked for, oldest first. */
    private final List<String> mRequests = new CopyOnWriteArrayList<String>();
    private HttpServer mServer;

    /** @param dataFile melsadex.json: the placements with an ad, the media files served and the remote config */
    public MelsadexAdServer(Path dataFile) throws IOException {
        mFolder = dataFile.toAbsolutePath().getParent();
        mData = JsonParser.parseString(read(dataFile.getFileName().toString())).getAsJsonObject();
    }

    /** Starts on a free loopback port and returns its address, e.g. http://127.0.0.1:PORT. */
    public String start() throws IOException {
        mServer = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        mServer.createContext("/", this::handle);
        mServer.setExecutor(Executors.newFixedThreadPool(2));
        mServer.start();
        return address();
    }

    public String address() {
        return "http://" + mServer.getAddress().getHostString() + ":" + mServer.getAddress().getPort();
    }

    public void stop() {
        mServer.stop(0);
    }

    public List<String> tracked() {
        return new ArrayList<String>(mTracked);
    }

    public List<String> requests() {
        return new ArrayList<String>(mRequests);
    }

    /** Turns a feature of the remote config on or off for every SDK version it names. */
    public void setFeature(String feature, boolean enabled) {
        JsonObject versions = mData.getAsJsonObject("remote_config").getAsJsonObject("featureAndroid")
                .getAsJsonObject(feature);
        for (String version : versions.keySet()) {
            versions.addProperty(version, enabled);
        }
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        String[] parts = path.split("/");
        int status = 200;
        String type = "application/json; charset=utf-8";
        String body = "";
        byte[] bytes = null;
        if (path.startsWith("/rich/") && parts.length == 3) {
            body = adReply(parts[2]);
        } else if (path.equals("/media/sdk/1.0.3/remote_config.json")) {
            body = withAddress(mData.getAsJsonObject("remote_config").toString(), "");
        } else if (path.equals("/media/sdk/1.0.3/vpaidcontainer.html")) {
            // the page the SDK's VPAID player runs the ad in
            type = "text/html; charset=utf-8";
            body = read("melsadex_vpaidcontainer.html");
        } else if (path.startsWith("/media/") && parts.length == 3) {
            // a media file: its HEAD check, and the bytes of an image (melsadex_{file} beside this file); no player
            // here reads a video's or a VPAID script's bytes
            status = mData.getAsJsonArray("media").contains(new JsonPrimitive(parts[2])) ? 200 : 404;
            type = parts[2].endsWith(".png") ? "image/png" : "video/mp4";
            bytes = status == 200 && parts[2].endsWith(".png") ? Files.readAllBytes(mFolder.resolve("melsadex_" + parts[2]))
                    : bytes;
        } else if (path.startsWith("/track/") && parts.length == 4) {
            // a VAST tracking URL: /track/{placement}/{event}
            mTracked.add(parts[3] + " " + parts[2]);
        } else if (path.equals("/track")) {
            // the funnel tracker: /track?action=...&pid=...
            mTracked.add(query(exchange, "action") + " " + query(exchange, "pid"));
        } else if (!path.equals("/log")) {
            status = 404;
        }
        exchange.getRequestBody().readAllBytes();
        if (bytes == null) {
            bytes = body.getBytes(StandardCharsets.UTF_8);
        }
        exchange.getResponseHeaders().set("Content-Type", type);
        if ("HEAD".equals(exchange.getRequestMethod())) {
            exchange.sendResponseHeaders(status, -1);
        } else {
            exchange.sendResponseHeaders(status, bytes.length);
            OutputStream out = exchange.getResponseBody();
            out.write(bytes);
            out.close();
        }
        exchange.close();
    }

    /** The ad of the placement, its VAST document put in, or no ad for a placement without one. */
    private String adReply(String placement) throws IOException {
        mRequests.add(placement);
        JsonObject reply = new JsonObject();
        JsonObject placements = mData.getAsJsonObject("placements");
        if (!placements.has(placement)) {
            reply.addProperty("hasAd", false);
            return reply.toString();
        }
        JsonObject ad = JsonParser.parseString(read(placements.get(placement).getAsString())).getAsJsonObject();
        ad.addProperty("content", withAddress(read(ad.remove("contentFile").getAsString()), placement));
        JsonArray ads = new JsonArray();
        ads.add(ad);
        reply.addProperty("hasAd", true);
        reply.add("ads", ads);
        return reply.toString();
    }

    private String withAddress(String text, String placement) {
        return text.replace("{server}", address()).replace("{placement}", placement);
    }

    private String read(String fileName) throws IOException {
        return new String(Files.readAllBytes(mFolder.resolve(fileName)), StandardCharsets.UTF_8);
    }

    private static String query(HttpExchange exchange, String key) {
        String query = exchange.getRequestURI().getRawQuery();
        if (query != null) {
            for (String pair : query.split("&")) {
                String[] keyValue = pair.split("=", 2);
                if (keyValue[0].equals(key) && keyValue.length > 1) {
                    return URLDecoder.decode(keyValue[1], StandardCharsets.UTF_8);
                }
            }
        }
        return "";
    }
}
