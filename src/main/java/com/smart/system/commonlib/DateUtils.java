/*
 * Date helpers tied to the clock in TimeUtils.
 */
package com.smart.system.commonlib;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class DateUtils {
    /**
     * SimpleDateFormat is not thread-safe, so each thread gets its own instance. Locale.US keeps
     * the digits ASCII.
     */
    public static final ThreadLocal<SimpleDateFormat> DATE_FORMAT =
            ThreadLocal.withInitial(() -> new SimpleDateFormat("yyyy-MM-dd", Locale.US));

    public static Date now() {
        return new Date(TimeUtils.currentTimeMillis());
    }
}
