/*
 * Asks the server to register the user on a platform, then decides from the reply whether a
 * binding step is needed. A non-zero code or a missing body is routed into onFailure, so server
 * errors and network errors share one toast and one false result. A reply with no scheme or short
 * link finishes at once with true. Otherwise an Activity context shows the platform login dialog,
 * whose buttons decide the result, and any other context ends with false. The optional callback is
 * always passed through FnRunnable.call rather than invoked directly.
 */
package cps.sdk.internal.core.service;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

import androidx.annotation.Nullable;

import com.smart.system.commonlib.FnRunnable;
import com.smart.system.cps.bean.UserBindBean;
import com.smart.system.cps.network.JsonResult;
import com.smart.system.cps.ui.UiUtil;

import cps.sdk.internal.core.network.ApiCallback;
import cps.sdk.internal.core.network.ApiClient;
import cps.sdk.internal.core.network.RequestParams;
import cps.sdk.internal.core.stats.ApiError;
import cps.sdk.internal.core.widget.DialogCallback;

/** Authorises the user on a platform; the callback always fires. */
public class RegisterManager {

    /**
     * success is true when no binding was needed or the user accepted the dialog; it is false on
     * errors, on refusal, or when the context is not an Activity.
     */
    public static class RegisterResult {
        public final boolean success;

        RegisterResult(boolean success) {
            this.success = success;
        }
    }

    public static void register(Context context, String from, int platform, @Nullable FnRunnable<RegisterResult> cb) {
        ApiClient.getInstance().registerPlatform(platform, from, RequestParams.create()).enqueue(new ApiCallback<JsonResult<UserBindBean>>() {
            @Override
            public void onSuccess(JsonResult<UserBindBean> result) {
                UserBindBean bind = result.getData();
                // Calling onFailure here reuses the failure path, so the user sees the same toast
                // as for a failed request.
                if (result.code != 0 || bind == null) {
                    onFailure(new ApiError(result.code, result.msg));
                } else if (TextUtils.isEmpty(bind.getSchemeUrl()) && TextUtils.isEmpty(bind.getShortUrl())) {
                    FnRunnable.call(cb, new RegisterResult(true));
                } else if (context instanceof Activity) {
                    Activity activity = (Activity) context;
                    UiUtil.showPlatformLoginDialog(activity, platform, new DialogCallback() {
                        @Override
                        public void onPositive() {
                            // The true result is reported as soon as startPlatformUserBinding
                            // returns, not after the user finishes binding on that screen.
                            UiUtil.startPlatformUserBinding(activity, bind);
                            FnRunnable.call(cb, new RegisterResult(true));
                        }

                        @Override
                        public void onNegative() {
                            FnRunnable.call(cb, new RegisterResult(false));
                        }
                    });
                } else {
                    FnRunnable.call(cb, new RegisterResult(false));
                }
            }

            @Override
            public void onFailure(ApiError error) {
                Toast.makeText(context, "授权请求失败", Toast.LENGTH_SHORT).show();
                FnRunnable.call(cb, new RegisterResult(false));
            }
        });
    }
}
