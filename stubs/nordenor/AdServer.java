// Stand-in for the ad server of the ad SDK com.nordenor (the serve domain an app gives as ParamsType.AD_SERVER_URL)
// and for the hosts of the networks' creatives, which cannot be had here: a small HTTP server on this machine. Its
// ad request (ads-api/v3/?key=<placement>) answers the network and keys that serve the placement, from the data file
// beside it, or 204 (no ad) for a placement it does not know; creatives/<name>.png?w=&h= answers a one-colour PNG of
// that size.
package nordenor;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;

import javax.imageio.ImageIO;

public class AdServer {

    private final JsonObject mPlacements;
    private final Map<String, Integer> mRequests = new ConcurrentHashMap<String, Integer>();
    private HttpServer mServer;

    /** @param placementsFile placement key to {"AD_NETWORK": network, "PARAMETERS": {the network's keys}} */
    public AdServer(Path placementsFile) throws IOException {
        mPlacements = JsonParser.parseString(new String(Files.readAllBytes(placementsFile), StandardCharsets.UTF_8))
                .getAsJsonObject();
    }

    /** Starts on a free loopback port and returns its address, e.g. http://127.0.0.1:PORT. */
    public String start() throws IOException {
        mServer = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        mServer.createContext("/", this::handle);
        mServer.setExecutor(Executors.newFixedThreadPool(2));
        mServer.start();
        return "http://" + mServer.getAddress().getHostString() + ":" + mServer.getAddress().getPort();
    }

    public void stop() {
        mServer.stop(0);
    }

    /** How many ad requests the placement got. */
    public int requests(String placement) {
        Integer count = mRequests.get(placement);
        return count == null ? 0 : count;
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        Map<String, String> query = query(exchange.getRequestURI().getRawQuery());
        if (path.equals("/ads-api/v3/") && query.containsKey("key")) {
            String placement = query.get("key");
            mRequests.merge(placement, 1, Integer::sum);
            if (!mPlacements.has(placement)) {
                exchange.sendResponseHeaders(204, -1);
                exchange.close();
                return;
            }
            send(exchange, "application/json", mPlacements.get(placement).toString().getBytes(StandardCharsets.UTF_8));
        } else if (path.startsWith("/creatives/") && path.endsWith(".png")) {
            int width = Integer.parseInt(query.getOrDefault("w", "16"));
            int height = Integer.parseInt(query.getOrDefault("h", "16"));
            BufferedImage image = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
            int rgb = new Color(path.hashCode() | 0xff000000).getRGB();
            for (int x = 0; x < width; x++) {
                for (int y = 0; y < height; y++) {
                    image.setRGB(x, y, rgb);
                }
            }
            ByteArrayOutputStream png = new ByteArrayOutputStream();
            ImageIO.write(image, "png", png);
            send(exchange, "image/png", png.toByteArray());
        } else {
            exchange.sendResponseHeaders(404, -1);
            exchange.close();
        }
    }

    private static void send(HttpExchange exchange, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(200, body.length);
        OutputStream out = exchange.getResponseBody();
        out.write(body);
        out.close();
    }

    private static Map<String, String> query(String raw) {
        Map<String, String> query = new HashMap<String, String>();
        if (raw != null) {
            for (String pair : raw.split("&")) {
                String[] keyValue = pair.split("=", 2);
                query.put(URLDecoder.decode(keyValue[0], StandardCharsets.UTF_8),
                        keyValue.length > 1 ? URLDecoder.decode(keyValue[1], StandardCharsets.UTF_8) : "");
            }
        }
        return query;
    }
}
