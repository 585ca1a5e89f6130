// Replacement for the CPS shopping server (data: stubs/server/data/cps.json).
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

/**
 * CPS shopping server over data/cps.json: config, sign-in (any device gets a token), user info, logoff, products
 * (recommend paged, search by keyword per platform, detail by id, buy/copy/share link), platform authorisation,
 * activities (transition by id, interstitial), orders, and the static pages the Mine menu opens. Under /cps/.
 */
public class CpsApi {
    private static final int NEED_REGISTER = 1001;
    private static final int NOT_FOUND = 2001;
    private static final int NEED_LOGIN = 401;
    /** token -> login params (unionId, nickname, ...). */
    private static final Map<String, Map<String, String>> TOKENS = new ConcurrentHashMap<>();
    /** "token:platform" pairs that went through platform register. */
    private static final Set<String> AUTHORISED = ConcurrentHashMap.newKeySet();
    private static final String BASE = "http://127.0.0.1:" + StubServer.PORT + "/cps/";
    private static JsonObject data;

    static void register(HttpServer server) {
        data = StubServer.readData("cps.json").getAsJsonObject();
        server.createContext("/cps/", CpsApi::handle);
    }

    private static void handle(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath().substring("/cps/".length());
        Map<String, String> q = StubServer.query(ex);
        if (path.endsWith(".html")) {
            html(ex, path, q);
            return;
        }
        String token = q.get("token");
        boolean signedIn = token != null && TOKENS.containsKey(token);
        switch (path) {
            case "api/config":
                ok(ex, data.get("config"));
                break;
            case "api/user/login": {
                String newToken = "tk-" + UUID.randomUUID();
                TOKENS.put(newToken, q);
                JsonObject login = new JsonObject();
                login.addProperty("token", newToken);
                ok(ex, login);
                break;
            }
            case "api/user/info":
                if (!signedIn) {
                    fail(ex, NEED_LOGIN, "not signed in");
                    break;
                }
                JsonObject user = data.getAsJsonObject("user").deepCopy();
                String nickname = TOKENS.get(token).get("nickname");
                if (nickname != null && !nickname.isEmpty()) user.addProperty("nick", nickname);
                ok(ex, user);
                break;
            case "api/user/logoff":
                if (signedIn) TOKENS.remove(token);
                reply(ex, signedIn ? 0 : NEED_LOGIN, signedIn ? "ok" : "not signed in", JsonNull.INSTANCE);
                break;
            case "api/product/recommend":
                ok(ex, page(data.getAsJsonArray("products"), q));
                break;
            case "api/product/search":
                search(ex, q, token);
                break;
            case "api/product/detail": {
                JsonObject p = find("products", "productId", q.get("productId"));
                if (p == null) fail(ex, NOT_FOUND, "no such product");
                else ok(ex, p);
                break;
            }
            case "api/product/link":
                link(ex, q, token);
                break;
            case "api/platform/register":
                registerPlatform(ex, q, token);
                break;
            case "api/activity/transition": {
                JsonObject a = find("activities", "activityId", q.get("activityId"));
                if (a == null) fail(ex, NOT_FOUND, "no such activity");
                else ok(ex, a);
                break;
            }
            case "api/activity/interstitial": {
                JsonElement id = data.get("interstitialActivityId");
                ok(ex, id == null ? JsonNull.INSTANCE : find("activities", "activityId", id.getAsString()));
                break;
            }
            case "api/order/list":
                if (signedIn) ok(ex, page(data.getAsJsonArray("orders"), q));
                else fail(ex, NEED_LOGIN, "not signed in");
                break;
            default:
                StubServer.json(ex, 404, envelope(404, "no such endpoint", JsonNull.INSTANCE));
        }
    }

    private static void search(HttpExchange ex, Map<String, String> q, String token) throws IOException {
        int platform = StubServer.intParam(q.get("platform"), 0);
        if (needsAuthorisation(platform, token)) {
            fail(ex, NEED_REGISTER, "platform not authorised");
            return;
        }
        String keyword = q.getOrDefault("keyword", "").trim().toLowerCase(Locale.ROOT);
        JsonArray found = new JsonArray();
        for (JsonElement e : data.getAsJsonArray("products")) {
            JsonObject p = e.getAsJsonObject();
            if (p.get("platform").getAsInt() == platform
                    && p.get("title").getAsString().toLowerCase(Locale.ROOT).contains(keyword)) {
                found.add(p);
            }
        }
        ok(ex, page(found, q));
    }

