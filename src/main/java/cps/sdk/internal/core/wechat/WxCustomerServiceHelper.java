/*
 * Opens a WeChat customer service chat through the WeChat open SDK. openCustomerService builds an
 * API object for the given app id, shows a toast and stops when WeChat is not installed, and
 * otherwise sends a customer service request for corpId and url. The optional session value is
 * appended to the url as a scene_param query parameter. handleIntent passes an incoming intent to
 * the SDK using the app id from the SmartCPS config, with handlers that ignore both requests and
 * responses.
 */
package cps.sdk.internal.core.wechat;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.widget.Toast;

import androidx.annotation.Nullable;

import com.smart.system.cps.SmartCPS;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelbiz.WXOpenCustomerServiceChat;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/** Opens WeChat customer service (WeChat open SDK). */
public class WxCustomerServiceHelper {
    private static final WxCustomerServiceHelper INSTANCE = new WxCustomerServiceHelper();

    public static WxCustomerServiceHelper getInstance() {
        return INSTANCE;
    }

    public static void openCustomerService(Context ctx, String appId, String corpId, String url) {
        // Sends the url unchanged, with no session parameter.
        openCustomerService(ctx, appId, corpId, url, null);
    }

    public static void openCustomerService(Context ctx, String appId, String corpId, String url, @Nullable String sessionParam) {
        IWXAPI api = WXAPIFactory.createWXAPI(ctx, appId);
        if (!api.isWXAppInstalled()) {
            Toast.makeText(ctx, "请先安装微信", Toast.LENGTH_SHORT).show();
            return;
        }
        WXOpenCustomerServiceChat.Req req = new WXOpenCustomerServiceChat.Req();
        req.corpId = corpId;
        // the SDK request has no session field: it travels in the link
        req.url = TextUtils.isEmpty(sessionParam) ? url
                : Uri.parse(url).buildUpon().appendQueryParameter("scene_param", sessionParam).build().toString();
        api.sendReq(req);
    }

    public void handleIntent(Intent intent) {
        WXAPIFactory.createWXAPI(SmartCPS.getApplication(), SmartCPS.getInstance().getSmartCPSConfig().getWxAppId())
                .handleIntent(intent, new IWXAPIEventHandler() {
                    @Override
                    public void onReq(BaseReq req) {
                    }

                    @Override
                    public void onResp(BaseResp resp) {
                    }
                });
    }
}
