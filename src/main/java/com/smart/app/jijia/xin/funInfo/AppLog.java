package com.smart.app.jijia.xin.funInfo;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.util.Log;

public class AppLog {

    public static boolean isDebug() {
        Context context = MyApplication.getContext();
        return context != null && (context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
    }

    public static void print(String tag, String msg) {
        if (isDebug()) {
            Log.d(tag, msg);
        }
    }

    public static void printf(String tag, String format, Object... args) {
        if (isDebug()) {
            String msg;
            try {
                msg = String.format(format, args);
            } catch (RuntimeException e) {
                msg = format;
            }
            Log.d(tag, msg);
        }
    }

    public static void log(String tag, String msg) {
        print(tag, msg);
    }

    public static void logFormat(String tag, String format, Object... args) {
        printf(tag, format, args);
    }
}
