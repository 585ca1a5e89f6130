package com.smart.app.jijia.xin.funInfo.activity;

import android.content.Context;
import android.content.ContextWrapper;
import android.content.res.Configuration;
import android.content.res.Resources;

import com.smart.system.infostream.FontScaleSetting;

/** The app's screen base; pageId is the log/page tag. */
public class BaseActivity extends com.smart.system.commonlib.base.BaseActivity {
    protected String pageId = getClass().getSimpleName();

    /**
     * The app's own screens show their text at exactly the chosen font scale from the start; SettingActivity
     * divides current sizes by that scale to find the unscaled ones. Android 14 and later turn
     * Configuration.fontScale into non-linear sp sizes, so these screens get Resources of their own whose
     * sp sizes are density * scale.
     */
    @Override
    protected void attachBaseContext(Context newBase) {
        if (!scalesText()) {
            super.attachBaseContext(newBase);
            return;
        }
        Configuration config = new Configuration(newBase.getResources().getConfiguration());
        config.fontScale = 1f;
        Resources resources = new Resources(newBase.getAssets(), newBase.getResources().getDisplayMetrics(), config);
        resources.getDisplayMetrics().scaledDensity = resources.getDisplayMetrics().density
                * FontScaleSetting.getInstance().getFontScale(newBase);
        super.attachBaseContext(new ContextWrapper(newBase) {
            @Override
            public Resources getResources() {
                return resources;
            }
        });
    }

    protected boolean scalesText() {
        return true;
    }
}
