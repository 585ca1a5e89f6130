package com.smart.system.commonlib.push;

import android.content.Context;

public class NotificationUtils {
    public static boolean isNotificationEnabled(Context context) {
        return NotificationPermission.isGranted(context);
    }
}
