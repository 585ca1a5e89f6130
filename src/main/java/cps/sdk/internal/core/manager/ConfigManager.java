/*
 * Holds process-wide singletons: the server config plus the LoginManager and UserInfoManager,
 * which share its Gson and SharedPreferences helpers. Values are stored as JSON strings in the
 * "smart_cps" preferences file of the current SmartCPS application. init needs SmartCPS to have
 * its Application already. It reloads config from prefs, makes both managers reload lazily, then
 * requests fresh config, which replaces the cached copy only on code 0 with data.
 */
package cps.sdk.internal.core.manager;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.smart.system.cps.SmartCPS;
import com.smart.system.cps.bean.ConfigInfoBean;
import com.smart.system.cps.network.JsonResult;

import cps.sdk.internal.core.network.ApiCallback;
import cps.sdk.internal.core.network.ApiClient;
import cps.sdk.internal.core.network.RequestParams;
import cps.sdk.internal.core.stats.ApiError;
import cps.sdk.internal.core.util.CpsLogger;

/** Server config (cached in prefs) and the login/user managers. */
public class ConfigManager {
    private static final String TAG = "ConfigManager";
    static final Gson GSON = new Gson();
    private static final ConfigManager INSTANCE = new ConfigManager();
    private static final UserInfoManager USER_MANAGER = new UserInfoManager();
    private static final LoginManager LOGIN_MANAGER = new LoginManager();
    private ConfigInfoBean config;

    public static ConfigManager getInstance() {
        return INSTANCE;
    }

    public static UserInfoManager getUserManager() {
        return USER_MANAGER;
    }

    public static LoginManager getLoginManager() {
        return LOGIN_MANAGER;
    }

    /**
     * The file is looked up on every call rather than cached, so a new Application given to
     * SmartCPS is picked up.
     */
    static SharedPreferences prefs() {
        return SmartCPS.getApplication().getSharedPreferences("smart_cps", Context.MODE_PRIVATE);
    }

    static <T> T read(String key, Class<T> type) {
        String json = prefs().getString(key, null);
        try {
            // A missing key gives null. Stored JSON that Gson cannot parse also gives null, since
            // JsonSyntaxException is a RuntimeException, so a corrupt entry behaves like no entry.
            return json == null ? null : GSON.fromJson(json, type);
        } catch (RuntimeException e) {
            return null;
        }
    }

    static void write(String key, Object value) {
        // A null value stores a null string, which SharedPreferences treats as removing the key.
        // apply() writes asynchronously.
        prefs().edit().putString(key, value == null ? null : GSON.toJson(value)).apply();
    }

    /** Loads the stored state (config, login, user) of the application SmartCPS was given, then refreshes the config. */
    public void init() {
        config = read("config", ConfigInfoBean.class);
        // Both resets only drop in-memory state, so login and user are read back from prefs on
        // their next use.
        LOGIN_MANAGER.reset();
        USER_MANAGER.reset();
        ApiClient.getInstance().getConfig(RequestParams.create()).enqueue(new ApiCallback<JsonResult<ConfigInfoBean>>() {
            @Override
            public void onSuccess(JsonResult<ConfigInfoBean> result) {
                if (result.code == 0 && result.getData() != null) {
                    // Until this response arrives, getConfigInfo serves the copy read from prefs.
                    config = result.getData();
                    write("config", config);
                }
            }

            @Override
            public void onFailure(ApiError error) {
                CpsLogger.log(TAG, "config failed %s", error);
            }
        });
    }

    public ConfigInfoBean getConfigInfo() {
        // The field is read once so the null check and the return see the same value. With nothing
        // cached, a new default ConfigInfoBean is returned on each call and is not stored.
        ConfigInfoBean c = config;
        return c != null ? c : new ConfigInfoBean();
    }
}
