// Replacement for the info-stream news content server: channels, a page of news per channel, the article pages and
// their thumbnails, all from stubs/server/data/news.json.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.Map;

import javax.imageio.ImageIO;

public class NewsApi {
    private static final String BASE = "http://127.0.0.1:" + StubServer.PORT + "/news/";

    static void register(HttpServer server) {
        JsonArray channels = StubServer.readData("news.json").getAsJsonObject().getAsJsonArray("channels");
        server.createContext("/news/", exchange -> {
            String path = exchange.getRequestURI().getPath().substring("/news/".length());
            Map<String, String> params = StubServer.query(exchange);
            if (path.equals("info/channels")) {
                channels(exchange, channels);
            } else if (path.equals("info/news")) {
                news(exchange, channels, params);
            } else if (path.startsWith("article/")) {
                article(exchange, channels, path.substring("article/".length()));
            } else if (path.startsWith("img/")) {
                image(exchange, path.substring("img/".length()));
            } else {
                StubServer.json(exchange, 404, StubServer.reply(404, "no such path"));
            }
        });
    }

    private static void channels(HttpExchange exchange, JsonArray channels) throws IOException {
        JsonArray list = new JsonArray();
        for (JsonElement e : channels) {
            JsonObject channel = new JsonObject();
            channel.add("id", e.getAsJsonObject().get("id"));
            channel.add("name", e.getAsJsonObject().get("name"));
            list.add(channel);
        }
        JsonObject result = StubServer.reply(0, "ok");
        result.add("channels", list);
        StubServer.json(exchange, 200, result);
    }

    private static void news(HttpExchange exchange, JsonArray channels, Map<String, String> params) throws IOException {
        JsonObject channel = find(channels, "id", params.get("channelId"));
        if (channel == null) {
            StubServer.json(exchange, 200, StubServer.reply(404, "unknown channel"));
            return;
        }
        int page = StubServer.intParam(params.get("page"), 1);
        int pageSize = StubServer.intParam(params.get("pageSize"), 20);
        JsonArray all = channel.getAsJsonArray("items");
        JsonArray items = new JsonArray();
        for (int i = (page - 1) * pageSize; i >= 0 && i < all.size() && i < page * pageSize; i++) {
            JsonObject src = all.get(i).getAsJsonObject();
            JsonObject item = new JsonObject();
            for (String key : new String[]{"id", "title", "source", "publishTime"}) {
                item.add(key, src.get(key));
            }
            String id = src.get("id").getAsString();
            item.addProperty("url", BASE + "article/" + id);
            JsonArray images = new JsonArray();
            for (JsonElement image : src.getAsJsonArray("images")) {
                images.add(BASE + "img/" + image.getAsString() + ".png");
            }
            item.add("images", images);
            items.add(item);
        }
        JsonObject result = StubServer.reply(0, "ok");
        result.add("items", items);
        StubServer.json(exchange, 200, result);
    }

    private static void article(HttpExchange exchange, JsonArray channels, String id) throws IOException {
        for (JsonElement channel : channels) {
            JsonObject item = find(channel.getAsJsonObject().getAsJsonArray("items"), "id", id);
            if (item != null) {
                String html = "<html><head><meta charset=\"utf-8\"><title>" + item.get("title").getAsString()
                        + "</title></head><body><h2>" + item.get("title").getAsString() + "</h2><p>"
                        + item.get("source").getAsString() + "</p><p>" + item.get("body").getAsString() + "</p></body></html>";
                StubServer.send(exchange, 200, "text/html; charset=utf-8", html.getBytes(StandardCharsets.UTF_8));
                return;
            }
        }
        StubServer.send(exchange, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
    }

    /** A plain thumbnail whose colour follows the image name. */
    private static void image(HttpExchange exchange, String name) throws IOException {
        BufferedImage image = new BufferedImage(220, 148, BufferedImage.TYPE_INT_RGB);
        Graphics g = image.getGraphics();
        g.setColor(Color.getHSBColor((name.hashCode() & 0xff) / 255f, 0.35f, 0.9f));
        g.fillRect(0, 0, 220, 148);
        g.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "png", out);
        StubServer.send(exchange, 200, "image/png", out.toByteArray());
    }

    private static JsonObject find(JsonArray array, String key, String value) {
        for (JsonElement e : array) {
            if (e.getAsJsonObject().get(key).getAsString().equals(value)) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }
}
