package com.smart.app.jijia.xin.funInfo.r;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.smart.app.jijia.xin.funInfo.AppLog;

public class ClassUtils {

    private static final String TAG = "ClassUtils";

    public static boolean openDeeplink(Context context, String deeplink) {
        if (TextUtils.isEmpty(deeplink)) {
            return false;
        }
        try {
            Intent intent = Intent.parseUri(deeplink, Intent.URI_INTENT_SCHEME);
            if (!(context instanceof Activity)) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            context.startActivity(intent);
            return true;
        } catch (Exception e) {
            AppLog.print(TAG, "openDeeplink failed: " + e);
            return false;
        }
    }
}
