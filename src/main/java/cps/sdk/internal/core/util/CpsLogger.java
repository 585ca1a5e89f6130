/*
 * Writes debug logs tagged with a "SmartCPS-" prefix and formats the message only when arguments
 * are given. isDebug reports SmartCPS.TEST_ENV.
 */
package cps.sdk.internal.core.util;

import android.util.Log;

import com.smart.system.cps.SmartCPS;

import java.util.Locale;

public class CpsLogger {

    public static void log(String tag, String msg, Object... args) {
        // never format without args: callers log user text
        Log.d("SmartCPS-" + tag, args == null || args.length == 0 ? msg : String.format(Locale.US, msg, args));
    }

    /**
     * Behaves exactly like log, formatting only when args are given.
     */
    public static void logFormat(String tag, String fmt, Object... args) {
        log(tag, fmt, args);
    }

    public static boolean isDebug() {
        return SmartCPS.TEST_ENV;
    }
}
