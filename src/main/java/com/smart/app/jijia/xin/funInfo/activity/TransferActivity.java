/*
 * Opens one or more deeplinks from an invisible activity and finishes at once, so callers with any
 * kind of Context can fire deeplinks through a normal activity launch.
 */
package com.smart.app.jijia.xin.funInfo.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.Nullable;

import com.smart.app.jijia.xin.funInfo.AppLog;
import com.smart.app.jijia.xin.funInfo.r.ClassUtils;

public class TransferActivity extends Activity {

    /**
     * The links travel as a String array extra named "deeplinks", which onCreate reads back.
     */
    public static void startActivity(Context context, String... uri) {
        AppLog.printf("TransferActivity", "startActivity context:%s, deeplinks:%s", context, uri);

        Intent intent = new Intent();
        intent.setClass(context, TransferActivity.class);
        intent.putExtra("deeplinks", uri);

        // Starting an activity from a non-Activity Context requires FLAG_ACTIVITY_NEW_TASK.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Intent intent = getIntent();
        AppLog.print("TransferActivity", "onCreate intent:" + intent);
        if (intent != null) {
            String[] deeplinks = intent.getStringArrayExtra("deeplinks");
            AppLog.print("TransferActivity", "deeplinks:" + deeplinks);
            if (deeplinks != null) {
                // Links are opened in array order, and a failure on one only gets logged before
                // the next is tried.
                for (int i = 0; i < deeplinks.length; i++) {
                    String deeplink = deeplinks[i];
                    boolean ret = ClassUtils.openDeeplink(this, deeplink);
                    AppLog.print("TransferActivity", "ret:" + ret + ", deeplink:" + deeplink);
                }
            }
        }

        // finish runs in every case, including a missing intent or array, so this activity never
        // remains on screen.
        finish();
    }
}
