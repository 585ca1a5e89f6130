/*
 * Runs tasks on one shared cached thread pool.
 */
package com.smart.system.commonlib;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;

public class TaskExecutor {
    private static final AtomicInteger COUNT = new AtomicInteger();
    /**
     * The cached pool makes threads on demand and reuses idle ones. They are named
     * commonlib-task-1, commonlib-task-2 and so on, and as daemons they do not keep the JVM alive.
     */
    private static final ExecutorService POOL = Executors.newCachedThreadPool(r -> {
        Thread t = new Thread(r, "commonlib-task-" + COUNT.incrementAndGet());
        t.setDaemon(true);
        return t;
    });

    public static void execute(Runnable task) {
        POOL.execute(task);
    }
}
