package com.smart.app.jijia.xin.funInfo;

import android.app.Application;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.smart.system.commonlib.ContextHolder;
import com.smart.system.cps.SmartCPS;
import com.smart.system.cps.SmartCPSConfig;
import com.smart.system.infostream.SmartInfoStream;

public class MyApplication extends Application {
    private static MyApplication instance;

    public static MyApplication getInstance() {
        return instance;
    }

    public static Context getContext() {
        return instance;
    }

    public static boolean canManageSubscriptions() {
        return SmartInfoStream.getInfoGlobalSettings().isSupportSubscribe();
    }

    @Override
    public void onCreate() {
        instance = this;
        super.onCreate();
        ContextHolder.init(this);
        AppConfig.getInstance().init(this);
        SmartInfoStream.setPersonalRecommend(PrefStore.getBoolean("personalized_recommendation", true));
        SmartCPS.getInstance().init(this, cpsConfig());
    }

    private SmartCPSConfig cpsConfig() {
        String versionName = null;
        String versionCode = null;
        try {
            PackageInfo info = getPackageManager().getPackageInfo(getPackageName(), 0);
            versionName = info.versionName;
            versionCode = String.valueOf(info.versionCode);
        } catch (PackageManager.NameNotFoundException ignored) {
            // own package: always found
        }
        return new SmartCPSConfig().setAppPackageName(getPackageName()).setAppVersion(versionName, versionCode)
                .setSmartLibsChannel(getString(R.string.app_cps_channel)).setWxAppId(getString(R.string.app_cps_wx_app_id))
                .setSupportSetting(true);
    }
}
