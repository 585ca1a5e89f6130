// Replacement for the weather SDK's server: weather now by area code or for the nearest city, and the SDK config
// (data: stubs/server/data/weather.json; a city's "hours" are indexed by hour of day).
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.time.LocalTime;
import java.util.Map;

public class WeatherApi {
    private static final JsonObject DATA = StubServer.readData("weather.json").getAsJsonObject();

    static void register(HttpServer server) {
        server.createContext("/weather/now", WeatherApi::now);
        server.createContext("/weather/config", WeatherApi::config);
    }

    private static void now(HttpExchange exchange) throws IOException {
        Map<String, String> q = StubServer.query(exchange);
        JsonObject city;
        if (q.containsKey("areaCode")) {
            city = byCode(q.get("areaCode"));
        } else if (q.containsKey("lat") && q.containsKey("lon")) {
            double lat;
            double lon;
            try {
                lat = Double.parseDouble(q.get("lat"));
                lon = Double.parseDouble(q.get("lon"));
            } catch (NumberFormatException e) {
                lat = lon = Double.NaN;
            }
            if (!(Math.abs(lat) <= 90 && Math.abs(lon) <= 180)) {
                StubServer.json(exchange, 400, reply(400, "bad coordinates", null));
                return;
            }
            city = nearest(lat, lon);
        } else {
            // Locating by the client's IP: loopback clients all get the default area.
            city = byCode(DATA.get("defaultAreaCode").getAsString());
        }
        if (city == null) {
            StubServer.json(exchange, 200, reply(2001, "no weather for this area", null));
        } else {
            StubServer.json(exchange, 200, reply(0, "ok", weather(city)));
        }
    }

    private static void config(HttpExchange exchange) throws IOException {
        JsonObject configs = DATA.getAsJsonObject("configs");
        String pkg = StubServer.query(exchange).get("pkg");
        JsonElement config = pkg != null && configs.has(pkg) ? configs.get(pkg) : configs.get("default");
        StubServer.json(exchange, 200, reply(0, "ok", config));
    }

    private static JsonObject reply(int code, String msg, JsonElement data) {
        JsonObject o = StubServer.reply(code, msg);
        o.add("data", data);
        return o;
    }

    private static JsonObject byCode(String areaCode) {
        for (JsonElement e : DATA.getAsJsonArray("cities")) {
            if (e.getAsJsonObject().get("areaCode").getAsString().equals(areaCode)) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    /** The nearest city within maxDistanceKm, else null. */
    private static JsonObject nearest(double lat, double lon) {
        JsonObject best = null;
        double bestKm = DATA.get("maxDistanceKm").getAsDouble();
        for (JsonElement e : DATA.getAsJsonArray("cities")) {
            JsonObject c = e.getAsJsonObject();
            double km = distanceKm(lat, lon, c.get("lat").getAsDouble(), c.get("lon").getAsDouble());
            if (km <= bestKm) {
                bestKm = km;
                best = c;
            }
        }
        return best;
    }

    private static double distanceKm(double lat1, double lon1, double lat2, double lon2) {
        double dLat = Math.toRadians(lat2 - lat1);
        double dLon = Math.toRadians(lon2 - lon1);
        double a = Math.pow(Math.sin(dLat / 2), 2)
                + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.pow(Math.sin(dLon / 2), 2);
        return 2 * 6371 * Math.asin(Math.sqrt(a));
    }

    /** Current and today as stored; 24 hours from the current hour on. */
    private static JsonObject weather(JsonObject city) {
        JsonObject w = new JsonObject();
        w.add("current", city.get("current"));
        w.add("today", city.get("today"));
        JsonArray hours = city.getAsJsonArray("hours");
        JsonArray list = new JsonArray();
        int now = LocalTime.now().getHour();
        for (int i = 0; i < 24; i++) {
            int h = (now + i) % 24;
            JsonObject hour = new JsonObject();
            hour.addProperty("time", String.format("%02d:00", h));
            hour.addProperty("temp", hours.get(h).getAsJsonArray().get(0).getAsString());
            hour.addProperty("weather", hours.get(h).getAsJsonArray().get(1).getAsString());
            list.add(hour);
        }
        w.add("hour24List", list);
        JsonObject area = new JsonObject();
        area.add("district", city.get("district"));
        w.add("areaInfo", area);
        return w;
    }
}
