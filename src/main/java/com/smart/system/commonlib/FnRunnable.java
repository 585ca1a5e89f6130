package com.smart.system.commonlib;

import androidx.annotation.Nullable;

/** A Runnable carrying one argument: run() hands the stored argument to call(T). */
public abstract class FnRunnable<T> implements Runnable {
    private T arg;

    public abstract void call(T arg);

    public FnRunnable<T> setArg(T arg) {
        this.arg = arg;
        return this;
    }

    @Override
    public void run() {
        call(arg);
    }

    public static <T> void call(@Nullable FnRunnable<T> fn, T arg) {
        if (fn != null) {
            fn.call(arg);
        }
    }
}
