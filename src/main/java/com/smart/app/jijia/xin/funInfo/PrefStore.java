package com.smart.app.jijia.xin.funInfo;

import android.content.SharedPreferences;

public class PrefStore {

    private static SharedPreferences prefs() {
        return MyApplication.getContext().getSharedPreferences("app_prefs", 0);
    }

    public static boolean getBoolean(String key, boolean def) {
        return prefs().getBoolean(key, def);
    }

    public static void putBoolean(String key, boolean value) {
        prefs().edit().putBoolean(key, value).apply();
    }
}
