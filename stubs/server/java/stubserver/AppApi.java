// Replacement for the app config server (data: stubs/server/data/app.json).
package stubserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.Map;

import javax.imageio.ImageIO;

/**
 * App config server: GET /app/cfg/get?pkg=&ver=&channel= gives the config of that app and channel (the app's
 * default channel when the channel is unknown); GET /app/icon?color=RRGGBB draws a round ball icon;
 * /app/page/{name} is a plain page from the data file.
 */
public class AppApi {

    static void register(HttpServer server) {
        server.createContext("/app/cfg/get", AppApi::cfg);
        server.createContext("/app/icon", AppApi::icon);
        server.createContext("/app/page/", AppApi::page);
    }

    private static void cfg(HttpExchange ex) throws IOException {
        Map<String, String> q = StubServer.query(ex);
        for (JsonElement e : StubServer.readData("app.json").getAsJsonObject().getAsJsonArray("apps")) {
            JsonObject app = e.getAsJsonObject();
            if (app.get("pkg").getAsString().equals(q.get("pkg"))) {
                JsonObject channels = app.getAsJsonObject("channels");
                String channel = q.getOrDefault("channel", "");
                if (!channels.has(channel)) {
                    channel = app.get("defaultChannel").getAsString();
                }
                JsonObject body = StubServer.reply(0, "");
                body.add("data", channels.get(channel));
                StubServer.json(ex, 200, body);
                return;
            }
        }
        StubServer.json(ex, 200, StubServer.reply(404, "unknown app " + q.get("pkg")));
    }

    private static void icon(HttpExchange ex) throws IOException {
        Color color;
        try {
            color = new Color(Integer.parseInt(StubServer.query(ex).getOrDefault("color", "EF3737"), 16));
        } catch (NumberFormatException e) {
            StubServer.json(ex, 400, StubServer.reply(400, "color must be RRGGBB"));
            return;
        }
        BufferedImage img = new BufferedImage(96, 96, BufferedImage.TYPE_INT_ARGB);
        Graphics2D g = img.createGraphics();
        g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
        g.setColor(color);
        g.fillOval(0, 0, 96, 96);
        g.dispose();
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        ImageIO.write(img, "png", png);
        StubServer.send(ex, 200, "image/png", png.toByteArray());
    }

    private static void page(HttpExchange ex) throws IOException {
        Map<String, String> q = StubServer.query(ex);
        String name = ex.getRequestURI().getPath().substring("/app/page/".length());
        JsonElement title = StubServer.readData("app.json").getAsJsonObject().getAsJsonObject("pages").get(name);
        if (title == null) {
            StubServer.send(ex, 404, "text/html; charset=utf-8", "<h3>404</h3>".getBytes(StandardCharsets.UTF_8));
            return;
        }
        String who = q.containsKey("nickname") ? "<p>" + q.get("nickname").replace("<", "&lt;") + "</p>" : "";
        String html = "<html><head><title>" + title.getAsString() + "</title></head><body><h3>" + title.getAsString()
                + "</h3>" + who + "</body></html>";
        StubServer.send(ex, 200, "text/html; charset=utf-8", html.getBytes(StandardCharsets.UTF_8));
    }
}
