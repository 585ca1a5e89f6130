/*
 * Lazily created shared Handlers for the main thread and for one background HandlerThread.
 */
package com.smart.system.commonlib;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;

public class ThreadUtils {
    private static Handler mainHandler;
    private static Handler workHandler;

    /**
     * Being synchronized means concurrent first calls still create only one handler.
     */
    public static synchronized Handler getMainHandler() {
        if (mainHandler == null) {
            mainHandler = new Handler(Looper.getMainLooper());
        }
        return mainHandler;
    }

    /** A handler on one background thread, for small delayed jobs. */
    public static synchronized Handler getHandler() {
        if (workHandler == null) {
            HandlerThread thread = new HandlerThread("commonlib-worker");
            // The thread must be started before getLooper, which waits for its looper. Nothing
            // here quits it.
            thread.start();
            workHandler = new Handler(thread.getLooper());
        }
        return workHandler;
    }
}
