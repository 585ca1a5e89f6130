/*
 * Collects request parameters in insertion order and encodes them as an
 * application/x-www-form-urlencoded string for ApiCall. create() seeds the common set: the login
 * token, the host app's package, version and channel from SmartCPSConfig, the OAID, Android ID,
 * device brand, model and SDK level, and the SDK's own package and version. Values are stored as
 * strings, and null values are skipped rather than sent.
 */
package cps.sdk.internal.core.network;

import android.app.Application;
import android.os.Build;
import android.provider.Settings;

import com.smart.system.cps.R;
import com.smart.system.cps.SmartCPS;
import com.smart.system.cps.SmartCPSConfig;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.LinkedHashMap;
import java.util.Map;

import cps.sdk.internal.core.manager.ConfigManager;

/** Request parameters, starting with the ones every CPS request carries. */
public class RequestParams {
    private final Map<String, String> values = new LinkedHashMap<>();

    public static RequestParams create() {
        RequestParams p = new RequestParams();
        Application app = SmartCPS.getApplication();
        SmartCPSConfig config = SmartCPS.getInstance().getSmartCPSConfig();
        // The token may be null before login, in which case no token key is sent. getToken may
        // read prefs on first use.
        p.put("token", ConfigManager.getLoginManager().getToken());
        if (config != null) {
            p.put("pkg", config.getAppPackageName()).put("vn", config.getAppVersionName())
                    .put("vc", config.getAppVersionCode()).put("ch", config.getSmartLibsChannel());
        }
        p.put("oaid", SmartCPS.getInstance().getOaid());
        // The Android ID is added only when SmartCPS has an Application.
        if (app != null) {
            p.put("androidId", Settings.Secure.getString(app.getContentResolver(), Settings.Secure.ANDROID_ID));
        }
        return p.put("brand", Build.BRAND).put("model", Build.MODEL).put("android_os", Build.VERSION.SDK_INT)
                .put("spkg", "com.smart.sdk.jijia.cps").put("sv", "1.4.5");
    }

    public RequestParams put(String key, Object value) {
        if (value != null) values.put(key, String.valueOf(value));
        return this;
    }

    public static String getBaseUrl() {
        // Resolved from string resources on each call; SmartCPS.TEST_ENV selects the test base
        // URL.
        return SmartCPS.getApplication().getString(SmartCPS.TEST_ENV ? R.string.smart_cps_base_url_test : R.string.smart_cps_base_url);
    }

    String toQuery() {
        StringBuilder sb = new StringBuilder();
        try {
            for (Map.Entry<String, String> e : values.entrySet()) {
                if (sb.length() > 0) sb.append('&');
                // Keys and values are URL-encoded as UTF-8, so spaces become + and an & or =
                // inside a value cannot split a pair. For example, keyword "a b&c" is sent as
                // keyword=a+b%26c.
                sb.append(URLEncoder.encode(e.getKey(), "UTF-8")).append('=').append(URLEncoder.encode(e.getValue(), "UTF-8"));
            }
        } catch (UnsupportedEncodingException e) {
            // Java requires every runtime to support UTF-8, so this branch is not expected to run.
            throw new IllegalStateException(e);
        }
        return sb.toString();
    }
}
