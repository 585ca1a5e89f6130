/*
 * Adds a light-status-bar toggle on top of the commonlib base activity.
 */
package com.smart.sdk.weather.activity;

import android.os.Build;
import android.view.View;

public class BaseActivity extends com.smart.system.commonlib.base.BaseActivity {

    public void setLightStatusBar(boolean lightStatusBar) {
        // The light status-bar flag exists from API 23, so older versions leave the bar unchanged.
        if (Build.VERSION.SDK_INT >= 23) {
            View decorView = getWindow().getDecorView();
            int vis = decorView.getSystemUiVisibility();
            // Only that one bit is set or cleared, and other system UI flags are kept.
            vis = lightStatusBar ? vis | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR : vis & ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
            decorView.setSystemUiVisibility(vis);
        }
    }
}
