package com.smart.system.infostream.data;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;

/**
 * The SDK's stored values, each kept as its Gson JSON string in one prefs file.
 */
public class SmartInfoPrefs {
    private static final SmartInfoPrefs INSTANCE = new SmartInfoPrefs();
    private final Gson gson = new Gson();

    public static SmartInfoPrefs get() {
        return INSTANCE;
    }

    private SharedPreferences prefs(Context context) {
        return context.getSharedPreferences("smart_info_prefs", Context.MODE_PRIVATE);
    }

    /**
     * Null when the key is missing or its value does not parse as clazz.
     */
    public <T> T getObject(Context context, String key, Class<T> clazz) {
        String json = prefs(context).getString(key, null);
        if (json == null) {
            return null;
        }
        try {
            return gson.fromJson(json, clazz);
        } catch (RuntimeException e) {
            return null;
        }
    }

    public void putObject(Context context, String key, Object value) {
        prefs(context).edit().putString(key, gson.toJson(value)).apply();
    }
}
