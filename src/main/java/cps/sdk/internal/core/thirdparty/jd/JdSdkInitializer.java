/*
 * Opens a shopping link in a given app or in the in-app browser screen; openIn is shared by the JD
 * path here and by AppInitializer for Taobao. An empty url reports OPEN_FAILED through onError.
 * Otherwise it tries a VIEW intent bound to the package when that package is installed, falls back
 * to BrowserActivity when the app is missing or cannot handle the link, and reports onSuccess with
 * null in both cases.
 */
package cps.sdk.internal.core.thirdparty.jd;

import android.app.Activity;
import android.app.Application;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.smart.system.commonlib.browser.BrowserActivity;

import cps.sdk.internal.core.bean.PlatformBean;
import cps.sdk.internal.core.stats.ErrorCodes;
import cps.sdk.internal.core.util.ListUtil;
import cps.sdk.internal.core.util.ResultCallback;

/** JD links: no JD Kepler SDK here, so links open with a VIEW intent in the JD app, else in the browser screen. */
public class JdSdkInitializer {
    static String appId;
    static String keySecret;

    public static void init(Application application, String jdAppId, String jdKeySecret) {
        appId = jdAppId;
        keySecret = jdKeySecret;
    }

    public static void open(Activity activity, String url, ResultCallback<Object> cb) {
        openIn(activity, PlatformBean.JD_PACKAGE, url, cb);
    }

    public static void openIn(Activity activity, String pkg, String url, ResultCallback<Object> cb) {
        if (TextUtils.isEmpty(url)) {
            cb.onError(ErrorCodes.OPEN_FAILED);
            return;
        }
        boolean opened = false;
        if (ListUtil.isAppInstalled(activity, pkg)) {
            try {
                // setPackage stops the link from resolving to another app; if that package has no
                // matching activity, the exception leaves opened false and the browser screen is
                // used.
                activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)).setPackage(pkg));
                opened = true;
            } catch (ActivityNotFoundException ignored) {
                // fall back to the browser screen
            }
        }
        if (!opened) BrowserActivity.start(activity, url);
        // Success is reported whether the app or the browser screen opened, so callers cannot tell
        // the two apart from this callback.
        cb.onSuccess(null);
    }
}
