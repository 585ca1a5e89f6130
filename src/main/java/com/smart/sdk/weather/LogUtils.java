/*
 * Debug-level logging for the weather SDK.
 */
package com.smart.sdk.weather;

import android.util.Log;

import java.util.IllegalFormatException;
import java.util.Locale;

public class LogUtils {

    public static void log(String tag, String msg) {
        Log.d(tag, msg);
    }

    public static void logFormat(String tag, String format, Object... args) {
        try {
            // Locale.US keeps formatted numbers independent of the device locale. A pattern that
            // does not fit its arguments logs the raw format in place of throwing.
            log(tag, String.format(Locale.US, format, args));
        } catch (IllegalFormatException e) {
            log(tag, format);
        }
    }
}
