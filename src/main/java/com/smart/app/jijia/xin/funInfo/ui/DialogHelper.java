/*
 * Shows a confirmation AlertDialog before going to WeChat customer service. onConfirm runs only
 * from the positive button, and cancel just closes the dialog.
 */
package com.smart.app.jijia.xin.funInfo.ui;

import android.app.Activity;
import android.app.AlertDialog;

import com.smart.system.commonlib.Callback;

public class DialogHelper {

    /** Asks before leaving for the WeChat customer service. */
    public static void show(Activity activity, Callback<Void> onConfirm) {
        // No dialog is shown on an activity that is already finishing.
        if (activity.isFinishing()) {
            return;
        }
        new AlertDialog.Builder(activity)
                .setMessage("即将跳转到微信客服")
                .setNegativeButton("取消", null)
                .setPositiveButton("确定", (dialog, which) -> {
                    // The dialog is dismissed before the callback, so it is gone before the app is
                    // left.
                    dialog.dismiss();
                    onConfirm.call(null);
                })
                .show();
    }
}
