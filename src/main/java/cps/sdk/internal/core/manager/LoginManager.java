/*
 * Obtains and caches the CPS login token. The stored LoginInfoBean is read lazily from prefs. When
 * it is absent, an api/user/login request is made, carrying the host's SmartAuthLogin fields when
 * set. While that request runs, later callers queue in waiting instead of starting another, and
 * done() answers them all. RequestParams.create() reads getToken() here, and UserInfoManager calls
 * getLoginInfo before each profile fetch.
 */
package cps.sdk.internal.core.manager;

import androidx.annotation.Nullable;

import com.smart.system.commonlib.FnRunnable;
import com.smart.system.cps.SmartCPS;
import com.smart.system.cps.bean.LoginInfoBean;
import com.smart.system.cps.network.JsonResult;

import java.util.ArrayList;
import java.util.List;

import cps.sdk.internal.core.network.ApiCallback;
import cps.sdk.internal.core.network.ApiClient;
import cps.sdk.internal.core.network.RequestParams;
import cps.sdk.internal.core.stats.ApiError;

/** The CPS account: a token from api/user/login, bound to the host's SmartAuthLogin when given. Main thread only. */
public class LoginManager {
    private LoginInfoBean login;
    /**
     * Separates "not read yet" from "read and absent". Once true, a null login means no stored
     * token, and prefs are not read again.
     */
    private boolean loaded;
    /** Callbacks waiting for the login request in flight; null when none is. */
    private List<FnRunnable<LoginInfoBean>> waiting;

    LoginManager() {
    }

    private LoginInfoBean cached() {
        if (!loaded) {
            login = ConfigManager.read("login", LoginInfoBean.class);
            loaded = true;
        }
        return login;
    }

    public void getLoginInfo(FnRunnable<LoginInfoBean> cb) {
        LoginInfoBean info = cached();
        // The cache answers only when no request is running. While one is, even a caller with a
        // cached login waits for its result.
        if (info != null && waiting == null) {
            FnRunnable.call(cb, info);
            return;
        }
        // The first caller creates the list and starts the request; later callers just join it.
        // For example, three calls before the response give one request and three callbacks. A
        // null cb still starts the request but is not queued.
        boolean start = waiting == null;
        if (start) waiting = new ArrayList<>();
        if (cb != null) waiting.add(cb);
        if (!start) return;
        ApiClient.getInstance().login(SmartCPS.getInstance().getSmartCPSLogin(), RequestParams.create())
                .enqueue(new ApiCallback<JsonResult<LoginInfoBean>>() {
                    @Override
                    public void onSuccess(JsonResult<LoginInfoBean> result) {
                        // A non-zero code, missing data or a null token leaves login unchanged.
                        // Waiting callers then get the earlier value, which is null after clear().
                        LoginInfoBean data = result.code == 0 ? result.getData() : null;
                        if (data != null && data.getToken() != null) {
                            login = data;
                            ConfigManager.write("login", data);
                        }
                        done(login);
                    }

                    @Override
                    public void onFailure(ApiError error) {
                        done(null);
                    }
                });
    }

    /**
     * The list is detached before the callbacks run, so a callback that calls getLoginInfo again
     * starts a fresh request instead of joining the finished one.
     */
    private void done(LoginInfoBean info) {
        List<FnRunnable<LoginInfoBean>> cbs = waiting;
        waiting = null;
        for (FnRunnable<LoginInfoBean> cb : cbs) cb.call(info);
    }

    @Nullable
    public String getToken() {
        LoginInfoBean info = cached();
        return info == null ? null : info.getToken();
    }

    /**
     * Wipes the stored token and the user profile, then logs in again. cb gets the new login or
     * null.
     */
    public void refreshLogin(@Nullable FnRunnable<LoginInfoBean> cb) {
        clear();
        getLoginInfo(cb);
    }

    /**
     * True only when the host has set a SmartAuthLogin and a token is cached. A token obtained
     * without SmartAuthLogin does not count.
     */
    public boolean isWxLogin() {
        return SmartCPS.getInstance().getSmartCPSLogin() != null && getToken() != null;
    }

    /**
     * Purely local: drops the token and profile, unsets the host login and always reports true.
     */
    public void logout(@Nullable FnRunnable<Boolean> cb) {
        clear();
        SmartCPS.getInstance().setSmartCPSLogin(null);
        FnRunnable.call(cb, true);
    }

    /**
     * Asks the server to delete the account. Only code 0 goes on to the local logout; anything
     * else reports false and keeps the login.
     */
    public void logoff(@Nullable FnRunnable<Boolean> cb) {
        ApiClient.getInstance().logoff(RequestParams.create()).enqueue(new ApiCallback<JsonResult<Object>>() {
            @Override
            public void onSuccess(JsonResult<Object> result) {
                if (result.code == 0) logout(cb);
                else FnRunnable.call(cb, false);
            }

            @Override
            public void onFailure(ApiError error) {
                FnRunnable.call(cb, false);
            }
        });
    }

    /**
     * Called from ConfigManager.init. It also drops the queued callbacks list.
     */
    void reset() {
        login = null;
        loaded = false;
        waiting = null;
    }

    /**
     * loaded stays true so the removed prefs entry is not read back. The user profile is cleared
     * together with the token.
     */
    private void clear() {
        login = null;
        loaded = true;
        ConfigManager.prefs().edit().remove("login").apply();
        ConfigManager.getUserManager().clear();
    }
}
