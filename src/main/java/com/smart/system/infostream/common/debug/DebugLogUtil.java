package com.smart.system.infostream.common.debug;

import android.util.Log;

import java.util.Locale;

/**
 * The SDK's logger: on when "adb shell setprop log.tag.SmartInfo DEBUG" was set before start.
 */
public class DebugLogUtil {
    public static boolean DEBUG = Log.isLoggable("SmartInfo", Log.DEBUG);

    public static boolean isLogcatEnable() {
        return DEBUG;
    }

    public static void d(String tag, String format, Object... args) {
        if (DEBUG) {
            Log.d(tag, String.format(Locale.US, format, args));
        }
    }
}
