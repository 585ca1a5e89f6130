package com.smart.system.fontscale;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Build;

public final class PermissionHelper {
    private static final String POST_NOTIFICATIONS = "android.permission.POST_NOTIFICATIONS";
    private static final String KEY_ASKED = "notification_permission_asked";

    private PermissionHelper() {
    }

    /**
     * Asks for the notification permission while the system may still show its prompt; otherwise
     * (old system, denied for good, or granted with notifications switched off) opens the settings.
     */
    public static void request(Activity activity, int requestCode) {
        if (Build.VERSION.SDK_INT >= 33 && activity.checkSelfPermission(POST_NOTIFICATIONS) != PackageManager.PERMISSION_GRANTED) {
            SharedPreferences sp = activity.getSharedPreferences("fontscale_permission", Context.MODE_PRIVATE);
            if (!sp.getBoolean(KEY_ASKED, false) || activity.shouldShowRequestPermissionRationale(POST_NOTIFICATIONS)) {
                sp.edit().putBoolean(KEY_ASKED, true).apply();
                activity.requestPermissions(new String[]{POST_NOTIFICATIONS}, requestCode);
                return;
            }
        }
        SettingsNavigator.openNotificationSettings(activity, requestCode);
    }
}
