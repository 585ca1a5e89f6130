/*
 * Serves as the single entry point a host app uses to set up and open the CPS module. init stores
 * the Application and SmartCPSConfig on one shared instance and starts the config manager,
 * activity lifecycle tracking and the JD and app initializers. After init, the static helpers read
 * that config back through getInstance. Login state is held both as the SmartAuthLogin set by
 * startCPS and in the login manager from ConfigManager, to which isWxLogin, logout and logoff
 * delegate.
 */
package com.smart.system.cps;

import cps.sdk.internal.core.manager.ConfigManager;
import cps.sdk.internal.core.thirdparty.app.AppInitializer;
import cps.sdk.internal.core.thirdparty.jd.JdSdkInitializer;
import cps.sdk.internal.core.ui.ActivityLifecycleTracker;
import cps.sdk.internal.core.ui.home.HomeWidgetImpl;
import cps.sdk.internal.core.ui.home.MainWidgetImpl;
import cps.sdk.internal.core.ui.interstitial.InterstitialActManager;
import cps.sdk.internal.core.ui.live.LiveWidgetImpl;
import cps.sdk.internal.core.util.CpsLogger;
import cps.sdk.internal.core.wechat.WxCustomerServiceHelper;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import androidx.annotation.Keep;
import androidx.annotation.NonNull;

import com.smart.system.commonlib.FnRunnable;
import com.smart.system.commonlib.TaskExecutor;
import com.smart.system.cps.ui.activity.MainActivity;
import com.smart.system.cps.ui.widget.CommonErrorView;

@Keep
public class SmartCPS {

    public static final String TAG = "SmartCPS";

    public SmartCPS() {

    }

    /**
     * Created eagerly when the class loads, so getInstance returns a non-null object unless this
     * public field is reassigned.
     */
    public static SmartCPS INSTANCE = new SmartCPS();

    public static SmartCPS getInstance() {
        return INSTANCE;
    }

    /**
     * Set by the first init call and never reset, so later init calls are ignored.
     */
    public boolean mInit = false;
    public String mOaid = null;                    // Android10获取的Id

    public Application mApplication;
    public SmartCPSConfig mSmartCPSConfig;
    public static boolean TEST_ENV = false;

    public static Application getApplication() {
        return getInstance().mApplication;
    }

    /**
     * 设置测试环境，默认不是
     */
    @Keep
    public static void setTestEnv(boolean testEnv) {
        TEST_ENV = testEnv;
    }

    @Keep
    public static void setWxCustomerServiceParams(String corpId, String url) {
        // Before init the config is null, so the parameters are dropped rather than stored.
        SmartCPSConfig smartCPSConfig = getInstance().getSmartCPSConfig();
        if (smartCPSConfig != null) {
            smartCPSConfig.setWxCorpId(corpId).setWxCustomerServiceUrl(url);
        }
    }

    /**
     * 调用微信客户
     */
    @Keep
    public static void openWxCustomerService(Context context, String corpId, String url, String sessionParam) {
        // Reads the app id from the config without a null check, so init must have run first or
        // this throws a NullPointerException.
        WxCustomerServiceHelper.openCustomerService(context, getInstance().getSmartCPSConfig().getWxAppId(), corpId, url, sessionParam);
    }

    /**
     * 是否是轻量版
     */
    @Keep
    public static boolean isLightSDK() {
        // Like openWxCustomerService, this needs init to have set the config first.
        return getInstance().getSmartCPSConfig().isLightSDK();
    }

    /**
     * 启动CPS主界面
     */
    @Keep
    public static void startCPS(Context context, SmartAuthLogin login) {
        getInstance().setSmartCPSLogin(login);
        CpsLogger.log(TAG, "login %s", login);

        ConfigManager.getLoginManager().refreshLogin(null);

        // No new-task flag is added, so the context should be an Activity; starting an activity
        // this way from a non-Activity context is not supported by Android.
        Intent intent = new Intent();
        intent.setClass(context, MainActivity.class);
        context.startActivity(intent);
    }

    @Keep
    public static SmartCPSMainWidget createMainWidget(Context context, SmartCPSMainWidgetParams params) {
        // The context argument is unused; each call builds a new widget from params alone.
        return new MainWidgetImpl(params);
    }

    @Keep
    public static SmartCPSHomeWidget createHomeWidget(Context context, SmartCPSHomeWidgetParams params) {
        return new HomeWidgetImpl(params);
    }

    @Keep
    public static SmartCPSLiveWidget createLiveWidget(Context context, SmartCPSLiveWidgetParams params) {
        return new LiveWidgetImpl(params);
    }

    /**
     * 请求插屏广告界面数据
     */
    @Keep
    public static void getInterstitialActWidget(Context context, @NonNull SmartCPSInterstitialActListener listener) {
        InterstitialActManager.getInstance().loadWidget(context, listener);
    }

    public void setSmartCPSLogin(SmartAuthLogin login) {
        this.login = login;
    }

    public SmartAuthLogin getSmartCPSLogin() {
        return login;
    }

    public SmartAuthLogin login;


    @Keep
    public void handleWXEntryActivityOnCreate(Activity activity) {
        WxCustomerServiceHelper.getInstance().handleIntent(activity.getIntent());
    }

    /**
     * @param activity 微信回调的Activity
     */
    @Keep
    public void handleWXEntryActivityOnNewIntent(Activity activity) {
        // Inside onNewIntent, getIntent returns the new intent only if the host activity has
        // already called setIntent with it; otherwise the launching intent is handled again.
        WxCustomerServiceHelper.getInstance().handleIntent(activity.getIntent());
    }

    /**
     * Android 10获取到的oaid
     */
    @Keep
    public void setOaid(String oaid) {
        mOaid = oaid;
    }

    public String getOaid() {
        return mOaid;
    }

    @Keep
    public void init(Application application, SmartCPSConfig smartCPSConfig) {
        // Only the first call does any work; a second call with a different application or config
        // changes nothing.
        if (mInit) return;
        mInit = true;
        // Both fields are set before the initializers below run, so anything they reach through
        // getApplication or getSmartCPSConfig already sees them.
        mApplication = application;
        mSmartCPSConfig = smartCPSConfig;

        // 全局配置初始化
        ConfigManager.getInstance().init();

        CommonErrorView.loadingText = smartCPSConfig.getLoadingText();

        // Lifecycle callbacks only report events after registration, so activities created before
        // init are not seen by the tracker.
        application.registerActivityLifecycleCallbacks(ActivityLifecycleTracker.getInstance());
        // 初始化京东SDK
        JdSdkInitializer.init(application, smartCPSConfig.getJdAppId(), smartCPSConfig.getJdKeySecret());
        AppInitializer.init(application);

        TaskExecutor.execute(new Runnable() {
            @Override
            public void run() {
            }
        });
    }


    public SmartCPSConfig getSmartCPSConfig() {
        return mSmartCPSConfig;
    }

    public boolean isWxLogin() {
        return ConfigManager.getLoginManager().isWxLogin();
    }

    public void logout(FnRunnable<Boolean> callback) {
        ConfigManager.getLoginManager().logout(callback);
    }

    public void logoff(FnRunnable<Boolean> callback) {
        ConfigManager.getLoginManager().logoff(callback);
    }

}
