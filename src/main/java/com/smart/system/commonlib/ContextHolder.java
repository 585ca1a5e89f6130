package com.smart.system.commonlib;

import android.content.Context;

import com.smart.system.commonlib.data.AliveDaysRecorder;

/** Keeps the application Context for SDK code; the host calls init once at start. */
public class ContextHolder {
    private static Context context;

    public static void init(Context ctx) {
        context = ctx.getApplicationContext();
        AliveDaysRecorder.getInstance().recordToday();
    }

    public static Context getContext() {
        return context;
    }
}
