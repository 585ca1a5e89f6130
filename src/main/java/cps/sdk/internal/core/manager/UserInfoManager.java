/*
 * Caches the signed-in user's profile in memory and under "user_info" in prefs, falling back to
 * UserInfoBean.placeholder() when nothing is stored. A fetch first obtains a login from
 * LoginManager, then calls api/user/info. A successful result replaces the cache, is saved to
 * prefs and, if asked, is passed to a snapshot of the registered listeners. LoginManager.clear()
 * resets the profile to the placeholder, and ConfigManager.init() calls reset() so it is reread
 * from prefs.
 */
package cps.sdk.internal.core.manager;

import androidx.annotation.Nullable;

import com.smart.system.commonlib.FnRunnable;
import com.smart.system.cps.bean.LoginInfoBean;
import com.smart.system.cps.bean.UserInfoBean;
import com.smart.system.cps.network.JsonResult;

import java.util.ArrayList;
import java.util.List;

import cps.sdk.internal.core.network.ApiCallback;
import cps.sdk.internal.core.network.ApiClient;
import cps.sdk.internal.core.network.RequestParams;
import cps.sdk.internal.core.stats.ApiError;

/** The signed-in user's profile, cached in prefs. Main thread only. */
public class UserInfoManager {

    public interface UserInfoListener {
        void onUserInfoChanged(@Nullable UserInfoBean info);
    }

    private final List<UserInfoListener> listeners = new ArrayList<>();
    private UserInfoBean info;

    UserInfoManager() {
    }

    /**
     * Never returns null, because the placeholder is kept as the cached value until a real profile
     * is fetched.
     */
    public UserInfoBean getUserInfo() {
        if (info == null) {
            UserInfoBean stored = ConfigManager.read("user_info", UserInfoBean.class);
            info = stored != null ? stored : UserInfoBean.placeholder();
        }
        return info;
    }

    public void requestUserInfo(boolean force, @Nullable FnRunnable<UserInfoBean> cb) {
        updateUserInfo(force, true, cb);
    }

    public void updateUserInfo(boolean force, boolean notifyListeners, @Nullable FnRunnable<UserInfoBean> cb) {
        UserInfoBean current = getUserInfo();
        // The network is skipped only when not forced and the cached profile's isDefault() is
        // false.
        if (!force && !current.isDefault()) {
            FnRunnable.call(cb, current);
            return;
        }
        ConfigManager.getLoginManager().getLoginInfo(new FnRunnable<LoginInfoBean>() {
            @Override
            public void call(LoginInfoBean login) {
                // Without a login no request is made, cb gets null and the cache stays as it was.
                if (login == null) {
                    FnRunnable.call(cb, null);
                    return;
                }
                ApiClient.getInstance().getUserInfo(RequestParams.create()).enqueue(new ApiCallback<JsonResult<UserInfoBean>>() {
                    @Override
                    public void onSuccess(JsonResult<UserInfoBean> result) {
                        // A non-zero code or missing data leaves cache and prefs untouched, and cb
                        // receives null, the same as on a network failure.
                        UserInfoBean data = result.code == 0 ? result.getData() : null;
                        if (data != null) {
                            info = data;
                            ConfigManager.write("user_info", data);
                            if (notifyListeners) {
                                // Iterates over a copy so listeners can add or remove themselves
                                // during the callback.
                                for (UserInfoListener l : new ArrayList<>(listeners)) l.onUserInfoChanged(data);
                            }
                        }
                        FnRunnable.call(cb, data);
                    }

                    @Override
                    public void onFailure(ApiError error) {
                        FnRunnable.call(cb, null);
                    }
                });
            }
        });
    }

    public void addListener(UserInfoListener l) {
        // Duplicate registrations, judged by equals, are ignored.
        if (!listeners.contains(l)) listeners.add(l);
    }

    public void removeListener(UserInfoListener l) {
        listeners.remove(l);
    }

    /**
     * Drops only the memory copy, so the next getUserInfo rereads prefs.
     */
    void reset() {
        info = null;
    }

    /**
     * Unlike reset, this also removes the prefs entry and sets the placeholder directly. Listeners
     * are not notified.
     */
    void clear() {
        info = UserInfoBean.placeholder();
        ConfigManager.prefs().edit().remove("user_info").apply();
    }
}
