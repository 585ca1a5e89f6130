/*
 * Typed get and put wrappers over one private SharedPreferences file named smart_weather_sdk,
 * shared by all callers of this class. Each call looks the file up again, so nothing is cached
 * here.
 */
package com.smart.sdk.weather;

import android.content.Context;
import android.content.SharedPreferences;

public class PreferenceUtils {

    private static SharedPreferences prefs(Context context) {
        // The application context means any Context works as the argument and always reaches the
        // same file.
        return context.getApplicationContext().getSharedPreferences("smart_weather_sdk", Context.MODE_PRIVATE);
    }

    public static long getLong(Context context, String key, long def) {
        return prefs(context).getLong(key, def);
    }

    public static void putLong(Context context, String key, long v) {
        // apply writes to disk in the background, and a get right after still sees the new value
        // from memory.
        prefs(context).edit().putLong(key, v).apply();
    }

    public static boolean getBoolean(Context context, String key, boolean def) {
        return prefs(context).getBoolean(key, def);
    }

    public static void putBoolean(Context context, String key, boolean v) {
        prefs(context).edit().putBoolean(key, v).apply();
    }

    public static String getString(Context context, String key, String def) {
        return prefs(context).getString(key, def);
    }

    public static void putString(Context context, String key, String v) {
        prefs(context).edit().putString(key, v).apply();
    }
}
