package cps.sdk.internal.core.thirdparty.app;

import android.app.Activity;
import android.app.Application;

import cps.sdk.internal.core.bean.PlatformBean;
import cps.sdk.internal.core.thirdparty.jd.JdSdkInitializer;
import cps.sdk.internal.core.util.ResultCallback;

/** Taobao links: no Taobao SDK here, so links open with a VIEW intent in the Taobao app, else in the browser screen. */
public class AppInitializer {
    static Application application;

    public static void init(Application app) {
        application = app;
    }

    public static void open(Activity activity, String url, ResultCallback<Object> cb) {
        JdSdkInitializer.openIn(activity, PlatformBean.TAOBAO_PACKAGE, url, cb);
    }
}
