package cps.sdk.internal.core.ui;

import android.app.Activity;
import android.widget.Toast;

import androidx.annotation.Nullable;

import com.smart.system.commonlib.FnRunnable;
import com.smart.system.cps.bean.LoginInfoBean;

import cps.sdk.internal.core.manager.ConfigManager;

/**
 * Lets an action through once the user is logged in: the callback gets 1, or 0 after a failed login.
 */
public class ActionGuard {

    public static void check(Activity activity, String scene, @Nullable FnRunnable<Integer> cb) {
        ConfigManager.getLoginManager().getLoginInfo(new FnRunnable<LoginInfoBean>() {
            @Override
            public void call(LoginInfoBean info) {
                if (info != null) {
                    FnRunnable.call(cb, 1);
                } else {
                    Toast.makeText(activity, "登录失败，请稍后重试", Toast.LENGTH_SHORT).show();
                    FnRunnable.call(cb, 0);
                }
            }
        });
    }
}
