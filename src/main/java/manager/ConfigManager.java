/*
 * Holds one process-wide config. The first update call synchronously parses the copy saved in
 * preferences, then starts a single background fetch on RegionManager's worker; a successful fetch
 * replaces both the config and the saved copy. The two flags are guarded by the synchronized
 * update. config is volatile because the worker writes it while getConfig reads it without the
 * lock.
 */
package manager;

import android.content.Context;
import android.content.pm.PackageManager;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.smart.sdk.weather.LogUtils;
import com.smart.sdk.weather.PreferenceUtils;
import com.smart.sdk.weather.bean.ConfigBean;
import com.smart.sdk.weather.bean.PlateAdConfigBean;
import com.smart.sdk.weathere.R;

import java.util.ArrayList;
import java.util.Iterator;

/** The weather SDK config: the cached copy at once, then the server's, fetched once per process. */
public class ConfigManager {
    private static final String TAG = "ConfigManager";
    private static final String KEY_CONFIG = "weather_config";
    private static final ConfigManager INSTANCE = new ConfigManager();

    private volatile ConfigBean config;
    private boolean cacheLoaded;
    private boolean fetched;

    public static ConfigManager getInstance() {
        return INSTANCE;
    }

    /** Null until a config is known. */
    public ConfigBean getConfig() {
        return config;
    }

    public synchronized void update(Context context) {
        final Context app = context.getApplicationContext();
        if (!cacheLoaded) {
            cacheLoaded = true;
            // With nothing saved the string is null, Gson yields null, and getConfig stays null
            // until a fetch succeeds.
            config = parse(PreferenceUtils.getString(app, KEY_CONFIG, null));
        }
        if (fetched) {
            return;
        }
        // The flag is set before the fetch, so a failed fetch is not retried until the process
        // restarts.
        fetched = true;
        int ver = 0;
        try {
            // ver stays 0 when the package lookup fails.
            ver = app.getPackageManager().getPackageInfo(app.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException ignored) {
        }
        final String url = app.getString(R.string.weather_base_url) + "config?pkg=" + app.getPackageName() + "&ver=" + ver;
        RegionManager.WORKER.execute(() -> {
            try {
                JsonObject body = RegionManager.getJson(url);
                ConfigBean bean = body.get("code").getAsInt() == 0 ? parse(body.get("data").toString()) : null;
                if (bean != null) {
                    config = bean;
                    // The raw data text is saved, so the next start passes it through the same
                    // cleanup in parse.
                    PreferenceUtils.putString(app, KEY_CONFIG, body.get("data").toString());
                }
            } catch (Exception e) {
                LogUtils.log(TAG, "config failed " + e);
            }
        });
    }

    private static ConfigBean parse(String json) {
        ConfigBean bean = new Gson().fromJson(json, ConfigBean.class);
        // After parse the list is never null and holds no null entry and no entry without a plate
        // id, so callers can iterate it without checks.
        if (bean != null) {
            if (bean.plateAdConfigs == null) {
                bean.plateAdConfigs = new ArrayList<>();
            }
            for (Iterator<PlateAdConfigBean.PlateAdCofig> it = bean.plateAdConfigs.iterator(); it.hasNext(); ) {
                PlateAdConfigBean.PlateAdCofig c = it.next();
                if (c == null || c.getPlateId() == null) {
                    it.remove();
                }
            }
        }
        return bean;
    }
}
