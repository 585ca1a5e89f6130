/*
 * Delegates to CommonUtils.startActivity, keeping its new-task and false-on-failure behaviour.
 */
package com.smart.system.commonlib;

import android.content.Context;
import android.content.Intent;

public class ActivityUtils {
    public static boolean startActivity(Context context, Intent intent) {
        return CommonUtils.startActivity(context, intent);
    }
}
