/*
 * Static helpers for leaving the app: launching an intent URI, opening WeChat customer-service
 * chat through the WeChat open SDK, and a null-tolerant emptiness check. The launchers return
 * false in place of throwing on the failures they check.
 */
package com.smart.app.jijia.xin.funInfo.r;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.smart.app.jijia.xin.funInfo.AppLog;
import com.tencent.mm.opensdk.constants.Build;
import com.tencent.mm.opensdk.modelbiz.WXOpenCustomerServiceChat;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.Collection;

public class ClassUtils {

    private static final String TAG = "ClassUtils";

    public static boolean openDeeplink(Context context, String deeplink) {
        if (TextUtils.isEmpty(deeplink)) {
            return false;
        }
        try {
            // URI_INTENT_SCHEME accepts intent: strings with extras and components as well as
            // plain scheme links. Any parse or start exception is logged and gives false.
            Intent intent = Intent.parseUri(deeplink, Intent.URI_INTENT_SCHEME);
            if (!(context instanceof Activity)) {
                // An activity started from a non-Activity context needs a new task.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            context.startActivity(intent);
            return true;
        } catch (Exception e) {
            AppLog.print(TAG, "openDeeplink failed: " + e);
            return false;
        }
    }

    /** Opens the WeChat customer-service chat; false when WeChat is missing or too old. */
    public static boolean openWxCustomerService(Context context, String wxAppId, String corpId, String url) {
        IWXAPI api = WXAPIFactory.createWXAPI(context, wxAppId);
        if (!api.isWXAppInstalled() || api.getWXAppSupportAPI() < Build.SUPPORT_OPEN_CUSTOMER_SERVICE_CHAT) {
            return false;
        }
        WXOpenCustomerServiceChat.Req req = new WXOpenCustomerServiceChat.Req();
        req.corpId = corpId;
        req.url = url;
        // Returns whatever sendReq reports.
        return api.sendReq(req);
    }

    public static boolean isEmpty(Collection<?> c) {
        // A null collection counts as empty.
        return c == null || c.isEmpty();
    }
}