    private static void link(HttpExchange ex, Map<String, String> q, String token) throws IOException {
        JsonObject p = find("products", "productId", q.get("productId"));
        if (p == null) {
            fail(ex, NOT_FOUND, "no such product");
            return;
        }
        int platform = p.get("platform").getAsInt();
        if (needsAuthorisation(platform, token)) {
            fail(ex, NEED_REGISTER, "platform not authorised");
            return;
        }
        String id = p.get("productId").getAsString();
        StringBuilder shortUrl = new StringBuilder(BASE + "p/" + id + ".html?pid=" + id);
        for (String k : new String[]{"pathType", "sourceId", "ext"}) {
            if (q.get(k) != null) shortUrl.append('&').append(k).append('=').append(URLEncoder.encode(q.get(k), StandardCharsets.UTF_8));
        }
        JsonObject link = new JsonObject();
        link.addProperty("deeplink", data.getAsJsonObject("schemes").get(String.valueOf(platform)).getAsString() + id);
        link.addProperty("command", "￥" + id.toUpperCase(Locale.ROOT) + "￥ " + p.get("title").getAsString());
        link.addProperty("zlink", platform == 1 ? shortUrl.toString() : "");
        link.addProperty("shortUrl", shortUrl.toString());
        ok(ex, link);
    }

    private static void registerPlatform(HttpExchange ex, Map<String, String> q, String token) throws IOException {
        if (token == null || !TOKENS.containsKey(token)) {
            fail(ex, NEED_LOGIN, "not signed in");
            return;
        }
        int platform = StubServer.intParam(q.get("platform"), 0);
        JsonObject bind = new JsonObject();
        if (needsAuthorisation(platform, token)) {
            // the user finishes binding on the platform's page; the stand-in counts it as done from here
            AUTHORISED.add(token + ":" + platform);
            bind.addProperty("schemeUrl", data.getAsJsonObject("schemes").get(String.valueOf(platform)).getAsString() + "auth");
            bind.addProperty("shortUrl", BASE + "auth.html?platform=" + platform);
        } else {
            bind.addProperty("schemeUrl", "");
            bind.addProperty("shortUrl", "");
        }
        ok(ex, bind);
    }

    private static boolean needsAuthorisation(int platform, String token) {
        for (JsonElement e : data.getAsJsonArray("needAuthorisation")) {
            if (e.getAsInt() == platform) return !AUTHORISED.contains(token + ":" + platform);
        }
        return false;
    }

    private static JsonObject find(String list, String key, String value) {
        if (value == null) return null;
        for (JsonElement e : data.getAsJsonArray(list)) {
            if (e.getAsJsonObject().get(key).getAsString().equals(value)) return e.getAsJsonObject();
        }
        return null;
    }

    private static JsonArray page(JsonArray all, Map<String, String> q) {
        int page = Math.max(1, StubServer.intParam(q.get("page"), 1));
        int size = Math.max(1, StubServer.intParam(q.get("pageSize"), 10));
        JsonArray out = new JsonArray();
        for (int i = (page - 1) * size; i < Math.min(all.size(), page * size); i++) out.add(all.get(i));
        return out;
    }

    private static void html(HttpExchange ex, String path, Map<String, String> q) throws IOException {
        JsonElement page = data.getAsJsonObject("pages").get(path);
        String title = page == null ? null : page.getAsString();
        JsonObject item = path.startsWith("p/") ? find("products", "productId", q.get("pid"))
                : path.startsWith("act/") ? find("activities", "activityId", path.substring(4, path.length() - 5)) : null;
        if (item != null) title = item.get("title").getAsString();
        if (title == null) {
            StubServer.json(ex, 404, envelope(404, "no such page", JsonNull.INSTANCE));
            return;
        }
        byte[] html = ("<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + title + "</title></head><body><h1>"
                + title + "</h1></body></html>").getBytes(StandardCharsets.UTF_8);
        StubServer.send(ex, 200, "text/html; charset=utf-8", html);
    }

    private static void ok(HttpExchange ex, JsonElement body) throws IOException {
        reply(ex, 0, "ok", body);
    }

    private static void fail(HttpExchange ex, int code, String msg) throws IOException {
        reply(ex, code, msg, JsonNull.INSTANCE);
    }

    private static void reply(HttpExchange ex, int code, String msg, JsonElement body) throws IOException {
        StubServer.json(ex, 200, envelope(code, msg, body));
    }

    private static JsonObject envelope(int code, String msg, JsonElement body) {
        JsonObject o = StubServer.reply(code, msg);
        o.add("data", body == null ? JsonNull.INSTANCE : body);
        return o;
    }
}
