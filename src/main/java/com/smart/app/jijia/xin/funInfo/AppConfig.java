package com.smart.app.jijia.xin.funInfo;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.core.content.pm.PackageInfoCompat;

import com.google.gson.Gson;
import com.smart.app.jijia.xin.funInfo.network.resp.CfgGetResponse;
import com.smart.system.commonlib.TaskExecutor;
import com.smart.system.commonlib.ThreadUtils;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

/** Holds the app config: the cached one at start, then the one the config server gives. */
public class AppConfig {
    private static final String TAG = "AppConfig";
    private static final AppConfig INSTANCE = new AppConfig();

    public interface ConfigChangeListener {
        void onChanged(CfgGetResponse response);
    }

    private final List<ConfigChangeListener> listeners = new ArrayList<>();
    @Nullable
    private volatile CfgGetResponse current;
    // Only the answer to the latest init() is taken; an older request finishing late is dropped.
    private int generation;

    public static AppConfig getInstance() {
        return INSTANCE;
    }

    public static CfgGetResponse.Cfg getCurrentCfg() {
        CfgGetResponse response = INSTANCE.current;
        return response != null && response.getData() != null ? response.getData() : new CfgGetResponse.Cfg();
    }

    public static boolean isRestricted(boolean defValue) {
        CfgGetResponse response = INSTANCE.current;
        return response != null && response.getData() != null ? response.getData().isRestricted() : defValue;
    }

    public void addListener(boolean notifyNow, ConfigChangeListener listener) {
        listeners.add(listener);
        if (notifyNow) {
            listener.onChanged(current);
        }
    }

    public void removeListener(ConfigChangeListener listener) {
        listeners.remove(listener);
    }

    public void init(Context context) {
        SharedPreferences prefs = context.getSharedPreferences("app_config", Context.MODE_PRIVATE);
        current = parse(prefs.getString("cfg_json", null));
        final int gen = ++generation;
        final String url = requestUrl(context);
        TaskExecutor.execute(() -> {
            String json = get(url);
            CfgGetResponse response = parse(json);
            AppLog.print(TAG, "cfg " + url + " -> " + json);
            if (response == null || response.getCode() != 0) {
                return;
            }
            ThreadUtils.getMainHandler().post(() -> {
                if (gen != generation) {
                    return;
                }
                prefs.edit().putString("cfg_json", json).apply();
                current = response;
                for (ConfigChangeListener listener : new ArrayList<>(listeners)) {
                    listener.onChanged(response);
                }
            });
        });
    }

    private static String requestUrl(Context context) {
        String pkg = context.getPackageName();
        long ver = 0;
        String channel = null;
        try {
            PackageManager pm = context.getPackageManager();
            ver = PackageInfoCompat.getLongVersionCode(pm.getPackageInfo(pkg, 0));
            Bundle meta = pm.getApplicationInfo(pkg, PackageManager.GET_META_DATA).metaData;
            channel = meta == null ? null : meta.getString("CHANNEL");
        } catch (PackageManager.NameNotFoundException ignored) {
        }
        return context.getString(R.string.app_base_url) + "cfg/get?pkg=" + Uri.encode(pkg) + "&ver=" + ver
                + "&channel=" + Uri.encode(channel == null ? "" : channel);
    }

    @Nullable
    private static String get(String url) {
        HttpURLConnection conn = null;
        try {
            conn = (HttpURLConnection) new URL(url).openConnection();
            conn.setConnectTimeout(5000);
            conn.setReadTimeout(5000);
            if (conn.getResponseCode() != 200) {
                return null;
            }
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            try (InputStream in = conn.getInputStream()) {
                byte[] buf = new byte[4096];
                for (int n; (n = in.read(buf)) > 0; ) {
                    out.write(buf, 0, n);
                }
            }
            return out.toString("UTF-8");
        } catch (Exception e) {
            AppLog.print(TAG, "cfg request failed: " + e);
            return null;
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
    }

    @Nullable
    private static CfgGetResponse parse(@Nullable String json) {
        try {
            return json == null ? null : new Gson().fromJson(json, CfgGetResponse.class);
        } catch (RuntimeException e) {
            return null;
        }
    }
}
