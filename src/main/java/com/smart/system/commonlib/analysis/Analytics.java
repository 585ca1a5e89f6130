// Stand-in for the analytics service: each event and its properties are written to the log, nothing is sent.
package com.smart.system.commonlib.analysis;

import android.content.Context;
import android.util.Log;

import androidx.annotation.Nullable;

public class Analytics {
    private static final String TAG = "Analytics";

    public static void onEvent(Context context, String eventName) {
        onEvent(context, eventName, null);
    }

    public static void onEvent(Context context, String eventName, @Nullable DataMap params) {
        Log.i(TAG, eventName + (params == null ? "{}" : params.map.toString()));
    }
}
