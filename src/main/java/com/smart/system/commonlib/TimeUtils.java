/*
 * The single wall-clock source, used by DateUtils.now.
 */
package com.smart.system.commonlib;

public class TimeUtils {
    public static long currentTimeMillis() {
        return System.currentTimeMillis();
    }
}
