package com.smart.system.commonlib.push;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.smart.app.jijia.xin.funInfo.R;
import com.smart.system.commonlib.ContextHolder;
import com.smart.system.commonlib.TaskExecutor;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.UUID;

/** Entry to the push settings and subscription switches, and the reports they send to the push server. */
public class PushManager {
    static final String TAG = "PushManager";
    private static PushManager instance;

    final Context context;
    private final String baseUrl;
    final String deviceId;
    private final PushSettings settings;
    private final PushOptionsSwitchStateManager optionsManager;
    private boolean newsEnabled;

    private PushManager(Context context) {
        this.context = context;
        baseUrl = context.getString(R.string.commonlib_push_base_url);
        SharedPreferences sp = context.getSharedPreferences(PushSettings.PREFS, Context.MODE_PRIVATE);
        String id = sp.getString("deviceId", null);
        if (id == null) {
            id = UUID.randomUUID().toString();
            sp.edit().putString("deviceId", id).apply();
        }
        deviceId = id;
        settings = new PushSettings(this, sp);
        optionsManager = new PushOptionsSwitchStateManager(this);
        newsEnabled = settings.getBoolean("newsEnabled", true);
    }

    /** Built on ContextHolder's context, and again should the holder get a new one. */
    public static synchronized PushManager getInstance() {
        if (instance == null || instance.context != ContextHolder.getContext()) {
            instance = new PushManager(ContextHolder.getContext());
        }
        return instance;
    }

    public PushSettings getSettings() {
        return settings;
    }

    public PushOptionsSwitchStateManager getOptionsManager() {
        return optionsManager;
    }

    /** Runtime switch for showing news pushes; persisting is PushSettings.putBoolean's job. */
    public void setNewsEnabled(boolean enabled) {
        newsEnabled = enabled;
    }

    /** Adds pkg and deviceId to the form and posts it to the push server in the background; the reply is only logged. */
    void post(String path, Map<String, String> form) {
        form.put("pkg", context.getPackageName());
        form.put("deviceId", deviceId);
        TaskExecutor.execute(() -> {
            HttpURLConnection conn = null;
            try {
                StringBuilder body = new StringBuilder();
                for (Map.Entry<String, String> e : form.entrySet()) {
                    if (body.length() > 0) {
                        body.append('&');
                    }
                    body.append(URLEncoder.encode(e.getKey(), "UTF-8")).append('=')
                            .append(URLEncoder.encode(e.getValue(), "UTF-8"));
                }
                conn = (HttpURLConnection) new URL(baseUrl + path).openConnection();
                conn.setConnectTimeout(10000);
                conn.setReadTimeout(10000);
                conn.setDoOutput(true);
                conn.setRequestMethod("POST");
                conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                try (OutputStream out = conn.getOutputStream()) {
                    out.write(body.toString().getBytes(StandardCharsets.UTF_8));
                }
                int code = conn.getResponseCode();
                ByteArrayOutputStream reply = new ByteArrayOutputStream();
                try (InputStream in = code < 400 ? conn.getInputStream() : conn.getErrorStream()) {
                    if (in != null) {
                        in.transferTo(reply);
                    }
                }
                Log.d(TAG, path + " -> " + code + " " + reply.toString("UTF-8"));
            } catch (Exception e) {
                Log.w(TAG, path + " failed: " + e);
            } finally {
                if (conn != null) {
                    conn.disconnect();
                }
            }
        });
    }

    String notifyEnabled() {
        return NotificationPermission.isGranted(context) ? "1" : "0";
    }
}
