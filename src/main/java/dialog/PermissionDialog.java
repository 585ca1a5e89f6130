/*
 * Builds a two-button alert once, in the constructor, and shows it on demand. Only the positive
 * button does any work: it opens this package's details page in system settings and then notifies
 * the listener.
 */
package dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

import com.smart.sdk.weather.LogUtils;

/** Tells the user location permission is denied and offers the app's settings page. */
public class PermissionDialog {
    private final AlertDialog dialog;

    public PermissionDialog(final Activity activity, final Listener listener) {
        dialog = new AlertDialog.Builder(activity)
                .setMessage("定位权限已被禁止，请在设置中开启定位权限以获取更精准的天气")
                .setPositiveButton("去设置", (d, which) -> {
                    // The listener still runs when no settings activity exists, because the catch
                    // only logs.
                    try {
                        activity.startActivity(new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                                Uri.parse("package:" + activity.getPackageName())));
                    } catch (android.content.ActivityNotFoundException e) {
                        LogUtils.log("PermissionDialog", "no settings page");
                    }
                    listener.onAction();
                })
                .setNegativeButton("取消", null)
                .create();
    }

    public void show() {
        dialog.show();
    }

    public interface Listener {
        void onAction();
    }
}
