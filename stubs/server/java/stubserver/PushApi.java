// Replacement for the push server: keeps the last reports per device in memory.
package stubserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Push server: keeps the last settings report and the last options report of each device.
 * POST /push/settings/commit, POST /push/options/report, GET /push/report?deviceId=.. (what is kept).
 */
public class PushApi {
    private static final Map<String, JsonObject> REPORTS = new ConcurrentHashMap<>();

    static void register(HttpServer server) {
        server.createContext("/push/settings/commit", ex -> store(ex, "settings"));
        server.createContext("/push/options/report", ex -> store(ex, "options"));
        server.createContext("/push/report", PushApi::report);
    }

    private static void store(HttpExchange ex, String kind) throws IOException {
        if (!"POST".equals(ex.getRequestMethod())) {
            StubServer.json(ex, 405, StubServer.reply(405, "POST only"));
            return;
        }
        Map<String, String> params = StubServer.query(ex);
        String deviceId = params.get("deviceId");
        if (deviceId == null || deviceId.isEmpty()) {
            StubServer.json(ex, 400, StubServer.reply(1, "deviceId required"));
            return;
        }
        JsonObject report = new JsonObject();
        for (Map.Entry<String, String> e : params.entrySet()) {
            report.addProperty(e.getKey(), e.getValue());
        }
        if ("options".equals(kind)) {
            JsonElement options;
            try {
                options = JsonParser.parseString(params.getOrDefault("options", ""));
            } catch (RuntimeException e) {
                options = null;
            }
            if (options == null || !options.isJsonObject()) {
                StubServer.json(ex, 400, StubServer.reply(2, "options must be a JSON object"));
                return;
            }
            report.add("options", options);
        }
        report.addProperty("time", System.currentTimeMillis());
        JsonObject kept = REPORTS.computeIfAbsent(deviceId, k -> new JsonObject());
        synchronized (kept) {
            kept.add(kind, report);
        }
        System.out.println("PushApi: " + kind + " of " + deviceId + ": " + report);
        StubServer.json(ex, 200, StubServer.reply(0, "ok"));
    }

    private static void report(HttpExchange ex) throws IOException {
        String deviceId = StubServer.query(ex).get("deviceId");
        JsonObject kept = deviceId == null ? null : REPORTS.get(deviceId);
        if (kept == null) {
            StubServer.json(ex, 404, StubServer.reply(404, "no report of this device"));
            return;
        }
        JsonObject body = StubServer.reply(0, "ok");
        synchronized (kept) {
            body.add("data", kept.deepCopy());
        }
        StubServer.json(ex, 200, body);
    }
}
