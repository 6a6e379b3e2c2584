// Stand-in for the backend of the PrireTra SDK (com.priretra: the foundation's key validation, device info and
// session status, the error reporter's uploads, the user acquisition part's syncs), which cannot be had here: a
// small HTTP server on this machine that validates app keys against the projects it holds, issues device keys, and
// stores what each device sends. The SDK reaches it through its server setting (HttpClient.serverUrl).
package priretra;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.Executors;

public class SdkServer {

    /** A project registered with the SDK's backend: its app key, which parts of the SDK it uses, its messages. */
    public static class Project {
        public final String appKey;
        public boolean detecxureEnabled = true;
        public boolean acquixureEnabled = true;
        public final JsonArray inAppMessages = new JsonArray();

        Project(String appKey) {
            this.appKey = appKey;
        }
    }

    /** A device a project's app runs on, known by the keys the validation issued. */
    public static class Device {
        public final Project project;
        public final String deviceId;
        public final String deviceUniqueKey = UUID.randomUUID().toString();
        public final String deviceInfoKey = UUID.randomUUID().toString();
        /** What the device sent, by path (e.g. "error/error_data"), oldest first. */
        public final Map<String, List<JsonObject>> received = new ConcurrentHashMap<String, List<JsonObject>>();

        Device(Project project, String deviceId) {
            this.project = project;
            this.deviceId = deviceId;
        }

        public List<JsonObject> received(String path) {
            List<JsonObject> bodies = received.get(path);
            return bodies == null ? new ArrayList<JsonObject>() : new ArrayList<JsonObject>(bodies);
        }
    }

    private final Map<String, Project> mProjects = new ConcurrentHashMap<String, Project>();
    private final Map<String, Device> mDevices = new ConcurrentHashMap<String, Device>();
    private HttpServer mServer;

    /** @param projectsFile the registered projects: [{app_key, is_detecxure_enable, is_acquixure_enable, in_app_messages}] */
    public SdkServer(Path projectsFile) throws IOException {
        JsonArray projects = JsonParser.parseString(new String(Files.readAllBytes(projectsFile), StandardCharsets.UTF_8))
                .getAsJsonArray();
        for (JsonElement element : projects) {
            JsonObject seed = element.getAsJsonObject();
            Project project = new Project(seed.get("app_key").getAsString());
            project.detecxureEnabled = seed.get("is_detecxure_enable").getAsBoolean();
            project.acquixureEnabled = seed.get("is_acquixure_enable").getAsBoolean();
            project.inAppMessages.addAll(seed.getAsJsonArray("in_app_messages"));
            mProjects.put(project.appKey, project);
        }
    }

    /** Starts on a free loopback port and returns its address, e.g. http://127.0.0.1:PORT */
    public String start() throws IOException {
        mServer = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        mServer.createContext("/", this::handle);
        mServer.setExecutor(Executors.newFixedThreadPool(2));
        mServer.start();
        return "http://127.0.0.1:" + mServer.getAddress().getPort();
    }

    public void stop() {
        mServer.stop(0);
    }

    public Project project(String appKey) {
        return mProjects.get(appKey);
    }

    /** Withdraws a project: its key is refused from now on. */
    public void removeProject(String appKey) {
        mProjects.remove(appKey);
    }

    /** The devices validated so far. */
    public List<Device> devices() {
        return new ArrayList<Device>(mDevices.values());
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath().replaceAll("/+", "/").replaceAll("^/|/$", "");
        JsonObject out;
        try {
            JsonObject body = readBody(exchange.getRequestBody());
            if (path.equals("project/project_validate")) {
                out = validate(body);
            } else {
                out = store(path, body, exchange.getRequestHeaders().getFirst("app-key"),
                        exchange.getRequestHeaders().getFirst("device-unique-key"));
            }
        } catch (RuntimeException e) {
            out = status("400", "Bad request: " + e.getMessage());
        }
        byte[] bytes = out.toString().getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(200, bytes.length);
        OutputStream stream = exchange.getResponseBody();
        stream.write(bytes);
        stream.close();
    }

    /** Validates the app key; a device of a registered project gets its keys (the same ones each time). */
    private JsonObject validate(JsonObject body) {
        Project project = body.has("app_key") ? mProjects.get(body.get("app_key").getAsString()) : null;
        if (project == null) {
            return status("401", "Invalid app key");
        }
        String deviceId = body.has("device_id") && !body.get("device_id").isJsonNull() ? body.get("device_id").getAsString() : "";
        Device device = null;
        for (Device known : mDevices.values()) {
            if (known.project == project && known.deviceId.equals(deviceId)) {
                device = known;
            }
        }
        if (device == null) {
            device = new Device(project, deviceId);
            mDevices.put(device.deviceUniqueKey, device);
        }
        JsonObject data = enabled(project);
        data.addProperty("device_info_key", device.deviceInfoKey);
        data.addProperty("device_unique_key", device.deviceUniqueKey);
        data.addProperty("apiAccessToken", UUID.randomUUID().toString());
        data.addProperty("apiRenewToken", UUID.randomUUID().toString());
        data.addProperty("min_value", 20);
        data.addProperty("max_value", 40);
        data.add("in_app_messages", project.inAppMessages.deepCopy());
        JsonObject out = status("200", "Project validated");
        out.add("data", data);
        return out;
    }

    /** Stores what a validated device sends; the answer tells which parts of the SDK stay on. */
    private JsonObject store(String path, JsonObject body, String appKey, String deviceUniqueKey) {
        Device device = deviceUniqueKey == null ? null : mDevices.get(deviceUniqueKey);
        if (device == null || !device.project.appKey.equals(appKey) || mProjects.get(appKey) == null) {
            return status("401", "Unknown device or app key");
        }
        device.received.computeIfAbsent(path, k -> new CopyOnWriteArrayList<JsonObject>()).add(body);
        JsonObject out = status("200", "Saved");
        out.add("data", enabled(device.project));
        return out;
    }

    private static JsonObject enabled(Project project) {
        JsonObject sdkEnable = new JsonObject();
        sdkEnable.addProperty("is_detecxure_enable", project.detecxureEnabled);
        sdkEnable.addProperty("is_acquixure_enable", project.acquixureEnabled);
        JsonObject data = new JsonObject();
        data.add("sdk_enable", sdkEnable);
        return data;
    }

    private static JsonObject status(String status, String message) {
        JsonObject out = new JsonObject();
        out.addProperty("status", status);
        out.addProperty("message", message);
        return out;
    }

    private static JsonObject readBody(InputStream in) throws IOException {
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
        JsonElement element = JsonParser.parseString(text);
        return element.isJsonObject() ? element.getAsJsonObject() : new JsonObject();
    }
}
