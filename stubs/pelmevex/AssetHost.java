// Stand-in for the asset host of the ad SDK com.pelmevex, which cannot be had here: a small HTTP server on this
// machine. GET assets/<name> answers the asset's content from the "assets" of the data file it is given (404 for one
// it does not have); it counts the fetches of each asset.
package pelmevex;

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

public class AssetHost {

    private final JsonObject mAssets;
    private final Map<String, Integer> mFetches = new ConcurrentHashMap<String, Integer>();
    private HttpServer mServer;

    /** @param dataFile {"assets": {name: content}, ...} */
    public AssetHost(Path dataFile) throws IOException {
        mAssets = JsonParser.parseString(new String(Files.readAllBytes(dataFile), StandardCharsets.UTF_8))
                .getAsJsonObject().getAsJsonObject("assets");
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

    /** How often the asset was fetched. */
    public int fetches(String asset) {
        Integer count = mFetches.get(asset);
        return count == null ? 0 : count;
    }

    /** The asset's content as this server sends it. */
    public byte[] content(String asset) {
        return mAssets.get(asset).getAsString().getBytes(StandardCharsets.UTF_8);
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        String name = path.startsWith("/assets/") ? path.substring("/assets/".length()) : "";
        if (!mAssets.has(name)) {
            exchange.sendResponseHeaders(404, -1);
            exchange.close();
            return;
        }
        mFetches.merge(name, 1, Integer::sum);
        byte[] body = content(name);
        exchange.getResponseHeaders().set("Content-Type", "application/octet-stream");
        exchange.sendResponseHeaders(200, body.length);
        OutputStream out = exchange.getResponseBody();
        out.write(body);
        out.close();
    }
}
