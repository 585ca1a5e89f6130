/*
 * Stores the selected region as JSON in preferences and fetches current weather from the server on
 * a single background worker. Every result is posted back through a main-thread Handler.
 * getSelectedRegion and requestWeather both call ConfigManager.update first. When that call queues
 * the config fetch, it runs on the same worker ahead of the weather request.
 */
package manager;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.smart.sdk.weather.LogUtils;
import com.smart.sdk.weather.PreferenceUtils;
import com.smart.sdk.weather.bean.AddedRegion;
import com.smart.sdk.weather.bean.NowWeather;
import com.smart.sdk.weathere.R;
import com.smart.system.commonlib.FnRunnable;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import result.FnResult;

/** The selected region (stored in prefs) and the weather server's now request. */
public class RegionManager {
    private static final String TAG = "RegionManager";
    private static final String KEY_REGION = "weather_selected_region";
    /** The last located coordinates, kept as the request query "lat=..&lon=..". */
    private static final String KEY_LATLNG = "weather_located_latlng";
    /** The one worker of the weather SDK's server calls. */
    static final ExecutorService WORKER = Executors.newSingleThreadExecutor();
    private static final Handler MAIN = new Handler(Looper.getMainLooper());
    private static final RegionManager INSTANCE = new RegionManager();

    private final Gson gson = new Gson();

    public static RegionManager getInstance() {
        return INSTANCE;
    }

    public AddedRegion getSelectedRegion(Context context) {
        ConfigManager.getInstance().update(context);
        // Returns null when nothing is stored, since Gson maps a null string to null.
        return gson.fromJson(PreferenceUtils.getString(context, KEY_REGION, null), AddedRegion.class);
    }

    /** Coordinates are kept apart; the region itself is stored when it carries weather or none is stored yet. */
    public void saveRegion(Context context, AddedRegion region, FnRunnable<FnResult<AddedRegion>> callback) {
        if (region.latitude != null && region.longitude != null) {
            PreferenceUtils.putString(context, KEY_LATLNG, latLngQuery(region));
        }
        // Example: a located region without weather data updates the saved coordinates but leaves
        // an already stored region untouched.
        if (!TextUtils.isEmpty(region.weatherJson) || PreferenceUtils.getString(context, KEY_REGION, null) == null) {
            PreferenceUtils.putString(context, KEY_REGION, gson.toJson(region));
        }
        // The preferences are written before this post, so the callback, always code 0, runs after
        // they are stored.
        MAIN.post(callback.setArg(new FnResult<>(0, "ok", region)));
    }

    /** locate: by the region's or the last located coordinates (none: the server locates the client); else by areaCode. */
    public void requestWeather(Context context, AddedRegion region, boolean locate,
                               final FnRunnable<FnResult<NowWeather>> callback) {
        ConfigManager.getInstance().update(context);
        String query;
        // Example: locate with latitude 39.9 and longitude 116.4 gives now?lat=39.9&lon=116.4;
        // with no coordinates and none saved, the query is empty and the url ends in now?.
        if (!locate) {
            query = "areaCode=" + Uri.encode(region.areaCode);
        } else if (region.latitude != null && region.longitude != null) {
            query = latLngQuery(region);
        } else {
            query = PreferenceUtils.getString(context, KEY_LATLNG, "");
        }
        final String url = context.getString(R.string.weather_base_url) + "now?" + query;
        WORKER.execute(() -> {
            FnResult<NowWeather> result;
            try {
                JsonObject body = getJson(url);
                int code = body.get("code").getAsInt();
                // A nonzero code keeps the server's message but carries no data.
                result = new FnResult<>(code, body.get("msg").getAsString(),
                        code == 0 ? gson.fromJson(body.get("data"), NowWeather.class) : null);
            } catch (Exception e) {
                LogUtils.log(TAG, "requestWeather failed " + e);
                // Any failure becomes code 1000 with the exception text: a network error, a
                // missing code or msg field, or a body that is not an object.
                result = new FnResult<>(1000, String.valueOf(e), null);
            }
            MAIN.post(callback.setArg(result));
        });
    }

    private static String latLngQuery(AddedRegion region) {
        // The values go in unencoded, in their string form.
        return "lat=" + region.latitude + "&lon=" + region.longitude;
    }

    static JsonObject getJson(String url) throws IOException {
        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
        // Connecting and reading each get ten seconds.
        conn.setConnectTimeout(10000);
        conn.setReadTimeout(10000);
        try (Reader in = new InputStreamReader(conn.getInputStream(), StandardCharsets.UTF_8)) {
            // A body that is not a JSON object throws here, and callers catch that as a failure.
            return JsonParser.parseReader(in).getAsJsonObject();
        } finally {
            // The connection is released whether parsing succeeds or throws.
            conn.disconnect();
        }
    }
}
