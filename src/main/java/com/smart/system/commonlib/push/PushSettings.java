package com.smart.system.commonlib.push;

import android.content.SharedPreferences;
import android.content.pm.PackageManager;

import java.util.LinkedHashMap;
import java.util.Map;

/** Stored push switches ("newsEnabled", "weatherEnabled"); commit sends them to the push server. */
public class PushSettings {
    static final String PREFS = "smart_push_settings";
    private final PushManager manager;
    private final SharedPreferences sp;

    PushSettings(PushManager manager, SharedPreferences sp) {
        this.manager = manager;
        this.sp = sp;
    }

    public boolean getBoolean(String key, boolean defValue) {
        return sp.getBoolean(key, defValue);
    }

    public void putBoolean(String key, boolean value) {
        sp.edit().putBoolean(key, value).apply();
    }

    public void commit(String scene) {
        Map<String, String> form = new LinkedHashMap<>();
        form.put("scene", scene);
        form.put("appVersion", appVersion());
        form.put("newsEnabled", getBoolean("newsEnabled", true) ? "1" : "0");
        form.put("weatherEnabled", getBoolean("weatherEnabled", true) ? "1" : "0");
        form.put("notifyEnabled", manager.notifyEnabled());
        manager.post("settings/commit", form);
    }

    private String appVersion() {
        try {
            String name = manager.context.getPackageManager().getPackageInfo(manager.context.getPackageName(), 0).versionName;
            return name == null ? "" : name;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }
}
