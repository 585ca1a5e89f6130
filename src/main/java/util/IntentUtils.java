/*
 * Opens links with a plain VIEW intent and logs, rather than throws, when no activity can handle
 * one.
 */
package util;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.smart.sdk.weather.LogUtils;

public class IntentUtils {
    private static final String TAG = "IntentUtils";

    public static boolean canOpenDeepLink(Context context, String deepLink) {
        // True when at least one activity resolves the VIEW intent for the link; no query flags
        // are passed.
        return !context.getPackageManager().queryIntentActivities(view(deepLink), 0).isEmpty();
    }

    public static void openDeepLink(String deepLink, Context context) {
        start(context, deepLink);
    }

    /** Opens an http(s) url in the system browser. */
    public static void openUrl(Context context, String url) {
        start(context, url);
    }

    private static Intent view(String link) {
        return new Intent(Intent.ACTION_VIEW, Uri.parse(link));
    }

    private static void start(Context context, String link) {
        try {
            // NEW_TASK lets a non-activity context, such as the application, start the activity.
            context.startActivity(view(link).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        } catch (ActivityNotFoundException e) {
            LogUtils.log(TAG, "no activity for " + link);
        }
    }
}
